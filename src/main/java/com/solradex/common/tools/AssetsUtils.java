/*
 * Reads a whole text file from the app's assets as UTF-8.
 */
package com.solradex.common.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * 读 assets 下的文本文件；没有这个文件时得到 ""
     */
    public static String getTextFromAssets(Context context, String fileName) {
        // Collects every chunk before decoding, so multi-byte characters split across 4 KB reads
        // stay intact. Any exception, not only a missing file, returns an empty string.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
