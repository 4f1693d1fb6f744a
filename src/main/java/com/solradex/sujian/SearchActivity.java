/*
 * Search screen with four tabbed result pages that share one search box. initData builds the page
 * fragments in tab order and wires them to the ViewPager and TabLayout. initEvent makes the
 * keyboard's search action load the typed text into the current page, and makes a page switch load
 * the same text into the newly selected page. Blank text never triggers a load. Both listeners
 * index fragmentList by pager position, so its order must match tabs.
 */
package com.solradex.sujian;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.tools.KeyboardUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.views.ClearEditText;
import com.solradex.sujian.adapter.UserPageAdapter;
import com.solradex.sujian.fragment.SearchTagFragment;
import com.solradex.sujian.fragment.SearchUserFragment;
import com.solradex.sujian.fragment.SearchWordFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.etSearch)
    ClearEditText etSearch;
    /**
     * Titles pair by index with the fragments added in initData: index 0 with SearchWordFragment
     * through index 3 with SearchUserFragment.
     */
    private String[] tabs = {"句子", "作者", "书籍", "用户"};
    private UserPageAdapter userPageAdapter;
    private List<BaseListFragment> fragmentList;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initToolbar("");
    }

    @Override
    protected void initEvent() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchKey = etSearch.getText().toString();
                    if (StringUtils.isNotBlank(searchKey)) {
                        KeyboardUtils.hideSoftInput(mContext, etSearch);
                        fragmentList.get(viewPager.getCurrentItem()).loadData(searchKey);
                    }
                    // The search action is consumed whether or not a load happened; any other
                    // action returns false and gets the default handling.
                    return true;
                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                String searchKey = etSearch.getText().toString();
                if (StringUtils.isNotBlank(searchKey)) {
                    KeyboardUtils.hideSoftInput(mContext, etSearch);
                    // Reloads each time a page is selected, even if that page already shows
                    // results for the same text.
                    fragmentList.get(position).loadData(searchKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new SearchWordFragment());
        fragmentList.add(SearchTagFragment.newInstance(2));
        fragmentList.add(SearchTagFragment.newInstance(3));
        fragmentList.add(new SearchUserFragment());
        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);
        // The limit equals the page count, 4, so every fragment stays alive while off screen and
        // keeps its loaded results.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(userPageAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tab titles come from the adapter, which was given the tabs array above.
        tabLayout.setupWithViewPager(viewPager);
    }
}
