/*
 * Binds TagBean items into ListView rows through CommonAdapter. Each item is drawn either as an
 * author grid cell or as a tag-style row with a sentence count. The type and from values given to
 * the constructor pick that mode once for the whole adapter: type 2 with a blank from gives the
 * grid cell, and any other pair gives the row. The constructor also sizes the image for that mode,
 * and convert reuses the size for both the layout and the requested image URL. A tap on either
 * kind of item opens TagsActivity with a WordBean that carries the item's id and name, plus a
 * tagType.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solradex.common.helper.glide.transformations.GlideRoundTransform;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.word.TagsActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class TagBean2Adapter extends CommonAdapter<TagBean> {

    /**
     * Image side in pixels, set once by the constructor and used both for the avatar's layout
     * params and for the size passed to CommonValue.getImageUrl.
     */
    int width;
    int type;
    String from;

    /**
     * Every row reports view type 0, so the list treats all rows as one recyclable kind whichever
     * branch convert takes.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public TagBean2Adapter(Context context, List<TagBean> datas, int type, String from) {
        super(context, R.layout.item_user_tag, datas);

        this.type = type;
        this.from = from;
        // Grid mode fits three cells across the screen after a 40 dp allowance. For example, a
        // 1080 px screen where 40 dp is 120 px gives (1080 - 120) / 3 = 320 px per cell. Every
        // other mode uses a fixed 42 dp icon.
        if (type == 2 && StringUtils.isBlank(from)) {
            this.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            this.width = DisplayUtils.dip2px(context, 42);
        }
    }

    @Override
    protected void convert(ViewHolder holder, final TagBean tagBean, int position) {
        //标签 type=1   作者
        if (type == 2 && StringUtils.isBlank(from)) {
            holder.setText(R.id.tvName, tagBean.name);
            LinearLayout llMain = holder.getView(R.id.llMain);
            ImageView ivAvatar = holder.getView(R.id.ivAvatar);
            // Square layout params of width on each side make the cell image match the column
            // width worked out in the constructor.
            ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            } else {
                GlideUtils.loadImageView(mContext, R.mipmap.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            }

            // This branch only runs for type 2, so the click always sends tagType 2 with the
            // author pair filled.
            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();
                    word.authorid = tagBean.id;
                    word.author = tagBean.name;
                    intent.putExtra("tagType", 2);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            });

        } else {
            holder.setText(R.id.tvTagName, tagBean.name);
            // When from is "usertag" the count is userwordnum, otherwise wordnum. Calling equals
            // on the constant also copes with a null from.
            holder.setText(R.id.tvWordNum, "已发布" + ("usertag".equals(from) ? tagBean.userwordnum : tagBean.wordnum) + "个句子");
            RelativeLayout rlMain = holder.getView(R.id.rlMain);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            View splitLine = holder.getView(R.id.splitLine);
            // With a non-blank from, the divider is hidden only under the last row. Visibility is
            // set on every bind because the row view may be recycled from another position.
            if (StringUtils.isNotBlank(from)) {
                splitLine.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivIcon, 3);
            } else {
                GlideUtils.loadImageView(mContext, R.mipmap.appicon, ivIcon, 3);
            }

            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    WordBean word = new WordBean();
                    // The WordBean fields filled depend on type: 1 sets the tag pair, 2 the author
                    // pair and 3 the source pair. Any other type sends an empty WordBean, with
                    // tagType still set to that raw type.
                    if (type == 1) {
                        word.tagid = tagBean.id;
                        word.tagName = tagBean.name;
                    } else if (type == 2) {
                        word.authorid = tagBean.id;
                        word.author = tagBean.name;
                    } else if (type == 3) {
                        word.sourceid = tagBean.id;
                        word.source = tagBean.name;
                    }
                    intent.putExtra("tagType", type);
                    intent.putExtra("word", word);
                    mContext.startActivity(intent);
                }
            });
        }

    }
}
