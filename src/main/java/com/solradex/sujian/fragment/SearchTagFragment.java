/*
 * Lists tag search results for the type given to newInstance; the empty-list text says authors for
 * type 2 and books otherwise. A search host calls loadData(keyword), and only a changed keyword
 * triggers getRefreshData, which ends in loadData() calling presenter searchTags with the current
 * page, type and keyword.
 */
package com.solradex.sujian.fragment;

import android.os.Bundle;

import com.solradex.common.base.BaseListFragment;
import com.solradex.sujian.adapter.TagBeanAdapter;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.mvp.search.SearchPresenter;
import com.solradex.sujian.mvp.search.SearchView;

/**
 * 查询
 *
 *
 */
public class SearchTagFragment extends BaseListFragment<SearchPresenter, TagBean> implements SearchView<TagBean> {

    private String mKeyWord = "";
    /**
     * The type goes into the fragment arguments, which onCreate reads back and which are restored
     * when the fragment is recreated.
     */
    public static SearchTagFragment newInstance(int type){
        SearchTagFragment fragment = new SearchTagFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    private int type;//类型,2为作者

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
    }

    @Override
    protected void initEvent() {

    }
    @Override
    protected void initData() {
        hideToolbar();
        tvEmpty.setText("没有找到相关" + (type == 2 ? "作者" : "书籍") + "~");
    }

    @Override
    protected SearchPresenter createPresenter() {
        return  new SearchPresenter(this);
    }

    //重新查询数据
    @Override
    public void loadData(String keyWord) {
        // The keyword must not be null; since mKeyWord starts as "", an empty first search loads
        // nothing.
        if (!keyWord.equals(mKeyWord)) {
            mKeyWord = keyWord;
            getRefreshData();
        }
    }
    @Override
    protected TagBeanAdapter getAdapter() {
        return new TagBeanAdapter(mContext, dataList,  type, "search");
    }

    @Override
    protected void loadData() {
        mvpPresenter.searchTags(page, type, mKeyWord);
    }
}
