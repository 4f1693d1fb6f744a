/*
 * Exercises each row of the settings list by position. Rows 0 to 7 are: clear cache, quick
 * publish, no-picture mode, update check, rate, recommend, app list and feedback. The test signs
 * in seed user 2, registers itself on the EventBus to collect UpdateWordList events, and builds
 * SettingActivity. Work that runs in the background is awaited with waitFor. Results are read from
 * toasts, dialogs, stored preferences, files and the recorded activity and service starts.
 */
package com.solradex.sujian.user;

import android.app.Application;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.dialog.UpdateDialog;
import com.solradex.sujian.model.UpdateInfo;
import com.solradex.sujian.service.NotifyClickService;
import com.solradex.sujian.word.PublishActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rows of the settings screen, against the local server where a row asks it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * One hour in milliseconds, the unit the stored update-check time uses.
     */
    private static final long HOUR = 3600 * 1000;
    private final List<Object> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity activity;

    /**
     * The test itself is the subscriber: setUp registers it, and the list lets the no-picture test
     * check the event.
     */
    public void onEvent(Event.UpdateWordList event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        LocalServer.point();
        AppContext.init(app);
        LocalServer.signIn("seed-openid-2");
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Up to 200 rounds of a 50 ms sleep followed by main-looper idling, about 10 seconds, then
     * asserts the condition, so a condition that never holds fails the test.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // A RecyclerView only creates holders once it has been measured and laid out; without this
        // step the holder lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when no dialog has been shown or the latest dialog is not a MaterialDialog, so
     * waitFor can poll it safely.
     */
    private static MaterialDialog dialog() {
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Each call consumes the next recorded start, so successive calls step through the starts in
     * order.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clearingTheCacheEmptiesTinyAndTheExternalCache() throws Exception {
        // (Glide's disk cache stays in the folder of the test that first used Glide)
        File[] files = {new File(app.getCacheDir(), "tiny/b.jpg"), new File(app.getExternalCacheDir(), "c/d.tmp")};
        for (File file : files) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        // The cache is cleared in the background; the completion toast signals that both files
        // should be gone.
        row(0).performClick();
        waitFor(() -> "清理完成！".equals(ShadowToast.getTextOfLatestToast()));
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
    }

    @Test
    public void noPictureModeIsStoredAndTellsTheLists() throws Exception {
        // Toggling the switch stores isNoPic = true and posts UpdateWordList so that lists showing
        // pictures can refresh.
        row(2).findViewById(R.id.switchView).performClick();
        assertTrue((Boolean) SPUtil.get(app, "isNoPic", false));
        assertTrue(events.get(0) instanceof Event.UpdateWordList);
    }

    @Test
    public void updateCheckWaitsSixHoursAfterTheHomeScreensCheckThenDownloadsTheCheckedPackage() throws Exception {
        // the home screen stores the time of its check in milliseconds
        SPUtil.put(app, "updateAppTime", System.currentTimeMillis() - HOUR);
        // Only one hour has passed since the stored check, under the six-hour wait, so the screen
        // reports the app as up to date and opens no dialog.
        row(3).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Seven hours exceeds the six-hour wait, so the check goes to the server, which offers
        // version 1.1.
        SPUtil.put(app, "updateAppTime", System.currentTimeMillis() - 7 * HOUR);
        row(3).performClick();
        waitFor(() -> dialog() != null && dialog().getTitleView().getText().toString().startsWith("发现新版本"));
        assertEquals("发现新版本 1.1", dialog().getTitleView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The download runs in the background; the install start is recorded only once it has
        // finished.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after the announced version code, 2.
        File apk = new File(Environment.getExternalStorageDirectory(), "sujian/apk/sujian_2.apk");
        assertTrue(apk.exists());

        // a package whose MD5 differs from the one announced is deleted, not installed
        UpdateInfo tampered = new UpdateInfo();
        tampered.banben = "1.1";
        tampered.version = 2;
        tampered.loadurl = BaseCommonValue.API_SERVER_URL + "download/sujian-1.1.apk";
        // An MD5 taken from other content cannot match the downloaded package, so this update must
        // fail verification.
        tampered.md5 = MD5Utils.encodeMD5("其他内容");
        new UpdateDialog(activity, tampered).showDialog();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> "安装包校验失败，请重新下载".equals(ShadowToast.getTextOfLatestToast()));
        // The failed package is removed from the same path, and no install start is recorded.
        assertFalse(apk.exists());
        assertNull(started());
    }

    @Test
    public void rateRecommendAppListAndFeedbackOpenTheirPages() throws Exception {
        row(4).performClick();
        assertEquals("market://details?id=com.solradex.sujian", started().getDataString());
        row(5).performClick();
        // The recommend row starts a chooser, and the shared text inside the wrapped intent ends
        // with the app's package name.
        assertTrue(((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.solradex.sujian"));
        row(6).performClick();
        Intent appList = started();
        assertEquals(AppListActivity.class.getName(), appList.getComponent().getClassName());
        row(7).performClick();
        // The feedback dialog's positive button opens a chat link, and its negative button opens a
        // mail link.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(started().getDataString().startsWith("mqqwpa://im/chat"));
        row(7).performClick();
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals("mailto:feedback@localhost", started().getDataString());

        // a recommended app that isn't installed opens in the app market
        AppListActivity apps = Robolectric.buildActivity(AppListActivity.class, appList).setup().get();
        // Same measure and layout as row(), so the first app in the list has a holder to click.
        RecyclerView list = (RecyclerView) apps.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first recommended app is not installed, so the tap opens its page in the market.
        assertEquals("market://details?id=com.solradex.postcard", shadowOf(apps).getNextStartedActivity().getDataString());
    }

    @Test
    public void quickPublishNotificationOpensThePublishPageWithTheCopiedTextUntilStopped() throws Exception {
        row(1).performClick();
        // Confirming starts the notification service; Robolectric only records the start, so the
        // service is created by hand below to read its foreground notification.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(NotifyClickService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        NotifyClickService service = Robolectric.buildService(NotifyClickService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("复制内容后，点此快速进入发布页面", shadowOf(notification).getContentText());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", "复制来的句子"));
        // The notification's intent makes the service read the clipboard and start the publish
        // page with the copied text.
        notification.contentIntent.send();
        shadowOf(getMainLooper()).idle();
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        // The start comes from a service rather than an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((publish.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        PublishActivity page = Robolectric.buildActivity(PublishActivity.class, publish).setup().get();
        assertEquals("复制来的句子", ((EditText) page.findViewById(R.id.etContent)).getText().toString());

        row(1).performClick();
        // The negative choice makes the service stop itself once the main looper has run.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
