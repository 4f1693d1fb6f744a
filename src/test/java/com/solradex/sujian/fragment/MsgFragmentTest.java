/*
 * Drives MsgFragment against the local chat and API servers with two signed-in users. A second
 * socket.io client plays the other user's phone and sends messages, and the test watches the
 * fragment's list rows change. signIn replaces the EventBus default instance, signs in other and
 * then me, resets or creates ChatManager, and adds the fragment to a new activity; close destroys
 * that activity. until polls a condition while running the main looper, and find locates the swipe
 * menu's clickable item.
 */
package com.solradex.sujian.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.im.ChatManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.ui.ImListActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.user.MsgCommentActivity;
import com.solradex.sujian.user.MsgFavActivity;
import com.solradex.sujian.user.MsgNoticeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import io.socket.client.IO;
import io.socket.client.Socket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab: recent chats from the local store, kept up to date by the chat server's messages (online and
 * offline) with unread badges, opened into the chat, deleted by the swipe menu; the header opens likes, comments, notices.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    /**
     * signIn registers other first and me last. The test treats me as the fragment's user and
     * other as the sender.
     */
    private UserInfo me, other;
    private ActivityController<FragmentActivity> screen;
    private FragmentActivity host;
    private MsgFragment fragment;

    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        // as in a new process: no screen of an earlier test listens, no earlier socket is signed in as these users
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        other = LocalServer.signIn("fragment-b");
        me = LocalServer.signIn("fragment-a");
        try {
            // The catch covers a getInstance that throws because no ChatManager exists yet in this
            // JVM. Otherwise the logged-in flag is reset so the later wait sees a fresh login
            // rather than an old one.
            ChatManager.getInstance().socketLogined = false;
        } catch (RuntimeException notYet) {
            ChatManager.init(RuntimeEnvironment.getApplication());
        }
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = screen.get();
        fragment = new MsgFragment();
        // commitNow attaches the fragment synchronously, so its view and list already exist when
        // the looper is idled.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void close() {
        screen.pause().stop().destroy();
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds of 50 ms, about 10 s. The looper is idled each round so that work
        // posted to the main thread by network callbacks runs; the final assert fails the test if
        // time runs out.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private SwipeMenuRecyclerView list() {
        return (SwipeMenuRecyclerView) fragment.getView().findViewById(R.id.recyclerview);
    }

    private String text(int id) {
        // Position 1 is the first chat row; position 0 is the header holding the likes, comments
        // and notices entries.
        return ((TextView) list().findViewHolderForAdapterPosition(1).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void chatsFollowTheServer() throws Exception {
        final LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<>();
        IO.Options options = new IO.Options();
        // forceNew gives this client its own connection instead of sharing a manager with any
        // other socket to the same URL.
        options.forceNew = true;
        Socket phone = IO.socket(BaseCommonValue.CHAT_SERVER_URL, options);
        phone.on("LOGIN", args -> inbox.add("LOGIN"));
        phone.on("RECEIVEMSG", args -> inbox.add((String) args[0]));
        phone.connect();
        // Logs the phone in as the other user. The server's LOGIN reply is awaited for up to 5 s
        // before any message is sent.
        phone.emit("LOGIN", "" + other.uid);
        assertEquals("LOGIN", inbox.poll(5, TimeUnit.SECONDS));
        // The app's own socket must be logged in as well, or the first message would take the
        // offline path.
        until(() -> ChatManager.getInstance().socketLogined);

        // online: a new chat on top, one unread
        phone.emit("SENDMSG", "{\"toid\":" + me.uid + ",\"msg\":\"在吗\"}");
        until(() -> list().findViewHolderForAdapterPosition(1) != null && text(R.id.tvContent).equals("在吗"));
        assertEquals(other.nickname, text(R.id.tvName));
        // tvNum shows the unread count for the row: 1 after the first message, and 2 once the held
        // offline message is added.
        assertEquals("1", text(R.id.tvNum));

        // offline: kept by the server until the user logs in again
        ChatManager.getInstance().closeSocket();
        until(() -> !ChatManager.getInstance().socketLogined);
        phone.emit("SENDMSG", "{\"toid\":" + me.uid + ",\"msg\":\"睡了吗\"}");
        // the server learns of the closed socket a moment later than the app
        Thread.sleep(1000);
        // onResume is called by hand, as when the tab is shown again. The test then waits for the
        // held message to reach the row.
        fragment.onResume();
        until(() -> text(R.id.tvContent).equals("睡了吗"));
        assertEquals("2", text(R.id.tvNum));

        // a reply from the chat reaches the other user and the row
        ChatMsg reply = new ChatMsg();
        reply.toid = other.uid;
        reply.msg = "还没";
        ChatManager.getInstance().sendMsg(reply);
        // poll returns null if nothing arrives within 5 s. That would fail here with a
        // NullPointerException rather than an assertion message.
        assertTrue(inbox.poll(5, TimeUnit.SECONDS).contains("还没"));
        until(() -> text(R.id.tvContent).equals("还没"));
        phone.disconnect();

        // the row opens the chat and clears the badge
        list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llMain).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ImListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("touser").contains("\"uid\":" + other.uid));
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, list().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNum).getVisibility());

        // 删除 in the swipe menu: gone from the list and from the store
        list().smoothOpenRightMenu(1);
        // Advancing Robolectric's clock by one second lets the menu's open animation run.
        // computeScroll is then called by hand to apply the scroller's final position, so the menu
        // item is in place to be clicked.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list().findViewHolderForAdapterPosition(1).itemView.computeScroll();
        find(list().findViewHolderForAdapterPosition(1).itemView).performClick();
        shadowOf(getMainLooper()).idle();
        // Afterwards the store holds no chat for me.uid. The adapter still counts 1 item, which is
        // the header.
        assertEquals(0, DaoManager.getInstance().getRecentContactList(1, me.uid).size());
        assertEquals(1, list().getAdapter().getItemCount());
    }

    /**
     * Depth-first search for the first view whose tag is a SwipeMenuBridge; the test clicks that
     * view as the 删除 item. Returns null when no view in the subtree has such a tag.
     */
    private static View find(View view) {
        if (view.getTag() instanceof SwipeMenuBridge) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theHeaderOpensLikesCommentsAndNotices() {
        // No chat is needed here, because the header at position 0 is present from the fragment's
        // first layout.
        View header = list().findViewHolderForAdapterPosition(0).itemView;
        header.findViewById(R.id.llLike).performClick();
        assertEquals(MsgFavActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.llComment).performClick();
        assertEquals(MsgCommentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.llNotice).performClick();
        assertEquals(MsgNoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
