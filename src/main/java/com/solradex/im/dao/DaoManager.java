/*
 * Stores recent-contact and chat-message rows in a local SQLite database, with each row tagged by
 * the signed-in user's id in a userid column. One instance, built through the holder class on the
 * first getInstance call, opens a writable database via MySQLiteOpenHelper, and every method works
 * on that shared db handle. Inserts copy model fields into ContentValues and write the new row id
 * back onto the passed object. List queries return 1-based pages of fifteen rows in descending
 * order and map cursor columns by position to the table layout that MySQLiteOpenHelper creates.
 */
package com.solradex.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;

import java.util.ArrayList;
import java.util.List;

public class DaoManager {

    private MySQLiteOpenHelper sqLiteOpenHelper;

    public SQLiteDatabase db;

    /**
     * AppContext must be ready before the first getInstance call because the application context
     * is fetched here; the first getWritableDatabase call on a new file runs onCreate and builds
     * both tables.
     */
    private DaoManager() {
        sqLiteOpenHelper = new MySQLiteOpenHelper(AppContext.getInstance().getApplicationContext());
        db = sqLiteOpenHelper.getWritableDatabase();
    }

    public static DaoManager getInstance() {
        return DaoHolder.instance;
    }

    /**
     * JVM class initialization runs this holder's initializer only once and defers it until
     * getInstance first touches DaoHolder.
     */
    private static class DaoHolder {
        private static DaoManager instance = new DaoManager();
    }

    /**
     * On success the new id is stored in recentContactInfo._id; if insert returns -1, _id keeps
     * its old value and the same object is still returned.
     */
    public RecentContactInfo addRecentContact(RecentContactInfo recentContactInfo, int userId) {
        ContentValues cValue = new ContentValues();
        cValue.put("uid", recentContactInfo.uid);
        cValue.put("nickname", recentContactInfo.name);
        cValue.put("avatar", recentContactInfo.avatar);
        cValue.put("msg", recentContactInfo.msg);
        cValue.put("createtime", recentContactInfo.createtime);
        cValue.put("userid", userId);
        long rowId = db.insert("im_contact", null, cValue);
        if (rowId > 0) {
            int id = 0;
            // last_insert_rowid() yields the id generated by the preceding insert on this
            // connection; the query repeats that value once per table row, so only the first row
            // is read.
            String sql = "select last_insert_rowid() from im_contact";
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                id = c.getInt(0);
            }
            c.close();
            recentContactInfo._id = id;
        }
        return recentContactInfo;
    }

    /**
     * 更新聊天列表
     */
    public int updateRecentContact(RecentContactInfo recentContactInfo, int userId) {
        // Only msg and createtime change; the row must match both _id and userId, otherwise 0 rows
        // are updated and 0 is returned.
        ContentValues cValue = new ContentValues();
        cValue.put("msg", recentContactInfo.msg);
        cValue.put("createtime", recentContactInfo.createtime);
        return db.update("im_contact", cValue, "_id = ? and userid=?", new String[]{String.valueOf(recentContactInfo._id), String.valueOf(userId)});
    }

    /**
     * Matches on _id alone and returns the number of rows removed, which is 0 when none match.
     */
    public int delRecentContact(long contactId) {
        return db.delete("im_contact", "_id = ?", new String[]{String.valueOf(contactId)});
    }

    /**
     * 获取recentId
     */
    public int getRecentContactId(int uid, int userId) {
        // AUTOINCREMENT ids start at 1, so a result of 0 means no row exists for this uid and
        // user; when several rows match, the first one returned is used.
        int recentId = 0;
        String sql = String.format("select _id from im_contact where uid = %d and userid = %d", uid, userId);
        Cursor c = db.rawQuery(sql, null);
        if (c.moveToNext()) {
            recentId = c.getInt(0);
        }
        c.close();
        return recentId;
    }

    /**
     * 获取最近聊天列表
     */
    public List<RecentContactInfo> getRecentContactList(int page, int userId) {
        List<RecentContactInfo> recentContactLists = new ArrayList<>();
        // Pages are 1-based: page 1 gives limit 0,15 and page 3 gives limit 30,15.
        int pageSize = 15;
        String sql = String.format("select * from im_contact where userid = " + userId
                + " order by createtime desc limit " + (page - 1) * pageSize
                + "," + pageSize);
        if (db != null) {
            Cursor c = db.rawQuery(sql, null);
            if (c != null) {
                while (c.moveToNext()) {
                    RecentContactInfo recentContactInfo = new RecentContactInfo();
                    // Indexes follow the im_contact column order: _id, uid, nickname, avatar, msg,
                    // createtime; userid at index 6 is not read.
                    recentContactInfo._id = c.getInt(0);
                    recentContactInfo.uid = c.getInt(1);
                    recentContactInfo.name = c.getString(2);
                    recentContactInfo.avatar = c.getString(3);
                    recentContactInfo.msg = c.getString(4);
                    recentContactInfo.createtime = c.getString(5);
                    recentContactLists.add(recentContactInfo);

                }
                c.close();
            }
        }
        return recentContactLists;
    }


    /**
     * 添加聊天信息记录
     *
     * @param chatMsg ChatMsg
     */
    public int addChatMsg(ChatMsg chatMsg, int userId) {
        // Returns the new row id, or 0 when the insert fails; on success the id is also set on
        // chatMsg._id.
        int chatMsgId = 0;
        System.out.println(new Gson().toJson(chatMsg));
        ContentValues cValue = new ContentValues();
        cValue.put("uid", chatMsg.uid);
        cValue.put("toid", chatMsg.toid);
        cValue.put("msg", chatMsg.msg);
        cValue.put("msgtype", chatMsg.msgtype);
        cValue.put("createtime", chatMsg.createtime);
        cValue.put("userid", userId);
        long rowId = db.insert("im_msg", null, cValue);
        if (rowId > 0) {
            String sql = "select last_insert_rowid() from im_msg";
            Cursor c = db.rawQuery(sql, null);
            if (c.moveToFirst()) {
                chatMsgId = c.getInt(0);
            }
            c.close();
            chatMsg._id = chatMsgId;
            System.out.println("chatMsgId" + chatMsg._id);
        }
        return chatMsgId;
    }


    /**
     * 删除聊天记录
     */
    public int delChatMsg(long _id) {
        return db.delete("im_msg", "_id = ?", new String[]{String.valueOf(_id)});
    }

    /**
     * 获取聊天记录
     *
     * @param userId int
     * @param uid int
     * @param page int
     */
    public List<ChatMsg> getChatMsgList(int userId, int uid, int page) {
        // Picks rows where uid is the sender or the receiver, limited to userId's rows, ordered by
        // _id descending; page 2 gives limit 15,15.
        List<ChatMsg> chatMsgs = new ArrayList<>();
        // Any exception is printed, and the messages collected so far, possibly none, are
        // returned.
        try {
            String sql = String.format("select * from im_msg where (uid = "
                    + uid + " or toid=" + uid + ") and userid=" + userId
                    + " order by _id desc limit " + (page - 1) * 15 + ","
                    + 15);
            System.out.println("sql=" + sql);
            Cursor c = db.rawQuery(sql, null);

            while (c.moveToNext()) {
                ChatMsg chatMsg = new ChatMsg();
                // Indexes follow the im_msg column order; userid is not read, and the name, head,
                // isMe and sendStatus fields keep their defaults.
                chatMsg._id = c.getInt(0);
                chatMsg.uid = c.getInt(1);
                chatMsg.toid = c.getInt(2);
                chatMsg.msg = c.getString(3);
                chatMsg.msgtype = c.getInt(4);
                chatMsg.createtime = c.getString(5);
                chatMsgs.add(chatMsg);

            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("chatMsgs.size" + chatMsgs.size());
        return chatMsgs;
    }

}
