/*
 * Downloads a picture from a URL into DownloadDir.saveDir using OkHttpUtils, creating the folder
 * first if it does not exist. When the response arrives, SPUtil stores true under the URL as its
 * key.
 */
package com.solradex.sujian.mvp.download;

import android.content.Context;

import com.solradex.common.common.DownloadDir;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.http.AppPresenter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class DownPicPresenter extends AppPresenter<DownPicView> {

    public DownPicPresenter(DownPicView view) {
        attachView(view);
    }

    public void downPic(final Context mContext, final String url) {
        File saveDir = new File(DownloadDir.saveDir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(DownloadDir.saveDir, MD5Utils.encodeMD5(url)+".jpg") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        SPUtil.put(mContext, url, true);
                    }
                });
    }
}
