/*
 * Lets an activity pick one image, optionally crop it to a square, and then either hand back the
 * local path or upload the image to Qiniu, reporting through OnPhotoPickedlistener.
 * doPickPhotoAction records the mode and opens the picker. The host activity must pass its
 * onActivityResult arguments to pickResult, which routes picker and crop results. A crop starts a
 * second activity, and its output path is kept in outPath between the two calls. The mode fields
 * must be set by doPickPhotoAction before any result arrives, because pickResult and uploadPic
 * read them later.
 */
package com.solradex.sujian.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solradex.common.common.DownloadDir;
import com.solradex.common.helper.QiniuUpload;
import com.solradex.common.qiniu.ImageUploader;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.common.ui.SelectPicActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoHelper {

    /**
     * Request code that pickResult treats as a result from the image picker.
     */
    public static final int REQUEST_IMAGE = 200;
    /**
     * Request code that doCropPhoto uses when it starts the crop activity, so pickResult can tell
     * crop results apart from picker results.
     */
    public static final int CROP_IMAGE = 201;

    private OnPhotoPickedlistener onPhotoPickedlistener;
    private Activity activityContext;
    /**
     * Destination file of the latest crop. It is set in doCropPhoto and read when the CROP_IMAGE
     * result arrives.
     */
    private String outPath;

    /**
     * Number of images passed to the picker. It stays 1 here, so pickResult reads the single
     * "path" extra rather than the select_result list.
     */
    private int limitSize = 1;
    public boolean isUpload;
    /**
     * Folder prefix of the upload key, which uploadPic joins to the file's digest.
     */
    public String from;
    //选好的图片先裁剪（正方形），裁剪后的图片总是上传
    private boolean isCrop;

    public PhotoHelper(Activity context, OnPhotoPickedlistener onPhotoPickedlistener) {
        this.activityContext = context;
        this.onPhotoPickedlistener = onPhotoPickedlistener;
    }

    /**
     * Stores the mode for the later result, then opens the picker with an empty starting list, 0
     * and limitSize.
     */
    public void doPickPhotoAction(boolean isCrop, final String from, final boolean isUpload) {
        this.isUpload = isUpload;
        this.from = from;
        this.isCrop = isCrop;

        ArrayList<String> list = new ArrayList<>();
        SelectPicActivity.toSelectPicActivity(activityContext, list, 0, limitSize);
    }

    public void pickResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped silently, and no listener method is called.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Single pick: the path comes in the "path" extra. A blank path, or a file
                    // that no longer exists, is reported through onError.
                    if (limitSize == 1) {
                        String path = data.getStringExtra("path");
                        if (!StringUtils.isBlank(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                // Cropping takes priority and isUpload is not checked here,
                                // because a crop result always goes to uploadPic.
                                if (isCrop) {
                                    doCropPhoto(file, 300, 300);
                                } else
                                if (!isUpload) {
                                    // Without upload the url argument is empty and the key
                                    // argument carries the local path.
                                    onPhotoPickedlistener.onSuccess("", path);
                                } else {
                                    uploadPic(path);
                                }
                            } else {
                                onPhotoPickedlistener.onError("图片文件不存在！");
                            }
                        } else {
                            onPhotoPickedlistener.onError("图片文件不存在！");
                        }
                    } else {
                        // List path: only the first entry of select_result is used and cropping is
                        // skipped. A missing or empty list produces no callback at all.
                        ArrayList<String> resultList = data.getStringArrayListExtra("select_result");
                        if (resultList != null && resultList.size() > 0) {
                            String path = resultList.get(0);
                            if (!StringUtils.isBlank(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    if (!isUpload) {
                                        onPhotoPickedlistener.onSuccess("", path);
                                    } else {
                                        uploadPic(path);
                                    }
                                } else {
                                    onPhotoPickedlistener.onError("图片文件不存在！");
                                }
                            } else {
                                onPhotoPickedlistener.onError("图片文件不存在！");
                            }
                        }
                    }

                    break;
                case CROP_IMAGE:
                    // outPath is null if this helper never started a crop. A missing output file
                    // is also dropped without telling the listener.
                    if (outPath != null) {
                        File file = new File(outPath);
                        if (file.exists()) {
                            uploadPic(outPath);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the storage key from the file's MD5, so the same image picked twice gets the same
     * key. onStart fires before the upload begins, and the upload callbacks then report onSuccess
     * with the url and key, or onError with a fixed message.
     */
    public void uploadPic(final String path) {
        QiniuUpload qiniuUpload = new QiniuUpload(activityContext);
        String md5 = MD5Utils.encodeMD5(new File(path));
        // With from "avatar" and digest d, the key is "avatar/d". A null from gives "null/d"
        // through string concatenation.
        String key = from + "/" + md5;
        onPhotoPickedlistener.onStart();
        qiniuUpload.uploadPic(path, key, new ImageUploader.UploadListener() {
            @Override
            public void onSuccess(String url, String fileKey) {
                onPhotoPickedlistener.onSuccess(url, fileKey);
            }
            @Override
            public void onFailure(String errMsg) {
                onPhotoPickedlistener.onError("图片上传失败！");
            }

            @Override
            public void onPercent(double percent) {}});
    }

    /*******************************************************************
     * 函数名称：doCropPhoto
     * 函数描述：对图片进行裁剪
     ******************************************************************/
    private void doCropPhoto(File file, int width, int height) {
        // Any exception while preparing or launching the crop ends with a toast only, and the
        // listener is not told.
        try {
            // 先创建临时存储文件夹
            if (!new File(DownloadDir.cropDir).exists()) {
                new File(DownloadDir.cropDir).mkdirs();
            }
            // The name is the current time in whole seconds: 1700000000123 ms gives
            // "1700000000.jpg". Two crops started within the same second therefore share one file
            // name.
            outPath = DownloadDir.cropDir + System.currentTimeMillis() / 1000 + ".jpg";
            // 启动Gallery去剪辑这个照片
            Intent intent = IntentUtils.getCropImageIntent(Uri.fromFile(file), width, height, new File(outPath));
            // The result comes back through the host's onActivityResult to pickResult with
            // CROP_IMAGE.
            activityContext.startActivityForResult(intent, CROP_IMAGE);
        } catch (Exception e) {
            ToastUtil.showToast(activityContext, "图片获取失败");
        }
    }


    public interface OnPhotoPickedlistener {
        /**
         * 开始上传
         */
        void onStart();

        /**
         * 上传成功
         *
         * @param url 图片地址（只选图不上传时为空）
         * @param key 七牛的 key（只选图不上传时是本地文件路径）
         */
        void onSuccess(String url, String key);

        /**
         * 上传失败
         */
        void onError(String msg);
    }

}
