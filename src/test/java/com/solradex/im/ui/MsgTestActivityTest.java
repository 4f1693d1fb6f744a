/*
 * Checks the log-out and log-in buttons of MsgTestActivity against the local chat server, once the
 * shared ChatManager exists and has tried to log in. The server answers asynchronously, so each
 * click is followed by a wait until the button of the other step becomes visible.
 */
package com.solradex.im.ui;

import android.view.View;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.im.ChatManager;
import com.solradex.im.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The socket test screen: it logs out of the chat server and in again, showing the button of the other step. */
@RunWith(RobolectricTestRunner.class)
public class MsgTestActivityTest {

    /**
     * Polls up to 100 times 50 ms apart, idles the main looper between polls, and then asserts
     * that the view reached the wanted visibility.
     */
    private static void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 100 && view.getVisibility() != visibility; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void logsOutAndIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-1");
        // If a ChatManager exists already, onLogin is called on it; if getInstance throws, init
        // creates one instead.
        try {
            ChatManager.getInstance().onLogin();
        } catch (RuntimeException notYet) {
            ChatManager.init(RuntimeEnvironment.getApplication());
        }
        // Waits up to about 5 s for the socket login, without idling the looper and without
        // failing when the time runs out.
        for (int i = 0; i < 100 && !ChatManager.getInstance().socketLogined; i++) {
            Thread.sleep(50);
        }
        MsgTestActivity activity = Robolectric.buildActivity(MsgTestActivity.class).setup().get();
        View login = activity.findViewById(R.id.tvLogin);
        View logout = activity.findViewById(R.id.tvLoginOut);
        logout.performClick();
        waitFor(login, View.VISIBLE);
        assertEquals(View.GONE, logout.getVisibility());

        login.performClick();
        waitFor(logout, View.VISIBLE);
        assertEquals(View.GONE, login.getVisibility());
        // The latest toast must be the success text shown after logging in again.
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }
}
