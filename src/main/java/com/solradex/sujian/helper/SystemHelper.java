/*
 * Checks login state from the stored isLogin flag together with the cached user's uid, and can
 * prompt the user to log in.
 */
package com.solradex.sujian.helper;

import android.content.Context;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;

public class SystemHelper {
    public static boolean checkLoginStatus(Context context) {
        return (boolean) SPUtil.get(context, "isLogin", false) && UserInfoDataManager.getUserInfo().uid > 0;
    }

    public static boolean checkLoginStatusAndTip(Context context) {
        // Unlike checkLoginStatus, a negative uid counts as logged in here, because only zero
        // fails.
        boolean loginStatus = (boolean) SPUtil.get(context, "isLogin", false) && UserInfoDataManager.getUserInfo().uid != 0;
        if (!loginStatus) {
            TipHelper.tipLogin(context);
        }
        return loginStatus;
    }
}
