/*
 * Lists friends for a given uid and type, cached locally under a key built from both. newInstance
 * places the arguments, which onCreate reads back; initData then shows any cached rows. It fetches
 * fresh data through FriendPresenter when the cache is over two minutes old, and otherwise shows
 * the empty view if nothing is cached.
 */
package com.solradex.sujian.fragment;

import android.os.Bundle;
import android.view.View;

import com.solradex.common.base.BaseListFragment;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.adapter.FriendAdapter;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.mvp.friend.FriendPresenter;
import com.solradex.sujian.mvp.friend.FriendView;

public class FriendFragment extends BaseListFragment<FriendPresenter, FriendBean> implements FriendView {

    int uid;
    int type;

    /**
     * Values travel in the argument Bundle so they survive the fragment being recreated by the
     * system.
     */
    public static FriendFragment newInstance(int uid, int type) {
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putInt("uid", uid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Bundle.getInt yields 0 for a missing key, so uid and type default to 0.
        if (args != null) {
            uid = args.getInt("uid");
            type = args.getInt("type");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        hideToolbar();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无好友");
        // E.g. type 1 and uid 42 give getFriendList_1_42; the fetch time is stored under that key
        // plus "time".
        key = "getFriendList_" + type + "_" + uid;
        localData = LocalDataManager.getUserFriendList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // Data counts as fresh for 120 s here, against an hour in FindFragment; a missing time
        // reads as 0L and forces a refresh.
        if (System.currentTimeMillis() / 1000 - (Long) SPUtil.get(mContext, key + "time", 0L) > 120L) {
            getRefreshData();
        } else {
            // With a fresh cache but no rows, no fetch is started here, so the empty view is shown
            // directly.
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected FriendPresenter createPresenter() {
        return new FriendPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(uid, type, page, key);
    }

    @Override
    protected FriendAdapter getAdapter() {
        return new FriendAdapter(mContext, dataList);
    }

}
