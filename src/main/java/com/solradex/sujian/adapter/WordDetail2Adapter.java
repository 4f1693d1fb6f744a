/*
 * Binds WordBean sentences into ListView rows that show the poster, the content, an optional
 * picture, tag, author and source labels, and like and comment counts. The WordFrom value given at
 * construction decides several behaviours for every row. It controls whether the original badge
 * shows, whether comment taps stay on the current WordDetailActivity, whether a row opens a detail
 * page or offers a copy dialog, and how dividers and sort headers are drawn. Each bind builds a
 * WordMoreHelper for the row's bean, and the click listeners route navigation, favouriting, the
 * more menu and copying through it. Like changes are written back into the bean and posted on the
 * default EventBus, and share taps are posted there too.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.common.helper.AnimHelper;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.helper.WordMoreHelper;
import com.solradex.sujian.helper.ZanAnimator;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.word.WordDetailActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WordDetail2Adapter extends CommonAdapter<WordBean> {

    /**
     * Context used for image loading, navigation and preference reads. In WORD_DETAIL mode it must
     * be a WordDetailActivity, because comment taps cast it to that class.
     */
    private Context mContext;
    private int avatarWidth;
    /**
     * Picture size in pixels, fixed at construction and reused for the layout, the image URL and
     * share events.
     */
    private int imageWidth, imageHeight;
    private int dataUid;
    private MyEnums.WordFrom mFrom;

    /**
     * A single view type keeps all rows in one recycling pool, which is why convert resets
     * mode-dependent views on each bind.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public WordDetail2Adapter(Context context, List<WordBean> datas, MyEnums.WordFrom from) {
        super(context, R.layout.item_word, datas);

        mFrom = from;
        this.mContext = context;
        // The picture spans the screen minus 24 dp, matching the 12 dp side margins set in
        // convert, at a 4:3 ratio. For example, 1008 px wide gives 1008 * 3 / 4 = 756 px high.
        imageWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24);
        avatarWidth = DisplayUtils.dip2px(mContext, 36);
        imageHeight = imageWidth * 3 / 4;

    }

    public void setDataUid(int uid){
        dataUid = uid;
    }

    @Override
    protected void convert(ViewHolder holder, final WordBean wordBean, final int position) {
        // A new helper on each bind ties the listeners below to this row's bean.
        final WordMoreHelper wordMoreHelper = new WordMoreHelper(mContext, wordBean);

        TextView tvUserName = holder.getView(R.id.tvUserName);
        TextView tvContent = holder.getView(R.id.tvContent);
        ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        TextView tvSort = holder.getView(R.id.tvSort);
        TextView tvTime = holder.getView(R.id.tvTime);
        View line = holder.getView(R.id.line);


        tvUserName.setText(wordBean.nickname);
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordMoreHelper.toUserPage(wordBean.uid);
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordMoreHelper.toUserPage(wordBean.uid);
            }
        });

        LinearLayout rlMain = holder.getView(R.id.rlMain);
        View dividerBg = holder.getView(R.id.dividerBg);
        ImageView ivMore = holder.getView(R.id.ivMore);
        final ImageView ivLike = holder.getView(R.id.ivLike);
        ImageView ivOrigin = holder.getView(R.id.ivOrigin);
        final ImageView ivPic = holder.getView(R.id.ivPic);
        RelativeLayout rlLike = holder.getView(R.id.rlLike);
        TextView tvTag = holder.getView(R.id.tvTag);
        final TextView tvLike = holder.getView(R.id.tvLike);
        TextView tvShare = holder.getView(R.id.tvShare);
        TextView tvComment = holder.getView(R.id.tvComment);
        TextView tvPostCard = holder.getView(R.id.tvPostCard);
        TextView tvAuthor = holder.getView(R.id.tvAuthor);
        TextView tvDesc = holder.getView(R.id.tvDesc);
        TextView tvSource = holder.getView(R.id.tvSource);


        GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(wordBean.getAvatar(), avatarWidth, avatarWidth), ivAvatar, 2);
        // A liked value of 1 shows the filled icon, and any other value shows the outline.
        ivLike.setImageResource(wordBean.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
        tvComment.setText(StringUtils.getCount(wordBean.commentnum));
        tvLike.setText(StringUtils.getCount(wordBean.likenum));

        // The no-picture preference is read on every bind with a default of false, so a change
        // takes effect as rows are rebound.
        boolean isNoPic = (boolean) SPUtil.get(mContext, "isNoPic", false);
        if (!isNoPic) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            int dp6 = DisplayUtils.dip2px(mContext, 6);
            // Margins are 12 dp at the sides, 3 dp above and 6 dp below. With dp6 at 18 px, that
            // is 36, 9, 36 and 18 px. dp6 / 2 is integer division, so an odd dp6 rounds down.
            layoutParams.setMargins(dp6 * 2, dp6 / 2, dp6 * 2, dp6);
            ivPic.setLayoutParams(layoutParams);
            if (StringUtils.isNotBlank(wordBean.pic)) {
                ivPic.setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(wordBean.getPic(), imageWidth, imageHeight), ivPic);
                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wordMoreHelper.clickPic(wordBean.getPic(), ivPic);
                    }
                });
            } else {
                ivPic.setVisibility(View.GONE);
            }
        } else {
            ivPic.setVisibility(View.GONE);
        }

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share subscriber receives the bean together with the picture size used in
                // this list.
                EventBus.getDefault().post(new Event.ShareWordEvent(wordBean, imageWidth, imageHeight));
            }
        });

        tvDesc.setText(wordBean.getDescpt());

        // On an ORIGINAL list the badge is always hidden. Elsewhere it shows only when original is
        // 1, and it opens FavWordActivity for that user's original sentences, with type -1.
        if (mFrom == MyEnums.WordFrom.ORIGINAL) {
            ivOrigin.setVisibility(View.GONE);
        } else {
            ivOrigin.setVisibility(wordBean.original == 1 ? View.VISIBLE : View.GONE);
            ivOrigin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FavWordActivity.class);
                    intent.putExtra("userid", wordBean.uid);
                    intent.putExtra("type", -1);
                    intent.putExtra("title", wordBean.nickname + "的原创句子");
                    mContext.startActivity(intent);
                }
            });
        }

        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comment taps need a logged-in user. In WORD_DETAIL mode the host activity jumps
                // to its own comment input instead of opening another detail page. Elsewhere a new
                // WordDetailActivity opens with from set to "comment".
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                        WordDetailActivity wordDetailActivity = (WordDetailActivity) mContext;
                        wordDetailActivity.sendToComment();
                    } else {
                        Intent intent = new Intent(mContext, WordDetailActivity.class);
                        intent.putExtra("data", wordBean);
                        intent.putExtra("from", "comment");
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        if (StringUtils.isNotBlank(wordBean.content)) {
            tvContent.setText(wordBean.content);
        } else {
            // Blank content clears the text, so a recycled row does not keep the previous
            // sentence.
            tvContent.setText("");
        }
        // The author, tag and source labels each show only when their value is non-blank.
        // Visibility is set in both cases because the view may be recycled.
        if (StringUtils.isNotBlank(wordBean.author)) {
            tvAuthor.setText(StringUtils.toTag(wordBean.author));
            tvAuthor.setVisibility(View.VISIBLE);
        } else {
            tvAuthor.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(wordBean.tagName)) {
            tvTag.setText(StringUtils.toTag(wordBean.tagName));
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(wordBean.source)) {
            tvSource.setText(StringUtils.toTag(wordBean.source));
            tvSource.setVisibility(View.VISIBLE);
        } else {
            tvSource.setVisibility(View.GONE);
        }
        tvTime.setText(DateTimeUtils.getStandardDate3(wordBean.createtime));

        // Each label passes its own code to toTagPage: 1 for tag, 2 for author, 3 for source.
        // These are the same numbers the tag adapters use as their type.
        tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordMoreHelper.toTagPage(1);
            }
        });
        tvAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordMoreHelper.toTagPage(2);
            }
        });
        tvSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordMoreHelper.toTagPage(3);
            }
        });

        rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favouriting needs a logged-in user. The bean, icon and counter change only
                // inside the onSuccess callback.
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    wordMoreHelper.favWord(new WordMoreHelper.FavWordResult() {
                        @Override
                        public void onSuccess(int amount) {
                            // liked is taken to be 0 or 1, and 1 - liked flips it. likenum then
                            // moves by amount in the new direction. For example, liked 0 with
                            // likenum 9 and amount 1 becomes liked 1 with likenum 10.
                            wordBean.liked = 1 - wordBean.liked;
                            AnimHelper.with(new ZanAnimator()).duration(800).playOn(ivLike);
                            ivLike.setImageResource(wordBean.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
                            if (wordBean.liked == 1) {
                                wordBean.likenum += amount;
                            } else {
                                wordBean.likenum -= amount;
                            }
                            tvLike.setText(StringUtils.getCount(wordBean.likenum));

                            // The changed bean is posted on the default EventBus after the row's
                            // own views are updated.
                            EventBus.getDefault().post(new Event.UpdateWordEvent(wordBean));
                        }
                    });
                }
            }
        });

        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                    // The more dialog receives the list mode and this row's position along with
                    // the bean.
                    wordMoreHelper.openMoreDialog(mFrom, position);
                }
            }
        });
        // In WORD_DETAIL mode a long press on the text opens the copy dialog, and the row gets no
        // click listener. Other modes open the detail page on a tap and cap the content at six
        // lines. Returning false leaves the long press unconsumed.
        if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
            tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    wordMoreHelper.openCopyDialog();
                    return false;
                }
            });
        } else {
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wordMoreHelper.toDetailPage();
                }
            });
            tvContent.setMaxLines(6);
        }
        // ALBUM and TAGS lists hide the divider under the last row and may show a sort header
        // above a row.
        if (mFrom == MyEnums.WordFrom.ALBUM || mFrom == MyEnums.WordFrom.TAGS) {
            dividerBg.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
            // Row 0 never shows a header. Row 1 always does, labelled by its own sortType: 0
            // selects one label and any other value the other.
            if (position == 0) {
                tvSort.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            } else if (position == 1) {
                tvSort.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tvSort.setText(wordBean.sortType == 0 ? "最新句子" : "精彩句子");
            } else {
                if (mDatas.size() > 1 && mDatas.get(position - 2).sortType != mDatas.get(position - 1).sortType) {
                    tvSort.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    tvSort.setText(wordBean.sortType == 0 ? "最新句子" : "精彩句子");
                } else {
                    tvSort.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
            }
        } else {
            // Other modes hide the header line. The divider is hidden everywhere on a detail page,
            // and only under the last row in the remaining modes.
            if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                dividerBg.setVisibility(View.GONE);
            } else {
                dividerBg.setVisibility(position == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
            }
            line.setVisibility(View.GONE);
        }
    }
}
