/*
 * Creates the local SQLite file holding the im_contact and im_msg tables that DaoManager reads and
 * writes. The shorter constructors chain to the full one, filling in a null cursor factory for the
 * system default, schema version 1 and the default file name. SQLiteOpenHelper calls onCreate only
 * when the file is first created.
 */
package com.solradex.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteOpenHelper extends SQLiteOpenHelper {
    private static Integer Version = 1;
    private static String DB_NAME = "weiyu.db";

    /**
     * @param factory 设为null表示使用默认的游标工厂
     */
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 将游标工厂设为null,使用系统默认的游标工厂
     */
    public MySQLiteOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * 数据库版本号
     */
    public MySQLiteOpenHelper(Context context, String name) {
        this(context, name, Version);
    }

    /**
     * 数据库名字
     */
    public MySQLiteOpenHelper(Context context) {
        this(context, DB_NAME, Version);
    }

    /**
     * The column order in these statements fixes the positional cursor indexes that DaoManager
     * uses, so inserting or reordering columns shifts those indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        System.out.println("创建数据库和表");
        // 最近聊天消息
        database.execSQL("create table im_contact(_id integer primary key autoincrement,uid integer(6),nickname varchar(50),avatar varchar(200),msg text,createtime varchar(20),userid integer(6))");
        database.execSQL("create table im_msg(_id integer primary key autoincrement,uid integer(6),toid integer(6),msg text,msgtype integer(1),createtime varchar(20),userid integer(6))");
    }

    /**
     * Only logs, so raising Version leaves an existing database's tables unchanged, and onCreate
     * does not run again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        System.out.println("更新数据库版本为:" + newVersion);
    }

}
