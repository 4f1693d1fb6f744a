/*
 * Receives callbacks from the push SDK's message receiver base class. Only onMessage with a string
 * payload does real work: it parses the payload as JSON, takes its "content" value and posts a
 * system notification that opens PostCardActivity. onUpdateNotificationBuilder sets the app icon
 * on notifications the SDK builds itself, while the register, subscription and notification
 * callbacks only log. The NotificationManager is kept in a static field, fetched from the first
 * context that delivers a usable message and shared by every later instance.
 */
package com.solradex.sujian.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.solradex.common.tools.JsonUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.postcard.ui.PostCardActivity;
import com.solradex.sujian.R;

import java.util.Map;

public class PushMsgReceiver extends MzPushMessageReceiver {

    private static final String TAG = "PushMsgReceiver";
    /**
     * Static, so it outlives each receiver instance; it stays null until the first non-empty
     * message arrives.
     */
    private static NotificationManager manager;

    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        Log.i(TAG, "onRegister pushID " + pushId);
        print(context, "receive pushID " + pushId);
    }

    @Override
    public void onMessage(Context context, String message) {
        // Payloads that StringUtils.isEmpty rejects post nothing and leave manager untouched.
        if (!StringUtils.isEmpty(message)) {
            if (manager == null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            Map map = JsonUtils.jsonToMap(message);
            // A payload without a "content" key, or whose content is empty once converted to a
            // string, posts nothing; all other keys are ignored.
            if (map.containsKey("content")) {
                String content = map.get("content").toString();
                if (!StringUtils.isEmpty(content)) {
                    Intent i = new Intent(context, PostCardActivity.class);
                    // Seconds since the epoch, so 5,000,999 ms gives id 5,000. Messages arriving
                    // within the same second share an id, and the later notification replaces the
                    // earlier one.
                    int notifyId = (int) (System.currentTimeMillis() / 1000);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // notifyId doubles as the request code, so each second's notification gets its
                    // own PendingIntent; FLAG_UPDATE_CURRENT refreshes one that already exists for
                    // the same second.
                    PendingIntent pi = PendingIntent.getActivity(context, notifyId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Auto-cancel removes the notification once it is tapped, and DEFAULT_SOUND
                    // plays the system sound when it arrives.
                    Notification runningNotification = new Notification.Builder(context)
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.appicon))
                            .setSmallIcon(R.mipmap.appicon)
                            .setTicker("微语消息提醒~")
                            .setWhen(System.currentTimeMillis())
                            .setContentTitle("微语消息提醒")
                            .setContentText(content)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_SOUND)
                            .setContentIntent(pi)
                            .build();
                    manager.notify(notifyId, runningNotification);
                }
            }


        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.i(TAG, "flyme3 onMessage ");
        print(context, "flyme3 onMessage " + intent.getExtras().toString());
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean success) {
        Log.i(TAG, "onUnRegister " + success);
        print(context, context.getPackageName() + " onUnRegister " + success);
    }

    /**
     * Push switch-status results are ignored.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        String packageName = context.getPackageName();
        Log.i(TAG, "onRegisterStatus " + registerStatus + " " + packageName);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        String packageName = context.getPackageName();
        Log.i(TAG, "onUnRegisterStatus " + unRegisterStatus + " " + packageName);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        String packageName = context.getPackageName();
        Log.i(TAG, "onSubTagsStatus " + subTagsStatus + " " + packageName);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        String packageName = context.getPackageName();
        Log.i(TAG, "onSubAliasStatus " + subAliasStatus + " " + packageName);
    }

    @Override
    public void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder) {
        // Only affects notifications the SDK builds; the notification posted in onMessage sets its
        // icons directly.
        pushNotificationBuilder.setmLargIcon(R.mipmap.appicon);
        pushNotificationBuilder.setmStatusbarIcon(R.mipmap.appicon);
    }

    /**
     * Arrival, click and deletion of SDK-built notifications are only logged; none of these
     * callbacks starts an activity or posts anything.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String content, String selfDefineContentString) {
        DebugLogger.i(TAG, "onNotificationArrived title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString) {
        DebugLogger.i(TAG, "onNotificationClicked title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotificationDeleted(Context context, String title, String content, String selfDefineContentString) {
        DebugLogger.i(TAG, "onNotificationDeleted title " + title + "content " + content + " selfDefineContentString " + selfDefineContentString);
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        DebugLogger.i(TAG, "onNotifyMessageArrived messsage " + message);
    }

    private void print(final Context context, final String message) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
}
