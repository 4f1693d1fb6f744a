/*
 * Resolves a media-store content Uri to its file path through the DATA column.
 */
package com.solradex.common.tools;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * 媒体库图片 Uri 对应的文件路径；查不到时为 null
     */
    public static String getAbsoluteImagePath(Activity activity, Uri uri) {
        String path = null;
        // Queries only the DATA column and reads the first row. The cursor is closed whether or
        // not a row exists, and a null cursor leaves the result null.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
