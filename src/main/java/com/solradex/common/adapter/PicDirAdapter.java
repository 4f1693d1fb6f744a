/*
 * Feeds a photo picker's folder list with one extra leading row that stands for all photos. Row 0
 * has no Folder behind it: getCount adds one to the list size, and getItem returns null there and
 * shifts later positions back by one. convert builds that first row from totals over every folder
 * and from the first folder's cover. Other rows show their own folder's path, name, image count
 * and cover, each thumbnail loaded at 67dp square.
 */
package com.solradex.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.R;
import com.solradex.common.common.DownloadDir;
import com.solradex.common.model.Folder;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;

public class PicDirAdapter extends CommonAdapter<Folder> {
    private ArrayList<Folder> mFolders;
    private Context mContext;
    /**
     * Thumbnail edge in pixels: 67dp converted once for the context's density, then passed as both
     * width and height to every image load.
     */
    private int width;

    public PicDirAdapter(Context context, ArrayList<Folder> folders) {
        super(context, R.layout.photo_selector_list_dir_item, folders);
        this.mContext = context;
        this.mFolders = folders;
        width = DisplayUtils.dip2px(context, 67);
    }

    @Override
    public int getCount() {
        return mFolders.size() + 1;
    }

    @Override
    public Folder getItem(int i) {
        return i == 0 ? null : mFolders.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Adds up the image counts of all folders, so folders of 3 and 5 images give 8; an empty or
     * null list gives 0.
     */
    private int getTotalImageSize() {
        int result = 0;
        if (mFolders != null && mFolders.size() > 0) {
            for (Folder f : mFolders) {
                result += f.images.size();
            }
        }
        return result;
    }

    @Override

    protected void convert(ViewHolder viewHolder, Folder item, int position) {
        ImageView ivCover = (ImageView) viewHolder.getView(R.id.ivCover);
        TextView tvLocation = (TextView) viewHolder.getView(R.id.tvLocation);
        TextView tvName = (TextView) viewHolder.getView(R.id.tvName);
        TextView tvCount = (TextView) viewHolder.getView(R.id.tvCount);
        if (position == 0) {
            tvName.setText("所有照片");
            tvLocation.setText(DownloadDir.SD);
            tvCount.setText(getTotalImageSize() + "张");
            // The all-photos cover comes from the first folder; with no folders the row has none.
            if (mFolders.size() > 0)
                GlideUtils.loadImageView(mContext, "file:///" + mFolders.get(0).cover.path, ivCover,width,width);

        } else {
            // item is not read here; the folder comes from getItem, which maps row 1 to the first
            // folder in the list.
            Folder folder = getItem(position);
            String name = folder.name;
            String path = folder.cover.path;
            tvLocation.setText(folder.path);
            tvName.setText(name);
            tvCount.setText(folder.images.size() + "张");
            GlideUtils.loadImageView(mContext, "file:///" + path, ivCover,width,width);
        }
    }
}
