/*
 * Tests LoginActivity against the local server: WeChat sign-in with a faked installed package and
 * a faked auth answer, the toast shown when WeChat is missing, and the server-side logout when the
 * page opens. setUp makes sure AppContext and ChatManager exist, replaces the default EventBus and
 * registers a Watcher that counts LoginSuccess events. tearDown unregisters it, destroys the
 * activity and empties the stored token. await runs the main looper until the activity finishes;
 * assertSignedIn then checks the stored user, token, event count, toast and the user's row in the
 * content provider.
 */
package com.solradex.sujian.login;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.DBContract;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.UserInfo;
import com.solradex.im.ChatManager;
import com.solradex.sujian.R;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in from the login page: WeChat (played by the test) ends in sjLogin and a stored user (QQ: HomePageAccountTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * This EventBus finds subscriber methods named onEvent by reflection, so the class and method
     * are public. logins counts deliveries, so a doubled post is caught by the assertion that
     * expects 1.
     */
    public static class Watcher {
        int logins;

        public void onEvent(BaseEvent.LoginSuccess event) {
            logins++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Watcher watcher = new Watcher();
    private ActivityController<LoginActivity> controller;

    @Before
    public void setUp() {
        AppContext.init(app);
        try {
            ChatManager.getInstance();
        } catch (RuntimeException notYet) {
            ChatManager.init(app);
        }
        // a new bus: one left by an earlier test may hold a main-thread delivery that test's looper never ran
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        LocalServer.point();
        // Registered after the bus is replaced, so the watcher listens on the new default
        // instance.
        EventBus.getDefault().register(watcher);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(watcher);
        // controller is set only by start, so every test must call start or this line throws.
        controller.pause().stop().destroy();
        BaseCommonValue.USER_TOKEN = "";
    }

    private LoginActivity start() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    private static void await(LoginActivity activity) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. The looper is idled so that login callbacks
        // posted to the main thread run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void assertSignedIn(LoginActivity activity) {
        UserInfo user = UserInfoDataManager.getUserInfo();
        assertTrue(activity.isFinishing());
        assertTrue(user.uid > 0);
        assertEquals(user.token, BaseCommonValue.USER_TOKEN);
        // Exactly one event is expected, which holds only because the bus was new at setUp.
        assertEquals(1, watcher.logins);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The user's row is looked up by uid through the provider; a count of 1 means the user was
        // stored once.
        Cursor row = app.getContentResolver().query(DBContract.UserEntry.CONTENT_URI, null, "uid=?", new String[]{"" + user.uid}, null);
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void weChatLoginExchangesTheCodeAndStoresTheUser() throws Exception {
        // WeChat is installed, with its own signing certificate
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wx.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);

        LoginActivity activity = start();
        activity.findViewById(R.id.tvWeixin).performClick();
        // The click must start an activity in the WeChat package and leave WXEntryActivity's
        // static type at 1, the value this test expects for a login.
        assertEquals("com.tencent.mm", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, WXEntryActivity.type);

        // WeChat answers the auth request with a code, into the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-of-a-new-wechat-user";
        Bundle bundle = new Bundle();
        // The response is written into a bundle and sent through the SDK's own MMessageActV2.send.
        // The intent that starts is then taken, given the token extra, and used to build
        // WXEntryActivity so that it handles the code.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        await(activity);
        assertSignedIn(activity);
        // The new code becomes a new user on the local server, with a 微信用户 nickname and an avatar
        // path under /pic/wx/.
        assertTrue(UserInfoDataManager.getUserInfo().nickname.startsWith("微信用户"));
        assertTrue(UserInfoDataManager.getUserInfo().getAvatar().contains("/pic/wx/"));
    }

    @Test
    public void withoutWeChatTheAppSaysSo() {
        LoginActivity activity = start();
        activity.findViewById(R.id.tvWeixin).performClick();
        // ButterKnife takes clicks again only once the main looper has run
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingTheLoginPageLogsOutOnTheServer() throws Exception {
        // Signing in first stores a user. Opening the page must clear it locally, which the uid of
        // 0 shows, and log it out on the server.
        LocalServer.signIn("seed-openid-2");
        start();
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        // the old token is no longer known: the server answers "expired" to a request that carries it
        ApiStores api = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        int status = 0;
        // The logout reaches the server asynchronously, so the check is repeated up to 100 times,
        // about 2 s, stopping as soon as the status is -1.
        for (int i = 0; i < 100 && status != -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            status = api.checkUserState().execute().body().status;
        }
        assertEquals(-1, status);
    }
}
