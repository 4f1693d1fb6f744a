package com.solradex.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MySQLiteOpenHelperTest {

    @Test
    public void createsTheChatTables() {
        SQLiteDatabase db = new MySQLiteOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("uid", 1);
        v.put("toid", 2);
        v.put("msg", "你好");
        db.insert("im_msg", null, v);
        Cursor c = db.rawQuery("select msg from im_msg where toid = ?", new String[]{"2"});
        c.moveToFirst();
        assertEquals("你好", c.getString(0));
        c.close();
        assertEquals(0, db.rawQuery("select * from im_contact", null).getCount());
    }
}
