package com.solradex.sujian.user;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.sujian.adapter.HotAuthorAdapter;
import com.solradex.sujian.adapter.TagBeanAdapter;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.mvp.user.UserTagPresenter;

/**
 * 我的句签；type 为 2 时是热门作者（三列）
 */
public class UserTagActivity extends BaseListActivity<UserTagPresenter, TagBean> {

    int type;

    @Override
    protected void initView() {
        // type 决定 getAdapter 与 getLayoutManager，所以要在 super.initView 之前读出
        type = getIntent().getIntExtra("type", 0);
        super.initView();
        initToolbar(type == 2 ? "热门作者" : "我的句签");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText(type == 2 ? "暂无作者" : "暂无句签");
        key = type == 2 ? "getHotAuthorList" : "getUserTagList" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserTagList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        getRefreshData();
    }

    @Override
    protected UserTagPresenter createPresenter() {
        return new UserTagPresenter(this, this);
    }

    @Override
    protected void loadData() {
        if (type == 2) {
            mvpPresenter.loadHotAuthorData(page, key);
        } else {
            mvpPresenter.loadData(UserInfoDataManager.getUserInfo().uid, page, key);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return type == 2 ? new GridLayoutManager(mContext, 3) : super.getLayoutManager();
    }

    @Override
    protected BaseQuickAdapter<TagBean, BaseViewHolder> getAdapter() {
        return type == 2 ? new HotAuthorAdapter(mContext, dataList) : new TagBeanAdapter(mContext, dataList, 1, "usertag");
    }
}
