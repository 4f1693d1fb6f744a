package com.hitomi.tilibrary.transfer;

// Replacement for Transferee's TransferConfig: what the picture viewer shows and how.

import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    List<String> sourceImageList = new ArrayList<>();
    List<ImageView> originImageList = new ArrayList<>();
    int missPlaceHolder;
    ProgressPieIndicator progressIndicator;
    ImageLoader imageLoader;
    Transferee.OnTransfereeLongClickListener longClickListener;

    public static Builder build() {
        return new Builder();
    }

    /** The pictures on the screen that the sources were clicked from; each one shows until its source has loaded. */
    public void setOriginImageList(List<ImageView> originImageList) {
        this.originImageList = originImageList;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        /** The pictures' addresses. */
        public Builder setSourceImageList(List<String> sourceImageList) {
            config.sourceImageList = sourceImageList;
            return this;
        }

        /** The drawable shown while a picture loads, when no origin picture stands in. */
        public Builder setMissPlaceHolder(int missPlaceHolder) {
            config.missPlaceHolder = missPlaceHolder;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator progressIndicator) {
            config.progressIndicator = progressIndicator;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener longClickListener) {
            config.longClickListener = longClickListener;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}
