/*
 * The app's main screen: four fragment pages in a ViewPager, chosen by four bottom tab layouts,
 * with the toolbar title and options menu following the current page. Two seconds after initData
 * runs, startup checks go to MainPresenter. Each check is throttled by a timestamp or count kept
 * through SPUtil. The presenter answers through the MainView callbacks, which store what comes
 * back. The activity registers with EventBus in initView and unregisters in onDestroy, and it
 * handles logout and token-expiry events there. It also requests storage permission with rationale
 * and settings dialogs, and gives back presses a stepwise order.
 */
package com.solradex.sujian;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.DBContract;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.NoTouchViewPager;
import com.solradex.im.ChatManager;
import com.solradex.sujian.adapter.AppPagerAdapter;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.dialog.UpdateDialog;
import com.solradex.sujian.fragment.TuijianFragment;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.login.LoginActivity;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.model.UpdateInfo;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.mvp.download.DownPicPresenter;
import com.solradex.sujian.mvp.download.DownPicView;
import com.solradex.sujian.mvp.main.MainPresenter;
import com.solradex.sujian.mvp.main.MainView;
import com.solradex.sujian.user.ModifyUserInfoActivity;
import com.solradex.sujian.user.UserFriendActivity;
import com.solradex.sujian.word.PublishActivity;

import de.greenrobot.event.EventBus;

import permissions.dispatcher.PermissionRequest;

import java.io.File;
import java.util.List;

public class HomePageActivity extends MvpActivity<MainPresenter> implements DownPicView, MainView {
    @BindView(R.id.viewPager)
    NoTouchViewPager viewPager;
    @BindView(R.id.rlHome)
    RelativeLayout rlHome;
    @BindView(R.id.rlFind)
    RelativeLayout rlFind;
    @BindView(R.id.rlNotice)
    RelativeLayout rlNotice;
    @BindView(R.id.rlMine)
    RelativeLayout rlMine;

    /**
     * Set to 1 in initView and to 0 in onDestroy, so other code can check whether this screen
     * exists.
     */
    public static int visible = 0;
    @BindView(R.id.ivHome)
    ImageView ivHome;
    @BindView(R.id.ivFind)
    ImageView ivFind;
    @BindView(R.id.ivNotice)
    ImageView ivNotice;
    @BindView(R.id.ivMine)
    ImageView ivMine;

    /**
     * Indexed directly by page position in onPageSelected, so it needs one entry for each of the
     * four pager pages.
     */
    String[] titles = {"微语", "发现", "消息", "我的"};
    /**
     * The page that initData passes to smoothToPos. It is read from saved state in
     * onRestoreInstanceState and is 0 when nothing is restored.
     */
    int currentPos;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initView() {
        visible = 1;
        // The onEventMainThread handlers receive events only while registered. onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
        initToolbar(titles[0]);
        initGlobalPer();
    }

    /**
     * 初始化工具栏
     */
    @Override
    protected void initToolbar(String title) {
        super.initToolbar(title);
        // A tap on this camera icon arrives in onOptionsItemSelected as android.R.id.home and
        // opens PublishActivity with the camera flag.
        mToolbar.setNavigationIcon(R.drawable.ic_camera);
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Holds only the delayed startup task. onDestroy removes it, so the task cannot run after the
     * activity is gone.
     */
    private Handler handler = new Handler();

    @Override
    protected void initData() {

        viewPager = (NoTouchViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new AppPagerAdapter(getSupportFragmentManager(), 4));
        // A limit of 4 with 4 pages keeps every fragment alive, so switching tabs does not rebuild
        // pages.
        viewPager.setOffscreenPageLimit(4);
        //获取app的启动事物
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUserState();
                loadMineAlbum();
                getAppUpdate();
                getQnToken();
            }
        }, 2000);

        // Marks the starting tab icon. The listeners are attached below, so this call does not go
        // through onPageSelected.
        smoothToPos(currentPos);
        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(0);
            }
        });
        rlFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(1);
            }
        });
        rlNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(2);
            }
        });
        rlMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothToPos(3);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(titles[position]);
                // Forces onPrepareOptionsMenu to run again, so the menu items match the new page.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Exactly one of the four icons is selected for i from 0 to 3. Tapping the tab that is already
     * showing does not change page; it posts SmoothToTopEvent(i) for that page to handle. Any
     * other tab jumps to its page without animation, and onPageSelected then updates the title and
     * menu.
     */
    public void smoothToPos(int i) {
        ivHome.setSelected(i == 0);
        ivFind.setSelected(i == 1);
        ivNotice.setSelected(i == 2);
        ivMine.setSelected(i == 3);
        if (viewPager.getCurrentItem() == i) {
            EventBus.getDefault().post(new BaseEvent.SmoothToTopEvent(i));
        } else {
            viewPager.setCurrentItem(i, false);
        }
    }

    @Override
    public void getDataFail(String msg) {

    }

    public void getAppUpdate() {
        long lastTime = (long) SPUtil.get(mContext, "updateAppTime", 0L);

        // 1000*60*60*6 is 21,600,000 ms, which is six hours. With no stored time the default 0
        // always passes. The time is written in showUpdateInfo and not here, so the check repeats
        // on every launch until the presenter calls back. Logo and font fetches share this
        // throttle.
        if (System.currentTimeMillis() - lastTime > 1000 * 60 * 60 * 6) {
            mvpPresenter.getAppUpdate();
            mvpPresenter.getLogo();
            mvpPresenter.loadFonts();
        }
    }

    public void checkUserState() {
        mvpPresenter.checkUserState();
    }

    public void getQnToken() {
        // Time is in seconds here, matching what showQnToken stores; 3600 s is one hour. Mixing in
        // milliseconds would break the comparison.
        long now = System.currentTimeMillis() / 1000;
        long lastTime = (long) SPUtil.get(mContext, "qiniuTokenTime", 0L);
        if (now - lastTime > 3600)
            mvpPresenter.getQnToken();
    }

    private void initGlobalPer() {
        // Starts the storage-permission request through the permissions dispatcher. The rationale,
        // denial and never-ask-again methods below supply the dialogs and messages.
        HomePageActivityPermissionsDispatcher.successWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result so the dispatcher can decide which handler to run.
        HomePageActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void success() {

    }

    void showRationaleForSdCard(final PermissionRequest request) {
        String permissionTip = "为了达到更好的用户体验,我们会进行缓存及文件存储操作,需要您授予相关的存储权限!\n" +
                "请您放心,该权限为正常使用权限,不会涉及到您的隐私!\n" +
                "稍后请点击弹出框的允许按钮。";
        showRationaleDialog(permissionTip, request);
    }

    void onSdCardDenied() {
        showMsg("您拒绝了权限，可能会导致该应用内部发生错误,请尽快授权");
    }

    void onSdCardNeverAskAgain() {
        // Once the user picks "不再提醒" in askForPermission, this flag is true and the settings
        // dialog no longer appears.
        boolean notAsk = (boolean) SPUtil.get(mContext, "DontAskSDPermission", false);

        if (!notAsk) {
            askForPermission();
        }
    }

    private void showRationaleDialog(String message, final PermissionRequest request) {
        // The dialog cannot be cancelled and has only the confirm button, so the request always
        // goes on to the system prompt.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        // 继续执行请求
                        request.proceed();
                    }
                })

                .setTitle("请求权限")
                .setCancelable(false)
                .setMessage(message)
                .show();
    }

    private void askForPermission() {
        new AlertDialog.Builder(this)
                .setTitle("缺少基础存储权限")
                .setMessage("当前应用缺少存储权限,请去设置界面授权.\n授权之后按两次返回键可回到该应用哦")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showMsg("您拒绝了权限，可能会导致该应用内部发生错误,请尽快授权");
                    }
                })
                .setNeutralButton("不再提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SPUtil.put(mContext, "DontAskSDPermission", true);
                        showMsg("将不再提醒请求基础权限,建议尽快授权");
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //启动 应用设置
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .create().show();
    }


    @Override
    public void showUpdateInfo(UpdateInfo data) {
        if (data != null) {
            // The dialog appears only when the server's version code is higher than the installed
            // one. For example, server 12 against installed 11 shows it; 11 against 11 does not.
            if (data.version > AppUtils.getVersionCode(mContext)) {
                UpdateDialog dialog = new UpdateDialog(mContext, data);
                dialog.showDialog();
            }
        }

        //什么时候去检查这个信息
        SPUtil.put(mContext, "updateAppTime", System.currentTimeMillis());
    }

    @Override
    public void showFonts(String data) {
        // A blank reply leaves the fonts stored earlier untouched.
        if (StringUtils.isNotBlank(data)) {
            SPUtil.put(mContext, "lolitfonts", data);
        }
    }

    @Override
    public void showQnToken(String data) {
        SPUtil.put(mContext, "qiniuToken", data);
        // Stored in seconds to match the comparison in getQnToken.
        SPUtil.put(mContext, "qiniuTokenTime", System.currentTimeMillis() / 1000);

    }


    public void loadMineAlbum() {
        // The cache key is per user, "MineAlbumList_" followed by the uid.
        List<WordAlbum> albumData = LocalDataManager.getUserAblumList(mContext, "MineAlbumList_" + UserInfoDataManager.getUserInfo().uid);
        // For example, a profile count of 3 against 2 cached albums triggers a fetch; 3 against 3
        // does not.
        if (UserInfoDataManager.getUserInfo().albumnum != albumData.size()) {//相册的数量不一致时才重新去请求
            mvpPresenter.getMineAlbumList(mContext);

        }
    }

    @Override
    public void showLogoInfo(LogoInfo data) {
        if (StringUtils.isNotBlank(data.image)) {
            SPUtil.put(mContext, "logoInfo", new Gson().toJson(data));
            // The file name is the MD5 of the image URL plus ".jpg", so one URL always maps to one
            // path, and a logo already on disk under that name is not fetched again.
            String filePathName = DownloadDir.saveDir + MD5Utils.encodeMD5(data.image) + ".jpg";
            File file = new File(filePathName);
            if (!file.exists()) {
                new DownPicPresenter(this).downPic(mContext, data.image);
            }
        }
    }

    @Override
    public void showUserToken(String data) {
        if (StringUtils.isNotBlank(data)) {
            //保存用户新的信息
            UserInfo userInfo = UserInfoDataManager.getUserInfo();
            userInfo.token = data;
            UserInfoDataManager.saveUserInfo(userInfo);
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int i = viewPager.getCurrentItem();
        // Search shows only on page 1 and add on every other page. Its icon is the edit tag on
        // page 3, contacts on page 2, and the plus on page 0.
        menu.findItem(R.id.menu_search).setVisible(i == 1);
        menu.findItem(R.id.menu_add).setVisible(i != 1);

        menu.findItem(R.id.menu_add).setIcon(i == 3 ? R.drawable.ic_edit_tag : i == 2 ? R.drawable.icon_contact : R.drawable.ic_add);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = true;
        int i = viewPager.getCurrentItem();
        switch (item.getItemId()) {

            case android.R.id.home:
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    Intent intent = new Intent(mContext, PublishActivity.class);
                    intent.putExtra("openCamera", true);
                    startActivity(intent);
                }
                break;

            case R.id.menu_add:
                // On pages 2 and 3 the login check picks the target. When the check fails, and on
                // every other page, the add button opens PublishActivity.
                if (i == 2 && SystemHelper.checkLoginStatus(mContext)) {
                    Intent intentFri = new Intent(mContext, UserFriendActivity.class);
                    intentFri.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                    startActivity(intentFri);
                } else if (i == 3 && SystemHelper.checkLoginStatus(mContext)) {
                    startActivity(new Intent(mContext, ModifyUserInfoActivity.class));
                } else {
                    startActivity(new Intent(mContext, PublishActivity.class));
                }
                break;
            case R.id.menu_search:
                startActivity(new Intent(mContext, SearchActivity.class));
                break;
            default:
                // Items not handled here return whatever the base class decides. The handled ones
                // return true.
                status = super.onOptionsItemSelected(item);
        }

        return status;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    public void onEventMainThread(BaseEvent.LoginOutEvent event) {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        try {
            // Deletes this user's row from the content provider by uid. The count or exception is
            // only printed, so logout goes on even when the delete fails or removes nothing.
            int result = getContentResolver().delete(DBContract.UserEntry.CONTENT_URI, "uid=?", new String[]{userInfo.uid + ""});
            System.out.println("deluserinfo " + (result == 0 ? "fail" : "success"));
        } catch (Exception e) {
            System.out.println("deluserinfo " + e.toString());
        }
        if (userInfo.uid > 0) {
            // Stored user info is replaced by a blank UserInfo only when a real uid (greater than
            // 0) was logged in.
            UserInfoDataManager.saveUserInfo(new UserInfo());
        }

        ChatManager.getInstance().closeSocket();
        // Tells other subscribers to refresh now that the user data is cleared.
        EventBus.getDefault().post(new BaseEvent.UpdateUserInfo());
    }


    public void onEventMainThread(BaseEvent.TokenExpireEvent event) {
        Intent intentLogin = new Intent(HomePageActivity.this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the whole task, this screen included, and
        // leaves LoginActivity as its only activity.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
    }

    /**
     * Time of the last back press that showed the exit prompt. 0 means there has been none.
     */
    long time;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in steps. From another page it goes to page 0. On page 0, when
        // TuijianFragment.scrollY is above 0, it scrolls to the top. Otherwise a second press
        // within 2000 ms finishes the activity: a press at 0 ms shows the prompt, one at 1500 ms
        // exits, and one at 2500 ms shows the prompt again and resets time. Back never reaches
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewPager.getCurrentItem() > 0)
                smoothToPos(0);
            else if (viewPager.getCurrentItem() == 0 && TuijianFragment.scrollY > 0) {
                EventBus.getDefault().post(new BaseEvent.SmoothToTopEvent(0));
            } else {
                if (time == 0L || System.currentTimeMillis() - time >= 2000L) {
                    time = System.currentTimeMillis();
                    showMsg("再按一次退出");
                } else
                    finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        visible = 0;
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Pairs with onSaveInstanceState below through the "currentPos" key.
        currentPos = savedInstanceState.getInt("currentPos");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPos", viewPager.getCurrentItem());
    }
}
