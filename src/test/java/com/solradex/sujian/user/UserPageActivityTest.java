/*
 * Robolectric tests for a user's page, run against the local server. They cover follow and
 * unfollow, the three content tabs, offline behaviour and the owner's own view. Each test first
 * runs setUp, which initialises AppContext and calls LocalServer.point, then signs in where
 * needed. It then drives the activity and polls the main looper through waitFor until network
 * results reach the views. Server state is read back through api(), which builds a Retrofit client
 * on the current BaseCommonValue.API_SERVER_URL, so changing that field redirects these calls too.
 * The static helpers waitFor, rows and api are shared with the other user-screen tests.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.http.AppClient;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.im.ui.UserInfoActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.model.WordBean;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserPageActivityTest {

    /**
     * Checks `done` first, then runs queued main-looper work and sleeps 20 ms, for at most 500
     * rounds (about 10 s of sleeping). A last idle runs after the loop whether or not the
     * condition came true. The method never fails on a timeout, so callers assert the same
     * condition afterwards.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a screen's list (R.id.recyclerview). */
    public static <T> List<T> rows(android.app.Activity activity, Class<T> of) {
        // The `of` argument only fixes T for the caller, and nothing checks the rows against it.
        // The cast needs R.id.recyclerview to be backed by a BaseQuickAdapter.
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    public static ApiStores api() {
        // Builds a new client each call from the current server URL, so a URL changed inside a
        // test is picked up at once.
        return AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }

    static UserInfo serverUser(int viewer, int userid) throws Exception {
        // Runs the request synchronously on the test thread and returns the `data` field of the
        // response body. It shows the server's own fansnum and follow values, not what the page
        // shows.
        return api().getUserInfo(viewer, userid).execute().body().data;
    }

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
    }

    /** 晚风 (uid 2) opens 小满's page (uid 3), whom he follows, and unfollows then follows her again. */
    @Test
    public void followAndUnfollowFromTheUserPage() throws Exception {
        UserInfo me = LocalServer.signIn("seed-openid-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", 3);
        final UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        final TextView tvUserName = (TextView) activity.findViewById(R.id.tvUserName);
        final TextView tvFollow = (TextView) activity.findViewById(R.id.tvFollow);
        waitFor(() -> "小满".contentEquals(tvUserName.getText()));
        assertEquals("已关注", tvFollow.getText().toString());
        // Reads the fan count before unfollowing, so the checks below compare against this
        // baseline rather than a fixed seed value.
        int fans = serverUser(me.uid, 3).fansnum;

        // while following, 查看资料 opens the chat profile with the user's data
        activity.findViewById(R.id.tvUserInfo).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("小满", ((UserInfo) info.getSerializableExtra("userInfo")).nickname);

        // The first tap on llFollow unfollows, since the page opened in the followed (已关注) state.
        activity.findViewById(R.id.llFollow).performClick();
        waitFor(() -> "关注".contentEquals(tvFollow.getText()));
        activity.findViewById(R.id.tvUserInfo).performClick();
        // Once not followed, tapping 查看资料 starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, serverUser(me.uid, 3).follow);
        assertEquals(fans - 1, serverUser(me.uid, 3).fansnum);
        // The counter label is 粉丝 followed by two spaces and the number. With a baseline of 5 it
        // must read "粉丝  4".
        assertEquals("粉丝  " + (fans - 1), ((TextView) activity.findViewById(R.id.tvFansNum)).getText().toString());

        // A second tap follows again, and the server's follow flag goes back to 1.
        activity.findViewById(R.id.llFollow).performClick();
        waitFor(() -> "已关注".contentEquals(tvFollow.getText()));
        assertEquals(1, serverUser(me.uid, 3).follow);
    }

    /**
     * Counts data rows only: getWrappedAdapter leaves out header and footer views. The cast holds
     * only when the list has headers or footers, because only then does ListView wrap its adapter
     * in a HeaderViewListAdapter.
     */
    static int listRows(View page) {
        ListView list = (ListView) page.findViewById(com.solradex.common.R.id.listView);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The three tabs hold the user's words, albums (liked, original; a private album only for its owner) and tags. */
    @Test
    public void tabsShowTheUsersWordsAlbumsAndTags() throws Exception {
        LocalServer.signIn("seed-openid-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", 3);
        final UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        final List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // Expects 3 words, 2 albums and 3 tags for user 3 as seen by user 2. The counts are
        // asserted again below, since waitFor can time out silently.
        waitFor(() -> pages.size() == 3 && listRows(pages.get(0).getView()) == 3
                && listRows(pages.get(1).getView()) == 2 && listRows(pages.get(2).getView()) == 3);
        assertEquals(3, listRows(pages.get(0).getView()));
        assertEquals(2, listRows(pages.get(1).getView()));
        assertEquals(3, listRows(pages.get(2).getView()));

        // a word of hers changed elsewhere shows changed at once
        ListView words = (ListView) pages.get(0).getView().findViewById(com.solradex.common.R.id.listView);
        // Round-trips the first data row (the index just past the headers) through Gson. This
        // gives a separate WordBean, so setting its content does not touch the adapter's own
        // object.
        WordBean changed = new Gson().fromJson(new Gson().toJson(words.getAdapter().getItem(words.getHeaderViewsCount())), WordBean.class);
        changed.content = "改过的句子";
        // Measures and lays out the list at an exact 1080 x 9000 px so that it creates child views
        // for its rows. Running this again after the event rebuilds the children from the updated
        // data.
        Runnable layOut = () -> {
            words.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            words.layout(0, 0, 1080, 9000);
        };
        layOut.run();
        EventBus.getDefault().post(new Event.UpdateWordEvent(changed));
        layOut.run();
        // The child at index getHeaderViewsCount() is the first data row while the list sits at
        // the top.
        assertEquals("改过的句子", ((TextView) words.getChildAt(words.getHeaderViewsCount()).findViewById(R.id.tvContent)).getText().toString());

        // the counters open the user's fans (type 1) and follows (type 0)
        activity.findViewById(R.id.tvFansNum).performClick();
        Intent fans = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserFriendActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals(1, fans.getIntExtra("type", -1));
        assertEquals(3, fans.getIntExtra("userid", 0));
    }

    /**
     * Twenty rounds of a 50 ms real sleep followed by advancing the main looper 50 ms. That gives
     * about 1 s of real time and 1 s of looper time for network failures and delayed retries to
     * play out.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /**
     * Offline, with no copy of the user kept: the avatar and share wait for the user info, and the words tab keeps
     * the words of an earlier visit, trying the server again only when the user scrolls (a tall screen: the end of the
     * list is in view).
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void offlineTheUserPageWaits() throws Exception {
        String key = "getUserWordList_3";
        // Caches the first word of user 3's list, fetched while the real server is still in use,
        // under the key the page reads.
        LocalDataManager.saveWordList(RuntimeEnvironment.getApplication(), key, api().getUserWordList(2, 3, 1).execute().body().data.subList(0, 1));
        // Stores 0 as the saved time of that cached list.
        SPUtil.put(RuntimeEnvironment.getApplication(), key + "time", 0L);
        String server = BaseCommonValue.API_SERVER_URL;
        // Later api() calls and the app's requests go to localhost port 1 instead of the local
        // server. The field is static, so it is restored in finally to keep later tests working.
        BaseCommonValue.API_SERVER_URL = "http://localhost:1/";
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", 3);
            UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
            // The avatar tap and share happen before any user info has loaded.
            activity.findViewById(R.id.ivAvatar).performClick();
            shadowOf(activity).clickMenuItem(R.id.share);
            settle();
            int toasts = ShadowToast.shownToastCount();
            settle();
            // The toast count after the first settle must not grow during a second settle. For
            // example, 2 toasts and then 2 again means the page made no retries that showed toasts
            // while idle.
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            BaseCommonValue.API_SERVER_URL = server;
        }
    }

    /** On my own page there is no follow bar; the intro opens profile editing, and a pull stretches the cover and springs back. */
    @Test
    public void myOwnPageEditEntryAndPull() throws Exception {
        UserInfo me = LocalServer.signIn("seed-openid-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPageActivity.class).putExtra("userid", me.uid);
        UserPageActivity activity = Robolectric.buildActivity(UserPageActivity.class, intent).setup().get();
        // On the viewer's own page the follow bar rlBottom is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.rlBottom).getVisibility());
        activity.findViewById(R.id.tvDescpt).performClick();
        assertEquals(ModifyUserInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final View cover = activity.findViewById(R.id.ivPic);
        View pull = activity.findViewById(R.id.refreshLayout);
        // Every event below uses the same down and event time. Only the coordinates change.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The moves go to y = 120, 160, …, 400, which is eight moves and a drag of 300 px from the
        // down point at 100.
        for (int y = 120; y <= 400; y += 40) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // While the finger is still down, the cover has moved down with the pull.
        assertTrue(cover.getTranslationY() > 0);
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Each check advances the looper 100 ms so the spring-back animation moves forward, until
        // translationY reaches 0 exactly.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return cover.getTranslationY() == 0;
        });
        assertEquals(0f, cover.getTranslationY(), 0f);
    }
}
