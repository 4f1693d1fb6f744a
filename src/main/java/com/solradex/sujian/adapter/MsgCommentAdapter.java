/*
 * Binds comment notifications to item_msg_comment rows. Each row shows the commenter's avatar,
 * nickname, text and date, plus an optional picture. Tapping the row opens WordDetailActivity for
 * the commented item, unless dataId marks that item as deleted. Tapping the avatar or the nickname
 * opens the commenter's page through toUserPage.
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
import com.solradex.sujian.model.MsgCommentBean;
import com.solradex.sujian.user.UserPageActivity;
import com.solradex.sujian.word.WordDetailActivity;

import java.util.List;

//评论消息
public class MsgCommentAdapter extends BaseQuickAdapter<MsgCommentBean, BaseViewHolder> {
    /**
     * Avatar request size: 48dp in pixels.
     */
    public int width;
    /**
     * Thumbnail request size: 70dp in pixels, used for both sides of the square.
     */
    public int picWidth;

    public MsgCommentAdapter(Context context, List<MsgCommentBean> list) {
        super(R.layout.item_msg_comment,list);
        width = DisplayUtils.dip2px(context, 48);
        picWidth = DisplayUtils.dip2px(context, 70);

    }

    @Override
    protected void convert(BaseViewHolder holder, final MsgCommentBean commentBean) {
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        ImageView ivPic = holder.getView(R.id.ivPic);
        // The avatar is requested with no blank check, so whatever getAvatar returns goes into the
        // URL builder.
        GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(commentBean.getAvatar(), width, width), ivAvatar);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        tvUserName.setText(commentBean.nickname);
        holder.setText(R.id.tvContent, commentBean.content);
        holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate(commentBean.createtime));
        RelativeLayout rlPic = holder.getView(R.id.rlPic);
        RelativeLayout rlMain = holder.getView(R.id.rlMain);
        // A dataId of 0 marks the commented item as deleted; the deleted markers show in an empty
        // thumbnail box and the row opens nothing.
        if (commentBean.dataId == 0) {
            holder.getView(R.id.ivDeleted).setVisibility(View.VISIBLE);
            holder.getView(R.id.tvDeleted).setVisibility(View.VISIBLE);
            rlPic.setVisibility(View.VISIBLE);
            // Stops any pending or shown load in a recycled view, so the deleted box is left empty
            // instead of showing another row's picture.
            Glide.clear(ivPic);
            // Removes a listener a recycled row may still carry from an earlier binding, so taps
            // do nothing.
            rlMain.setOnClickListener(null);
        } else {
            // These markers must be hidden explicitly, because a recycled view may have shown them
            // for a deleted row.
            holder.getView(R.id.ivDeleted).setVisibility(View.GONE);
            holder.getView(R.id.tvDeleted).setVisibility(View.GONE);
            if (StringUtils.isNotBlank(commentBean.pic)) {
                rlPic.setVisibility(View.VISIBLE);
                // The thumbnail URL is built with getAvatarImageUrl at picWidth × picWidth, and
                // the extra argument 2 is passed to the loader as given.
                GlideUtils.loadImageView(mContext, CommonValue.getAvatarImageUrl(commentBean.getPic(), picWidth, picWidth), ivPic, 2);
            } else {
                rlPic.setVisibility(View.GONE);
            }
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WordDetailActivity.class);
                    // The item is opened by dataId under the extra key "wid".
                    intent.putExtra("wid", commentBean.dataId);
                    mContext.startActivity(intent);
                }
            });
        }
        // The avatar and the nickname both lead to the commenter's page.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(commentBean.uid);
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserPage(commentBean.uid);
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
