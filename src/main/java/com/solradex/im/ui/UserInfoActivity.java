/*
 * Shows a user's profile as a list of title and content rows. The UserInfo arrives as a
 * Serializable extra and showUserInfo turns it into rows at once. loadData can also fetch a
 * profile through UserPagePresenter, whose success callback reaches the same method.
 * Pull-to-refresh and load-more are both turned off, and the follow callbacks do nothing.
 */
package com.solradex.im.ui;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.R;
import com.solradex.im.model.TitleContentInfo;
import com.solradex.im.presenter.UserInfoView;
import com.solradex.im.presenter.UserPagePresenter;

public class UserInfoActivity extends BaseListActivity<UserPagePresenter, TitleContentInfo> implements UserInfoView {

    UserInfo userInfo;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        initToolbar("个人资料");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Rows are built right away from the passed object, without waiting for any network
            // call.
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
            showUserInfo(userInfo);
        }
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter.setEnableLoadMore(false);
    }

    @Override
    protected UserPagePresenter createPresenter() {
        return new UserPagePresenter(this);
    }

    @Override
    protected void loadData() {
        // Requests the profile for the uid that UserInfoDataManager.getUserInfo() returns.
        mvpPresenter.getUserInfo(UserInfoDataManager.getUserInfo().uid);
    }

    @Override
    protected BaseQuickAdapter<TitleContentInfo, BaseViewHolder> getAdapter() {

        return new BaseQuickAdapter<TitleContentInfo, BaseViewHolder>(R.layout.item_userinfo, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, TitleContentInfo item) {
                holder.setText(R.id.tvTitle, item.title);
                holder.setText(R.id.tvContent, item.content);
            }
        };
    }


    @Override
    public void getDataFail(String msg) {
        // Stops the refresh indicator after the base class has handled the failure.
        super.getDataFail(msg);
        mSwipeRefreshLayout.setRefreshing(false);
    }



    @Override
    public void showUserInfo(UserInfo info) {
        // Rows are built only when the userInfo field is set, but their values come from the
        // argument. dataList is cleared first, so a second call replaces the rows instead of
        // adding to them.
        if (userInfo != null) {
            dataList.clear();
            dataList.add(new TitleContentInfo("昵称", info.nickname));
            if (StringUtils.isNotBlank(info.descpt)) {
                dataList.add(new TitleContentInfo("签名", info.descpt));
            }
            // An address that is just a single comma counts as empty. Otherwise commas become
            // spaces, so "A,B" shows as "A B".
            if (StringUtils.isNotBlank(info.address)&&!info.address.equals(",")) {
                dataList.add(new TitleContentInfo("地址", info.address.replace(",", " ")));
            }
            // A sex of 2 shows 女 (female). Any other value shows 男 (male).
            if (StringUtils.isNotBlank(info.sex + "")) {
                dataList.add(new TitleContentInfo("性别", info.sex == 2 ? "女" : "男"));
            }
            // Age and star sign are both derived from birthday by DateTimeUtils, each in its own
            // row.
            if (StringUtils.isNotBlank(info.birthday)) {
                dataList.add(new TitleContentInfo("年龄", DateTimeUtils.getAge(info.birthday) + ""));
            }
            if (StringUtils.isNotBlank(info.birthday)) {
                dataList.add(new TitleContentInfo("星座", DateTimeUtils.getConstellation(info.birthday)));
            }
            if (StringUtils.isNotBlank(info.createtime)) {
                // Only the first ten characters of createtime are shown.
                dataList.add(new TitleContentInfo("注册时间", info.createtime.substring(0,10)));
            }
            mAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Both follow callbacks are empty, and this screen never calls followUser.
     */
    @Override
    public void followSuccess(String info) {

    }

    @Override
    public void followFail(String info) {

    }
}
