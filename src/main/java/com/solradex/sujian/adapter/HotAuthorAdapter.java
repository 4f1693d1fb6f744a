/*
 * Fills a three-column grid of item_author tiles from TagBean entries. Each tile has a square
 * image with rounded top corners and the tag name. Tapping a tile opens TagsActivity for that tag.
 * The tile side is derived once from the screen width in the constructor and used for both the
 * view size and the image request.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.word.TagsActivity;

import java.util.List;

public class HotAuthorAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {
    /**
     * Side of each square image in pixels: screen width minus 40dp, split three ways. For example,
     * a 1080 px screen at density 3 gives (1080 - 120) / 3 = 320 px.
     */
    int width;

    public HotAuthorAdapter(Context context, List<TagBean> list) {
        super(R.layout.item_author, list);
        width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder holder, final TagBean tagBean) {
        holder.setText(R.id.tvName, tagBean.name);
        LinearLayout llMain = holder.getView(R.id.llMain);
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        // Forces the image to width × width on every bind, so tiles stay square whatever the
        // layout file says. LinearLayout params are used here.
        ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        // A blank pic falls back to the app icon, rounded the same way, so recycled tiles never
        // keep another tag's picture.
        if (StringUtils.isNotBlank(tagBean.pic)) {
            GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivAvatar, 3, GlideRoundTransform.CornerType.TOP);

        } else {
            GlideUtils.loadImageView(mContext, R.mipmap.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
        }
        llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击后进入
                Intent intent = new Intent(mContext, TagsActivity.class);
                // TagsActivity receives the tag packed into a WordBean, with the tag id in
                // authorid and the tag name in author, together with tagType 2.
                WordBean wordBean = new WordBean();
                wordBean.authorid = tagBean.id;
                wordBean.author = tagBean.name;
                intent.putExtra("tagType", 2);
                intent.putExtra("word", wordBean);
                mContext.startActivity(intent);
            }
        });

    }

}
