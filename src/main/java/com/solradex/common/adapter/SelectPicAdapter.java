/*
 * Binds images into a grid of equal square cells and marks those whose path is in a selection
 * list. The constructor works out the cell edge from the screen width and the column count.
 * convert sizes each cell to that edge, loads the image through Glide, and sets the overlay and
 * check mark from resultList. The list is kept by reference, so changes the caller makes to it
 * show on the next bind.
 */
package com.solradex.common.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.R;
import com.solradex.common.model.Image;
import com.solradex.common.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectPicAdapter extends BaseQuickAdapter<Image, BaseViewHolder> {

    Context mContext;
    ArrayList<String> resultList ;
    int itemWidth;

    public SelectPicAdapter(Context context, @Nullable List<Image> data, ArrayList<String> resultList, int columnCount) {
        super(R.layout.item_pic, data);
        this.mContext = context;
        this.resultList = resultList;
        // Columns share the screen width minus columnCount + 1 gaps of 5dp each, e.g. 3 columns take
        // off 20dp before dividing by 3; columnCount must be positive.
        itemWidth = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, (columnCount + 1)*5)) / columnCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        int position = helper.getAdapterPosition();
        ImageView imageView = helper.getView(R.id.ivCover);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(itemWidth, itemWidth));
        ImageView ivCheck = helper.getView(R.id.ivCheck);
        // Loads a half-size thumbnail first and shows the default picture while loading or on
        // failure. The result is shown without animation.
        Glide.with(mContext).load(mData.get(position).path).centerCrop().thumbnail(0.5f).placeholder(R.drawable.default_pic).error(R.drawable.default_pic)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
        // Both branches set the color filter and the check visibility, because a recycled cell may
        // still carry the state of an earlier image.
        if (resultList.size() > 0 && resultList.contains(mData.get(position).path)) {
            imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.image_overlay2), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            ivCheck.setVisibility(View.GONE);
        }


    }

}
