/*
 * Stores and reads the Knetwork table through the SQLite database that DBOpenHelper provides.
 * Writes go through exec, which runs one statement with the caller's positional arguments and
 * turns any exception into false. Reads either map every row to column-name/string pairs or return
 * a single count as text. Every method opens its own database handle and closes it in finally, so
 * no connection is kept between calls.
 */
package com.mireto.quickey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KNetworkDAO implements KNetworkService {

	/**
	 * Created once per DAO; each call asks it for a database and closes that database before
	 * returning.
	 */
	private DBOpenHelper helper = null;

	public KNetworkDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	@Override
	public boolean addNetwork(Object[] params) {
		return exec("insert into Knetwork(type,count,info) values(?,?,?)", params);
	}

	@Override
	public boolean updateNetwork(Object[] params) {
		return exec("update Knetwork set count = ? where id = ?", params);
	}

	@Override
	public boolean deleteNetwork(Object[] params) {
		return exec("delete from Knetwork where id = ?", params);
	}

	@Override
	public List<Map<String, String>> listNetworkMaps(String[] params) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from Knetwork", params);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> data = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String columnValue = cursor.getString(i);
					// SQL NULL becomes an empty string, so a row map never holds null values;
					// getString also turns numeric columns into text.
					data.put(cursor.getColumnName(i), columnValue == null ? "" : columnValue);
				}
				mapList.add(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		// On an exception the rows read so far are returned, possibly none, so the result is never
		// null.
		return mapList;
	}

	@Override
	public String list(String[] params) {
		// Rows with count up to 5 fall here and rows above 5 fall in list1: count 5 is counted
		// here, 6 there, so the two totals never overlap.
		return count("select count(id) from Knetwork where count <= 5", params);
	}

	@Override
	public String list1(String[] params) {
		return count("select count(id) from Knetwork where count > 5", params);
	}

	/**
	 * Returns the first column of the first row as text, for example "3" when three rows match;
	 * null only when the query throws or yields no row.
	 */
	private String count(String sql, String[] params) {
		String str = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, params);
			if (cursor.moveToFirst()) {
				str = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return str;
	}

	/**
	 * params must fill the placeholders in order, for example {count, id} for updateNetwork; true
	 * means only that execSQL did not throw, not that any row changed.
	 */
	private boolean exec(String sql, Object[] params) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL(sql, params);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return false;
	}
}
