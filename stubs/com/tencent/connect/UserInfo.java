// Stand-in for the QQ SDK (com.tencent.connect): the signed-in user's profile, made from the session alone.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** Answers on the main thread: {nickname, figureurl_qq_2} for a valid session, else an error. */
    public void getUserInfo(final IUiListener listener) {
        final JSONObject info = new JSONObject();
        try {
            if (token.isSessionValid()) {
                info.put("ret", 0);
                info.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6));
                info.put("figureurl_qq_2", "");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info.length() == 0) {
                    listener.onError(new UiError(-1, "未登录", "no valid session"));
                } else {
                    listener.onComplete(info);
                }
            }
        });
    }
}
