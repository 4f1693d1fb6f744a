/*
 * Feeds a view pager from a fragment list and a parallel title array: page i shows fragmentList[i]
 * under mTitles[i], and the page count comes from the fragment list alone.
 */
package com.solradex.sujian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solradex.common.base.BaseListFragment;

import java.util.List;

/**
 * 带标题的页签适配器，标题与页面按下标对应
 */
public class UserPageAdapter extends FragmentPagerAdapter {

    public String[] mTitles;

    public List<BaseListFragment> fragmentList;

    public UserPageAdapter(FragmentManager fm, List<BaseListFragment> fragmentList, String[] titles) {
        super(fm);
        mTitles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int index) {
        return fragmentList.get(index);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragmentList, or a tab past the end throws.
        return mTitles[position];
    }
}
