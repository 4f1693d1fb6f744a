/*
 * Checks the home screen against the local server: the delayed start-up requests, the content and
 * toolbar item of each of the four tabs, the find and mine entries, the feed's cache, refresh and
 * paging, the back key, an expired token and the storage-permission dialogs. signIn points the app
 * at the local server, signs in a seeded user, builds an ApiStores client and starts the
 * application through WeiyuAppTest. The client lets tests read expected data or change server data
 * directly, and stopApplication undoes the start after each test. Tests open home with open(),
 * reach tabs by fragment type through tab and list, and read started screens through opened.
 * waitFor polls by sleeping and idling the main looper, and SplashActivityTest reuses it.
 */
package com.solradex.sujian;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.fragment.FindFragment;
import com.solradex.sujian.fragment.MineFragment;
import com.solradex.sujian.fragment.MsgFragment;
import com.solradex.sujian.fragment.TuijianFragment;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.login.LoginActivity;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.FindBanner;
import com.solradex.sujian.model.WordBean;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its start-up tasks, its four tabs with what they show, the toolbar menu, back, and forced login. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * The seeded user from signIn; tests change its token or read its uid, nickname and albumnum.
     */
    private UserInfo user;
    private HomePageActivity home;
    /**
     * Talks to the API server directly, bypassing the UI, to fetch the lists a tab should show and
     * to add and delete words.
     */
    private ApiStores api;

    @Before
    public void signIn() throws Exception {
        LocalServer.point();
        AppContext.init(RuntimeEnvironment.getApplication());
        user = LocalServer.signIn("seed-openid-2");
        // The base URL is read after LocalServer.point() has run.
        api = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        WeiyuAppTest.startApplication();
    }

    @After
    public void stopApplication() {
        WeiyuAppTest.stopApplication();
    }

    /**
     * Runs up to 100 rounds of a 50 ms sleep followed by a main-looper idle, about 5 seconds in
     * all; if done never holds, assertTrue fails. The method is static and package-visible so
     * SplashActivityTest can import it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void open() {
        // WeiyuAppTest.openHome is given a null intent; the activity is kept in home for the other
        // helpers.
        home = WeiyuAppTest.openHome(null);
    }

    /**
     * Returns the root view of the first attached fragment of the given type, or fails with the
     * type's simple name when none is attached.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private RecyclerView list(Class<? extends Fragment> type) {
        return (RecyclerView) tab(type).findViewById(R.id.recyclerview);
    }

    private static String text(RecyclerView list, int position, int id) {
        // The list is measured and laid out at 1080 × 9000 pixels first, because
        // findViewHolderForAdapterPosition only finds bound, laid-out rows; the tall height lets
        // many rows bind at once. A position that is not laid out gives a null holder and a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Taps the toolbar's item, which this tab must show, and names the screen it opens. */
    private String menu(int id) {
        // Pending main-thread work, such as a menu update after a tab switch, runs before the item
        // is looked up and its visibility checked.
        shadowOf(getMainLooper()).idle();
        MenuItem item = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertTrue(item.isVisible());
        // Calls onOptionsItemSelected directly rather than clicking the view, then reports the
        // screen that started.
        home.onOptionsItemSelected(item);
        return opened();
    }

    @Test
    public void startUpTasksRunTwoSecondsAfterHomeOpens() throws Exception {
        user.token = ""; // kept only in the requests' header: the server's answer is stored again
        // The user is saved with an empty token, so the first wait passes only once the app has
        // stored the token from the server's answer.
        UserInfoDataManager.saveUserInfo(user);
        open();
        // Advances the looper clock by the two-second delay after which home starts its tasks;
        // each waitFor below then checks one task's result.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> CommonValue.USER_TOKEN.equals(UserInfoDataManager.getUserInfo().token));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // The update check's MaterialDialog carries the version offered by the server in its
        // title.
        assertEquals("发现新版本 1.1", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The user's albums are cached under MineAlbumList_<uid>, and their count must reach the
        // user's albumnum.
        waitFor(() -> LocalDataManager.getUserAblumList(home, "MineAlbumList_" + user.uid).size() == user.albumnum);
        waitFor(() -> !"".equals(SPUtil.get(home, "qiniuToken", "")) && !"".equals(SPUtil.get(home, "logoInfo", "")));
        waitFor(() -> SPUtil.get(home, "lolitfonts", "").toString().contains("默认字体")); // the postcard's font list

        Dialog shown = ShadowDialog.getLatestDialog();
        open(); // again within six hours: no second update check
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One more second of real time gives any second update request a chance to answer before
        // the latest dialog is compared with the first.
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachTabShowsItsContentAndItsMenuOpensItsPage() throws Exception {
        // A recent contact with uid 3 is stored locally for the signed-in user, so the message tab
        // has a row to show.
        RecentContactInfo chat = new RecentContactInfo();
        chat.uid = 3;
        chat.name = "小满";
        chat.msg = "晚上好";
        chat.createtime = "2024-05-01 20:00:00";
        DaoManager.getInstance().addRecentContact(chat, user.uid);
        // The expected data is the first page of the feed and of the find tags, fetched from the
        // server directly.
        List<WordBean> words = api.getWordList(user.uid, 1).execute().body().data;
        List<TagBean> findTags = api.getFindTagList(user.uid, 1).execute().body().data;
        open();

        RecyclerView feed = list(TuijianFragment.class);
        // Waits until the adapter holds at least as many items as the server's first page.
        waitFor(() -> feed.getAdapter().getItemCount() >= words.size());
        assertEquals(words.get(0).content, text(feed, 0, R.id.tvContent));
        // The tag is shown wrapped in '#' on both sides.
        assertEquals("#" + words.get(0).tagName + "#", text(feed, 0, R.id.tvTag));
        assertEquals(".word.PublishActivity", menu(R.id.menu_add));
        // For a signed-in user, the toolbar's home item opens the same publish screen as the add
        // item.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertEquals(".word.PublishActivity", opened()); // the camera icon

        home.findViewById(R.id.rlFind).performClick();
        assertEquals("发现", title());
        assertEquals(".SearchActivity", menu(R.id.menu_search));
        RecyclerView tags = list(FindFragment.class);
        waitFor(() -> tags.getAdapter().getItemCount() == findTags.size() + 1); // below the banner header
        // Position 1 is the first tag, because position 0 is the banner header.
        assertEquals(findTags.get(0).name, text(tags, 1, R.id.tvTagName));

        home.findViewById(R.id.rlNotice).performClick();
        assertEquals("消息", title());
        assertEquals(".user.UserFriendActivity", menu(R.id.menu_add));
        assertEquals("小满", text(list(MsgFragment.class), 1, R.id.tvName));
        // The like icon's image is set later, so its drawable is polled.
        waitFor(() -> ((ImageView) tab(MsgFragment.class).findViewById(R.id.ivLikeIcon)).getDrawable() != null);

        home.findViewById(R.id.rlMine).performClick();
        assertEquals("我的", title());
        assertEquals(".user.ModifyUserInfoActivity", menu(R.id.menu_add));
        // The mine tab shows the seeded user's nickname from signIn.
        assertEquals(user.nickname, ((TextView) tab(MineFragment.class).findViewById(R.id.tvUserName)).getText().toString());
    }

    /** The screen home opened last, past the system's permission request. */
    private String opened() {
        Intent intent;
        // Pops started intents until one names a component, skipping the permission request, which
        // has none. getShortClassName drops the package prefix only for classes inside the app's
        // package, e.g. ".word.PublishActivity". It returns null when nothing was started.
        do {
            intent = shadowOf(home).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void findEntriesAndBannerOpenTheirPages() throws Exception {
        open();
        home.findViewById(R.id.rlFind).performClick();
        View find = tab(FindFragment.class);
        // The two arrays pair by index. PostCardActivity lies outside the app's package, so opened
        // gives its full name.
        int[] entries = {R.id.tvPostCard, R.id.tvWeekHot, R.id.tvHotAuthor, R.id.tvHotWordAlbum};
        String[] pages = {"com.solradex.postcard.ui.PostCardActivity", ".word.WeekHotWordActivity", ".user.UserTagActivity", ".word.HotWordAlbumActivity"};
        for (int i = 0; i < entries.length; i++) {
            find.findViewById(entries[i]).performClick();
            assertEquals(pages[i], opened());
        }
        // The banner wraps a ViewPager as its first child; the click waits until the server's
        // banners are in its adapter and a page view exists.
        ViewPager banner = (ViewPager) ((ViewGroup) find.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() > 0 && banner.getChildCount() > 0);
        // The first banner page starts a screen with tagType 1 and a WordBean whose tagName comes
        // from the server's banner data.
        banner.getChildAt(0).performClick();
        Intent tags = shadowOf(home).getNextStartedActivity();
        assertEquals(1, tags.getIntExtra("tagType", 0));
        assertEquals("生活", ((WordBean) tags.getSerializableExtra("word")).tagName);

        // the server's list comes back empty: no banner is left to show
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // showFindBanner is called directly with an empty list, and the same ViewPager's
            // adapter must then count zero.
            if (fragment instanceof FindFragment) {
                ((FindFragment) fragment).showFindBanner(new ArrayList<FindBanner>());
            }
        }
        assertEquals(0, banner.getAdapter().getCount());
    }

    @Test
    public void mineRowsOpenTheirPagesAndAskAGuestToSignIn() throws Exception {
        open();
        View mine = tab(MineFragment.class);
        int[] rows = {R.id.layout_collection, R.id.layout_read, R.id.layout_wordalbum, R.id.layout_tags, R.id.layout_user_info, R.id.layout_setting};
        // Rows and pages pair by index, so the order of both arrays must match.
        String[] pages = {".user.FavWordActivity", ".user.ReadWordActivity", ".word.MineWordAlbumActivity", ".user.UserTagActivity", ".user.UserPageActivity", ".user.SettingActivity"};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            assertEquals(pages[i], opened());
        }

        // An empty UserInfo is saved and UpdateUserInfo is posted; the name check follows the post
        // with no idle in between, so the mine tab must have redrawn as a guest by then.
        UserInfoDataManager.saveUserInfo(new UserInfo());
        EventBus.getDefault().post(new BaseEvent.UpdateUserInfo());
        assertEquals(home.getString(R.string.app_name), ((TextView) mine.findViewById(R.id.tvUserName)).getText().toString());
        // As a guest, the collection row starts no screen and shows the login prompt instead.
        mine.findViewById(R.id.layout_collection).performClick();
        assertEquals(null, opened());
        assertEquals("登录提示", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        // The settings row still opens its screen for a guest.
        mine.findViewById(R.id.layout_setting).performClick();
        assertEquals(".user.SettingActivity", opened());
    }

    @Test
    public void feedShowsItsCacheThenRefreshesOnTabTapAndLoadsMore() throws Exception {
        // One cached word is saved under getWordList_<uid>, and the feed must show it before any
        // refresh.
        List<WordBean> cached = new ArrayList<>(Collections.singletonList(new WordBean()));
        cached.get(0).content = "缓存里的句子";
        LocalDataManager.saveWordList(RuntimeEnvironment.getApplication(), "getWordList_" + user.uid, cached);
        List<WordBean> added = new ArrayList<>();
        try {
            // Twenty words numbered 0 to 19 are added on the server; the finally block deletes
            // each one even if an assertion fails.
            for (int i = 0; i < 20; i++) {
                added.add(api.addWord(user.uid, "{\"content\":\"加载更多的第" + i + "句\"}").execute().body().data);
            }
            open();
            RecyclerView feed = list(TuijianFragment.class);
            assertEquals("缓存里的句子", text(feed, 0, R.id.tvContent));

            home.findViewById(R.id.rlHome).performClick(); // tapped again at the top: refreshed
            waitFor(() -> feed.getAdapter().getItemCount() > 20);
            // The assertion expects the newest added word, number 19, at the top after the
            // refresh.
            assertEquals("加载更多的第19句", text(feed, 0, R.id.tvContent));
            // Scrolling to position 20 must load the next page, so the count rises past 21.
            feed.scrollToPosition(20);
            waitFor(() -> feed.getAdapter().getItemCount() > 21);
        } finally {
            for (WordBean word : added) {
                api.delWord(user.uid, "{\"id\":" + word.id + "}").execute();
            }
        }
    }

    @Test
    public void backReturnsToTheFirstTabThenExitsOnTheSecondPress() {
        open();
        home.findViewById(R.id.rlMine).performClick();
        // The first back from the mine tab returns to the first tab; the second only shows a toast
        // and keeps the activity; the third finishes it.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("微语", title());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsToLogin() throws Exception {
        // The unknown token is set on the user and in CommonValue.USER_TOKEN, so home's start-up
        // requests carry it.
        user.token = "expired";
        CommonValue.USER_TOKEN = user.token;
        open();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TASK keeps only that bit, so any other flags on the
        // intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void storagePermissionIsAskedWithItsReasonThenSettingsAreOfferedUntilDeclined() {
        String storage = "android.permission.WRITE_EXTERNAL_STORAGE";
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // With the rationale flag set, home first shows an explaining AlertDialog, whose positive
        // button makes the actual permission request.
        packageManager.setShouldShowRequestPermissionRationale(storage, true);
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 确定
        shadowOf(getMainLooper()).idle();
        assertEquals(storage, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is denied with no rationale, home shows a dialog offering the
        // settings.
        packageManager.setShouldShowRequestPermissionRationale(storage, false); // denied for good
        home.onRequestPermissionsResult(0, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // 不再提醒
        shadowOf(getMainLooper()).idle();
        // The neutral button stores DontAskSDPermission as true, so a later denial leaves the same
        // dialog as the latest one, and no new one appears.
        assertEquals(true, SPUtil.get(home, "DontAskSDPermission", false));
        home.onRequestPermissionsResult(0, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(settings, ShadowDialog.getLatestDialog());
    }
}
