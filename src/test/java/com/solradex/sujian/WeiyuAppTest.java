/*
 * Checks that a fresh application start restores the user stored by an earlier sign-in, sets the
 * user token from that user, registers for push and signs the chat socket in. startApplication
 * resets the AppContext and ChatManager singletons before it attaches and creates the application.
 * openHome records each home activity it builds. stopApplication runs after each test: it tears
 * those activities down, closes the chat socket and clears the ChatManager singleton so the next
 * test builds a new one.
 */
package com.solradex.sujian;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.PushManager;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.im.ChatManager;
import com.solradex.sujian.common.CommonValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start of the process: the manifest's shell hands on to WeiyuApp, which restores the stored user. */
@RunWith(RobolectricTestRunner.class)
public class WeiyuAppTest {

    /**
     * Starts the manifest's application as a new process does (attach, then onCreate), with the process-wide
     * singletons it makes (AppContext, ChatManager) new again.
     */
    static void startApplication() {
        // Clearing both static instances makes onCreate build them again instead of reusing ones a
        // previous test left behind.
        ReflectionHelpers.setStaticField(AppContext.class, "instance", null);
        ReflectionHelpers.setStaticField(ChatManager.class, "instance", null);
        Application app = new SophixStubApplication();
        // attach is not public on Application, so it is called by reflection with the Robolectric
        // application's base context. This gives the new instance a working context before
        // onCreate, in the same order the framework uses.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
        app.onCreate();
    }

    /**
     * Static, and filled by the static openHome, so that stopApplication can reach every
     * controller without a test instance.
     */
    private static final List<ActivityController<HomePageActivity>> homes = new ArrayList<>();

    static HomePageActivity openHome(Intent intent) {
        // setup takes the activity through create, start, postCreate, resume and visible, so the
        // activity it returns is resumed.
        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        homes.add(home);
        return home.get();
    }

    @After
    public void stop() {
        stopApplication();
    }

    /** Closes the homes a test opened, with their EventBus subscriptions, and the chat, so later tests start clean. */
    static void stopApplication() {
        for (ActivityController<HomePageActivity> home : homes) {
            home.pause().stop().destroy();
        }
        homes.clear();
        // getInstance is called here, so a ChatManager must exist when the test ends. In this
        // class, startApplication's onCreate has made one.
        ChatManager.getInstance().closeSocket();
        ReflectionHelpers.setStaticField(ChatManager.class, "instance", null);
    }

    @Test
    public void storedUserIsRestoredAndChatSignsIn() throws Exception {
        // The sign-in happens with AppContext ready, so a user with a token is stored for the
        // restarted application to find. The token field is then emptied, so the first assertion
        // can only pass if onCreate restored it.
        LocalServer.point();
        AppContext.init(RuntimeEnvironment.getApplication());
        UserInfo user = LocalServer.signIn("seed-openid-2");
        CommonValue.USER_TOKEN = "";

        startApplication();

        assertEquals(user.token, CommonValue.USER_TOKEN);
        assertNotNull(PushManager.getPushId(RuntimeEnvironment.getApplication()));
        // Waits up to 50 × 100 ms, about 5 s, for the socket login, which completes off the test
        // thread.
        for (int i = 0; i < 50 && !ChatManager.getInstance().socketLogined; i++) {
            Thread.sleep(100);
        }
        assertTrue(ChatManager.getInstance().socketLogined);
    }
}
