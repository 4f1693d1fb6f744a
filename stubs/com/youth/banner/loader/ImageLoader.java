package com.youth.banner.loader;

// Replacement for the Banner library (com.youth.banner): shows one picture of the banner.

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** path: an entry of the list given to Banner.update. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
