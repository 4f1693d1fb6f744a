/*
 * Shows the user's reading history of words, backed by WordPresenter and a per-user cache. The
 * cached list is shown first, then a refresh always follows, with no time check. While registered
 * on EventBus it does three things: it removes deleted words, replaces updated ones on the main
 * thread, and handles share requests itself. Removals and updates are mirrored into the saved list
 * at the same index.
 */
package com.solradex.sujian.user;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.helper.ShareHelper;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 浏览记录
 */
public class ReadWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {
    /**
     * The per-user cache key and the latest copy read from LocalDataManager. Both are set in
     * initData and reread by the event handlers.
     */
    String key;
    List<WordBean> localData;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Priority 1: a share reaches this page before the lists under it, and goes no further.
        EventBus.getDefault().register(this, 1);
        initToolbar("浏览记录");
    }

    @Override
    protected void initData() {
        tvEmpty.setText("浏览记录为空");
        key = "getReadWordList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getWordList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        // Unlike the message pages, history refreshes on every open, whether or not the cache was
        // shown.
        getRefreshData();
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadReadData(page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.READ);
    }

    /**
     * The first row with the deleted word's id is removed from the adapter. The cache entry at the
     * same index is removed only if it exists, then the list is saved.
     */
    public void onEvent(Event.DelWordEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (event.getWordBean().id == dataList.get(i).id) {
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

    /**
     * The onEventMainThread name makes EventBus run this on the main thread, so the adapter can be
     * touched directly. The whole bean replaces both the row and the cached entry.
     */
    public void onEventMainThread(Event.UpdateWordEvent event) {
        WordBean bean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == bean.id) {
                mAdapter.setData(i, bean);
                localData = LocalDataManager.getWordList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, bean);
                    LocalDataManager.saveWordList(mContext, key, localData);
                }
                break;
            }
        }
    }

    public void onEvent(Event.ShareWordEvent event) {
        // Cancelling here stops lower-priority subscribers from also sharing the same word.
        // EventBus only allows this from a handler that runs on the posting thread, as onEvent
        // does.
        EventBus.getDefault().cancelEventDelivery(event);
        final WordBean wordBean = event.getWordBean();
        String cover;
        // With a picture, a sized image URL is built from the event's width and height and the
        // image is cached before sharing. With a blank picture the word is shared at once with an
        // empty image path.
        if (StringUtils.isNotBlank(wordBean.getPic())) {
            cover = CommonValue.getImageUrl(wordBean.getPic(), event.getWidth(), event.getHeight());
            new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                @Override
                public void onSuccess(String imgCachePath) {
                    ShareHelper.shareWord(mContext, wordBean, imgCachePath);
                }
            }).execute(cover);
        } else {
            ShareHelper.shareWord(mContext, wordBean, "");
        }
    }
}
