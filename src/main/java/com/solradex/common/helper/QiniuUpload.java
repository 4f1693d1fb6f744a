/*
 * Uploads a local file with the Qiniu SDK to the fixed host in BaseCommonValue.UPLOAD_URL over
 * plain HTTP. It authorizes with the token stored under "qiniuToken" through SPUtil. Progress,
 * success and failure go to an ImageUploader.UploadListener, and on success the public address is
 * QINIU_URL followed by the upload key.
 */
package com.solradex.common.helper;

import android.app.Activity;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.qiniu.ImageUploader;
import com.solradex.common.tools.SPUtil;

import org.json.JSONObject;

/**
 * 七牛表单上传（七牛 SDK）：传到 BaseCommonValue.UPLOAD_URL 这台主机，token 是首页取来存下的 "qiniuToken"。
 * 回调都在主线程
 */
public class QiniuUpload {

    private final Activity activity;

    public QiniuUpload(Activity activity) {
        this.activity = activity;
        // SDK 默认把上传记录发到七牛的日志服务器，这里不发
        Config.isRecord = false;
        Config.isUpload = false;
    }

    /**
     * Builds a new configuration and UploadManager on every call. When no token was saved, the
     * empty default string is sent and the server's reply decides the outcome.
     */
    public void uploadPic(String localPath, String key, final ImageUploader.UploadListener listener) {
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{BaseCommonValue.UPLOAD_URL}))
                .useHttps(false)
                .build();
        String token = (String) SPUtil.get(activity, "qiniuToken", "");
        // Passes no extra params, no mime type and no CRC check; only the progress handler is
        // supplied, and it forwards the SDK's fraction to onPercent.
        UploadOptions options = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                listener.onPercent(percent);
            }
        }, null);
        new UploadManager(config).put(localPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // For key "a.jpg", success reports QINIU_URL + "a.jpg" together with "a.jpg".
                // Failure passes the SDK's error text from info.error.
                if (info.isOK()) {
                    listener.onSuccess(BaseCommonValue.QINIU_URL + key, key);
                } else {
                    listener.onFailure(info.error);
                }
            }
        }, options);
    }
}
