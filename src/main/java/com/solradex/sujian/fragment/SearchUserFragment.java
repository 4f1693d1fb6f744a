/*
 * Lists user search results: loadData(keyword) refreshes only when the keyword changes, and
 * loadData() then passes the page and keyword to presenter searchUsers.
 */
package com.solradex.sujian.fragment;

import com.solradex.common.base.BaseListFragment;
import com.solradex.sujian.adapter.FriendAdapter;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.mvp.search.SearchPresenter;
import com.solradex.sujian.mvp.search.SearchView;

/**
 * 查询用户
 *
 *
 */
public class SearchUserFragment extends BaseListFragment<SearchPresenter, FriendBean> implements SearchView<FriendBean> {

    private String mKeyWord = "";
    @Override
    protected void initEvent() {

    }
    @Override
    protected void initData() {
        hideToolbar();
        tvEmpty.setText("没有找到该用户~");
    }

    @Override
    protected SearchPresenter createPresenter() {
        return  new SearchPresenter(this);
    }

    //重新查询数据
    @Override
    public void loadData(String keyWord) {
        // Repeating the same keyword, including an initial "", does nothing; a null keyword would
        // throw.
        if (!keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }
    @Override
    protected FriendAdapter getAdapter() {
        return new FriendAdapter(mContext, dataList);
    }

    @Override
    protected void loadData() {
        mvpPresenter.searchUsers(page, mKeyWord);
    }
}
