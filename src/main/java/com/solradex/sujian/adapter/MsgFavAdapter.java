/*
 * Binds like notifications, reusing the item_msg_comment layout. Each row shows the liker's
 * avatar, nickname, a fixed message in grey and the date, with an optional picture of the liked
 * item. Tapping the row opens WordDetailActivity for the item when dataId is not 0. Tapping the
 * avatar or the nickname opens the liker's page.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.MsgFavBean;
import com.solradex.sujian.user.UserPageActivity;
import com.solradex.sujian.word.WordDetailActivity;

import java.util.List;

public class MsgFavAdapter extends BaseQuickAdapter<MsgFavBean, BaseViewHolder> {
    /**
     * Avatar request size: 48dp in pixels.
     */
    int width;
    /**
     * Thumbnail request size: 70dp in pixels.
     */
    int picWidth;

    public MsgFavAdapter(Context context, List<MsgFavBean> list) {
        super(R.layout.item_msg_comment,list);
        width = DisplayUtils.dip2px(context, 48);
        picWidth = DisplayUtils.dip2px(context, 70);

    }

    @Override
    protected void convert(BaseViewHolder holder, final MsgFavBean favBean) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageView ivPic = holder.getView(R.id.ivPic);
        GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(favBean.getAvatar(), width, width), ivAvatar);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        tvUserName.setText(favBean.nickname);
        // The content line is a fixed text, not data from the bean. Its colour is opaque grey in
        // ARGB form (alpha 0xff, each channel 0x99).
        holder.setText(R.id.tvContent, "喜欢了你的句子");
        holder.setTextColor(R.id.tvContent,0xff999999);
        holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate(favBean.createtime));
        RelativeLayout rlPic = holder.getView(R.id.rlPic);
        RelativeLayout rlMain = holder.getView(R.id.rlMain);
        // A dataId of 0 marks the liked item as deleted; the deleted markers show in an empty
        // thumbnail box and the row opens nothing.
        if (favBean.dataId == 0) {
            holder.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.VISIBLE);
            // Stops a recycled view's earlier image load, so the deleted box stays empty.
            Glide.clear(ivPic);
            // Clears any listener left by an earlier binding, so a deleted item cannot be opened.
            rlMain.setOnClickListener(null);
        } else {
            // Hidden explicitly, because a recycled row may have shown the deleted markers.
            holder.getView(R.id.ivDeleted).setVisibility(View.GONE);
            holder.getView(R.id.tvDeleted).setVisibility(View.GONE);
            if (StringUtils.isNotBlank(favBean.pic)) {
                rlPic.setVisibility(View.VISIBLE);
                // The thumbnail URL comes from getImageUrl here, where the comment adapter uses
                // getAvatarImageUrl.
                GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(favBean.getPic(), picWidth, picWidth), ivPic, 2);
            } else {
                rlPic.setVisibility(View.GONE);
            }

            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WordDetailActivity.class);
                    // The liked item's id is passed as "wid".
                    intent.putExtra("wid", favBean.dataId);
                    mContext.startActivity(intent);
                }
            });
        }
        // The avatar and the nickname both open the liker's page.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(favBean.uid);
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(favBean.uid);
            }
        });
    }

    /**
     * Opens UserPageActivity with the user id under "userid".
     */
    public void toUserPage(int userid) {
        Intent intent = new Intent(mContext, UserPageActivity.class);
        intent.putExtra("userid", userid);
        mContext.startActivity(intent);
    }
}
