/*
 * Shows a user's friends as two tabs, following and fans, each backed by a FriendFragment built
 * for the user id taken from the intent extras. The "type" extra picks the tab that opens first.
 */
package com.solradex.sujian.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.solradex.common.base.BaseActivity;
import com.solradex.common.base.BaseListFragment;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.UserPageAdapter;
import com.solradex.sujian.fragment.FriendFragment;

import java.util.ArrayList;
import java.util.List;

public class UserFriendActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private List<BaseListFragment> fragmentList;
    private UserPageAdapter userPageAdapter;
    private int userid;
    private String[] tabs = {"关注", "粉丝"};
    private int type;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_user_friend;
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userid = bundle.getInt("userid");
            type = bundle.getInt("type");
        }
        // Without extras userid stays 0, and the title then depends on whether that matches the
        // logged-in uid.
        initToolbar((userid == UserInfoDataManager.getUserInfo().uid) ? "我的好友" : "TA的好友");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        fragmentList = new ArrayList<>();
        // Kind 0 and kind 1 are in the same order as tabs, so each tab title sits on its fragment.
        FriendFragment followFragment = FriendFragment.newInstance(userid, 0);
        fragmentList.add(followFragment);
        FriendFragment fansFragment = FriendFragment.newInstance(userid, 1);
        fragmentList.add(fansFragment);
        userPageAdapter = new UserPageAdapter(getSupportFragmentManager(), fragmentList, tabs);
        viewPager.setAdapter(userPageAdapter);
        // A limit equal to the page count keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // type is a tab index, 0 for following and 1 for fans; it defaults to 0.
        viewPager.setCurrentItem(type);
    }
}
