/*
 * Exercises the local chat store through the DaoManager singleton. Seventeen recent contacts and
 * sixteen messages are stored for owner 7 and then read back page by page, and the same queries
 * for owner 8 show that rows stay apart by owner. With fifteen rows a page the contacts split 15
 * and 2, and the messages 15 and 1.
 */
package com.solradex.im.dao;

import com.solradex.common.AppContext;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local chat store (weiyu.db): recent chats and messages are kept per signed-in user, newest first, 15 a page. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void chatsAndMessagesArePagedPerUser() {
        AppContext.init(RuntimeEnvironment.getApplication());
        DaoManager dao = DaoManager.getInstance();
        long firstId = 0;
        for (int i = 0; i < 17; i++) {
            RecentContactInfo info = new RecentContactInfo();
            info.uid = 100 + i;
            info.name = "好友" + i;
            info.msg = "你好" + i;
            info.createtime = String.format("2024-05-01 10:%02d:00", i);
            // The test expects consecutive row ids: whatever id the first insert gets, the i-th
            // insert must get that id plus i. So contact uid 102 (i = 2) gets firstId + 2, which
            // the lookup below checks again.
            long id = dao.addRecentContact(info, 7)._id;
            // The ternary takes the id only on the first pass and keeps it after that.
            firstId = i == 0 ? id : firstId;
            assertEquals(firstId + i, id);
        }
        List<RecentContactInfo> first = dao.getRecentContactList(1, 7);
        assertEquals(15, first.size());
        // Contact 16 has the latest createtime minute, so it heads the first page.
        assertEquals("好友16", first.get(0).name);
        assertEquals(2, dao.getRecentContactList(2, 7).size());
        // Owner 8 stored nothing, so its page is empty and its id lookup gives 0.
        assertEquals(0, dao.getRecentContactList(1, 8).size());
        assertEquals(firstId + 2, dao.getRecentContactId(102, 7));
        assertEquals(0, dao.getRecentContactId(102, 8));

        for (int i = 0; i < 16; i++) {
            ChatMsg msg = new ChatMsg();
            // Even i go from 7 to 100 and odd i from 100 to 7, so both directions count as one
            // conversation.
            msg.uid = i % 2 == 0 ? 7 : 100;
            msg.toid = i % 2 == 0 ? 100 : 7;
            msg.msg = "第" + i + "条";
            dao.addChatMsg(msg, 7);
        }
        List<ChatMsg> page1 = dao.getChatMsgList(7, 100, 1);
        assertEquals(15, page1.size());
        // The last insert (i = 15, odd) comes first, so its sender is 100.
        assertEquals("第15条", page1.get(0).msg);
        assertEquals(100, page1.get(0).uid);
        assertEquals(1, dao.getChatMsgList(7, 100, 2).size());
        assertEquals(0, dao.getChatMsgList(8, 100, 1).size());
        // Deleting the newest row leaves 15 messages, so the second page becomes empty.
        assertEquals(1, dao.delChatMsg(page1.get(0)._id));
        assertEquals(0, dao.getChatMsgList(7, 100, 2).size());
    }
}
