/*
 * Shows Material dialogs: a plain notice with a single acknowledge button, and a login prompt
 * whose positive button opens LoginActivity.
 */
package com.solradex.sujian.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.solradex.sujian.login.LoginActivity;

public class TipHelper {
    public static void tips(Context context, String message) {
        new MaterialDialog.Builder(context)
                .title("温馨提示")
                .content(message)
                .positiveText("我知道了")
                .cancelable(true)
                .show();
    }

    /**
     * The context must be able to host a dialog and start activities. Cancelling the dialog or
     * tapping the negative button just dismisses it, with no callback.
     */
    public static void tipLogin(final Context context) {
        new MaterialDialog.Builder(context)
                .title("登录提示")
                .content("如需更多操作，请先登录。")
                .negativeText("取消")
                .positiveText("登录")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // context is declared final so that this anonymous callback can capture
                        // it.
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .cancelable(true)
                .show();
    }
}
