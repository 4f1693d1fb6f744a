/*
 * Wraps Glide loads into ImageViews, sending every overload through request. Rounded loads apply
 * CenterCrop followed by GlideRoundTransform. Plain loads skip transformations, and the size
 * overload center-crops to a fixed override. Avatar loads always round, using CIRCLE as a radius
 * large enough that the transform caps it into a circle.
 */
package com.solradex.common.tools;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;

/**
 * Glide 加载图片。model 是网址（String）或资源 id（int）；radius 是圆角 dp，0 为直角
 */
public class GlideUtils {

    /**
     * 头像不给圆角时是圆的
     */
    private static final int CIRCLE = 1000;

    public static void loadImageView(Context context, String url, ImageView imageView) {
        request(context, url).into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int width, int height) {
        // override fixes the decoded size in pixels, and centerCrop then fills that size.
        request(context, url).override(width, height).centerCrop().into(imageView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int radius) {
        load(context, url, imageView, radius, GlideRoundTransform.CornerType.ALL);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView, int radius) {
        load(context, resId, imageView, radius, GlideRoundTransform.CornerType.ALL);
    }

    public static void loadImageView(Context context, String url, ImageView imageView, int radius, GlideRoundTransform.CornerType cornerType) {
        load(context, url, imageView, radius, cornerType);
    }

    public static void loadImageView(Context context, int resId, ImageView imageView, int radius, GlideRoundTransform.CornerType cornerType) {
        load(context, resId, imageView, radius, cornerType);
    }

    public static void loadAvatarView(Context context, String url, ImageView imageView) {
        // 1000 dp exceeds half of any avatar, so GlideRoundTransform caps it at half the shorter
        // side and the avatar comes out round.
        loadAvatarView(context, url, imageView, CIRCLE);
    }

    public static void loadAvatarView(Context context, String url, ImageView imageView, int radius) {
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that is actually
        // displayed.
        request(context, url)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radius, GlideRoundTransform.CornerType.ALL))
                .into(imageView);
    }

    /**
     * 清磁盘缓存，要在子线程里调
     */
    public static void GuideClearDiskCache(Context context) {
        Glide.get(context).clearDiskCache();
    }

    private static void load(Context context, Object model, ImageView imageView, int radius, GlideRoundTransform.CornerType cornerType) {
        // A radius of 0 or less loads with no transformation, leaving scaling to the ImageView.
        if (radius > 0) {
            request(context, model).transform(new CenterCrop(context), new GlideRoundTransform(context, radius, cornerType)).into(imageView);
        } else {
            request(context, model).into(imageView);
        }
    }

    /**
     * Taking an Object model lets one path serve both String URLs and int resource ids.
     */
    private static DrawableTypeRequest<Object> request(Context context, Object model) {
        return Glide.with(context).load(model);
    }
}
