/*
 * Binds NoticeBean entries to item_notice cards. Each card has a full-width 16:9 picture with
 * rounded top corners, a title, a description and a date. Tapping a card opens its html link in
 * BrowserActivity when one is present. The picture size is computed once in the constructor and
 * used both for the view and for the image request.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BrowserActivity;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.NoticeBean;

import java.util.List;

public class MsgNoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    /**
     * Picture width in pixels: the screen width minus 24dp.
     */
    int width;
    /**
     * Picture height, kept at 16:9 of width with integer division. For example, width 1008 gives
     * 1008 * 9 / 16 = 567.
     */
    int height;

    public MsgNoticeAdapter(Context context, List<NoticeBean> list) {
        super(R.layout.item_notice,list);
        width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 24);
        height = width * 9 / 16;
    }

    @Override
    protected void convert(BaseViewHolder holder, final NoticeBean noticeBean) {
        ImageView ivPic = holder.getView(R.id.ivPic);
        // Sizes the view before loading, so the request size and the shown size match.
        ivPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(noticeBean.getPic(), width, height), ivPic,4, GlideRoundTransform.CornerType.TOP);
        holder.setText(R.id.tvTitle, noticeBean.title)
                .setText(R.id.tvContent, noticeBean.descpt)
                .setText(R.id.tvDate, DateTimeUtils.getStandardDate(noticeBean.createtime));
        LinearLayout llMain = holder.getView(R.id.llMain);
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank html makes the tap do nothing, with no message shown.
                if (StringUtils.isNotBlank(noticeBean.html)) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", noticeBean.html);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
