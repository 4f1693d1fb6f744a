/*
 * Glide bitmap transformation that redraws the source into a same-size ARGB_8888 bitmap through a
 * clamped BitmapShader. It rounds either all four corners or only the top two. The radius is given
 * in dp, converted to pixels once in the constructor, and capped at half the shorter side when
 * drawing. getId folds the radius and corner type into Glide's cache key.
 */
package com.solradex.common.helper.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角：四角（ALL）或只上边两角（TOP）。半径大过图片的一半时就是圆
 */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundTransform(Context context, int radiusDp, CornerType cornerType) {
        super(context);
        // Converts dp to pixels once: 8 dp at density 3 stores 24.
        this.radius = radiusDp * context.getResources().getDisplayMetrics().density;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // Reuses a pooled bitmap of the source size when one exists. outWidth and outHeight are
        // not used, so the output always matches the source dimensions.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // Caps the radius: for a 100x60 image with a 1000 px radius, r becomes 30, so the short
        // ends become full half-circles.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // The rect repaints the lower half with the same shader, covering the rounded bottom
        // corners while the top half keeps its curve.
        if (cornerType == CornerType.TOP) {
            // 下半边画成直角
            canvas.drawRect(new RectF(0, height / 2f, width, height), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // Different radius and corner pairs must give different ids, or Glide would serve a cached
        // bitmap of another shape.
        return "GlideRoundTransform" + radius + cornerType;
    }
}
