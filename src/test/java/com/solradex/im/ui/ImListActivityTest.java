/*
 * Drives the one-to-one chat screen against a local chat server. Setup signs in two accounts and
 * makes sure ChatManager exists. Each test opens ImListActivity with both users as JSON extras and
 * waits for the socket login. One test pairs the screen with a raw socket that acts as the peer's
 * phone. Another sends to a uid that signed in nowhere and waits for the refusal, and the third
 * seeds 35 stored messages and pages through them by pulls. ChatManager is one instance for the
 * whole process, so each open clears its login flag before the screen logs in again.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.im.ChatManager;
import com.solradex.im.R;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat with one user: history from the local store, sending, receiving while open, the profile menu. */
@RunWith(RobolectricTestRunner.class)
public class ImListActivityTest {

    /**
     * Filled by signIn: me is the account the screen runs as, and other is the chat partner of the
     * live test.
     */
    private UserInfo me, other;

    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        // users no earlier socket of the test run is signed in as
        other = LocalServer.signIn("chat-b");
        me = LocalServer.signIn("chat-a");
        // A RuntimeException from getInstance is read as init not having run yet in this process,
        // so only the first test to get here calls init.
        try {
            ChatManager.getInstance();
        } catch (RuntimeException notYet) {
            ChatManager.init(RuntimeEnvironment.getApplication());
        }
    }

    private ActivityController<ImListActivity> open(UserInfo to) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImListActivity.class);
        intent.putExtra("user", new Gson().toJson(me));
        intent.putExtra("touser", new Gson().toJson(to));
        intent.putExtra("_id", 1L);
        // The flag is cleared so the waits below pass only after the socket of this screen has
        // logged in.
        ChatManager.getInstance().socketLogined = false;
        return Robolectric.buildActivity(ImListActivity.class, intent).setup();
    }

    /**
     * Reads the message list straight from the adapter's data in display order, with the oldest
     * message at index 0.
     */
    private static List<ChatMsg> rows(ImListActivity activity) {
        return (List<ChatMsg>) ((com.chad.library.adapter.base.BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    /**
     * Polls up to 100 times 50 ms apart, about 5 s, and idles the main looper between polls so
     * socket callbacks posted to the UI thread get run. The final assert fails the test if the
     * condition never held.
     */
    private static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void sendAndReceiveWhileOpen() throws Exception {
        final LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection instead of sharing one with the app's
        // ChatManager socket.
        options.forceNew = true;
        Socket phone = IO.socket(BaseCommonValue.CHAT_SERVER_URL, options);
        phone.on("RECEIVEMSG", args -> inbox.add((String) args[0]));
        phone.on("LOGIN", args -> inbox.add("LOGIN"));
        phone.connect();
        phone.emit("LOGIN", "" + other.uid);
        // The server answers LOGIN with a LOGIN event, so the peer is registered before the screen
        // sends anything.
        assertEquals("LOGIN", inbox.poll(5, TimeUnit.SECONDS));

        SPUtil.put(RuntimeEnvironment.getApplication(), "unreadNum_" + other.uid, 3);
        ActivityController<ImListActivity> screen = open(other);
        final ImListActivity activity = screen.get();
        // The count seeded as 3 must read 0 once the chat opens. The -1 default would show if the
        // key had been removed instead of set to 0.
        assertEquals(0, SPUtil.get(activity, "unreadNum_" + other.uid, -1));
        until(() -> ChatManager.getInstance().socketLogined);

        ((EditText) activity.findViewById(R.id.etMsg)).setText("在吗？");
        activity.findViewById(R.id.tvSend).performClick();
        // Send empties the input box at once, before any reply from the server.
        assertEquals("", ((EditText) activity.findViewById(R.id.etMsg)).getText().toString());
        // The peer receives the message as a JSON string with the text and the sender uid.
        JSONObject got = new JSONObject(inbox.poll(5, TimeUnit.SECONDS));
        assertEquals("在吗？", got.getString("msg"));
        assertEquals(me.uid, got.getInt("uid"));

        // The peer replies, and the screen must append the reply after the message it sent.
        phone.emit("SENDMSG", "{\"toid\":" + me.uid + ",\"msg\":\"在的\"}");
        until(() -> rows(activity).size() == 2 && "在的".equals(rows(activity).get(1).msg));
        // Item type 1 marks the row this user sent and 0 the row received.
        assertEquals(1, rows(activity).get(0).getItemType());
        assertEquals(0, rows(activity).get(1).getItemType());
        phone.disconnect();
        screen.pause().stop().destroy();
    }

    @Test
    public void aRefusedMessageLeavesTheList() throws Exception {
        UserInfo nobody = new UserInfo();
        nobody.uid = 987654;
        nobody.nickname = "无人";
        ActivityController<ImListActivity> screen = open(nobody);
        final ImListActivity activity = screen.get();
        until(() -> ChatManager.getInstance().socketLogined);
        ((EditText) activity.findViewById(R.id.etMsg)).setText("你好");
        activity.findViewById(R.id.tvSend).performClick();
        // The message is listed as soon as it is sent; the refusal that comes back later removes
        // it and shows a toast.
        assertEquals(1, rows(activity).size());
        until(() -> rows(activity).isEmpty());
        assertEquals("对方不存在", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    @Test
    public void olderPagesComeByPullAndTheMenuOpensTheProfile() throws Exception {
        UserInfo friend = new UserInfo();
        friend.uid = 4321;
        friend.nickname = "旧友";
        // 35 alternating messages are saved for me before the screen opens. Odd ones are from the
        // friend and even ones from me.
        for (int i = 1; i <= 35; i++) {
            ChatMsg msg = new ChatMsg();
            msg.uid = i % 2 == 0 ? me.uid : friend.uid;
            msg.toid = i % 2 == 0 ? friend.uid : me.uid;
            msg.msg = "第" + i + "条";
            msg.createtime = "2024-05-01 10:00:00";
            DaoManager.getInstance().addChatMsg(msg, me.uid);
        }
        ActivityController<ImListActivity> screen = open(friend);
        ImListActivity activity = screen.get();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // The first page is the 15 newest messages shown oldest to newest, so message 35 is last.
        assertEquals(15, rows(activity).size());
        assertEquals("第35条", rows(activity).get(14).msg);
        // Each pull puts the next older page in front: 15 + 15 gives 30, then the last 5 give 35.
        for (int expected : new int[]{30, 35}) {
            // a pull shows the spinner and asks for the next older page
            swipe.setRefreshing(true);
            activity.onRefresh();
            assertEquals(expected, rows(activity).size());
            assertFalse(swipe.isRefreshing());
        }
        assertEquals("第1条", rows(activity).get(0).msg);
        // After a page shorter than 15 the pull is switched off.
        assertFalse(swipe.isEnabled());

        // The profile menu item starts UserInfoActivity and passes the partner as a Serializable
        // userInfo extra.
        shadowOf(activity).clickMenuItem(R.id.userinfo);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("旧友", ((UserInfo) next.getSerializableExtra("userInfo")).nickname);
        screen.pause().stop().destroy();
    }
}
