/*
 * Tests the launcher activity against the local server: the timed hand-off to home, a logo saved
 * by home and shown at a later launch, and the console, opened by a long press, that changes
 * BaseCommonValue.API_SERVER_URL. Before each test, the URL set by LocalServer.point() is kept in
 * server and the application is started. After each test, the URL is put back and the application
 * stopped; two tests change that static field. started pops the next started intent and asserts
 * its class, and waitFor comes from HomePageActivityTest.
 */
package com.solradex.sujian;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.LocalServer;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.model.LogoInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.solradex.sujian.HomePageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: the splash (default or the fetched logo) passes to home after 2 s, or waits for the console. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The API URL before any test changed it; one test also types it into the console.
     */
    private String server;

    @Before
    public void startApplication() {
        LocalServer.point();
        server = BaseCommonValue.API_SERVER_URL;
        WeiyuAppTest.startApplication();
    }

    @After
    public void stopApplication() {
        BaseCommonValue.API_SERVER_URL = server;
        WeiyuAppTest.stopApplication();
    }

    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeOpensTwoSecondsLaterAndTheDeviceTagsAreSubscribed() {
        SplashActivity splash = launch();
        // The isBind preference must already be true right after launch.
        assertEquals(true, SPUtil.get(splash, "isBind", false));
        // At 1800 ms nothing has started yet; the next 200 ms reach the two-second mark, when home
        // starts and the splash finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        started(splash, HomePageActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theLogoHomeFetchedShowsAtALaterLaunch() throws Exception {
        HomePageActivity home = WeiyuAppTest.openHome(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Home's start-up tasks store the logo as JSON under logoInfo, which is parsed into a
        // LogoInfo.
        waitFor(() -> !"".equals(SPUtil.get(home, "logoInfo", "")));
        LogoInfo logo = new Gson().fromJson((String) SPUtil.get(home, "logoInfo", ""), LogoInfo.class);
        launch(); // fetches the picture too if its file is there but not marked
        // The preference keyed by the logo's image value turns true only after a splash launch,
        // which is why one launch comes before this wait.
        waitFor(() -> (Boolean) SPUtil.get(home, logo.image, false));

        SplashActivity splash = launch();
        // On the next launch the default icon is hidden and tvSplash shows the logo's text.
        assertEquals(View.GONE, splash.findViewById(R.id.ivIcon).getVisibility());
        assertEquals(logo.text, ((TextView) splash.findViewById(R.id.tvSplash)).getText().toString());
    }

    @Test
    public void aLongPressOpensTheConsoleWhoseServerTheAppThenUses() throws Exception {
        // Localhost port 1 is set, where no answer is expected, so any feed rows seen later must
        // come from the server chosen in the console.
        BaseCommonValue.API_SERVER_URL = "http://localhost:1/";
        SplashActivity splash = launch();
        splash.findViewById(R.id.llBottom).performLongClick();
        // The long press starts ConsoleActivity for a result with REQUEST_CONSOLE; three seconds
        // on, past the usual two, home must still not have started.
        ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(SplashActivity.REQUEST_CONSOLE, forResult.requestCode);
        started(splash, ConsoleActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity()); // held while the console is open

        // The console is built from the same intent, given the original server URL, and its
        // cb_temp switch is turned.
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class, forResult.intent).setup().get();
        ((EditText) console.findViewById(R.id.et_temp)).setText(server);
        ((Switch) console.findViewById(R.id.cb_temp)).performClick();
        console.finish();
        // The console's result is handed back to the splash by hand, and two more seconds let the
        // splash go on to home.
        shadowOf(splash).receiveResult(forResult.intent, shadowOf(console).getResultCode(), shadowOf(console).getResultIntent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // openHome is given the intent the splash started, so home opens as the splash launched
        // it.
        HomePageActivity home = WeiyuAppTest.openHome(started(splash, HomePageActivity.class));
        RecyclerView feed = (RecyclerView) home.findViewById(R.id.recyclerview);
        // rows from the console's server (an empty feed shows one row too: its empty view)
        waitFor(() -> !((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData().isEmpty());
    }

    @Test
    public void theReleaseSwitchGoesBackToTheReleaseServer() {
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class).setup().get();
        ((EditText) console.findViewById(R.id.et_temp)).setText("http://localhost:1/");
        ((Switch) console.findViewById(R.id.cb_temp)).performClick();
        // Turning cb_temp applies the typed URL to BaseCommonValue.API_SERVER_URL at once.
        assertEquals("http://localhost:1/", BaseCommonValue.API_SERVER_URL);
        ((Switch) console.findViewById(R.id.cb_release)).performClick();
        // The release switch restores the URL kept in server and also stores it under the domain
        // preference.
        assertEquals(server, BaseCommonValue.API_SERVER_URL);
        assertEquals(server, SPUtil.get(console, "domain", ""));
    }
}
