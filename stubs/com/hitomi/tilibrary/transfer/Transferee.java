/*
 * Shows the sources in a full-screen dialog, one pager page each, with the origin picture or
 * missPlaceHolder until the loader finishes. Unlike Transferee, it always opens on the first
 * picture and has no zoom from or back to the origin view.
 */
package com.hitomi.tilibrary.transfer;

// Replacement for Transferee: shows a list of pictures full screen, one page each; a click closes it.

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Transferee {

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int position);
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    private final Context mContext;
    private TransferConfig mConfig;

    private Transferee(Context context) {
        mContext = context;
    }

    /** A viewer on this activity. */
    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        mConfig = config;
        return this;
    }

    public void show(final OnTransfereeStateChangeListener listener) {
        final TransferConfig config = mConfig;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(mContext);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.sourceImageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                FrameLayout page = new FrameLayout(mContext);
                final ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // The indicator here is an indeterminate spinner that is hidden when loading ends,
                // while Transferee's pie indicator fills as the picture loads.
                final View progress = config.progressIndicator == null ? null : config.progressIndicator.create(mContext);
                if (progress != null) {
                    page.addView(progress);
                }
                Drawable placeholder = position < config.originImageList.size() ? config.originImageList.get(position).getDrawable() : null;
                if (placeholder == null && config.missPlaceHolder != 0) {
                    placeholder = ContextCompat.getDrawable(mContext, config.missPlaceHolder);
                }
                imageView.setImageDrawable(placeholder);
                if (config.imageLoader != null) {
                    config.imageLoader.showImage(config.sourceImageList.get(position), imageView, placeholder, new Runnable() {
                        @Override
                        public void run() {
                            if (progress != null) {
                                progress.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (config.longClickListener != null) {
                            config.longClickListener.onLongClick(imageView, position);
                        }
                        return true;
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        dialog.setContentView(pager);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onShow();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }
}
