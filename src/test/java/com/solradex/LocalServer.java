package com.solradex;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.http.ApiStores;

/**
 * Tests only: points the app's server settings at the local server of stubs/server when SUJIAN_PORT is set
 * (stubs/server/with-server.sh sets it from PORT), so several test runs can each use their own port.
 */
public class LocalServer {

    public static void point() {
        String port = System.getenv("SUJIAN_PORT");
        if (port == null || port.isEmpty()) {
            return;
        }
        String host = "http://localhost:" + port;
        BaseCommonValue.API_SERVER_URL = host + "/";
        BaseCommonValue.RELEASE_SERVER_URL = host + "/";
        BaseCommonValue.CHAT_SERVER_URL = host;
        BaseCommonValue.QINIU_URL = host + "/pic/";
        BaseCommonValue.UPLOAD_URL = "localhost:" + port;
        BaseCommonValue.FONT_URL = host + "/font/";
        BaseCommonValue.WX_API_URL = host + "/";
    }

    /**
     * Signs in as the server's user with this WeChat openid (seed users: "seed-openid-1".."3", others are made) and
     * stores it as the logged-in user, as the app does after sjLogin. Tests of the login itself go through
     * LoginActivity instead.
     */
    public static UserInfo signIn(String openid) throws Exception {
        UserInfo user = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class)
                .login("{\"openid\":\"" + openid + "\"}").execute().body().data;
        BaseCommonValue.USER_TOKEN = user.token;
        UserInfoDataManager.saveUserInfo(user);
        return user;
    }
}
