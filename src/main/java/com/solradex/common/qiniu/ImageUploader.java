package com.solradex.common.qiniu;

/**
 * 图片上传的回调
 */
public interface ImageUploader {

    interface UploadListener {
        /**
         * @param url     图片地址（QINIU_URL + fileKey）
         * @param fileKey 上传用的 key
         */
        void onSuccess(String url, String fileKey);

        void onFailure(String errMsg);

        /**
         * @param percent 0 到 1
         */
        void onPercent(double percent);
    }
}
