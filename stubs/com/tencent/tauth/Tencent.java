// Stand-in for the QQ SDK (com.tencent.tauth): sign-in is not rebuilt; login answers at once as this install's user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private static final String PREFS = "qq_stand_in";
    /** Lifetime of a session, in seconds, handed out as expires_in. */
    private static final long SESSION_SECONDS = 90L * 24 * 3600;

    private final Context context;
    private final QQToken qqToken;

    private Tencent(String appId, Context context) {
        this.context = context;
        this.qqToken = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    /**
     * Answers listener.onComplete on the main thread with {openid, access_token, expires_in}: the openid is made
     * once per install and kept, so the same person signs in each time; the token is new at each login.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = sp.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString("openid", openId).apply();
        }
        final JSONObject values = new JSONObject();
        try {
            values.put("ret", 0);
            values.put("openid", openId);
            values.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            values.put("expires_in", String.valueOf(SESSION_SECONDS));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
        return 0;
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String token, String expires) {
        qqToken.setAccessToken(token, expires);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    /** login starts no activity here, so an activity result holds no sign-in: it is answered as an error. */
    public static void handleResultData(Intent data, IUiListener listener) {
        listener.onError(new UiError(-1, "没有登录结果", "the stand-in's login answers its listener directly"));
    }
}
