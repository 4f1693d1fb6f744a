/*
 * Checks the comment and like message lists against the server's seed data for seed user 2. A row
 * sent by the seed's uid 3 is found by polling the list, then its taps are checked against the
 * activity starts they record. The tests then rebind that row's message with dataId 0 to show the
 * deleted-word case. A word update posted on the EventBus must change the picture held in the
 * matching comment entries.
 */
package com.solradex.sujian.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.R;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.model.MsgCommentBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.word.WordDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Comments on and likes of the user's words, from the server: a row opens the word (none once it is deleted), the avatar the other user. */
@RunWith(RobolectricTestRunner.class)
public class MsgCommentActivityTest {

    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-2");
    }

    /** The row of the seed's 小满 (uid 3) about the user's first word, once the server has answered. */
    private static View row(Activity activity) throws InterruptedException {
        // Polls up to 100 times, idling and then sleeping 50 ms each round, and scans the bound
        // holders from position 0 until the first unbound one. A row counts only once its name
        // reads 小满 and its date is filled in, which shows it is bound to loaded data. If no such
        // row appears, it fails with "no row".
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            for (int p = 0; list.findViewHolderForAdapterPosition(p) != null; p++) {
                View row = list.findViewHolderForAdapterPosition(p).itemView;
                if (((TextView) row.findViewById(R.id.tvUserName)).getText().toString().equals("小满")
                        && ((TextView) row.findViewById(R.id.tvDate)).getText().length() > 0) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no row");
    }

    /**
     * A click on the view must start the given screen with the given int extra; getIntExtra falls
     * back to 0 when the extra is missing, so a missing id would not match the expected value.
     */
    private static void opens(Activity activity, View view, Class<?> screen, String extra, int value) {
        view.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getIntExtra(extra, 0));
    }

    /** The row bound again to its message once the word is deleted: no picture, and a tap opens nothing. */
    private static void onceTheWordIsDeleted(Activity activity, View row) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        // Adapter positions include the list's header rows, so the header count is subtracted to
        // get the data index: position 1 with one header gives index 0.
        int index = holder.getAdapterPosition() - adapter.getHeaderLayoutCount();
        Object message = adapter.getData().get(index);
        // The message is copied through Gson with dataId set to 0, which works without knowing its
        // concrete class.
        JsonObject json = new Gson().toJsonTree(message).getAsJsonObject();
        json.addProperty("dataId", 0);
        adapter.getData().set(index, new Gson().fromJson(json, message.getClass()));
        // The holder is bound again at its adapter position so the row redraws from the changed
        // message.
        adapter.onBindViewHolder(holder, holder.getAdapterPosition());
        assertNull(((ImageView) row.findViewById(R.id.ivPic)).getDrawable());
        row.findViewById(R.id.rlMain).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void commentsOpenTheWordAndTheCommenter() throws Exception {
        MsgCommentActivity activity = Robolectric.buildActivity(MsgCommentActivity.class).setup().get();
        View row = row(activity);
        assertEquals("说得真好，慢慢来。", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        // The seed comment is about word 1, and its sender, 小满, has uid 3.
        opens(activity, row.findViewById(R.id.rlMain), WordDetailActivity.class, "wid", 1);
        opens(activity, row.findViewById(R.id.ivAvatar), UserPageActivity.class, "userid", 3);

        // a word changed elsewhere shows its new picture here too
        WordBean word = new WordBean();
        // The event carries only the word's id and its new picture; entries about word 1 should
        // take on that picture.
        word.id = 1;
        word.pic = "seed/word2.png";
        EventBus.getDefault().post(new Event.UpdateWordEvent(word));
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
        // Only entries with the seed comment's text are checked, because those are the ones about
        // word 1.
        for (Object bean : adapter.getData()) {
            if (((MsgCommentBean) bean).content.equals("说得真好，慢慢来。")) {
                assertEquals("seed/word2.png", ((MsgCommentBean) bean).pic);
            }
        }
        // The row is looked up again before the deleted case, so that the row used there is the
        // one currently bound on screen.
        onceTheWordIsDeleted(activity, row(activity));
    }

    @Test
    public void likesOpenTheWord() throws Exception {
        // The likes screen reuses the same row finder: the seed like is also from 小满 about the
        // user's word.
        MsgFavActivity activity = Robolectric.buildActivity(MsgFavActivity.class).setup().get();
        View row = row(activity);
        assertEquals("喜欢了你的句子", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        row.findViewById(R.id.rlMain).performClick();
        assertEquals(WordDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        onceTheWordIsDeleted(activity, row);
    }
}
