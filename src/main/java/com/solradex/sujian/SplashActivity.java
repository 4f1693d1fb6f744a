/*
 * Splash screen that shows a downloaded custom logo when one is ready, then opens HomePageActivity
 * after two seconds. The logo description is read as JSON from preferences. Its image is shown
 * only if the local file exists and a preference keyed by the image string is true; otherwise the
 * default bottom bar is shown and DownPicPresenter starts downloading the image. A long press on
 * the bottom bar opens ConsoleActivity and sets isConsole, so the pending timer does nothing; an
 * OK result clears the flag and starts a new countdown. onCreate also subscribes push tags until a
 * push id is known.
 */
package com.solradex.sujian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.PushManager;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.SystemUtils;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.mvp.download.DownPicPresenter;
import com.solradex.sujian.mvp.download.DownPicView;

import java.io.File;

public class SplashActivity extends Activity implements DownPicView {

  private Context mContext;
  private Handler mHandler;
  private boolean isDestroy;
  private ImageView ivLogo, ivIcon;
  private TextView tvSplash;
  private LinearLayout llBottom;
  /**
   * While true, any countdown runnable that fires returns without leaving the splash screen.
   */
  private boolean isConsole = false;
  public static final int REQUEST_CONSOLE = 1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    mHandler = new Handler();
    mContext = this;
    initView();

    // isBind is stored only once a non-blank push id exists, so tags are sent again on every
    // launch until then.
    boolean isBind = (Boolean) SPUtil.get(mContext, "isBind", false);
    if (!isBind) {
      // The tag string is "Android,<versionCode>,<model>,<manufacturer>", joined with commas.
      PushManager.subScribeTags(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY",
          PushManager.getPushId(mContext), "Android," + AppUtils.getVersionCode(mContext) + "," + SystemUtils
              .getModel() + "," + SystemUtils.getManufacturer());
      if (StringUtils.isNotBlank(PushManager.getPushId(mContext))) {
        SPUtil.put(mContext, "isBind", true);
      }
    }
  }

  private void initView() {
    ivLogo = (ImageView) findViewById(R.id.ivLogo);
    ivIcon = (ImageView) findViewById(R.id.ivIcon);
    tvSplash = (TextView) findViewById(R.id.tvSplash);
    llBottom = (LinearLayout) findViewById(R.id.llBottom);
    // 长按底部进入控制台切换服务器，返回后再倒计时
    llBottom.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        isConsole = true;
        startActivityForResult(new Intent(mContext, ConsoleActivity.class), REQUEST_CONSOLE);
        return true;
      }
    });
    String logoInfoStr = (String) SPUtil.get(mContext, "logoInfo", "");
    if (StringUtils.isNotBlank(logoInfoStr)) {
      LogoInfo logoInfo = new Gson().fromJson(logoInfoStr, LogoInfo.class);
      // The file name is the MD5 of the image string plus ".jpg", so each image string maps to one
      // file in the download directory.
      String path = DownloadDir.saveDir + MD5Utils.encodeMD5(logoInfo.image) + ".jpg";
      File file = new File(path);
      // Both the file and the flag keyed by the image string are required; either one missing
      // falls to the default bottom bar and a new download.
      if (file.exists() && (Boolean) SPUtil.get(mContext, logoInfo.image, false)) {
        llBottom.setBackgroundResource(R.drawable.bottom_title_bg);
        GlideUtils.loadImageView(mContext, path, ivLogo);
        tvSplash.setTextColor(Color.WHITE);
        if (StringUtils.isNotBlank(logoInfo.text)) {
          tvSplash.setText(logoInfo.text);
          // 20 dp is converted to pixels and used for the left, right and bottom padding, with
          // none at the top.
          int padding = DisplayUtils.dip2px(mContext, 20);
          tvSplash.setPadding(padding, 0, padding, padding);
        }
        ivIcon.setVisibility(View.GONE);
      } else {
        //这里用默认showpic,不然有空白，因为没下载的原因
        initBottom();
        ivIcon.setVisibility(View.VISIBLE);
        DownPicPresenter picPresenter = new DownPicPresenter(this);
        picPresenter.downPic(mContext, logoInfo.image);
      }
    } else {
      //这里用默认showpic,不然有空白，因为没下载的原因
      initBottom();
    }
    // The countdown starts in every branch, so a logo download never delays opening the home page.
    delayToHome();
  }

  private void initBottom() {
    ivIcon.setVisibility(View.VISIBLE);
    tvSplash.setTextColor(0xffaaaaaa);
    llBottom.setBackgroundColor(0xeeffffff);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Restarts the countdown when the screen started with REQUEST_CONSOLE returns RESULT_OK.
    // isConsole is cleared so the new runnable can navigate.
    if (requestCode == REQUEST_CONSOLE && resultCode == RESULT_OK) {
      isConsole = false;
      // Any other result leaves isConsole set, so no countdown navigates away.
      delayToHome();
    }
  }

  public void delayToHome() {
    // The flags are checked when the runnable fires after 2000 ms, not when it is posted.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (isDestroy || isConsole) {
          return;
        } else {
          startActivity(new Intent(mContext, HomePageActivity.class));
          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
          finish();
        }
      }
    }, 2000);
  }

  @Override
  protected void onDestroy() {
    // Set before the pending runnables are removed; any runnable that still runs sees the flag and
    // returns without starting HomePageActivity.
    isDestroy = true;
    if (null != mHandler) {
      mHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

}
