/*
 * Lists sentence search results: loadData(keyword) refreshes only for a new keyword, and
 * loadData() passes the page and keyword to presenter searchData, with the adapter told the items
 * come from search.
 */
package com.solradex.sujian.fragment;

import com.solradex.common.base.BaseListFragment;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

/**
 * 查询句子
 *
 */
public class SearchWordFragment extends BaseListFragment<WordPresenter, WordBean> implements WenkuView<WordBean> {

    private String mKeyWord = "";
    @Override
    protected void initEvent() {

    }
    @Override
    protected void initData() {
        hideToolbar();
        tvEmpty.setText("没有找到相关句子~");
    }

    @Override
    protected WordPresenter createPresenter() {
        return  new WordPresenter(this);
    }

    //重新查询数据
    @Override
    public void loadData(String keyWord) {
        // An unchanged keyword, including an initial "", skips the reload; a null keyword would
        // throw.
        if (!keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.searchData(page, mKeyWord);

    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.SEARCH);
    }
}
