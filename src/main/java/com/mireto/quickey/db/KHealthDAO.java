/*
 * Stores health counters in the SQLite table Khealth through DBOpenHelper. Every method opens the
 * database itself and closes it in finally, so no connection stays open between calls. Reads
 * return each row as a map from column name to text. Writes go through exec, which turns any
 * exception into a false result after printing its stack trace. Each update method sets one named
 * column of the row whose id is given.
 */
package com.mireto.quickey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KHealthDAO implements KHealthService {

	private DBOpenHelper helper = null;

	public KHealthDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	@Override
	public List<Map<String, String>> listHealthMaps(String[] params) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// params are handed to the query as its selection arguments.
			Cursor cursor = db.rawQuery("select * from Khealth", params);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> data = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String columnValue = cursor.getString(i);
					// A NULL column is stored as "", so callers cannot tell NULL from an empty
					// value.
					data.put(cursor.getColumnName(i), columnValue == null ? "" : columnValue);
				}
				mapList.add(data);
			}
		} catch (Exception e) {
			// On an error the rows read so far are still returned, so a failed read can give a
			// partial or empty list.
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return mapList;
	}

	@Override
	public boolean addHealth(Object[] params) {
		// params must hold 16 values in the order of the column list, dsend first and ctimeend
		// last; id is not in the list.
		return exec("insert into Khealth(dsend,dfail,gsend,gfail,asend,afail,await,alost,csend,cfail,nsend,nfail,nwait,nlost,ctimestart,ctimeend)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", params);
	}

	@Override
	public boolean updateHealth(Object[] params) {
		// Sets dsend. params are {value, id}; for example, {3, 7} sets dsend to 3 in row 7, and
		// every update method below takes the same pair.
		return exec("update Khealth set dsend = ? where id = ?", params);
	}

	@Override
	public boolean updateDfail(Object[] params) {
		return exec("update Khealth set dfail = ? where id = ?", params);
	}

	@Override
	public boolean updateGsend(Object[] params) {
		return exec("update Khealth set gsend = ? where id = ?", params);
	}

	@Override
	public boolean updateGfail(Object[] params) {
		return exec("update Khealth set gfail = ? where id = ?", params);
	}

	@Override
	public boolean updateAsend(Object[] params) {
		return exec("update Khealth set asend = ? where id = ?", params);
	}

	@Override
	public boolean updateAfail(Object[] params) {
		return exec("update Khealth set afail = ? where id = ?", params);
	}

	@Override
	public boolean updateAwait(Object[] params) {
		return exec("update Khealth set await = ? where id = ?", params);
	}

	@Override
	public boolean updateAlost(Object[] params) {
		return exec("update Khealth set alost = ? where id = ?", params);
	}

	@Override
	public boolean updateCsend(Object[] params) {
		return exec("update Khealth set csend = ? where id = ?", params);
	}

	@Override
	public boolean updateCfail(Object[] params) {
		return exec("update Khealth set cfail = ? where id = ?", params);
	}

	@Override
	public boolean updateNsend(Object[] params) {
		return exec("update Khealth set nsend = ? where id = ?", params);
	}

	@Override
	public boolean updateNfail(Object[] params) {
		return exec("update Khealth set nfail = ? where id = ?", params);
	}

	@Override
	public boolean updateNwait(Object[] params) {
		return exec("update Khealth set nwait = ? where id = ?", params);
	}

	@Override
	public boolean updateNlost(Object[] params) {
		return exec("update Khealth set nlost = ? where id = ?", params);
	}

	@Override
	public boolean updateCtimeend(Object[] params) {
		return exec("update Khealth set ctimeend = ? where id = ?", params);
	}

	/**
	 * Returns true once execSQL completes. A wrong parameter count or a missing table gives false
	 * instead of an exception.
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
