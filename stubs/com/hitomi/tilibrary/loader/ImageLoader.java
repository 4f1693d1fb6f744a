package com.hitomi.tilibrary.loader;

// Replacement for Transferee: loads a picture of the viewer.

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {
    /** Shows placeholder until the picture at url is in imageView; then, or on a failure, runs done. */
    void showImage(String url, ImageView imageView, Drawable placeholder, Runnable done);
}
