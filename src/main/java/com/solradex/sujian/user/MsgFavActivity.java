/*
 * Lists "like" messages for the signed-in user, using the same cache-then-refresh scheme as the
 * comment list. A cached list under a per-user key is shown at once. MsgFavPresenter is asked for
 * new data once more than 600 seconds have passed since the stored time. While registered on
 * EventBus, it pushes an updated word's picture into the matching row and into the saved list.
 */
package com.solradex.sujian.user;

import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.MsgFavAdapter;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.MsgFavBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.msg.MsgFavPresenter;

import de.greenrobot.event.EventBus;

/**
 * 喜欢消息
 */
public class MsgFavActivity extends BaseListActivity<MsgFavPresenter, MsgFavBean> implements IBaseListView<MsgFavBean> {

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        initToolbar("喜欢消息");
        tvEmpty.setText("暂无喜欢消息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // For example, uid 7 reads the cache getMsgFavList_7 and the timestamp
        // getMsgFavList_7time.
        key = "getMsgFavList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgFavList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        long currentSecond = System.currentTimeMillis() / 1000;
        long lastTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long leave = currentSecond - lastTime;// 上次缓存到本次请求间隔
        // A missing timestamp defaults to 0, so the first visit always refreshes. Example: 300
        // seconds since the last save means leave is 300 and the cache is kept.
        if (leave > 600L) {
            getRefreshData();

        } else {
            // With no refresh coming from this method, an empty list would otherwise leave the
            // page blank.
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MsgFavPresenter createPresenter() {
        return new MsgFavPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getMsgFavList(page, key);
    }

    @Override
    protected MsgFavAdapter getAdapter() {
        return new MsgFavAdapter(mContext, dataList);
    }

    /**
     * Only the first row whose dataId equals the word's id is changed. The cached list is updated
     * at index i only when that index exists, then saved back under the same key.
     */
    public void onEvent(Event.UpdateWordEvent event) {
        WordBean bean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).dataId == bean.id) {
                dataList.get(i).pic = bean.pic;
                mAdapter.setData(i, dataList.get(i));
                localData = LocalDataManager.getMsgFavList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.get(i).pic = bean.pic;
                    LocalDataManager.saveMsgFavList(mContext, key, localData);
                }
                break;
            }
        }
    }
}
