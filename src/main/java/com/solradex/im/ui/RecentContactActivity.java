/*
 * Lists the logged-in user's recent conversations as one page read through RecentPresenter from
 * the local store. The logged-in user arrives as a JSON extra. Tapping a row forwards it to
 * ImListActivity, along with the partner's profile. That profile comes from UserInfoDataManager
 * or, when that returns null, is a minimal UserInfo built from the row. Pull-to-refresh is turned
 * off.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.R;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.presenter.RecentPresenter;

public class RecentContactActivity extends BaseListActivity<RecentPresenter, RecentContactInfo> implements IBaseListView<RecentContactInfo> {

    UserInfo user;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        initToolbar("聊天");
        tvEmpty.setText("暂无最近联系人");
        // With pull-to-refresh disabled, the list is loaded only by the call below.
        mSwipeRefreshLayout.setEnabled(false);

        Bundle bundle = getIntent().getExtras();
        // Without extras, loadData is never called and the list stays empty.
        if (bundle != null) {
            String json = bundle.getString("user");
            if (StringUtils.isNotBlank(json)) {
                user = new Gson().fromJson(json, UserInfo.class);
            }
            loadData();
        }
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(page);
    }

    @Override
    protected BaseQuickAdapter<RecentContactInfo, BaseViewHolder> getAdapter() {
        // The 45 dp size is converted with dip2px once per adapter. It is used as both width and
        // height of the requested avatar URL.
        final int imgWd = DisplayUtils.dip2px(mContext, 45);

        return new BaseQuickAdapter<RecentContactInfo, BaseViewHolder>(R.layout.item_recent, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, final RecentContactInfo item) {
                System.out.println((new Gson()).toJson(item));
                LinearLayout llMain = holder.getView(R.id.llMain);
                // A new listener is set on every bind, so it always captures the item now shown in
                // this recycled row.
                llMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows whose uid is 0 or below open nothing when tapped.
                        if(item.uid>0){
                            Intent intent = new Intent(mContext,ImListActivity.class);
                            intent.putExtra("user",new Gson().toJson(user));
                            UserInfo toUser = UserInfoDataManager.getUserPageInfo(item.uid);
                            // When no profile is returned, only uid and avatar are filled in, so
                            // the partner's nickname stays unset.
                            if(toUser==null){
                                toUser = new UserInfo();
                                toUser.uid = item.uid;
                                toUser.avatar = item.avatar;
                            }

                            intent.putExtra("touser",new Gson().toJson(toUser));
                            startActivity(intent);
                        }

                    }
                });
                ImageView imageView = holder.getView(R.id.ivAvatar);
                GlideUtils.loadImageView(mContext, BaseCommonValue.getAvatarImageUrl(item.avatar, imgWd, imgWd),
                        imageView
                        , 2);

                holder.setText(R.id.tvContent, item.msg);

                holder.setText(R.id.tvDate, DateTimeUtils.getStandardDate3(item.createtime));
                // tvName is set only when name is not blank.
                if (StringUtils.isNotBlank(item.name)) {
                    holder.setText(R.id.tvName, item.name);
                }
            }
        };
    }
}
