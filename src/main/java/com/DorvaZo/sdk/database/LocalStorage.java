/*
 * Keeps string key/value pairs in one table of an SQLite database file named "mirage", opened
 * through an inner SQLiteOpenHelper. init must run first: it stores the context and optional table
 * name, builds the helper and opens the one writable handle that setItem, getItem and removeItem
 * share, and destory closes it. Each item method catches and prints its own exceptions, so a
 * failure shows up only as a lost write or an empty-string read.
 */
package com.DorvaZo.sdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.DorvaZo.sdk.utils.DorvaZoLog;

public class LocalStorage
{
    /**
     * Passed to the helper; SQLiteOpenHelper calls onUpgrade when a file on disk has an older
     * version than this.
     */
    private final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "mirage";
    /**
     * Concatenated into every SQL statement below, so it must be a valid SQL identifier; init may
     * replace it.
     */
    private String TABLE_NAME = "data";
    
    private DBOpenHelper mDatabaseOpenHelper = null;
    private SQLiteDatabase mDatabase = null;
    
    private Context mContext;
    
    /**
     * Returns false and changes nothing when context is null; a null tableName keeps "data". Both
     * fields are set before the helper is built because its constructor reads mContext and
     * onCreate reads TABLE_NAME.
     */
    public boolean init(Context context, String tableName)
    {
        if (context == null)
        {
            return false;
        }
        this.mContext = context;
        if (tableName != null)
        {
            this.TABLE_NAME = tableName;
        }
        mDatabaseOpenHelper = new DBOpenHelper(null);
        // Creates or opens the file, running onCreate only when the file is new.
        mDatabase = mDatabaseOpenHelper.getWritableDatabase();
        return true;
    }
    
    public void destory()
    {
        if (mDatabase != null)
        {
            mDatabase.close();
        }
    }
    
    /**
     * Non-static so it can read the outer mContext and TABLE_NAME.
     */
    private class DBOpenHelper extends SQLiteOpenHelper
    {
        private Runnable mUpdateRun = null;
        
        DBOpenHelper(Runnable updateRun)
        {
            super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
            if (updateRun != null)
            {
                mUpdateRun = updateRun;
            }
        }
        
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // key is the primary key, so a key holds at most one row, which lets setItem's REPLACE
            // overwrite it.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(key TEXT PRIMARY KEY,value TEXT);");
        }
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            DorvaZoLog.e(DorvaZoLog.Tag.LOCALSTORAGE,
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion
                            + ", which will destroy all old data");
            mUpdateRun.run();
        }
    }
    
    public void setItem(String key, String value)
    {
        try{
            // REPLACE removes any row with the same key and inserts the new one: setItem("a","1")
            // then setItem("a","2") leaves one row holding "2". Key and value are bound
            // parameters.
            String sql = "replace into " + TABLE_NAME + "(key,value)values(?,?)";
            mDatabase.execSQL(sql, new Object[]{key, value});

        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns "" when the key is absent or the query fails, so callers cannot tell a stored empty
     * string from a missing key.
     */
    public String getItem(String key)
    {
        String value = null;
        Cursor result = null;
        try{
            String sql = "select value from " + TABLE_NAME + " where key=?";
            result = mDatabase.rawQuery(sql, new String[]{key});
            // The primary key allows one row at most; a second row is logged and ends the loop.
            while (result.moveToNext())
            {
                if (value == null)
                {
                    value = result.getString(result.getColumnIndex("value"));
                }
                else
                {
                    DorvaZoLog.e(DorvaZoLog.Tag.LOCALSTORAGE,
                            "The key contains more than one value.");
                    break;
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the query throws, so the cursor never stays open.
            if (result != null)
            {
                result.close();
            }
        }
        return (value==null) ? "" : value;
    }
    
    public void removeItem(String key)
    {
        try{
            // Deleting an absent key removes zero rows without error.
            String sql = "delete from " + TABLE_NAME + " where key=?";
            mDatabase.execSQL(sql, new Object[]{key});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
}
