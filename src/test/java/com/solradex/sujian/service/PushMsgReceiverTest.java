/*
 * Checks the push path end to end: a message broadcast to the app's own package is handled by its
 * push receiver, which posts a notification only when the message carries non-empty "content". The
 * notification's title and text are read back from the notification manager. Sending its content
 * intent must start PostCardActivity.
 */
package com.solradex.sujian.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.solradex.postcard.ui.PostCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push reaches the receiver the manifest declares, shows its notification, and the tap opens the card maker. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgReceiverTest {

    /**
     * Broadcasts the message under the push SDK's message action and extra, limited to this app's
     * package so only its declared receiver gets it.
     */
    private static void push(Application app, String message) {
        app.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_MESSAGE, message));
        // Broadcast delivery runs on the main looper, so it is drained here; otherwise the
        // notification count below would be checked before the receiver ran.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aPushShowsItsNotificationAndTheTapOpensTheCardMaker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // no text to show: no notification
        push(app, "{\"title\":\"微语\"}");
        // An empty "content" string is treated the same as a missing one, so after both pushes the
        // manager still holds zero notifications.
        push(app, "{\"content\":\"\"}");
        assertEquals(0, shadowOf(manager).size());

        // Only this third push has text, so the count moves from 0 to exactly 1 and get(0) below
        // is this push's notification.
        push(app, "{\"content\":\"今天也要好好吃饭\"}");
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("微语消息提醒", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("今天也要好好吃饭", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Firing the PendingIntent only records the activity start on the application, which
        // getNextStartedActivity then hands back.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PostCardActivity.class.getName(), opened.getComponent().getClassName());
    }
}
