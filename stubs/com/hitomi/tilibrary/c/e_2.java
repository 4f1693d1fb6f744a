package com.hitomi.tilibrary.c;

// Replacement for Transferee's TransferConfig: what the picture viewer shows and how.

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class e_2 {

    List<String> sourceImageList = new ArrayList<>();
    List<ImageView> originImageList = new ArrayList<>();
    int missPlaceHolder;
    com.hitomi.tilibrary.b.b.b_2 progressIndicator;
    ImageLoader imageLoader;
    h.a_2 longClickListener;

    /** builder */
    public static Builder a() {
        return new Builder();
    }

    /** The pictures on the screen that the sources were clicked from; each one shows until its source has loaded. */
    public void a(List<ImageView> originImageList) {
        this.originImageList = originImageList;
    }

    public static class Builder {
        private final e_2 config = new e_2();

        /** The pictures' addresses. */
        public Builder a(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        /** The drawable shown while a picture loads, when no origin picture stands in. */
        public Builder a(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder a(com.hitomi.tilibrary.b.b.b_2 progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder a(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder a(h.a_2 longClickListener) {
            config.longClickListener = longClickListener;
            return this;
        }

        /** create */
        public e_2 a() {
            return config;
        }
    }
}
