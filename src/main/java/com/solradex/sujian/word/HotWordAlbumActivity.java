package com.solradex.sujian.word;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.mvp.useralbum.AlbumListPresenter;
import com.solradex.sujian.mvp.useralbum.AlbumListView;

/**
 * 热门句集：所有用户公开的句集，点开看句集详情
 */
public class HotWordAlbumActivity extends BaseListActivity<AlbumListPresenter, WordAlbum> implements AlbumListView<WordAlbum> {

    @Override
    protected void initView() {
        super.initView();
        initToolbar("热门句集");
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, WordAlbumInfoActivity.class);
                intent.putExtra("data", dataList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句集");
        key = "HotAlbumList";
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData.size() > 0) {
            showData(localData);
        }
        //缓存超过 600 秒（或没有缓存）才刷新
        if (System.currentTimeMillis() / 1000 - (long) SPUtil.get(mContext, key + "time", 0L) > 600) {
            getRefreshData();
        }
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadHotData(page, key);
    }

    @Override
    protected BaseQuickAdapter<WordAlbum, BaseViewHolder> getAdapter() {
        return AddWordAlbumActivity.albumAdapter(dataList);
    }
}
