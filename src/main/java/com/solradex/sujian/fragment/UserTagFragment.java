/*
 * Shows one user's tag list. newInstance stores the uid in the arguments, onCreate reads it back,
 * and initData builds the cache key from it. initData then shows any cached list at once and asks
 * for fresh data only when the last fetch is older than ten minutes. Loading goes to
 * UserTagPresenter with uid, page and key, and rows are drawn by TagBean2Adapter.
 */
package com.solradex.sujian.fragment;

import android.os.Bundle;
import android.view.View;

import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.TagBean2Adapter;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.mvp.user.UserTagPresenter;

import java.util.List;

/**
 * 我的句签列表
 */
public class UserTagFragment extends BaseInnerListFragment<UserTagPresenter, TagBean> implements IBaseListView<TagBean> {
    int uid;
    List<TagBean> localData;

    /**
     * The uid travels in the arguments Bundle so that Android restores it when it recreates the
     * fragment.
     */
    public static UserTagFragment newInstance(int uid) {
        UserTagFragment fragment = new UserTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getHeaderHeight() {
        // Header height in pixels is the status bar plus 42dp plus 80% of the screen width; on a
        // 1080 px wide screen that last term is 864, and the cast drops any fraction.
        return DisplayUtils.getStatusBarHeight(mContext)
                + DisplayUtils.dip2px(mContext, 42)
                + (int) (DisplayUtils.getScreenWidth(mContext) * 0.8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getInt("uid");
        }
    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, mContext);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句签");
        // key is set only here, and loadData passes it to the presenter, so this must run before
        // any load.
        key = "getUserTagList" + uid;
        localData = LocalDataManager.getUserTagList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        long oldTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long newTime = System.currentTimeMillis() / 1000;
        // Both times are in seconds, so 600 is ten minutes; with no stored time the default 0
        // makes the gap huge and forces a refresh.
        if (newTime - oldTime > 600) {
            getRefreshData();
        } else {
            // Within the ten minutes no request is made, so an empty cache is shown as the empty
            // state instead of a blank list.
            if (dataList.size() == 0) {
                setLoadMoreState(3);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(uid, page, key);
    }

    @Override
    protected TagBean2Adapter getAdapter() {
        return new TagBean2Adapter(mContext, dataList, 1, "usertag");
    }

}
