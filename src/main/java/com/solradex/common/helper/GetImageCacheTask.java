/*
 * Fetches the original-size file for a URL from Glide's disk cache, downloading it first if
 * needed, on a background thread. It hands the absolute path to the listener on the main thread,
 * and the listener is never called on failure. The static cachePath is shared with GetGlideCache.
 */
package com.solradex.common.helper;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * 取图片网址在 Glide 缓存里的文件（没缓存就先下载），在主线程回调本地路径；取不到不回调
 */
public class GetImageCacheTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final GetImageCacheResult result;

    public GetImageCacheTask(Context context, GetImageCacheResult result) {
        this.context = context.getApplicationContext();
        this.result = result;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument passed to execute is used as the URL.
        return cachePath(context, params[0]);
    }

    @Override
    protected void onPostExecute(String path) {
        if (path != null) {
            result.onSuccess(path);
        }
    }

    /**
     * Blocks on get() until Glide has the file. Any exception, such as a failed download or an
     * interrupt, becomes null.
     */
    static String cachePath(Context context, String url) {
        try {
            return Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get().getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public interface GetImageCacheResult {
        void onSuccess(String path);
    }
}
