/*
 * Drives the home screen under Robolectric through three account cases: a guest tapping the
 * toolbar's home item, a signed-in user logging out from the settings screen, and an upload token
 * in shared preferences that has aged past an hour. Each test builds HomePageActivity through
 * home(), which keeps the controller so tearDown can end its lifecycle. Each test then polls with
 * waitFor, which lets background work finish while the main looper is idled. setUp readies the app
 * context and the ChatManager singleton and swaps in a fresh default EventBus. tearDown closes the
 * chat socket and empties the static BaseCommonValue.USER_TOKEN, so a value left by one test is
 * not seen by the next.
 */
package com.solradex.sujian;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.DBContract;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.im.ChatManager;
import com.solradex.sujian.fragment.MineFragment;
import com.solradex.sujian.login.LoginActivity;
import com.solradex.sujian.user.SettingActivity;
import com.solradex.sujian.word.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account on the home screen: the login prompt before a gated action, logout from the settings, the upload token. */
@RunWith(RobolectricTestRunner.class)
public class HomePageAccountTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by home(), and tearDown calls methods on it, so every test must call home() or
     * tearDown throws a NullPointerException.
     */
    private ActivityController<HomePageActivity> controller;

    @Before
    public void setUp() {
        AppContext.init(app);
        // ChatManager.getInstance throws a RuntimeException until init has run, so the first setUp
        // in the process falls into the catch and initialises it, and later runs reuse the
        // existing instance.
        try {
            ChatManager.getInstance();
        } catch (RuntimeException notYet) {
            ChatManager.init(app);
        }
        // a new bus: one left by an earlier test may hold a main-thread delivery that test's looper never ran
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        LocalServer.point();
    }

    @After
    public void tearDown() {
        // Ends the home activity's lifecycle in order, so the activity of one test is gone before
        // the next test builds a new one.
        controller.pause().stop().destroy();
        // The ChatManager singleton outlives the activity, so its socket is closed here rather
        // than by destroying home.
        ChatManager.getInstance().closeSocket();
        BaseCommonValue.USER_TOKEN = "";
    }

    private HomePageActivity home() {
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when the test reads them.
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        return controller.get();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then running queued main-looper tasks each round,
     * which gives background threads about 5 seconds (250 × 20 ms); the final assertTrue fails the
     * test if done still returns false.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String shownName(HomePageActivity home) {
        Fragment mine = null;
        // If several MineFragments are attached, the last one listed wins; if none is attached,
        // mine stays null and the call below throws a NullPointerException.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof MineFragment) mine = page;
        }
        return ((TextView) mine.getView().findViewById(R.id.tvUserName)).getText().toString();
    }

    @Test
    public void cameraAsksAGuestToLogInFirst() throws Exception {
        HomePageActivity home = home();
        // As a guest, the toolbar's home item opens no screen but shows a MaterialDialog, whose
        // title is compared with the login prompt text.
        shadowOf(home).clickMenuItem(android.R.id.home);
        MaterialDialog tip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录提示", tip.getTitleView().getText().toString());
        // Pressing the positive button must start LoginActivity, and that exact intent is reused
        // below to build the login page.
        tip.getActionButton(DialogAction.POSITIVE).performClick();
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // signed in with QQ, the home screen shows the user and the chat signs in
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class, login).setup();
        // Both conditions must hold before the login page is torn down: the page has finished, and
        // the shared ChatManager reports socketLogined.
        page.get().findViewById(R.id.tvQQ).performClick();
        waitFor(() -> page.get().isFinishing() && ChatManager.getInstance().socketLogined);
        page.pause().stop().destroy();
        // The still-open home activity must now show the stored nickname on its mine tab.
        assertEquals(UserInfoDataManager.getUserInfo().nickname, shownName(home));

        // The same toolbar item, now with a signed-in user, opens PublishActivity directly with
        // openCamera set to true.
        shadowOf(home).clickMenuItem(android.R.id.home);
        Intent publish = shadowOf(home).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("openCamera", false));
    }

    @Test
    public void logoutFromTheSettingsClearsTheUser() throws Exception {
        // A user row with this uid is inserted into the user table, so the check after logout
        // shows that the row was removed.
        final UserInfo me = LocalServer.signIn("seed-openid-3");
        ContentValues row = new ContentValues();
        row.put("uid", me.uid);
        app.getContentResolver().insert(DBContract.UserEntry.CONTENT_URI, row);
        HomePageActivity home = home();
        // The chat must be signed in before logout, so that the later wait for the socket to
        // disconnect shows that logout closed it.
        waitFor(() -> ChatManager.getInstance().socketLogined);

        // SettingActivity is built on its own rather than started from home; clicking tvLoginOut
        // shows a confirm dialog whose positive button performs the logout.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvLoginOut).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        // true is passed as the default, so a missing isLogin key would fail this check just as a
        // stored true would.
        assertFalse((Boolean) SPUtil.get(app, "isLogin", true));
        // Queries the user table for the old uid, which must match no rows once logout has run.
        Cursor rows = app.getContentResolver().query(DBContract.UserEntry.CONTENT_URI, null, "uid=?", new String[]{"" + me.uid}, null);
        assertEquals(0, rows.getCount());
        rows.close();
        // The socket disconnects asynchronously, so it is polled rather than checked at once.
        waitFor(() -> !ChatManager.getInstance().mSocket.connected());
        // the home screen's own tab shows the app instead of the user
        assertEquals(app.getString(R.string.app_name), shownName(home));
    }

    @Test
    public void uploadTokenOlderThanAnHourIsFetchedAgain() throws Exception {
        SPUtil.put(app, "qiniuToken", "an-old-token");
        // The time is kept in seconds: now/1000 − 2 × 3600 puts it two hours back, past the
        // one-hour limit.
        SPUtil.put(app, "qiniuTokenTime", System.currentTimeMillis() / 1000 - 2 * 3600);
        home();
        // Moves the looper clock two seconds so that home's delayed start-up work runs; waitFor
        // then gives the network answer time to replace the old token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> !"an-old-token".equals(SPUtil.get(app, "qiniuToken", "")));
        // kept in seconds, as it is compared: an hour on, the new token is old in its turn
        long time = (Long) SPUtil.get(app, "qiniuTokenTime", 0L);
        // A time stored in milliseconds would be about a thousand times larger than now in seconds
        // and would fail this 60-second window.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
    }
}
