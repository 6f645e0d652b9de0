/*
 * Reads and writes rows of a person table with id, corder and number columns. Each method opens a
 * database from the shared helper, runs one SQL statement with the caller's array as bind
 * arguments, and closes the database in finally, so no connection outlives a call. Writes answer
 * true or false, reads return maps from column name to string, and counts come back as text.
 */
package com.mireto.quickey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonDao implements PersonService {
	
	private DBOpenHelper helper = null;
	
	public PersonDao(Context context) {
		helper = new DBOpenHelper(context);
	}

	@Override
	public boolean addPersion(Object[] params) {
		// params must hold corder then number; true means execSQL finished, false that it threw,
		// and the database is closed on both paths.
		SQLiteDatabase db = null;
		
		try {
			db = helper.getWritableDatabase();
			db.execSQL("insert into person(corder,number) values(?,?)", params);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null)
				db.close();
		}
		
		return false;
	}

	@Override
	public boolean deletePerson(Object[] params) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// Removes every row with the given corder; matching none still returns true.
			db.execSQL("delete from person where corder = ? ", params);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(db != null)
				db.close();
		}
		return false;
	}

	@Override
	public boolean updatePerson(Object[] params) {
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// Bind order is corder, number, id, so the row id goes last in params.
			db.execSQL("update person set corder = ?, number = ? where id = ? ", params);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return false;
	}

	@Override
	public Map<String, String> viewPerson(String[] params) {
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from person where id = ? ", params);
			int columnCount = cursor.getColumnCount();
			// If several rows had the id, later rows would overwrite the same keys; no match
			// leaves the map empty.
			while (cursor.moveToNext()) {
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor
							.getColumnIndex(columnName));
					// SQL NULL becomes "", so a row with a NULL number yields "number" -> "".
					columnValue = columnValue == null ? "" : columnValue;
					map.put(columnName, columnValue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return map;
	}

	@Override
	public List<Map<String, String>> listPersonMaps(String[] params) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// One map per row with number at most 5; the empty catch means a failure returns the
			// rows read so far.
			Cursor cursor = db.rawQuery("select * from person where number<= 5", params);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> data = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String columnName = cursor.getColumnName(i);
					String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
					columnValue = columnValue == null ? "" : columnValue;
					data.put(columnName, columnValue);
				}
				mapList.add(data);
			}
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return mapList;
	}

	@Override
	public String list(String[] params) {
		String str = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// count(corder) skips NULL corder values, so 4 rows with one NULL corder give "3"; str
			// stays null if the query throws.
			Cursor cursor = db.rawQuery("select count(corder) from person ", params);
 
			 str = cursor.moveToFirst() ? cursor.getString(0) : null;

		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return str;
	}

	@Override
	public String list1(String[] params) {
		String str = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// Same count, limited to rows with number at most 5.
			Cursor cursor = db.rawQuery("select count(corder) from person where number<=5 ", params);


			 str = cursor.moveToFirst() ? cursor.getString(0) : null;

		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		return str;
	}

}
