package com.solradex.sujian.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.b_2;
import com.solradex.sujian.login.LoginActivity;

public class TipHelper {
    public static void tips(Context context, String message) {
        new MaterialDialog.Builder(context)
                .a("温馨提示")
                .b(message)
                .c("我知道了")
                .a(true)
                .c();
    }

    /**
     * context is final because the anonymous click listener below uses it.
     */
    public static void tipLogin(final Context context) {
        new MaterialDialog.Builder(context)
                .a("登录提示")
                .b("如需更多操作，请先登录。")
                .e("取消")
                .c("登录")
                .a(new MaterialDialog.i() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull b_2 which) {
                        // The handler ignores which, so any action routed to this listener opens
                        // LoginActivity.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .a(true)
                .c();
    }
}
