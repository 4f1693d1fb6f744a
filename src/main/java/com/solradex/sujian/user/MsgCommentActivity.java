/*
 * Lists comment messages for the signed-in user on top of BaseListActivity, which supplies the
 * list, adapter, paging and empty view. initData first shows any cached list stored under a
 * per-user key. It then asks MsgCommentPresenter for fresh data only when the time stored for that
 * key is more than 600 seconds old. Between initView and onDestroy it is registered on EventBus
 * and copies a changed word's picture into the matching row and into the cache.
 */
package com.solradex.sujian.user;

import android.view.View;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.MsgCommentAdapter;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.MsgCommentBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.msg.MsgCommentPresenter;

import de.greenrobot.event.EventBus;

/**
 * 评论消息
 */
public class MsgCommentActivity extends BaseListActivity<MsgCommentPresenter, MsgCommentBean>
        implements IBaseListView<MsgCommentBean> {

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        initToolbar("评论消息");
        tvEmpty.setText("暂无评论消息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The key ties both the cache and its timestamp to one user. For example, uid 42 gives
        // getMsgCommentList_42, and the time entry getMsgCommentList_42time.
        key = "getMsgCommentList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getMsgCommentList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }

        // Example: with a stored time of 1000 and now at 1500 seconds, leave is 500, so no request
        // is made. With no stored time the default of 0 makes leave the full epoch seconds, which
        // forces a refresh.
        long currentSecond = System.currentTimeMillis() / 1000;
        long lastTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long leave = currentSecond - lastTime;// 上次缓存到本次请求间隔
        if (leave > 600L) {
            getRefreshData();

        } else {
            // Nothing else in this method shows the empty view when no refresh runs, so it is
            // shown here if the cache gave no rows.
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected MsgCommentPresenter createPresenter() {
        return new MsgCommentPresenter(this);
    }

    @Override
    protected void loadData() {
        // The same per-user key read in initData is passed along with the base list's current
        // page.
        mvpPresenter.getCommentList(page, key);
    }

    @Override
    protected MsgCommentAdapter getAdapter() {
        return new MsgCommentAdapter(mContext, dataList);
    }

    /**
     * Rows are matched by dataId against the word's id, and the loop stops at the first match. The
     * cache is patched at the same index only if it is long enough, which assumes the cache and
     * the screen list keep the same order.
     */
    public void onEvent(Event.UpdateWordEvent event) {
        WordBean bean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).dataId == bean.id) {
                dataList.get(i).pic = bean.pic;
                mAdapter.setData(i, dataList.get(i));
                localData = LocalDataManager.getMsgCommentList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.get(i).pic = bean.pic;
                    LocalDataManager.saveMsgCommentList(mContext, key, localData);
                }
                break;
            }
        }
    }
}
