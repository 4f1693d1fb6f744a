/*
 * Shows the settings screen as a fixed list of text rows and acts on a tap by comparing the row's
 * label text. Cache clearing runs on a worker thread, which then posts to a main-thread handler to
 * close the loading view. The version check is throttled by a timestamp stored in shared
 * preferences, and the presenter answers through showUpdateInfo or getDataFail. A logout footer
 * appears only for a logged-in user and announces logout on the EventBus before closing.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.tools.AppUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.dialog.UpdateDialog;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.model.UpdateInfo;
import com.solradex.sujian.mvp.main.MainPresenter;
import com.solradex.sujian.mvp.main.MainView;
import com.solradex.sujian.service.NotifyClickService;
import com.zxy.tiny.Tiny;

import java.io.File;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseListActivity<MainPresenter,String> implements MainView {

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread where the UI calls belong. The message code is never
     * checked, so any message ends the loading state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoading();
            showMsg("清理完成！");
        }
    };


    @Override
    protected boolean canRefresh() {
        // The rows come from a fixed list built in getAdapter, so there is nothing to refresh.
        return false;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar("设置");
        // In BaseQuickAdapter, loadMoreEnd(true) marks that no more data will come and hides the
        // load-more view entirely.
        mAdapter.loadMoreEnd(true);
        // Inflated with no parent because it is handed to the adapter as a footer, not attached
        // here.
        View loginOutView=LayoutInflater.from(mContext).inflate(R.layout.loginout_view,null);
        TextView tvLoginOut=(TextView) loginOutView.findViewById(R.id.tvLoginOut);
        tvLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(mContext)
                        .title("温馨提示")
                        .content("确定要退出登录吗？")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Who reacts to the logout event is decided by EventBus
                                // subscribers; this screen only announces it and then closes
                                // itself.
                                EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
                                finish();
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .cancelable(true)
                        .show();
            }
        });
        // A guest never gets the footer, so the logout dialog can only be reached while logged in.
        if(SystemHelper.checkLoginStatus(mContext)){
            mAdapter.addFooterView(loginOutView);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // Each label tested here must match its string in getAdapter exactly, or the tap
                // does nothing. "无图模式" has no branch because its switch saves its own state in
                // convert.
                String clickName=dataList.get(position);
             if(clickName.equals("退出登录")){
                EventBus.getDefault().post(new BaseEvent.LoginOutEvent());
            }else if(clickName.equals("给个好评")){
                IntentUtils.launchAppDetail(mContext,AppUtils.getPackageName(mContext),"");
            }else if(clickName.equals("推荐好友")){
                IntentUtils.shareAll(mContext,"微语——我的句子摘抄本。方便记录和收藏生活中遇到的好句子，支持创建收藏句集。APP下载地址：http://a.app.qq.com/o/simple.jsp?pkgname="+AppUtils.getPackageName(SettingActivity.this.mContext));
            }else if(clickName.equals("清理缓存")){
                 showLoading("正在清理缓存中...");
                 // Three disk caches are emptied here, off the main thread because deleting files
                 // blocks: the Glide disk cache, the Tiny compression folder and the app's
                 // external cache folder.
                 new Thread(){
                     public void run() {
                         GlideUtils.GuideClearDiskCache(mContext);
                         Tiny.getInstance().clearCompressDirectory();
                         deleteDir(getExternalCacheDir());
                         try {
                             sleep(1000);
                             // The UI calls cannot run on this worker thread, so it only sends a
                             // message and the handler does the UI work on the main thread.
                             handler.sendEmptyMessage(291);
                         } catch (InterruptedException e) {
                             e.printStackTrace();
                         }
                     }
                 }.start();

             }else if(clickName.equals("应用推荐")){
                 startActivity(new Intent(mContext,AppListActivity.class));
              }else if(clickName.equals("反馈建议")){
                 new MaterialDialog.Builder(mContext)
                         .title("温馨提示")
                         .content("如有好的建议，可以选择加作者QQ或者发送邮件。")
                         .positiveText("加QQ")
                         .onPositive(new MaterialDialog.SingleButtonCallback() {
                             @Override
                             public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                 IntentUtils.toQQ(SettingActivity.this,"YOUR_QQ_APP_ID","10000001");
                             }
                         })
                         .negativeText("发邮件")
                         .onNegative(new MaterialDialog.SingleButtonCallback() {
                             @Override
                             public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                 IntentUtils.toEmail(mContext, CommonValue.EMAIL);
                             }
                         })
                         .cancelable(true)
                         .show();

              }else if(clickName.equals("版本检测")){
                 getAppUpdate();
             }else if(clickName.equals("快捷发布")){
                 new MaterialDialog.Builder(mContext)
                         .title("快捷发布工具")
                         .content("开启后通知栏会显示一个快速发布句子的快捷方式，点击即可进入发布句子的页面")
                         .positiveText("开启")
                         .onPositive(new MaterialDialog.SingleButtonCallback() {
                             @Override
                             public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                 // Closing the shortcut does not stop the service directly; it
                                 // sends a broadcast with the bare action "Stop", and whatever
                                 // registers for that action does the teardown.
                                 Intent intent = new Intent(mContext,NotifyClickService.class);
                                 startService(intent);
                             }
                         })
                         .negativeText("关闭")
                         .onNegative(new MaterialDialog.SingleButtonCallback() {
                             @Override
                             public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                 Intent intent=new Intent("Stop");
                                 sendBroadcast(intent);
                             }
                         })
                         .cancelable(true)
                         .show();
             }

            }
        });
    }

    @Override
    protected void initData() {


    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected BaseQuickAdapter<String,BaseViewHolder> getAdapter() {
        // Insertion order is display order. These rows are appended to dataList, the list the
        // adapter is built on, so each extra call to getAdapter would add a second copy of every
        // row.
        dataList.add("清理缓存");
        dataList.add("快捷发布");
        dataList.add("无图模式");
        dataList.add("版本检测");
        dataList.add("给个好评");
        dataList.add("推荐好友");
        dataList.add("应用推荐");
        dataList.add("反馈建议");
        return new BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_setting,dataList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, String text) {
                // Every row inflates all three widgets, and rows are recycled, so each branch
                // below sets the visibility of all of them explicitly.
                Switch switchView=baseViewHolder.getView(R.id.switchView);
                TextView tvVersionName=baseViewHolder.getView(R.id.tvVersionName);
                ImageView ivArrow=baseViewHolder.getView(R.id.ivArrow);
                // SPUtil.get returns an Object, hence the Boolean cast, and defaults to false when
                // nothing is stored. Each toggle saves the new value and posts UpdateWordList so
                // word lists can redraw with or without pictures.
                switchView.setChecked((Boolean) SPUtil.get(mContext,"isNoPic",false));
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        SPUtil.put(mContext,"isNoPic",isChecked);
                        EventBus.getDefault().post(new Event.UpdateWordList());
                    }
                });
                if(text.equals("版本检测")){
                    // The version row shows the installed version name in place of the switch.
                    tvVersionName.setText(AppUtils.getVersionName(mContext));
                    tvVersionName.setVisibility(View.VISIBLE);
                    switchView.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.VISIBLE);
                }else{
                    if(text.equals("无图模式")){
                        switchView.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.GONE);
                    }else{
                        switchView.setVisibility(View.GONE);
                        ivArrow.setVisibility(View.VISIBLE);

                    }
                    // Cleared so that a recycled row which last showed the version row does not
                    // keep its version text.
                    tvVersionName.setText("");
                    tvVersionName.setVisibility(View.GONE);
                }
                baseViewHolder.setText(R.id.tvTitle,text);
            }
        };
    }

    /**
     * 获取版本更新
     */
    public void getAppUpdate(){
        // In milliseconds, like the value HomePageActivity and showUpdateInfo store under this key.
        long nowTime=System.currentTimeMillis();
        // The (long)0 default keeps the result a Long, so the cast holds whether or not a time was
        // ever saved.
        long lastCheckTime=(long)SPUtil.get(mContext,"updateAppTime",(long)0);
        // 21600000 milliseconds is six hours. The timestamp is written only after a newer version was
        // shown, so for six hours after that the server is not asked and the user is told the app
        // is current. With the default of 0, the first check always goes to the server.
        if(nowTime-lastCheckTime>21600*1000){
            showLoading("正在检测最新版本...");
            // The answer comes back later, in showUpdateInfo on success or in getDataFail on
            // error, and each of them closes this loading view.
            mvpPresenter.getAppUpdate();
        }else {
            showMsg("已是最新版本");
        }

    }

    /**
     * MainView also reports fonts, upload tokens, logo info and user tokens, and those callbacks
     * do nothing on this screen.
     */
    @Override
    public void showFonts(String data) {

    }

    @Override
    public void showUpdateInfo(UpdateInfo data) {
        hideLoading();
        int versionCode = AppUtils.getVersionCode(mContext);
        // The server's version number is compared with the installed versionCode. With 12 against
        // 11, the dialog opens and the time is saved; with 11 against 11, or with a null result,
        // the user is told the app is current.
        if(data!=null&&data.version > versionCode){//做版本更新判断
            UpdateDialog updateDialog=new UpdateDialog(mContext,data);
            updateDialog.showDialog();
            // This is the only place the timestamp is written, and writing it starts the six-hour
            // window in getAdapter's caller getAppUpdate.
            SPUtil.put(mContext,"updateAppTime", System.currentTimeMillis());
        }else {
            showMsg("已是最新版本");
        }

    }

    @Override
    public void showQnToken(String data) {

    }

    @Override
    public void showLogoInfo(LogoInfo data) {

    }

    @Override
    public void showUserToken(String data) {

    }

    @Override
    public void getDataFail(String msg) {
        // Loading is closed first so the error text is not shown under a spinner.
        hideLoading();
        showMsg(msg);
    }

    /**
     * 连同里面的文件一起删（File.delete 删不了不空的文件夹）
     */
    private static void deleteDir(File dir) {
        // No external storage: no cache folder to clear.
        if (dir == null)
            return;
        // listFiles returns null for a plain file or when the folder cannot be read, so files skip
        // the loop and go straight to delete.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Depth-first recursion empties each folder before it is deleted.
                deleteDir(file);
            }
        }
        // The result of delete is ignored, so anything that cannot be removed stays without any
        // report.
        dir.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            // Drops a pending message from the cleanup thread so hideLoading and showMsg are not
            // called after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
