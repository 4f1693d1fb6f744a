// Stand-in for Meizu push (com.meizu.cloud.pushsdk): the receiver base that turns broadcasts into the app's callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The app's subclass is declared in the manifest with an intent-filter for the three actions below. A push is
 * ACTION_MESSAGE with the message text in EXTRA_MESSAGE; one without that extra goes to onMessage(Context, Intent).
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.meizu.cloud.pushsdk.action.MESSAGE";
    public static final String ACTION_REGISTER = "com.meizu.cloud.pushsdk.action.REGISTER";
    public static final String ACTION_SUB_TAGS = "com.meizu.cloud.pushsdk.action.SUB_TAGS";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_PUSH_ID = "pushId";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_SUBSCRIBED = "subscribed";

    /**
     * Only registration, tag results and messages are dispatched here. The unregister,
     * switch-status, alias and notification callbacks are never called, though the Meizu SDK calls
     * each one for its own event.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER.equals(action)) {
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        } else if (ACTION_SUB_TAGS.equals(action)) {
            onSubTagsStatus(context, new SubTagsStatus(intent.getBooleanExtra(EXTRA_SUBSCRIBED, false),
                    intent.getStringExtra(EXTRA_PUSH_ID), intent.getStringExtra(EXTRA_TAGS)));
        } else if (intent.hasExtra(EXTRA_MESSAGE)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else {
            onMessage(context, intent);
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onMessage(Context context, String message);

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public abstract void onUpdateNotificationBuilder(PushNotificationBuilder pushNotificationBuilder);

    public abstract void onNotificationArrived(Context context, String title, String content, String selfDefineContent);

    public abstract void onNotificationClicked(Context context, String title, String content, String selfDefineContent);

    public abstract void onNotificationDeleted(Context context, String title, String content, String selfDefineContent);

    public abstract void onNotifyMessageArrived(Context context, String message);
}
