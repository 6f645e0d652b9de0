/*
 * Stores login accounts in a local SQLite database that has one table of seven columns keyed by
 * uid. The helper creates the table on first open. Lookups read rows by uid or by the latest
 * login_time, and writes insert or update whole rows. Reads go through getAccountFromCursor and
 * writes through getAccountContentValues, so both must agree with the column list in the create
 * statement.
 */
package com.melretra.sdk.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melretra.sdk.bean.AccountBean;

/**
 * SQLiteOpenHelper opens the file lazily: the database is created, and onCreate runs, on the first
 * getReadableDatabase or getWritableDatabase call, not in the constructor.
 */
public class DeleSDKDBSqlite extends SQLiteOpenHelper {
    public final static String LogTag= "DeleSDK_"+ DeleSDKDBSqlite.class.getName();

    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it makes the
     * helper call onUpgrade on existing databases.
     */
    public static final int DATABASE_VERSION=1;
    public static final String DATABASE_NAME="Dele_Platform.db";
    public final static String ACCOUNT_TABLE_NAME="account_data";

    /**
     * uid is the primary key, so a second row with the same uid is rejected. token and login_time
     * are NOT NULL, so an account without either cannot be stored.
     */
    public static final String SQL_CREATE_ACCOUNT_TABLE="CREATE TABLE IF NOT EXISTS " +
    												   			ACCOUNT_TABLE_NAME+" ("+
                                                                "uid"         + " text PRIMARY KEY NOT NULL," +
                                                                "uname"       + " text," +
                                                                "upwd"        + " text," +
                                                                "token"       + " text NOT NULL," +
                                                                "facebook_id" + " text," +
                                                                "google_id"   + " text," +
                                                                "login_time"  + " int NOT NULL" +
                                                                ");";

    public DeleSDKDBSqlite(Context context) {
        super(context, DATABASE_NAME, null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ACCOUNT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    /**
     * 获取最后使用的账号
     * @return AccountBean
     */
    public AccountBean getLastAccount(){
        // Columns are read back by name, so their order here does not matter.
        String[] Cloumns={
                "uid",
                "uname",
                "upwd",
                "token",
                "facebook_id",
                "google_id",
                "login_time"
        };
        // Sorting login_time in descending order with a limit of 1 keeps only the newest row:
        // given rows at 100 and 250, the row at 250 is returned.
        String orderBy= "login_time"+" desc";
        String limit="1";
        Cursor cursor = getReadableDatabase().query(ACCOUNT_TABLE_NAME, Cloumns, null, null, null, null, orderBy, limit);
        // An empty table gives a count of 0 and a null result. moveToFirst is needed because a new
        // cursor sits before the first row.
        if(cursor.getCount()==1){
            cursor.moveToFirst();
            return getAccountFromCursor(cursor);
        }
        return null;
    }

    /**
     * 通过UID获取账号是否存在
     * @param uid  uid
     * @return AccountBean
     */
    public AccountBean checkAccountExist(String uid){
        String[] Cloumns={
                "uid",
                "uname",
                "upwd",
                "token",
                "facebook_id",
                "google_id",
                "login_time"
        };
        String selection="uid=?";
        // The uid is bound to the ? placeholder rather than joined into the SQL text. Because uid
        // is the primary key, at most one row matches, so a count of 1 means the account was
        // found.
        String[] selectionArgs={uid};
        Cursor cursor = getReadableDatabase().query(ACCOUNT_TABLE_NAME, Cloumns, selection, selectionArgs, null, null, null);
        if(cursor.getCount()==1){
            cursor.moveToFirst();
            return getAccountFromCursor(cursor);
        }
        return null;
    }

    /**
     * 通过UID获取账号
     * @param uid  uid
     * @return  AccountBean
     */
    public AccountBean getAccountBeanByUid(String uid){
        String[] Cloumns={
                "uid",
                "uname",
                "upwd",
                "token",
                "facebook_id",
                "google_id",
                "login_time"
        };
        String selection="uid=?";
        String[] selectionArgs={uid};
        // Same lookup as checkAccountExist; it returns null when no row has this uid.
        Cursor cursor = getReadableDatabase().query(ACCOUNT_TABLE_NAME, Cloumns, selection, selectionArgs, null, null, null);
        AccountBean accountBean=null;
        if(cursor.getCount()==1){
            cursor.moveToFirst();
            accountBean= getAccountFromCursor(cursor);
        }
        return accountBean;
    }

    /**
     * 添加账号记录
     * @param accountBean  AccountBean
     */
    public boolean addAccount(AccountBean accountBean){
        long lastRowId= getWritableDatabase().insert(ACCOUNT_TABLE_NAME,null,getAccountContentValues(accountBean));
        // insert returns -1 when the row is rejected, for example when the uid is already in the
        // table, so an existing account has to go through updateAccount.
        return !(lastRowId==-1);
    }

    /**
     * 更新账号信息
     * @param accountBean  AccountBean
     */
    public boolean updateAccount(AccountBean accountBean){
        String where= "uid"+"=?";
        // Rewrites every column of the row whose uid matches, including uid with its own value.
        // Zero changed rows, meaning no such uid, yields false.
        int updatedRows=getWritableDatabase().update(ACCOUNT_TABLE_NAME, getAccountContentValues(accountBean),where,new String[]{accountBean.getUid()});
        return !(updatedRows==0);
    }

    private ContentValues getAccountContentValues(AccountBean accountBean){
        ContentValues contentValues=new ContentValues();
        // These keys must match the column names in SQL_CREATE_ACCOUNT_TABLE; an unknown key makes
        // the insert or update fail.
        contentValues.put("uid", accountBean.getUid());
        contentValues.put("uname", accountBean.getUserName());
        contentValues.put("upwd", accountBean.getPassword());
        contentValues.put("token", accountBean.getToken());
        contentValues.put("facebook_id", accountBean.getFacebookID());
        contentValues.put("google_id", accountBean.getGoogleID());
        contentValues.put("login_time", accountBean.getLoginTime());
        return contentValues;
    }

    /**
     * Every query here must select all seven columns read below. login_time is read with getInt, so
     * stored values must fit in 32 bits.
     */
    private AccountBean getAccountFromCursor(Cursor cursor){
        AccountBean accountBean=new AccountBean();
        accountBean.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        accountBean.setUserName(cursor.getString(cursor.getColumnIndex("uname")));
        accountBean.setPassword(cursor.getString(cursor.getColumnIndex("upwd")));
        accountBean.setToken(cursor.getString(cursor.getColumnIndex("token")));
        accountBean.setFacebookID(cursor.getString(cursor.getColumnIndex("facebook_id")));
        accountBean.setGoogleID(cursor.getString(cursor.getColumnIndex("google_id")));
        accountBean.setLoginTime(cursor.getInt(cursor.getColumnIndex("login_time")));
        return accountBean;
    }
}
