/*
 * Shows the words filed under one tag, author or source, chosen by tagType 1, 2 or 3 from the
 * "word" extra, below a header with picture, name, join count and intro. initView reads the
 * extras, registers with EventBus and, from API 19, starts with a transparent toolbar that
 * OnScrollY makes opaque once the header scrolls away. initData relies on the header views that
 * getHeaderView assigns: it fills them and the list from the local cache, then fetches through the
 * presenter when the cache is older than 120 seconds. showHeader (a TagView callback, also reached
 * through UpdateTagBeanEvent) keeps tagBean and the cached header; the add, delete and update word
 * events patch the adapter and the cached list together.
 */
package com.solradex.sujian.word;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.interfaces.OnScrollYListener;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.IntentUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.MoreTextView;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.helper.ShareHelper;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.tag.TagPresenter;
import com.solradex.sujian.mvp.tag.TagView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TagsActivity extends BaseListActivity<TagPresenter, WordBean> implements OnScrollYListener, TagView<WordBean> {


    @BindView(R.id.llPulish)
    LinearLayout llPulish;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.divide_view)
    View divideView;
    /**
     * Header views, assigned in getHeaderView rather than by view binding, since they live in the
     * inflated header layout.
     */
    ImageView ivPic;
    TextView tvTagName;
    TextView tvJoinNum;
    MoreTextView tvIntro;
    ImageView ivFromTypeIcon;
    WordBean wordBean;
    String tagName;
    int tagType;
    int tagId;
    List<WordBean> localData;
    TagBean tagBean;
    View line1, line2;
    int joinNumWidth;
    String key = "";
    String tagBeanKey = "";

    int height = 0;

    @Override
    protected boolean canRefresh() {
        return true;
    }

    @Override
    protected int getHeaderHeight() {
        // Must match the header built in getHeaderView: status bar plus action bar plus a picture
        // 0.618 of screen width, e.g. 1080 px wide gives a 667 px picture.
        return DisplayUtils.getStatusBarHeight(mContext) + DisplayUtils.getActionBarHeight(mContext) + (int) (DisplayUtils.getScreenWidth(mContext) * 0.618);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_tags;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Registered before anything else; onDestroy unregisters it, so the two must stay paired.
        // Priority 1: a share reaches this page before the lists under it, and goes no further.
        EventBus.getDefault().register(this, 1);
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            tagType = bundle.getInt("tagType");
            wordBean = (WordBean) bundle.getSerializable("word");

            if (tagType == 0) {
                finish();
            }
            // Each type reads its id and display name from a different pair of WordBean fields;
            // any other value leaves tagId 0 and tagName null.
            switch (tagType) {
                case 1:
                    tagId = wordBean.tagid;
                    tagName = wordBean.tagName;
                    break;
                case 2:
                    tagId = wordBean.authorid;
                    tagName = wordBean.author;
                    break;
                case 3:
                    tagId = wordBean.sourceid;
                    tagName = wordBean.source;
                    break;
            }
        }
        super.initView();

        initToolbar(tagName);

        // Below API 19 the toolbar is opaque with a white title from the start and no scroll
        // listener is set, so it never fades.
        if (Build.VERSION.SDK_INT >= 19) {
            setOnScrollYListener(this);
            mToolbar.setBackgroundColor(Color.argb(0, 2, 187, 254));
            tvTitle.setTextColor(Color.TRANSPARENT);
        } else {
            mToolbar.setBackgroundColor(Color.argb(255, 2, 187, 254));
            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    protected void initEvent() {
        llPulish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPublish();
            }
        });
        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initData() {
        // Per type and id but not per user, e.g. tagType 2 and tagId 15 give "tagBean_2_15";
        // showHeader saves under this same key.
        tagBeanKey = "tagBean_" + tagType + "_" + tagId;
        TagBean tagBean = LocalDataManager.getTagBean(mContext, tagBeanKey);
        tvTagName.setText(StringUtils.toTag(tagName));
        if (tagBean != null) {
            showHeader(tagBean);
        } else {
            // Shown only until showHeader runs, which never displays 0.
            tvJoinNum.setText("0人加入");
        }

        // Widths are read in posted runnables because views report a measured width only after
        // layout.
        tvJoinNum.post(new Runnable() {
            @Override
            public void run() {
                joinNumWidth = tvJoinNum.getMeasuredWidth();
                tvTagName.post(new Runnable() {
                    @Override
                    public void run() {

                        int tagNameWidth = tvTagName.getMeasuredWidth();
                        // Lines widen only when the name is more than 50dp wider than the count;
                        // each line then gets half the difference, e.g. name 600 px, count 200 px
                        // and 50dp = 150 px give 250 > 0, so each line is 200 px wide and 2dp
                        // tall.
                        if (tagNameWidth - (joinNumWidth + DisplayUtils.dip2px(mContext, 50)) > 0) {
                            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((tagNameWidth - joinNumWidth) / 2, DisplayUtils.dip2px(mContext, 2));
                            line1.setLayoutParams(lineParams);
                            line2.setLayoutParams(lineParams);
                        }
                    }
                });

            }
        });

        // Per user, type and id, e.g. uid 7, type 1, id 15 give "words_7_1_15".
        key = "words_" + UserInfoDataManager.getUserInfo().uid + "_" + tagType + "_" + tagId;
        localData = LocalDataManager.getWordList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        // refresh when the cached list is older than 120 seconds
        if ((System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0l)) > 120) {
            getRefreshData();
        }
    }

    @Override
    protected TagPresenter createPresenter() {
        return new TagPresenter(this);
    }


    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_tag_header, mSwipeRefreshLayout, false);
        RelativeLayout rlPic = (RelativeLayout) headerView.findViewById(R.id.rlPic);

        int width = DisplayUtils.getScreenWidth(mContext);

        // Kept in a field because OnScrollY measures its threshold from this picture height.
        height = (int) (width * 0.618);


        rlPic.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        tvTagName = (TextView) headerView.findViewById(R.id.tvTagName);
        ivPic = (ImageView) headerView.findViewById(R.id.ivPic);
        ivFromTypeIcon = (ImageView) headerView.findViewById(R.id.ivFromTypeIcon);
        tvJoinNum = (TextView) headerView.findViewById(R.id.tvJoinNum);
        tvIntro = (MoreTextView) headerView.findViewById(R.id.tvIntro);
        line1 = headerView.findViewById(R.id.line1);
        line2 = headerView.findViewById(R.id.line2);
        return headerView;
    }

    @Override
    protected void loadData() {
        // page comes from the base list class, so the same call serves refresh and later pages.
        mvpPresenter.loadData(tagType, tagId, page);
    }


    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.TAGS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tags_more, menu);
        // The edit entry is visible only when the signed-in uid equals 1.
        menu.findItem(R.id.edit).setVisible(UserInfoDataManager.getUserInfo().uid == 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit && tagBean != null) {
            Intent intent = new Intent(mContext, EditTagInfoActivity.class);
            // Both menu actions read tagBean, which only showHeader assigns, so they do nothing
            // until a header is shown.
            intent.putExtra("data", tagBean);
            intent.putExtra("tagType", tagType);
            startActivity(intent);
        } else if (item.getItemId() == R.id.share && tagBean != null) {
            // With a picture, GetImageCacheTask fetches it first and sharing happens in onSuccess
            // with the local path; without one the tag is shared with an empty path straight away.
            if (StringUtils.isNotBlank(tagBean.getPic())) {
                new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                    @Override
                    public void onSuccess(String targetPath) {
                        ShareHelper.shareTag(mContext, tagBean, targetPath, tagType);
                    }
                }).execute(tagBean.getPic());
            } else {
                ShareHelper.shareTag(mContext, tagBean, "", tagType);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void toPublish() {
        Intent intent = new Intent(mContext, PublishActivity.class);
        // Passes the word the screen was opened with, so the publish screen starts from the same
        // tag, author or source.
        intent.putExtra("word", wordBean);
        intent.putExtra("tagType", tagType);
        startActivity(intent);
    }

    @Override
    public void showHeader(final TagBean tagBean) {
        // The presenter may answer after the screen is gone; returning here keeps views and cache
        // untouched.
        if (isDestroy)
            return;

        TagsActivity.this.tagBean = tagBean;
        LocalDataManager.saveTagBean(mContext, tagBeanKey, tagBean);
        // A count of 0 is written back into the bean as 1 before display.
        if (tagBean.usernum == 0)
            tagBean.usernum = 1;
        tvJoinNum.setText(tagBean.usernum + "人加入");
        if (StringUtils.isNotBlank(tagBean.html)) {
            ivFromTypeIcon.setVisibility(View.VISIBLE);
            // A link containing "music" gets the music icon, any other the article icon; tapping
            // either opens the link.
            if (tagBean.html.contains("music")) {
                ivFromTypeIcon.setImageResource(R.drawable.ic_music_icon);
            } else {
                ivFromTypeIcon.setImageResource(R.drawable.ic_article);
            }
            ivFromTypeIcon.setVisibility(View.VISIBLE);
            ivFromTypeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.openWebUrl(mContext, tagBean.html);
                }
            });
        } else {
            ivFromTypeIcon.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(tagBean.descpt)) {
            tvIntro.setVisibility(View.VISIBLE);
            tvIntro.setText((tagBean.descpt));
        } else {
            tvIntro.setVisibility(View.GONE);
        }

        if (StringUtils.isNotBlank(tagBean.pic)) {
            GlideUtils.loadImageView(mContext, tagBean.getPic(), ivPic);
        }
    }


    public void onEventMainThread(Event.AddWordEvent addWordEvent) {
        WordBean wordBean = addWordEvent.getWordBean();
        int id = 0;
        // Same type-to-field mapping as initView, so the word counts only if it belongs to this
        // screen's tag, author or source.
        switch (tagType) {
            case 1:
                id = wordBean.tagid;
                break;
            case 2:
                id = wordBean.authorid;
                break;
            case 3:
                id = wordBean.sourceid;
                break;
        }
        if (id == tagId) {
            mAdapter.addData(0, wordBean);
            localData = LocalDataManager.getWordList(mContext, key);
            // The cached list is extended only when it already holds words; an absent or empty
            // cache stays so until the next fetch saves one.
            if (localData != null && localData.size() > 0) {
                localData.add(0, wordBean);
                LocalDataManager.saveWordList(mContext, key, localData);
            }
        }
    }

    /**
     * Delivered on the poster's thread, unlike the MainThread handlers here. If the word is third
     * on screen (i = 2) the third cached entry goes too; the size check skips the cache when it is
     * shorter.
     */
    public void onEvent(Event.DelWordEvent delWordEvent) {
        for (int i = 0; i < dataList.size(); i++) {
            if (delWordEvent.getWordBean().id == dataList.get(i).id) {
                mAdapter.remove(i);
                localData = LocalDataManager.getWordList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.remove(i);
                    LocalDataManager.saveWordList(mContext, key, localData);
                }
                break;
            }
        }
    }

    public void onEventMainThread(Event.UpdateWordEvent updateWordEvent) {
        WordBean wordBean = updateWordEvent.getWordBean();
        // Replaces the first word with the same id on screen and at the same index in the cache.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == wordBean.id) {
                mAdapter.setData(i, wordBean);
                localData = LocalDataManager.getWordList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, wordBean);
                    LocalDataManager.saveWordList(mContext, key, localData);
                }
                break;
            }
        }
    }


    /**
     * Header changes of this screen's tag go through showHeader, so the cache is rewritten as well.
     */
    public void onEventMainThread(Event.UpdateTagBeanEvent updateTagBeanEvent) {
        // Only the id is compared, not tagType.
        if (updateTagBeanEvent.getTagBean().id == tagId)
            showHeader(updateTagBeanEvent.getTagBean());
    }

    public void onEvent(Event.ShareWordEvent shareWordEvent) {
        // Stops lower-priority subscribers from sharing the same word; EventBus allows cancelling
        // only inside a posting-thread handler, which is why this one is onEvent.
        EventBus.getDefault().cancelEventDelivery(shareWordEvent);
        final WordBean wordBean = shareWordEvent.getWordBean();
        if (StringUtils.isNotBlank(wordBean.getPic())) {
            // The image URL is built for the width and height carried by the event.
            String url = CommonValue.getImageUrl(wordBean.getPic(), shareWordEvent.getWidth(), shareWordEvent.getHeight());
            new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                @Override
                public void onSuccess(String targetPath) {
                    ShareHelper.shareWord(mContext, wordBean, targetPath);
                }
            }).execute(url);
        } else {
            ShareHelper.shareWord(mContext, wordBean, "");
        }
    }


    @Override
    public void OnScrollY(int scrollY) {
        // Turns opaque once the scroll nears the picture's bottom, e.g. height 667 and 66dp = 198
        // px at 3x give a threshold of 469 px.
        if (scrollY > (height - DisplayUtils.dip2px(mContext, 66))) {
            mToolbar.setBackgroundColor(Color.argb(255, 2, 187, 254));
            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));

        } else {

            mToolbar.setBackgroundColor(Color.argb(0, 2, 187, 254));
            tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        }
    }
}
