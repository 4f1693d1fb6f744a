/*
 * Binds a mixed list of sentence posts and their comments into list rows, picking the item_word or
 * item_comment layout by item type. The constructor works out the picture and avatar pixel sizes
 * once, and convert then fills each row and wires its clicks to a per-row WordMoreHelper, to
 * activities, or to EventBus events. The screen passed in as mFrom changes the behaviour: the
 * detail screen enables copy on long press and jumps straight to commenting, other screens open
 * the detail page and clamp text to six lines, and album and tag screens add section labels. Like
 * and zan toggles change the bound bean in place and then refresh the row's views.
 */
package com.solradex.sujian.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.helper.AnimHelper;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.MyLinkMovementMethod;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.helper.StringSpanHelper;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.helper.WordMoreHelper;
import com.solradex.sujian.helper.ZanAnimator;
import com.solradex.sujian.model.QiniuImage;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.word.WordDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WordDetailAdapter extends BaseMultiItemQuickAdapter<WordBean, BaseViewHolder> {

    /**
     * Item type keys registered in the constructor; a COMMENT row is cast to WordComment in
     * convert, so every item of that type must be a WordComment instance.
     */
    public static final int WORD = 0;
    public static final int COMMENT = 1;
    /**
     * Uid compared with each comment's uid and toId to mark the post's author; it stays 0 until
     * setDataUid is called.
     */
    private int dataUid;
    private MyEnums.WordFrom mFrom;
    private Context mContext;
    /**
     * Pixel sizes computed once in the constructor and reused for layout params, image URLs and
     * share events.
     */
    private int imageWidth, avatarWidth,imageHeight;

    public WordDetailAdapter(Context context,List<WordBean> data, MyEnums.WordFrom from) {
        super(data);
        addItemType(WORD, R.layout.item_word);
        addItemType(COMMENT, R.layout.item_comment);
        mFrom = from;
        mContext = context;
        // The 24dp subtracted here equals the two 12dp side margins set on ivPic in convert, so
        // the picture spans the content area exactly.
        imageWidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 24);//宽度就是列表的内容区宽度
        avatarWidth = DisplayUtils.dip2px(mContext, 36);
        // Height is kept at a 4:3 ratio; for example, if imageWidth came out as 1008px, integer
        // math gives 1008 * 3 / 4 = 756px.
        imageHeight = imageWidth * 3 / 4;
    }

    /**
     * Only rows bound after this call see the new uid; rows already on screen keep their author
     * marking until they are rebound.
     */
    public void setDataUid(int dataUid) {
        this.dataUid = dataUid;
    }

    /**
     * Runs on every bind, including for recycled holders, so each view's text, visibility and
     * listener is set again here rather than assumed from the layout.
     */
    @Override
    protected void convert(BaseViewHolder holder, final WordBean wordBean) {
        // A fresh helper is built for every bind and captures this bean, so each listener below
        // acts on the item of this row.
        WordMoreHelper wordMoreHelper = new WordMoreHelper(mContext,wordBean);
        final TextView tvUserName = holder.getView(R.id.tvUserName);
        final TextView tvContent = holder.getView(R.id.tvContent);
        final ImageView ivAvatar = holder.getView(R.id.ivAvatar);
        final TextView tvSort = holder.getView(R.id.tvSort);
        final TextView tvTime = holder.getView(R.id.tvTime);
        final View line = holder.getView(R.id.line);
        // Name and avatar clicks are wired before the switch because both layouts contain these
        // views.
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

        switch (holder.getItemViewType()) {

            case WORD:
                // The adapter position is read once at bind time and later handed to the more
                // dialog and used for the section-label checks.
                final int position = holder.getAdapterPosition();
                final LinearLayout rlMain = holder.getView(R.id.rlMain);
                final View dividerBg = holder.getView(R.id.dividerBg);
                final ImageView ivMore = holder.getView(R.id.ivMore);
                final ImageView ivLike = holder.getView(R.id.ivLike);
                final ImageView ivOrigin = holder.getView(R.id.ivOrigin);
                final ImageView ivPic = holder.getView(R.id.ivPic);
                final RelativeLayout rlLike = holder.getView(R.id.rlLike);
                final TextView tvTag = holder.getView(R.id.tvTag);
                final TextView tvLike = holder.getView(R.id.tvLike);
                final TextView tvShare = holder.getView(R.id.tvShare);
                final TextView tvComment = holder.getView(R.id.tvComment);
                final TextView tvAuthor = holder.getView(R.id.tvAuthor);
                final TextView tvDesc = holder.getView(R.id.tvDesc);
                final TextView tvSource = holder.getView(R.id.tvSource);
                // The same avatar width is passed for both dimensions, so a square image is
                // requested.
                GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(wordBean.getAvatar(), avatarWidth, avatarWidth), ivAvatar, 2);
                // Only liked == 1 shows the filled icon; any other value shows the empty one.
                ivLike.setImageResource(wordBean.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
                tvComment.setText(StringUtils.getCount(wordBean.commentnum));
                tvLike.setText(StringUtils.getCount(wordBean.likenum));
                // The no-picture setting is read on every bind, defaulting to false, so a change
                // shows up as rows are rebound.
                boolean isNoPic = (Boolean) SPUtil.get(mContext, "isNoPic", false);
                if (isNoPic) {
                    ivPic.setVisibility(View.GONE);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    int margin = DisplayUtils.dip2px(mContext, 6);
                    // With margin = 6dp the sides get 12dp each, the top 3dp and the bottom 6dp.
                    params.setMargins(margin * 2, margin / 2, margin * 2, margin);
                    ivPic.setLayoutParams(params);
                    // A picture is shown if either the single pic field or the pics JSON list is
                    // filled.
                    if (StringUtils.isNotBlank(wordBean.pic) || StringUtils.isNotBlank(wordBean.pics)) {
                        ivPic.setVisibility(View.VISIBLE);
                        String url;
                        // When pic is blank the first entry of the parsed pics array is used, so
                        // pics must hold a JSON array with at least one image.
                        if(StringUtils.isBlank(wordBean.pic)){
                            List<QiniuImage> qiniuImages = new Gson().fromJson(wordBean.pics, new TypeToken<List<QiniuImage>>() {
                            }.getType());
                            url = qiniuImages.get(0).getUrl();
                        }else {
                            url = wordBean.getPic();
                        }
                        // The URL is resized to the same width and height as the layout params set
                        // above.
                        GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(url, imageWidth, imageHeight), ivPic);
                        ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                wordMoreHelper.clickPic(url, ivPic);
                            }
                        });
                    } else {
                        ivPic.setVisibility(View.GONE);
                    }
                }
                //分享回调
                tvShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share event carries the picture size along with the bean.
                        EventBus.getDefault().post(new Event.ShareWordEvent(wordBean,imageWidth,imageHeight));
                    }
                });

                tvDesc.setText(wordBean.getDescpt());

                if (mFrom == MyEnums.WordFrom.ORIGINAL) {
                    // On the original-works screen the badge stays hidden whatever the bean says.
                    ivOrigin.setVisibility(View.GONE);//不需要显示原创了，全部是原创
                } else {
                    // The badge shows only when original == 1; tapping it opens FavWordActivity
                    // for this user with type -1 and a title built from the nickname.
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
                        // Every action below that changes data is gated by the login check, which
                        // also shows the prompt when the user is not logged in.
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            // On the detail screen the context is cast to WordDetailActivity, so
                            // this adapter must be created with that activity when mFrom is
                            // WORD_DETAIL.
                            if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                                ((WordDetailActivity) mContext).sendToComment();
                            } else {
                                Intent intent = new Intent(mContext, WordDetailActivity.class);
                                intent.putExtra("data", wordBean);
                                // Elsewhere the detail page is opened with from set to comment,
                                // and the bean is passed as an extra.
                                intent.putExtra("from", "comment");
                                mContext.startActivity(intent);
                            }

                        }
                    }
                });

                // The text is cleared explicitly for blank content, because a recycled row would
                // otherwise keep the previous item's sentence.
                if (StringUtils.isNotBlank(wordBean.content)) {
                    tvContent.setText(wordBean.content);
                } else {
                    tvContent.setText("");
                }

                // Author, tag and source each hide their view when blank, for the same recycling
                // reason.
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

                // The numbers 1, 2 and 3 passed to toTagPage select the tag, author and source
                // pages respectively.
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
                //收藏
                rlLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemHelper.checkLoginStatusAndTip(mContext)) {
                            wordMoreHelper.favWord(new WordMoreHelper.FavWordResult() {
                                @Override
                                public void onSuccess(int amount) {
                                    // Assuming liked is 0 or 1, this flips it; for example liked 0
                                    // and likenum 10 with amount 1 becomes liked 1 and likenum 11,
                                    // and the next success turns it back to 0 and 10.
                                    wordBean.liked = 1 - wordBean.liked;
                                    AnimHelper.with(new ZanAnimator()).duration(800).playOn(ivLike);
                                    ivLike.setImageResource(wordBean.liked == 1 ? R.drawable.ic_faved : R.drawable.ic_fav);
                                    if (wordBean.liked == 1) {
                                        wordBean.likenum = wordBean.likenum + amount;
                                    } else {
                                        wordBean.likenum = wordBean.likenum - amount;
                                    }
                                    tvLike.setText(StringUtils.getCount(wordBean.likenum));
                                    // The changed bean is broadcast so other screens showing the
                                    // same word can update their copy.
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
                            // The position captured at bind time tells the dialog which row it
                            // acts on.
                            wordMoreHelper.openMoreDialog(mFrom, position);
                        }
                    }
                });
                if (mFrom == MyEnums.WordFrom.WORD_DETAIL) {
                    // On the detail screen a long press opens the copy dialog; returning false
                    // leaves the long-click event unconsumed.
                    tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            wordMoreHelper.openCopyDialog();
                            return false;
                        }
                    });
                } else {
                    // On list screens the whole card opens the detail page and the text is capped
                    // at six lines.
                    rlMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wordMoreHelper.toDetailPage();
                        }
                    });
                    tvContent.setMaxLines(6);
                }

                // Album and tag screens show section labels for the latest or featured groups.
                // Position 0 gets none, position 1 always gets one, and a later position gets one
                // when the sortType values at data indexes position-2 and position-1 differ; for
                // example, position 4 compares index 2 with index 3.
                if (mFrom == MyEnums.WordFrom.ALBUM || mFrom == MyEnums.WordFrom.TAGS) {
                    // In this branch the divider is hidden only when position equals mData.size().
                    dividerBg.setVisibility((position == mData.size()) ? View.GONE : View.VISIBLE);
                    if (position == 0) {
                        tvSort.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else if (position == 1) {
                        //只有第一个不需要判断
                        tvSort.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        // The label text comes from this row's own sortType: 0 means latest,
                        // anything else means featured.
                        tvSort.setText((wordBean.sortType == 0) ? "最新句子" : "精彩句子");
                    } else if (mData.size() > 1 && mData.get(position - 2).sortType != mData.get(position - 1).sortType) {
                        //只有前面不为空并且前面不相等需要处理
                        tvSort.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                        tvSort.setText((wordBean.sortType == 0) ? "最新句子" : "精彩句子");
                    } else {
                        tvSort.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                } else {
                    // On the detail screen the divider is always hidden; on other screens it is
                    // hidden only on the row whose position is the last data index.
                    dividerBg.setVisibility((mFrom == MyEnums.WordFrom.WORD_DETAIL) ? View.GONE :
                            (position == mData.size() - 1) ? View.GONE : View.VISIBLE);
                    line.setVisibility(View.GONE);
                }
                break;
            case COMMENT:
                final int pos = holder.getAdapterPosition();
                // The comment type has to carry both the WordBean fields used above and comment
                // fields such as toId, zaned and zanNum.
                final WordComment wordComment = (WordComment) wordBean;
                final RelativeLayout rlZan = holder.getView(R.id.rlZan);
                final TextView tvZanNum = holder.getView(R.id.tvZanNum);
                final ImageView ivZan = holder.getView(R.id.ivZan);
                // Only the comment at the last data index drops its separator line.
                line.setVisibility((pos == mData.size() - 1) ? View.GONE : View.VISIBLE);//注意需要减1
                // A comment whose uid matches dataUid gets the "(作者)" prefix before its time.
                boolean isCreator = dataUid == wordComment.uid;
                GlideUtils.loadAvatarView(mContext, CommonValue.getAvatarImageUrl(wordComment.getAvatar(), avatarWidth, avatarWidth), (ImageView) holder.getView(R.id.ivAvatar), 2);
                tvTime.setText((isCreator ? "(作者) " : "") + DateTimeUtils.getStandardDate(wordComment.createtime));
                // A reply addressed to the post's author is shown as plain text, without the
                // reply-to span.
                if (dataUid == wordComment.toId) {
                    //屏蔽To作者 的回复为楼主发布的评论
                    tvContent.setText(wordComment.content);
                } else {
                    if (StringUtils.isNotBlank(wordComment.toName)) {
                        // Comments with a target name get the span built by StringSpanHelper; the
                        // movement method set below makes any clickable spans in it respond to
                        // taps.
                        tvContent.setText(StringSpanHelper.getComment(mContext, wordComment));
                    } else {
                        tvContent.setText(wordComment.content);
                    }
                }
                tvContent.setMovementMethod(MyLinkMovementMethod.getInstance());
                tvZanNum.setText(StringUtils.getCount(wordComment.zanNum));
                tvZanNum.setTextColor(ContextCompat.getColor(mContext, (wordComment.zaned == 1) ? R.color.link : R.color.gray_text));
                ivZan.setImageResource(wordComment.zaned == 1 ? R.drawable.zr : R.drawable.zp);
                rlZan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wordMoreHelper.zanComment(new WordMoreHelper.FavWordResult() {
                            @Override
                            public void onSuccess(int amount) {
                                // This uses the same flip as the like toggle, applied to zaned and
                                // zanNum; the color, count and icon are then refreshed to match
                                // the new state.
                                wordComment.zaned = 1 - wordComment.zaned;
                                if (wordComment.zaned == 1) {
                                    wordComment.zanNum = wordComment.zanNum + amount;
                                } else {
                                    wordComment.zanNum = wordComment.zanNum - amount;
                                }
                                tvZanNum.setText(StringUtils.getCount(wordComment.zanNum));
                                tvZanNum.setTextColor(ContextCompat.getColor(mContext, (wordComment.zaned == 1) ? R.color.link : R.color.gray_text));
                                ivZan.setImageResource(wordComment.zaned == 1 ? R.drawable.zr : R.drawable.zp);
                                AnimHelper.with(new ZanAnimator()).duration(800).playOn(ivZan);
                            }
                        });
                    }
                });

                //只有是大于第二个评论需要回复
                if (pos >= 1) {
                    //当前最新 str 前一个评论也为最新 str 则隐藏
                    if (pos == 1 || mData.get(pos).sortType != mData.get(pos - 1).sortType) {
                        // The label shows on the comment at position 1, or wherever sortType
                        // changes from the previous item; position 0 never reaches here, so its
                        // tvSort and reply listeners are left as the layout or earlier bind left
                        // them.
                        tvSort.setVisibility(View.VISIBLE);
                        if (mData.get(pos).sortType == 0) {
                            tvSort.setText("最新评论");
                        } else {
                            tvSort.setText("精彩评论");
                        }
                    } else {
                        tvSort.setVisibility(View.GONE);
                    }
                    //回复评论长按
                    holder.getView(R.id.reply).setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning true consumes the long press, so releasing it does not
                            // also fire the reply click below.
                            wordMoreHelper.showReplyDialog(pos);
                            return true;
                        }
                    });
                    //回复评论
                    holder.getView(R.id.reply).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The reply request is sent as an event carrying the row position, so
                            // the screen listening for it decides how to reply.
                            EventBus.getDefault().post(new Event.ReplyEvent(pos));
                        }
                    });
                }
                break;
        }
    }


}
