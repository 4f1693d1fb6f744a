/*
 * Stores UserInfo objects as Gson JSON strings in preferences through SPUtil, using AppContext, so
 * AppContext.init must have run first. The logged-in user lives under one key, and each viewed
 * profile lives under a key ending in its uid.
 */
package com.solradex.common.data;

import android.content.Context;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;

/**
 * 当前登录用户和看过的用户主页资料，存在 SharedPreferences 中
 */
public class UserInfoDataManager {

    private static UserInfo read(String key) {
        Context context = AppContext.getInstance().getApplicationContext();
        String json = (String) SPUtil.get(context, key, "");
        // A blank or missing entry yields null without any parse attempt.
        return StringUtils.isNotBlank(json) ? new Gson().fromJson(json, UserInfo.class) : null;
    }

    /**
     * 从不返回 null：未登录时是 uid 为 0 的空用户
     */
    public static UserInfo getUserInfo() {
        UserInfo userInfo = read("userInfo");
        return userInfo == null ? new UserInfo() : userInfo;
    }

    /**
     * 同时写入 isLogin：uid 大于 0 即为已登录
     */
    public static void saveUserInfo(UserInfo userInfo) {
        Context context = AppContext.getInstance().getApplicationContext();
        SPUtil.put(context, "userInfo", new Gson().toJson(userInfo));
        // Login state comes from uid, e.g. saving an empty user with uid 0 stores false.
        SPUtil.put(context, "isLogin", userInfo.uid > 0);
    }

    /**
     * 缓存的其他用户资料，没有时返回 null
     */
    public static UserInfo getUserPageInfo(int uid) {
        // Example: uid 42 reads key "userPageInfo_42".
        return read("userPageInfo_" + uid);
    }

    public static void saveUserPageInfo(UserInfo userInfo) {
        SPUtil.put(AppContext.getInstance().getApplicationContext(), "userPageInfo_" + userInfo.uid, new Gson().toJson(userInfo));
    }
}
