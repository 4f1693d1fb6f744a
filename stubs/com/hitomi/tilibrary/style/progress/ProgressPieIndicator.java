package com.hitomi.tilibrary.style.progress;

// Replacement for Transferee's progress indicator: a spinner on a picture while it loads.

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressPieIndicator {
    /** A spinner to put in the middle of a picture's page. */
    public ProgressBar create(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return progressBar;
    }
}
