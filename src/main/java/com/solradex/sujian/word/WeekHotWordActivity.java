/*
 * Lists this week's hottest words for the signed-in user, first from the local cache and then from
 * WordPresenter when the stored timestamp is more than 120 seconds old. EventBus registration
 * happens in initView after super.initView and is undone in onDestroy. Delete and update events
 * patch the adapter and the cached list at the same index; no handler for added words exists.
 */
package com.solradex.sujian.word;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WeekHotWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {

    String key;
    List<WordBean> localData;

    @Override
    protected void initView() {
        super.initView();

        EventBus.getDefault().register(this);

        initToolbar("本周最热");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        // One cache per user, e.g. uid 7 gives "getWeekHotWordList_7"; the freshness stamp sits
        // under the same key plus "time".
        key = "getWeekHotWordList_" + UserInfoDataManager.getUserInfo().uid;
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
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        // The cache key goes to the presenter along with the page.
        mvpPresenter.loadWeekHotData(page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.WEEKHOT);
    }


    /**
     * Removes only the first word with the same id. Index i is reused in localData, so both lists
     * must keep the same order; localData is read again first, as a refresh may have saved a newer
     * list since the screen opened.
     */
    public void onEventMainThread(Event.DelWordEvent delWordEvent) {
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

    /**
     * Replaces the first word with the same id on screen and, when the cache reaches that index,
     * in the cache too; a shorter cache is left alone.
     */
    public void onEventMainThread(Event.UpdateWordEvent updateWordEvent) {
        WordBean wordBean = updateWordEvent.getWordBean();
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


}
