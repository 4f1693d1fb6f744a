// Stand-in for Meizu push (com.meizu.cloud.pushsdk): registration, push id and tag subscription on this device only.
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "mz_push_stand_in";
    private static final String KEY_PUSH_ID = "pushId";

    /** Makes this install's push id once, keeps it, and tells the app's receiver (onRegister, onRegisterStatus). */
    public static void register(Context context, String appId, String appKey) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String pushId = sp.getString(KEY_PUSH_ID, null);
        if (pushId == null) {
            pushId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_PUSH_ID, pushId).apply();
        }
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_REGISTER).setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId));
    }

    /** The id that register made, or null before registration. */
    public static String getPushId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_PUSH_ID, null);
    }

    /** Subscribes only with this install's push id; the receiver's onSubTagsStatus tells whether it was taken. */
    public static void subScribeTags(Context context, String appId, String appKey, String pushId, String tags) {
        boolean subscribed = pushId != null && pushId.equals(getPushId(context));
        context.sendBroadcast(new Intent(MzPushMessageReceiver.ACTION_SUB_TAGS).setPackage(context.getPackageName())
                .putExtra(MzPushMessageReceiver.EXTRA_PUSH_ID, pushId)
                .putExtra(MzPushMessageReceiver.EXTRA_TAGS, tags)
                .putExtra(MzPushMessageReceiver.EXTRA_SUBSCRIBED, subscribed));
    }
}
