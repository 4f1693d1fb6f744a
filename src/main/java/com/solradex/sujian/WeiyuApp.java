/*
 * Application class that the Sophix shell's entry stub names as the real application. On first
 * setup it initializes AppContext and copies a stored non-blank user token into
 * CommonValue.USER_TOKEN. On every onCreate it then initializes chat, Bugly crash reporting and
 * Meizu push registration.
 */
package com.solradex.sujian;

import android.app.Application;

import com.meizu.cloud.pushsdk.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.ChatManager;
import com.solradex.sujian.common.CommonValue;

public class WeiyuApp extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    // When AppContext is already initialized, the token is not reloaded and USER_TOKEN keeps its
    // current value.
    if (!AppContext.isInitialized()) {
      AppContext.init(getApplicationContext());
      UserInfo userInfo = UserInfoDataManager.getUserInfo();
      // A blank stored token leaves USER_TOKEN unchanged.
      if (StringUtils.isNotBlank(userInfo.token)) {
        CommonValue.USER_TOKEN = userInfo.token;
      }
    }
    ChatManager.init(getApplicationContext());
    //Bugs - bugly
    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    //Push - meizu
    PushManager.register(getApplicationContext(), "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
  }

}
