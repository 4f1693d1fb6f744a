/*
 * Binds TagBean items into a RecyclerView through BaseQuickAdapter, in two modes: an author grid
 * cell or a tag-style row with a sentence count. The three-argument constructor chooses the layout
 * from type and sets from to an empty string, so type 2 there always takes the grid branch. The
 * four-argument constructor always inflates the tag row layout and lets from decide the mode. The
 * width chosen at construction sizes both the laid-out image and the image URL, and taps open
 * TagsActivity with a WordBean holding the item's id and name.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

public class TagBeanAdapter extends BaseQuickAdapter<TagBean, BaseViewHolder> {

    /**
     * Image side in pixels, fixed at construction and shared by the image layout and the image URL
     * request.
     */
    int width;
    int type;
    String from;

    /**
     * Type 1 inflates the tag row layout, and any other type inflates the author layout. from is
     * set to an empty string rather than left null, so the blank checks in convert pass and
     * from.equals in convert is never called on null.
     */
    public TagBeanAdapter(Context context, List<TagBean> datas, int type) {
        super(type == 1 ? R.layout.item_user_tag : R.layout.item_author, datas);
        this.type = type;
        this.from = "";

        // Grid width is the screen width minus 40 dp, split three ways. With a 1080 px screen and
        // 40 dp at 120 px, each cell is 320 px. Other types get a fixed 42 dp.
        if (type == 2) {
            this.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            this.width = DisplayUtils.dip2px(context, 42);
        }

    }

    public TagBeanAdapter(Context context, List<TagBean> datas, int type, String from) {
        super(R.layout.item_user_tag, datas);

        this.type = type;
        this.from = from;
        // Same sizing rule as the other constructor, except that a non-blank from keeps type 2 at
        // the fixed 42 dp size.
        if (type == 2 && StringUtils.isBlank(from)) {
            this.width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 40)) / 3;
        } else {
            this.width = DisplayUtils.dip2px(context, 42);
        }
    }

    @Override
    protected void convert(final BaseViewHolder holder, final TagBean tagBean) {
        //标签 type=1   作者
        if (type == 2 && StringUtils.isBlank(from)) {
            holder.setText(R.id.tvName, tagBean.name);
            LinearLayout llMain = holder.getView(R.id.llMain);
            ImageView ivAvatar = holder.getView(R.id.ivAvatar);
            ivAvatar.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            if (StringUtils.isNotBlank(tagBean.pic)) {
                GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(tagBean.getPic(), width, width), ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            } else {
                GlideUtils.loadImageView(mContext, R.mipmap.appicon, ivAvatar, 3, GlideRoundTransform.CornerType.TOP);
            }

            // Clicks in the grid branch always open TagsActivity as an author page, with tagType 2
            // and the author id and name.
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
            // The count shown is userwordnum when from is "usertag" and wordnum otherwise, with
            // fixed text on both sides.
            holder.setText(R.id.tvWordNum, "已发布" + (from.equals("usertag") ? tagBean.userwordnum : tagBean.wordnum) + "个句子");
            RelativeLayout rlMain = holder.getView(R.id.rlMain);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            View splitLine = holder.getView(R.id.splitLine);
            // With a blank from, the divider is always visible. Both branches set it on each bind
            // because the holder may be reused.
            if (StringUtils.isNotBlank(from)) {
                splitLine.setVisibility(holder.getAdapterPosition() == getData().size() ? View.GONE : View.VISIBLE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }
            // Items without a picture fall back to the app icon, loaded through the same helper
            // with the same value 3.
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
                    // type picks which WordBean pair is filled: 1 the tag, 2 the author, 3 the
                    // source. Other values leave the bean empty, but tagType still carries the raw
                    // type.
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
