package com.solradex;

import com.solradex.common.base.BaseCommonValue;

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
        BaseCommonValue.CHAT_SERVER_URL = host;
        BaseCommonValue.QINIU_URL = host + "/pic/";
        BaseCommonValue.UPLOAD_URL = "localhost:" + port;
        BaseCommonValue.FONT_URL = host + "/font/";
        BaseCommonValue.WX_API_URL = host + "/";
    }
}
