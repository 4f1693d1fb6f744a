/*
 * Shows a fixed, locally built list of recommended apps in the shared base list layout. initView
 * builds the rows from getAppList, and initEvent, which reads mAdapter, must run after it. Tapping
 * a row launches the app if the package manager has a launch intent for it, and otherwise opens
 * its store page through IntentUtils.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseActivity;
import com.solradex.common.tools.IntentUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐：已安装的应用直接打开，没有安装的去应用市场
 */
public class AppListActivity extends BaseActivity {

    private BaseQuickAdapter<AppInfo, BaseViewHolder> mAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_base_list;
    }

    @Override
    protected void initView() {
        initToolbar("应用推荐");
        // The list is built in code and never reloaded, so pull-to-refresh is switched off.
        findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new BaseQuickAdapter<AppInfo, BaseViewHolder>(R.layout.item_app, getAppList()) {
            // Binds the icon as a drawable resource id, plus name and description, for each
            // AppInfo row.
            @Override
            protected void convert(BaseViewHolder holder, AppInfo appInfo) {
                ((ImageView) holder.getView(R.id.ivIcon)).setImageResource(appInfo.icon);
                holder.setText(R.id.tvName, appInfo.name);
                holder.setText(R.id.tvDesc, appInfo.desc);
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppInfo appInfo = mAdapter.getItem(position);
                // Null when the package is not installed or has no launcher activity, which routes
                // to the store branch.
                Intent intent = getPackageManager().getLaunchIntentForPackage(appInfo.pkg);
                if (intent != null) {
                    startActivity(intent);
                } else {
                    IntentUtils.launchAppDetail(mContext, appInfo.pkg, "");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Returns a new list with one entry; each further app needs an AppInfo with name, icon
     * resource, description and package name.
     */
    private List<AppInfo> getAppList() {
        List<AppInfo> list = new ArrayList<>();
        AppInfo postCard = new AppInfo();
        postCard.name = "图文卡片";
        postCard.icon = R.drawable.ic_article;
        postCard.desc = "把喜欢的句子配上图片和字体，做成一张卡片";
        postCard.pkg = "com.solradex.postcard";
        list.add(postCard);
        return list;
    }
}
