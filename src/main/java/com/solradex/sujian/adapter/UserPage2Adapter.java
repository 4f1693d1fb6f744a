/*
 * Supplies a fixed list of inner-list fragments and their titles to a ViewPager. When a page is
 * instantiated, it hands that page the shared outer scroller together with the page's index.
 * setOuterScroller only stores the scroller, so pages instantiated before it is set do not receive
 * it.
 */
package com.solradex.sujian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.calravo.mhvp.core.OuterScroller;
import com.calravo.mhvp.core.InnerScrollerContainer;
import com.calravo.mhvp.core.OuterPagerAdapter;
import com.solradex.common.base.BaseInnerListFragment;

import java.util.List;

public class UserPage2Adapter extends FragmentPagerAdapter implements OuterPagerAdapter {

    public String[] mTitles;

    private OuterScroller mOuterScroller;

    public List<BaseInnerListFragment> fragmentList;

    /**
     * The titles array is indexed by page position, so it needs at least as many entries as
     * fragmentList, or getPageTitle throws.
     */
    public UserPage2Adapter(FragmentManager fm, List<BaseInnerListFragment> fragmentList, String[] titles) {
        super(fm);
        mTitles = titles;
        this.fragmentList = fragmentList;
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller) {
        this.mOuterScroller = outerScroller;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Doing this here rather than in getItem also reaches fragments that FragmentPagerAdapter
        // reuses from the FragmentManager. Every page must be an InnerScrollerContainer, or this cast throws.
        InnerScrollerContainer fragment = (InnerScrollerContainer) super.instantiateItem(container, position);
        if (mOuterScroller != null) {
            fragment.setOuterScroller(mOuterScroller, position);
        }
        return fragment;
    }


    /**
     * Returns the caller-supplied fragment at that index rather than building a new one, so the
     * list's order is the page order.
     */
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
        return mTitles[position];
    }
}
