/*
 * Shows the discovery tab: a header with an auto-playing image banner and four shortcut links,
 * above a list of tags loaded through UserTagPresenter under a per-user cache key. initData first
 * shows banners and tags cached by LocalDataManager. It then asks BannerPresenter for fresh
 * banners, which arrive in showFindBanner, are cached and rebuild the banner's image list. The tag
 * list refreshes on resume once its stored fetch time is over an hour old. EventBus events adjust
 * tag word counts or scroll the list back to the top, and getHeaderView must create the banner and
 * shortcut views before initEvent, initBanner and initFindBanner use them.
 */
package com.solradex.sujian.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.postcard.ui.PostCardActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.TagBeanAdapter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.FindBanner;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.findata.BannerPresenter;
import com.solradex.sujian.mvp.findata.BannerView;
import com.solradex.sujian.mvp.user.UserTagPresenter;
import com.solradex.sujian.user.UserTagActivity;
import com.solradex.sujian.word.HotWordAlbumActivity;
import com.solradex.sujian.word.TagsActivity;
import com.solradex.sujian.word.WeekHotWordActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseListFragment<UserTagPresenter, TagBean> implements IBaseListView<TagBean>, BannerView {

    TextView tvPostCard;
    TextView tvWeekHot;
    TextView tvHotAuthor;
    TextView tvHotWordAlbum;

    /**
     * URLs built from findBannerList by initFindBanner; cleared and refilled on each rebuild, so
     * the banner gets one URL per entry in the same order.
     */
    List<String> images = new ArrayList<>();

    Banner banner;

    BannerPresenter bannerPresenter;

    /**
     * Banner entries in display order; OnBannerClick indexes this list by the clicked position, so
     * it has to stay in step with images. initData replaces a missing cache with an empty list.
     */
    List<FindBanner> findBannerList;

    List<TagBean> localData;

    /**
     * Updated by the scroll listener and read by the SmoothToTopEvent handler to choose between
     * scrolling back and refreshing.
     */
    int firstItemPosition;
    int scrollY;//滚动的高度

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, mContext);
    }

    @Override
    protected void initView() {
        super.initView();
        // Registered here and unregistered in onDestroyView, so the onEvent handlers receive
        // events only while the view exists.
        EventBus.getDefault().register(this);
        hideToolbar();
    }

    @Override
    protected boolean hasLoadMore() {
        // The tag list is not paged, so load-more is reported as unavailable to BaseListFragment.
        return false;
    }

    @Override
    protected void initEvent() {
        // These views are assigned in getHeaderView, so this setup depends on the header having
        // been built first.
        tvPostCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, PostCardActivity.class));
            }
        });

        tvWeekHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, WeekHotWordActivity.class));
            }
        });

        tvHotAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserTagActivity.class);
                // The extra type 2 is passed unchanged to UserTagActivity; MineFragment opens the
                // same activity without it.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        tvHotWordAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, HotWordAlbumActivity.class));
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Position and offset are tracked only for linear layouts; any other manager
                // leaves the previous values in place.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                    firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    scrollY = getScollYDistance(recyclerView);
                }
            }
        });
    }

    @Override
    protected View getHeaderView() {
        // Inflated against mSwipeRefreshLayout with attachToRoot false, so layout params resolve
        // from that parent without adding the view to it.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_find_header, mSwipeRefreshLayout, false);
        banner = (Banner) headerView.findViewById(R.id.banner);
        // Height keeps a 900:383 width-to-height ratio in integer math, e.g. a 1080 px wide screen
        // gives 1080 * 383 / 900 = 459 px; initFindBanner requests images at this same size.
        int bannerHeight = (DisplayUtils.getScreenWidth(mContext) * 383 / 900);
        banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight));

        tvPostCard = (TextView) headerView.findViewById(R.id.tvPostCard);
        tvWeekHot = (TextView) headerView.findViewById(R.id.tvWeekHot);
        tvHotAuthor = (TextView) headerView.findViewById(R.id.tvHotAuthor);
        tvHotWordAlbum = (TextView) headerView.findViewById(R.id.tvHotWordAlbum);

        // Must run after banner is assigned above.
        initBanner();

        return headerView;
    }

    private void initBanner() {
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is a URL string from images, loaded into the view through GlideUtils.
                GlideUtils.loadImageView(context, path.toString(), imageView);
            }
        });
        //设置banner样式
        banner.setBannerStyle(1);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置轮播时间
        banner.setDelayTime(5000);
        // Position i indexes findBannerList, which relies on images having been built from that
        // same list.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                FindBanner findBanner = findBannerList.get(i);
                if (findBanner != null) {
                    WordBean wordBean = new WordBean();
                    // tagType decides which WordBean pair receives the tag's id and name: 1 fills
                    // the tag fields, 2 the author fields, 3 the source fields; any other value
                    // sends an empty WordBean.
                    if (findBanner.tagType == 1) {
                        wordBean.tagid = findBanner.tagBean.id;
                        wordBean.tagName = findBanner.tagBean.name;
                    } else if (findBanner.tagType == 2) {
                        wordBean.authorid = findBanner.tagBean.id;
                        wordBean.author = findBanner.tagBean.name;
                    } else if (findBanner.tagType == 3) {
                        wordBean.sourceid = findBanner.tagBean.id;
                        wordBean.source = findBanner.tagBean.name;
                    }
                    Intent intent = new Intent(mContext, TagsActivity.class);
                    intent.putExtra("tagType", findBanner.tagType);
                    intent.putExtra("word", wordBean);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The key includes the uid, so different accounts do not share the cached tag list or the
        // fetch time stored under key + "time".
        key = "getFindTagList_" + UserInfoDataManager.getUserInfo().uid;
        // Cached banners are drawn immediately, then replaced when BannerPresenter calls
        // showFindBanner with fresh data.
        findBannerList = LocalDataManager.getFindBanner(mContext);
        if (findBannerList != null) {
            initFindBanner();
        } else {
            findBannerList = new ArrayList<>();
        }
        localData = LocalDataManager.getUserTagList(mContext, key);
        // Cached tags are shown only when non-empty; this method starts no tag fetch itself,
        // because onResume refreshes when the cache is stale.
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        bannerPresenter = new BannerPresenter(this);
        bannerPresenter.getData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // banner stays null until getHeaderView runs, hence the checks; auto-play pauses while the
        // fragment is stopped.
        if (banner != null)
            banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null)
            banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes when the stored fetch time in seconds is over 3600 s old, e.g. stored 1000 and
        // now 4700 gives 3700 > 3600; a missing time reads as the 0L default and triggers a
        // refresh.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 3600L) {
            getRefreshData();
        }
    }

    @Override
    protected void loadData() {
        // Fetches with the same key that initData reads its cache from and onResume reads the
        // fetch time from.
        mvpPresenter.loadFindData(page, key);
    }

    @Override
    protected TagBeanAdapter getAdapter() {
        return new TagBeanAdapter(mContext, dataList, 1, "find");
    }

    /**
     * Increments wordnum on every listed tag whose id equals the new word's tagid and redraws that
     * row via setData.
     */
    public void onEvent(Event.AddWordEvent addWordEvent) {
        WordBean wordBean = addWordEvent.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            TagBean tagBean = dataList.get(i);
            if (tagBean.id == wordBean.tagid) {
                tagBean.wordnum++;
                //更新列表
                mAdapter.setData(i, tagBean);
            }
        }
    }

    /**
     * Decrements wordnum on each tag matching the deleted word's tagid, the reverse of the add
     * handler.
     */
    public void onEvent(Event.DelWordEvent delWordEvent) {
        WordBean wordBean = delWordEvent.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            TagBean tagBean = dataList.get(i);
            if (tagBean.id == wordBean.tagid) {
                tagBean.wordnum--;
                //更新列表
                mAdapter.setData(i, tagBean);
            }
        }
    }

    public void onEvent(BaseEvent.SmoothToTopEvent smoothToTopEvent) {
        // When the list has moved, far positions first jump to 32, so the smooth scroll to 0
        // animates over at most 32 items; e.g. first visible 100 jumps to 32 and then animates up.
        // At the top, the same tap refreshes instead.
        if (smoothToTopEvent.getPos() == 1) {//更新发现
            if (scrollY > 0) {//当y轴移动过的时候处理
                if (firstItemPosition > 32) {
                    mRecyclerView.scrollToPosition(32);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {//否则刷新
                getRefreshData();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initFindBanner() {
        // Asks CommonValue for each image at screen width and at the banner height used in
        // getHeaderView, then hands the whole list to banner.update.
        images.clear();
        for (FindBanner findBanner : findBannerList) {
            images.add(CommonValue.getImageUrl(findBanner.getPic(), DisplayUtils.getScreenWidth(mContext)
                    , (DisplayUtils.getScreenWidth(mContext) * 383 / 900)));
        }
        banner.update(images);
    }

    @Override
    public void showFindBanner(List<FindBanner> findBannerList) {
        // Stores the list before rebuilding, so clicks index the same list the images came from;
        // the saved copy is what initData shows on the next start.
        this.findBannerList = findBannerList;
        LocalDataManager.saveFindBanner(mContext, findBannerList);
        initFindBanner();
    }
}
