/*
 * Draws each font row in a list: a remote preview image or the plain title, a tick on the chosen
 * font, and a download button or a spinner. A root URL read from preferences is put in front of
 * both the preview path and the download path. A click on download starts at most one download at
 * a time, guarded by the adapter-wide isLoading flag. The download callbacks update the FontItem
 * flags and that row's views directly. Row 0 never shows a download control.
 */
package com.solradex.postcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.UmBaseAdapter;
import com.solradex.common.tools.DownloadUtils;
import com.solradex.common.tools.NetWorkUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.ToastUtil;
import com.solradex.postcard.R;
import com.solradex.postcard.model.FontItem;

import java.util.List;

/**
 * Description: 字体适配器
 */
public class FontAdapter extends UmBaseAdapter<FontItem> {
    /**
     * Shared by all rows and true while any download runs, so a click on any other row is refused
     * with a toast until onSuccess or onFail clears it.
     */
    boolean isLoading;

    public FontAdapter(Context context, List<FontItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_font, null, false);
            vh.ivChecked = (ImageView) convertView.findViewById(R.id.ivChecked);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvFontTitle);
            vh.tvDownload = (CheckedTextView) convertView.findViewById(R.id.tvDownload);
            vh.ivFontIcon = (ImageView) convertView.findViewById(R.id.ivFontIcon);
            vh.pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Read again on each row draw, falling back to BaseCommonValue.FONT_URL when no "FONTURL"
        // preference is stored.
        String rootUrl = SPUtil.get(context, "FONTURL", BaseCommonValue.FONT_URL).toString();
        final FontItem fontItem = mList.get(position);
        // A recycled row may have shown the other view, so both visibilities are set on each
        // branch.
        if (StringUtils.isEmpty(fontItem.pic)) {
            vh.tvTitle.setText(fontItem.title);
            vh.ivFontIcon.setVisibility(View.GONE);
            vh.tvTitle.setVisibility(View.VISIBLE);
        } else {
            final ViewHolder viewHolder = vh;
            vh.tvTitle.setText("");
            vh.tvTitle.setVisibility(View.GONE);
            vh.ivFontIcon.setVisibility(View.VISIBLE);
            // The title stays hidden while the image loads; the listener brings it back only if
            // loading fails.
            Glide.with(context)
                    .load(rootUrl + fontItem.pic)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        // Returning false leaves Glide's own failure handling on the target in
                        // place.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            viewHolder.tvTitle.setText(fontItem.title);
                            viewHolder.ivFontIcon.setVisibility(View.GONE);
                            viewHolder.tvTitle.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(vh.ivFontIcon);
        }
        // The chosen font is stored as a list position, default 0. For example, fontpos 2 ticks
        // only the third row. INVISIBLE rather than GONE keeps the tick's space in every row.
        int fontpos = (int) SPUtil.get(context, "fontpos", 0);
        vh.ivChecked.setVisibility(fontpos == position ? View.VISIBLE : View.INVISIBLE);
        vh.tvDownload.setText(fontItem.downloaded ? "已下载" : "免费下载");
        vh.tvDownload.setChecked(fontItem.downloaded);
        // For other rows the downloading flag picks the spinner or the button, so a row redrawn
        // during a download keeps its spinner.
        if (position == 0) {
            vh.tvDownload.setVisibility(View.GONE);
            vh.pbLoading.setVisibility(View.GONE);
        } else {
            vh.tvDownload.setVisibility(fontItem.downloading ? View.GONE : View.VISIBLE);
            vh.pbLoading.setVisibility(fontItem.downloading ? View.VISIBLE : View.GONE);
        }
        if (!fontItem.downloaded) {
            final ViewHolder viewHolder = vh;
            vh.tvDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Both refusal checks run before any state changes, so a refused click leaves
                    // the flags and views as they were.
                    if (isLoading) {
                        ToastUtil.showToast(context, context.getString(R.string.wait_downtask_over));
                        return;
                    }
                    if (!NetWorkUtils.checkNetwork(context)) {
                        ToastUtil.showToast(context, context.getString(R.string.no_network_view_hint));
                        return;
                    }
                    isLoading = true;
                    fontItem.downloading = true;
                    viewHolder.pbLoading.setVisibility(View.VISIBLE);
                    viewHolder.tvDownload.setVisibility(View.GONE);
                    DownloadUtils downloadUtil = new DownloadUtils(context);
                    // The source is rootUrl plus downloadUrl. The same downloadUrl is the file
                    // name under "/sujian/font/", which matches the suffix of DownloadDir.fontDir.
                    downloadUtil.downloadFile(rootUrl + fontItem.downloadUrl, fontItem.title + "下载",
                            "请稍等...", "/sujian/font/", fontItem.downloadUrl, new DownloadUtils.DownloadResult() {
                                @Override
                                public void onSuccess() {
                                    // Each callback clears isLoading first so the next download
                                    // can start.
                                    isLoading = false;
                                    fontItem.downloading = false;
                                    // Marking the item means a later redraw shows "已下载" and
                                    // clears its click listener.
                                    fontItem.downloaded = true;
                                    viewHolder.tvDownload.setChecked(true);
                                    viewHolder.tvDownload.setText("已下载");
                                    viewHolder.tvDownload.setVisibility(View.VISIBLE);
                                    viewHolder.pbLoading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onFail() {
                                    // downloaded stays false, so the row keeps its click listener
                                    // and can be retried.
                                    isLoading = false;
                                    fontItem.downloading = false;
                                    viewHolder.tvDownload.setVisibility(View.VISIBLE);
                                    viewHolder.pbLoading.setVisibility(View.GONE);
                                    ToastUtil.showToast(context, "下载失败...");
                                }
                            });
                }
            });
        } else {
            // A recycled row may still hold the listener of an undownloaded font.
            vh.tvDownload.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Kept in the row view's tag, so the findViewById lookups run only when a row is first
     * inflated.
     */
    public class ViewHolder {
        ImageView ivChecked;
        TextView tvTitle;
        CheckedTextView tvDownload;
        ImageView ivFontIcon;
        ProgressBar pbLoading;

    }
}
