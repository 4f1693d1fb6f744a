/*
 * Shows the recommended sentence list, first from a per-user local cache and then from the
 * presenter when the last fetch is over an hour old. A scroll listener records the first visible
 * item and scroll distance in static fields used by the scroll-to-top event. EventBus events add,
 * delete, update and share sentences; delete and update also write the same change to the cached
 * list by position. Registration in initView is undone in onDestroyView.
 */
package com.solradex.sujian.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.SPUtil;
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

/**
 * 推荐列表
 *
 */
public class TuijianFragment extends BaseListFragment<WordPresenter, WordBean> implements WenkuView<WordBean> {
    /**
     * Static, so shared by every instance and readable from other classes; both are rewritten on
     * each scroll.
     */
    public static int firstItemPosition = 0;//第一条可见项
    public static int scrollY = 0;//滚动距离

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        hideToolbar();
    }

    @Override
    protected void initEvent() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
                // Scroll state is only recorded for a LinearLayoutManager.
                if (layout instanceof LinearLayoutManager) {
                    firstItemPosition = ((LinearLayoutManager) layout).findFirstVisibleItemPosition();
                    scrollY = getScollYDistance(recyclerView);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The per-user key names the cached list, is passed to the presenter, and is the prefix of
        // the saved fetch time key.
        key = "getWordList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getWordList(mContext, key);
        if(localData != null && localData.size()>0){
            showData(localData);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //本地时间大于1小时，重新请求数据
        if ((System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", (long)0)) > 3600L) {
            getRefreshData();
        }
    }

    public void onEvent(BaseEvent.SmoothToTopEvent event) {
        // Only position 0 is handled. When scrolled, a jump to item 8 first keeps the smooth
        // scroll to the top short; when already at the top, the list refreshes instead.
        if (event.getPos() == 0) {
            if (scrollY > 0) {
                if (firstItemPosition > 8) {
                    mRecyclerView.scrollToPosition(8);
                }
                mRecyclerView.smoothScrollToPosition(0);
            } else {
                getRefreshData();
            }
        }
    }
    public void onEvent(Event.AddWordEvent event) {
        // The new sentence is shown at the top but not written to the local cache.
        dataList.add(0, event.getWordBean());
        mAdapter.notifyDataSetChanged();
    }

    //分享句子
    public void onEvent(Event.ShareWordEvent event) {
        final WordBean wordBean = event.getWordBean();
        // With a picture, the image for the requested size is cached first and its local path is
        // shared; only success is handled. Without one, an empty path is shared.
        if(StringUtils.isNotBlank(wordBean.getPic())){
            String imageUrl = CommonValue.getImageUrl(wordBean.getPic(), event.getWidth(), event.getHeight());
            new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                @Override
                public void onSuccess(String path) {
                    ShareHelper.shareWord(mContext, wordBean, path);
                }
            }).execute(imageUrl);
        }else{
            ShareHelper.shareWord(mContext, wordBean, "");
        }

    }
    public void onEvent(Event.UpdateWordList event){
        mAdapter.notifyDataSetChanged();
    }
    public void onEvent(Event.DelWordEvent event){
        // Finds the sentence by id; the cache entry is then removed by the same position i, not by
        // id, so the cache stays right only while it and dataList share order.
        for(int i=0; i<dataList.size(); i++){
            if(event.getWordBean().id != dataList.get(i).id){
                continue;
            }
            mAdapter.remove(i);
            localData = LocalDataManager.getWordList(mContext, key);
            if(localData != null && i<localData.size()){
                localData.remove(i);//从本地也删除
                LocalDataManager.saveWordList(mContext, key, localData);
            }
            break;
        }
    }
    public void onEvent(Event.UpdateWordEvent event) {
        WordBean wordBean = event.getWordBean();
        for(int i=0; i<dataList.size(); i++){
            if(dataList.get(i).id != wordBean.id){
                continue;
            }
            // Replaces the shown item and writes the same item into the cache at position i when
            // the cache has that many entries.
            dataList.set(i, wordBean);
            mAdapter.notifyDataSetChanged();
            localData = LocalDataManager.getWordList(mContext, key);
            if(localData != null && i<localData.size()){
                localData.set(i, wordBean);//更新本地数据
                LocalDataManager.saveWordList(mContext, key, localData);
            }
            break;
        }
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }


    @Override
    protected void loadData() {
        mvpPresenter.loadData(page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.TuiJian);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
