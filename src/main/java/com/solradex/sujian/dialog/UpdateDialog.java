/*
 * Offers an app update: showDialog shows the version and notes, and the positive button calls
 * download, which covers the screen with an uncancelable progress dialog while DownloadUtils
 * fetches loadurl. On success the file is hashed and compared with updateInfo.md5; a match hands
 * it to install, which opens the system installer through a FileProvider URI, and a mismatch
 * deletes the file and shows a toast.
 */
package com.solradex.sujian.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.common.tools.DownloadUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.sujian.model.UpdateInfo;

import java.io.File;

/**
 * 版本更新：显示新版本号和更新内容，"立即更新"下载安装包，MD5 和 md5 一致才打开安装
 */
public class UpdateDialog {

    private static final String APK_DIR = "/sujian/apk/";

    private Context mContext;
    private UpdateInfo updateInfo;

    public UpdateDialog(Context context, UpdateInfo updateInfo) {
        this.mContext = context;
        this.updateInfo = updateInfo;
    }

    public void showDialog() {
        new MaterialDialog.Builder(mContext)
                .title("发现新版本 " + updateInfo.banben)
                .content(updateInfo.content)
                .positiveText("立即更新")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        download();
                    }
                })
                .negativeText("以后再说")
                .cancelable(true)
                .show();
    }

    private void download() {
        // The name is built from version, e.g. version 12 gives sujian_12.apk under APK_DIR.
        final String fileName = "sujian_" + updateInfo.version + ".apk";
        // Not cancelable, so both download callbacks must dismiss it.
        final MaterialDialog progress = new MaterialDialog.Builder(mContext)
                .content("正在下载新版本...")
                .progress(true, 0)
                .cancelable(false)
                .show();
        new DownloadUtils(mContext).downloadFile(updateInfo.loadurl, "微语", "正在下载新版本", APK_DIR, fileName, new DownloadUtils.DownloadResult() {
            @Override
            public void onSuccess() {
                progress.dismiss();
                // Must be the same path the download wrote to: external storage root + APK_DIR +
                // fileName.
                File apk = new File(Environment.getExternalStorageDirectory().getPath() + APK_DIR + fileName);
                // 下载不完整或被篡改的包不安装
                if (MD5Utils.encodeMD5(apk).equalsIgnoreCase(updateInfo.md5)) {
                    install(apk);
                } else {
                    // Deleting the rejected file means a later attempt does not find it left on
                    // disk.
                    apk.delete();
                    ToastUtil.showToast(mContext, "安装包校验失败，请重新下载");
                }
            }

            @Override
            public void onFail() {
                progress.dismiss();
                ToastUtil.showToast(mContext, "下载失败，请检查网络");
            }
        });
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name + ".fileprovider"; a content URI is used instead of a
        // file path so the installer can be granted read access to it.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk),
                "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context, and the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
