/*
 * Downloads a URL with a shared OkHttp client on its background thread and writes the body to a
 * file under external storage. It then posts one success or failure to the main thread through a
 * Handler. The path is the storage root, subDir and fileName joined as plain strings, so subDir
 * must carry its own leading and trailing separators.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到外部存储的 subDir 下（OkHttp）。结果在主线程回调
 */
public class DownloadUtils {

    /**
     * Static, so every instance shares one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so results reach callers on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadUtils(Context context) {
    }

    /**
     * title、description 是给下载通知用的字，这里的下载不出通知
     */
    public void downloadFile(String url, String title, String description, String subDir, String fileName, final DownloadResult result) {
        // With subDir "/sujian/" and fileName "a.jpg", the target is the storage root followed by
        // /sujian/a.jpg.
        final File file = new File(Environment.getExternalStorageDirectory().getPath() + subDir + fileName);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors and cancellations report failure.
                finish(result, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = false;
                try {
                    if (response.isSuccessful()) {
                        // Creates any missing parent folders. If that fails, the error surfaces
                        // when the output stream opens.
                        file.getParentFile().mkdirs();
                        // Both streams are closed after the copy, even when it throws.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                        // Set only after the whole body is copied, so an IOException mid-copy
                        // reports failure.
                        ok = true;
                    }
                } catch (IOException e) {
                } finally {
                    // Closes the response to release the connection, including for unsuccessful
                    // status codes.
                    response.close();
                }
                finish(result, ok);
            }
        });
    }

    private void finish(final DownloadResult result, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    result.onSuccess();
                } else {
                    result.onFail();
                }
            }
        });
    }

    public interface DownloadResult {
        void onSuccess();

        void onFail();
    }
}
