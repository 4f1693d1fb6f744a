/*
 * Application shell that installs MultiDex and initializes the Sophix patch manager in
 * attachBaseContext, before the real application runs. The nested stub class names WeiyuApp as
 * that real application through its annotation. The manager is configured with the installed
 * version name and a listener that logs patch load results, then it is initialized and asked to
 * query for and load a new patch.
 */
package com.solradex.sujian;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.solradex.common.tools.LogUtils;

/**
 * 替换 Application 的壳。
 */
public class SophixStubApplication extends SophixApplication {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // Installed before initSophix, so classes in secondary dex files can be loaded during patch
    // setup.
    MultiDex.install(this);

    initSophix();
  }

  private void initSophix() {
    // Kept as the version only when the package lookup below throws, since the exception is
    // swallowed.
    String appVersion = "1.4.0";
    try {
      appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (Exception e) {
    }
    final SophixManager instance = SophixManager.getInstance();
    // All setters run before initialize, and queryAndLoadNewPatch is called only after initialize
    // returns.
    instance.setContext(this)
        .setAesKey("")
        .setAppVersion(appVersion)
        .setEnableDebug(false)
        .setAutoPatchCheck()
        .setLoadStatusListener(new PatchLoadStatusListener() {
          @Override
          public void onLoad(final int mode, final int code, final String info, final int handlerCode) {
            // 补丁加载回调通知
            if (code == 1) {
              // 表明补丁加载成功
              LogUtils.i("sophix load patch success!");
            } else if (code == 12) {
              // 表明新补丁生效需要重启
              LogUtils.i("sophix preload patch success. restart app to make effect.");
            }
          }
        }).initialize();
    // 查询并加载新补丁
    instance.queryAndLoadNewPatch();
  }


  /**
   * 指定真实的 Application。
   */
  @Keep
  @SophixEntry(WeiyuApp.class)
  static class RealApplicationStub {

  }

}
