/*
 * Opens the app's SQLite file and, when it is first created, builds four tables with autoincrement
 * integer keys and mostly short text columns; DAO classes such as KCountStatusDAO get their
 * database handles through this helper.
 */
package com.mireto.quickey.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static String name="Quickey.db";//数据库名称
    /**
     * SQLiteOpenHelper compares this with the stored version; a higher value runs onUpgrade on an
     * existing database instead of onCreate.
     */
    private static int version=1;//数据库版本

    public DBOpenHelper(Context context){ 
        super(context, name, null,version);
    }
   
    
    /**数据库第一次被创建时onCreate（）会被调用
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建表
    	 String sql="create table person(id integer primary key autoincrement,corder varchar(64),number varchar(8))";
    	 String sql1="create table Khealth(id integer primary key autoincrement,dsend varchar(8),dfail varchar(8),gsend varchar(8),gfail varchar(8),asend varchar(8),afail varchar(8),await varchar(8),alost varchar(8),csend varchar(8),cfail varchar(8),nsend varchar(8),nfail varchar(8),nwait varchar(8),nlost varchar(8),ctimestart varchar(8),ctimeend varchar(8))";
    	 String sql2="create table Knetwork(id integer primary key autoincrement,type varchar(8),count int,info varchar(50000))";
    	 String sql3="create table Kstatus(id integer primary key autoincrement,kid varchar(128),channel varchar(128), pakgever varchar(256),kstatus int,kcount it)";
         // Tables are created in this order inside onCreate; SQLite does not enforce the varchar
         // lengths declared above.
         db.execSQL(sql);//执行建表
         db.execSQL(sql1);
         db.execSQL(sql2);
         db.execSQL(sql3);
    }

    /**数据库版本升级时调用
     */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
