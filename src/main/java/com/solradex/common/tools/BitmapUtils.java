/*
 * Loads drawables and bitmaps from resource ids or a file path.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class BitmapUtils {

    public static Drawable resToDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static Bitmap resToBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 读 SD 卡上的图片
     */
    public static Bitmap getSDCardImg(String path) {
        // Decodes the file at full size with no sampling. BitmapFactory returns null when the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }
}
