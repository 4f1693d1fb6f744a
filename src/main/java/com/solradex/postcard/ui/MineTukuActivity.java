package com.solradex.postcard.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.ImageUtils;
import com.solradex.postcard.R;

public class MineTukuActivity extends BaseListActivity<BasePresenter, Uri> {

    private static final String[] PROJECTION = {
        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA
    };
    private static final String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    @Override
    protected void initView() {
        super.initView();
        initToolbar("我的图库");
        // The album comes from a single query, so the list never asks for a next page.
        hasNextPage = false;
        int padding = DisplayUtils.dip2px(mContext, 6);
        // Padding goes on the left, right and bottom only, 6dp each, converted to pixels for the
        // screen density.
        mRecyclerView.setPadding(padding, 0, padding, padding);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter();
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The position indexes dataList, the same list the adapter wraps, so the tapped
                // cell and its URI match.
                intent.setDataAndType(dataList.get(position), "image/*");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData() {
        // 下拉刷新时重新查一遍，旧的行先清掉
        dataList.clear();
        Uri baseUri = Uri.parse("content://media/external/images/media");
        // A null projection returns every column, and ORDER_BY puts the latest DATE_TAKEN first.
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media
            .EXTERNAL_CONTENT_URI, null,
            //只查找 card 目录下的图片
            "bucket_display_name = 'card' ",
            null, ORDER_BY);
        cursor.moveToFirst();

        // On an empty result, moveToFirst fails and isAfterLast is already true, so the loop body
        // never runs and dataList stays empty.
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            Uri contentUri = Uri.withAppendedPath(baseUri, "" + id);
            dataList.add(contentUri);
            cursor.moveToNext();
        }
        cursor.close();
        // When this runs from getAdapter, the adapter being built does not exist yet, so the grid
        // refresh and hideLoading happen only once mAdapter is set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            hideLoading();
        }
    }

    @Override
    protected BaseQuickAdapter<Uri, BaseViewHolder> getAdapter() {
        // The list is filled first, so the adapter is created over data that is already loaded.
        loadData();
        return new BaseQuickAdapter<Uri, BaseViewHolder>(R.layout.item_tuku, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, Uri item) {
                ImageView ivPic = holder.getView(R.id.ivPic);
                GlideUtils.loadImageView(mContext, ImageUtils.getAbsoluteImagePath
                    (MineTukuActivity.this, item), ivPic);
            }
        };

    }

}
