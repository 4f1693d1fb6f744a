/*
 * Creates the SQLite database for logged-in users with one table: an integer _id primary key plus
 * a required integer uid. The table name comes from DBContract, so the provider and this helper
 * name the same table.
 */
package com.solradex.common.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 登录用户库：表 userinfo，第二列是 uid
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "userinfo.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DBContract.UserEntry.TABLE_NAME + " (_id INTEGER PRIMARY KEY, uid INTEGER NOT NULL)");
    }

    /**
     * onCreate runs only when the database file does not exist yet, and this method does nothing,
     * so edits to the CREATE statement do not reach databases already installed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
