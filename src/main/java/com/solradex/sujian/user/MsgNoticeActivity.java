/*
 * Lists system notices for the signed-in user, showing the cached per-user list first.
 * MsgNoticePresenter is asked for fresh data only when more than 7200 seconds have passed since
 * the stored time. Unlike the comment and like lists, it does not register on EventBus.
 */
package com.solradex.sujian.user;

import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.MsgNoticeAdapter;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.NoticeBean;
import com.solradex.sujian.mvp.msg.MsgNoticePresenter;

/**
 * 系统消息
 */
public class MsgNoticeActivity extends BaseListActivity<MsgNoticePresenter, NoticeBean> implements IBaseListView<NoticeBean> {

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        super.initView();
        initToolbar("系统消息");
        tvEmpty.setText("暂无系统消息");
    }

    @Override
    protected void initData() {
        // For example, uid 5 gives the cache key getMsgNoticeList_5, with its time stored under
        // getMsgNoticeList_5time.
        key = "getMsgNoticeList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgNoticeList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        long currentSecond = System.currentTimeMillis() / 1000;
        long lastTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long leave = currentSecond - lastTime;// 上次缓存到本次请求间隔
        // The threshold is two hours, longer than the 600 seconds used for the message lists.
        // Example: 3600 seconds since the last save keeps the cache.
        if (leave > 7200L) {
            getRefreshData();

        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MsgNoticePresenter createPresenter() {
        return new MsgNoticePresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.getNoticeList(page, key);
    }

    @Override
    protected MsgNoticeAdapter getAdapter() {
        return new MsgNoticeAdapter(mContext, dataList);
    }
}
