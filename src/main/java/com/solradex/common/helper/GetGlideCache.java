/*
 * Resolves an image URL to its file in Glide's disk cache on a background thread, using the static
 * cachePath of the top-level GetImageCacheTask. It then reports on the main thread through
 * GlideResult. Unlike that class, it calls onFail when no path comes back.
 */
package com.solradex.common.helper;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 取图片在 Glide 缓存里的文件，成功、失败都在主线程回调
 */
public class GetGlideCache {

    public static class GetImageCacheTask extends AsyncTask<Void, Void, String> {

        private final Context context;
        private final String picUrl;
        private final GlideResult result;

        public GetImageCacheTask(Context context, String picUrl, GlideResult result) {
            // Keeps the application context, so a pending task does not hold on to an Activity.
            this.context = context.getApplicationContext();
            this.picUrl = picUrl;
            this.result = result;
        }

        @Override
        protected String doInBackground(Void... params) {
            return com.solradex.common.helper.GetImageCacheTask.cachePath(context, picUrl);
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null) {
                result.onSuccess(path);
            } else {
                result.onFail();
            }
        }
    }

    public interface GlideResult {
        void onSuccess(String path);

        void onFail();
    }
}
