/*
 * Sets up the app on start: AppContext is initialized only if not yet done, then ChatManager once,
 * since a second init throws.
 */
package com.solradex.im;

import android.app.Application;

import com.solradex.common.AppContext;

public class ImApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化app上下文
        if (!AppContext.isInitialized()) {
            AppContext.init(getApplicationContext());
        }
        //初始化聊天管理类
        ChatManager.init(getApplicationContext());
    }
}
