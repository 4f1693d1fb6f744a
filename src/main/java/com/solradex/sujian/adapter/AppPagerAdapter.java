/*
 * Supplies the main page's pager with a new fragment for each position it asks for. The page count
 * comes from the constructor and not from the four fragment types that getItem can build.
 */
package com.solradex.sujian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solradex.sujian.fragment.FindFragment;
import com.solradex.sujian.fragment.MineFragment;
import com.solradex.sujian.fragment.MsgFragment;
import com.solradex.sujian.fragment.TuijianFragment;

/**
 * 主页的pageradapter
 */
public class AppPagerAdapter extends FragmentPagerAdapter {

    private int size;

    public AppPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.size = size;
    }


    @Override
    public Fragment getItem(int i) {
        // Positions 0, 1 and 2 give TuijianFragment, FindFragment and MsgFragment. Any other index
        // gives MineFragment, so with a size above 4, positions 3, 4 and up all show MineFragment.
        return i == 0 ? new TuijianFragment() : i == 1 ? new FindFragment() : i == 2 ? new MsgFragment() : new MineFragment();
    }

    @Override
    public int getCount() {
        return size;
    }

}
