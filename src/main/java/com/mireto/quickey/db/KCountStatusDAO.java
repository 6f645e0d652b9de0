/*
 * Stores per-key status rows in the Kstatus table through DBOpenHelper. Each method opens its own
 * database handle, runs one SQL statement with positional ? arguments, and closes the handle in
 * finally, so calls share no open connection. Writes return true only when execSQL completes
 * without throwing; reads turn each row into a column-name to string map, with SQL NULL becoming
 * an empty string.
 */
package com.mireto.quickey.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KCountStatusDAO implements KCountStatuService {
	   /**
	    * Created once per DAO; each method asks it for a fresh database handle.
	    */
	   private DBOpenHelper helper=null;

	    public KCountStatusDAO(Context context){
	        helper=new DBOpenHelper(context);
	    }

	    @Override
	    public boolean addPersion(Object[] params) {
	        boolean flag=false;
	        SQLiteDatabase db=null;
	        try {
	            db=helper.getWritableDatabase();//获得可书写的数据库引用
	            // params must supply five values in column order: kid, channel, pakgever, kstatus,
	            // kcount.
	            db.execSQL("insert into Kstatus(kid,channel,pakgever,kstatus,kcount) values(?,?,?,?,?)", params);
	            flag=true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }finally{
	            // The handle is closed even after a failed statement, and flag then stays false.
	            if(db!=null)
	                db.close();
	        }
	        return flag;
	    }


	    @Override
	    public boolean deletePerson(Object[] params) {
	        boolean flag=false;
	        SQLiteDatabase db=null;
	        try {
	            db=helper.getWritableDatabase();
	            db.execSQL("delete from Kstatus where corder = ? ", params);
	            flag=true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }finally{
	            if(db!=null)
	                db.close();
	        }
	        return flag;
	    }

	    @Override
	    public boolean updatePerson(Object[] params) {
	        boolean flag=false;
	        SQLiteDatabase db=null;
	        try {
	            db=helper.getWritableDatabase();
	            // params order is the new kstatus, the new kcount, then the row id to change.
	            db.execSQL("update Kstatus set kstatus = ?, kcount = ? where id = ? ", params);
	            flag=true;
	        } catch (Exception e) {
	            e.printStackTrace();
	        }finally{
	            if(db!=null)
	                db.close();
	        }
	        return flag;
	    }

	    @Override
	    public Map<String, String> viewPerson(String[] params) {
	        Map<String, String> map=new HashMap<String, String>();
	        SQLiteDatabase db=null;
	        try {
	            db=helper.getReadableDatabase();
	            Cursor cursor=db.rawQuery("select * from Kstatus where id = ? ", params);
	            int colCount=cursor.getColumnCount();
	            // id is the primary key, so at most one row matches; an unknown id returns an
	            // empty map.
	            while(cursor.moveToNext()){
	                for(int i=0;i<colCount;i++){
	                    String col_Name=cursor.getColumnName(i);
	                    String col_Value=cursor.getString(cursor.getColumnIndex(col_Name));
	                    // getString yields null for SQL NULL; replacing it with an empty string
	                    // means callers never receive null values.
	                    if(col_Value==null){
	                        col_Value="";
	                    }
	                    map.put(col_Name, col_Value);
	                }
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }finally{
	            if(db!=null)
	                db.close();
	        }
	        return map;
	    }


		@Override
		public List<Map<String, String>> listPersonMaps(String[] params) {
			List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
			SQLiteDatabase db=null;
			try{
				db=helper.getReadableDatabase();
				// params must be null or empty because the query has no placeholders.
				Cursor cursor = db.rawQuery("select * from Kstatus", params);
				int colCount = cursor.getColumnCount();
				while(cursor.moveToNext()){
					// A new map per row; for example, two rows give a two-element list, each map
					// keyed by id, kid, channel, pakgever, kstatus and kcount.
					Map<String, String> map = new HashMap<String, String>();
					for(int i=0; i<colCount; i++){
						String col_Name = cursor.getColumnName(i);
						String col_Value = cursor.getString(cursor.getColumnIndex(col_Name));
						if(col_Value == null) col_Value="";
						map.put(col_Name, col_Value);
					}
					mapList.add(map);
				}
			}catch (Exception e) {
				// 查询失败时返回已读取的结果
			}finally{
				if(db!=null)
					db.close();
			}
			return mapList;
		}
}
