/*
 * Tests MsgAdapter by hosting it in a RecyclerView inside a RelativeLayout that becomes a bare
 * activity's content view. show() must run first in each test, because it sets the activity and
 * recyclerView fields that row() and longPress() read. longPress() long-clicks a message bubble
 * and then looks for the QQTipView menu among every window the shadow window manager holds, since
 * the menu does not sit in the activity's own content view. The delete test also stores the rows
 * through DaoManager and listens on EventBus, so it can check the database and the recent-chat
 * update as well as the list.
 */
package com.solradex.im.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solradex.common.AppContext;
import com.solradex.common.views.QQTipView;
import com.solradex.im.R;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat list: one time header per minute, and a long press on a bubble opens the menu whose 复制 copies the message and 删除 deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MsgAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;

    /**
     * Only the text and the creation time are set; the "yyyy-MM-dd HH:mm:ss" times are all the
     * header rule needs.
     */
    private static ChatMsg msg(String text, String time) {
        ChatMsg m = new ChatMsg();
        m.msg = text;
        m.createtime = time;
        return m;
    }

    private void show(List<ChatMsg> list) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        RelativeLayout rlMain = new RelativeLayout(activity);
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new MsgAdapter(activity, list, 1, rlMain));
        rlMain.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.setContentView(rlMain);
        // Running the main looper lays out and binds the rows; without it
        // findViewHolderForAdapterPosition finds no holder and row() fails.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The position must already be bound on screen, otherwise the holder lookup gives null and
     * this throws a NullPointerException.
     */
    private View row(int position, int id) {
        return recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void messagesOfOneMinuteShareATimeHeader() {
        List<ChatMsg> list = new ArrayList<>();
        list.add(msg("早", "2024-05-01 10:20:05"));
        list.add(msg("早呀", "2024-05-01 10:20:50"));
        list.add(msg("吃了吗", "2024-05-01 10:21:00"));
        show(list);
        // Worked times: 10:20:05 opens a minute, so it gets a header; 10:20:50 falls in the same
        // minute, so its header is gone; 10:21:00 starts the next minute and shows one again.
        assertEquals(View.VISIBLE, row(0, R.id.llChatTime).getVisibility());
        assertEquals(View.GONE, row(1, R.id.llChatTime).getVisibility());
        assertEquals(View.VISIBLE, row(2, R.id.llChatTime).getVisibility());
    }

    @Test
    public void copyFromTheLongPressMenu() {
        List<ChatMsg> list = new ArrayList<>();
        list.add(msg("晚安", "2024-05-01 22:00:00"));
        show(list);
        QQTipView menu = longPress(0);
        // The menu has four entries; child 0 is copy, and child 1 is delete (used in the next
        // test).
        assertEquals(4, menu.getChildCount());
        menu.getChildAt(0).performClick();
        assertEquals("晚安", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteFromTheLongPressMenu() {
        List<ChatMsg> list = new ArrayList<>();
        list.add(msg("早", "2024-05-01 10:20:05"));
        list.add(msg("晚安", "2024-05-01 22:00:00"));
        show(list);
        // The rows are stored under 61, the same value read back by getChatMsgList(61, 0, 1)
        // below.
        for (ChatMsg m : list) {
            DaoManager.getInstance().addChatMsg(m, 61);
        }
        // Recent is registered only around the click, so it records just the RecentContactInfo
        // posted by the delete.
        Recent recent = new Recent();
        EventBus.getDefault().register(recent);
        longPress(1).getChildAt(1).performClick();
        EventBus.getDefault().unregister(recent);
        // the newest message goes: the recent chat (recentId 1, as MsgAdapter was given) now shows the one before
        assertEquals(1, list.size());
        assertEquals(1, DaoManager.getInstance().getChatMsgList(61, 0, 1).size());
        assertEquals("早", recent.info.msg);
        assertEquals(1, recent.info._id);
    }

    /**
     * The class and onEvent are public because greenrobot EventBus 2 finds subscribers by
     * reflection on public methods named onEvent.
     */
    public static class Recent {
        RecentContactInfo info;

        public void onEvent(RecentContactInfo info) {
            this.info = info;
        }
    }

    private QQTipView longPress(int position) {
        row(position, R.id.tvContent).performLongClick();
        // Idling lets the popup window attach before the search.
        shadowOf(getMainLooper()).idle();
        QQTipView menu = null;
        // The first QQTipView found is kept; the search continues through the remaining windows
        // without replacing it.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            menu = menu != null ? menu : find(root);
        }
        // Returns null when no menu opened, and the callers then fail on it.
        return menu;
    }

    /**
     * Searches depth-first in child order and returns the first QQTipView it meets.
     */
    private static QQTipView find(View view) {
        if (view instanceof QQTipView) {
            return (QQTipView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                QQTipView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
