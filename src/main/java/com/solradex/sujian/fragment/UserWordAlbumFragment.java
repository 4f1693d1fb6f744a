/*
 * Lists one user's sentence albums, using the uid from the arguments both for the request and for
 * the cache key "AlbumList_" plus uid. Cached albums are shown first, and a refresh runs only
 * after ten minutes. An inline adapter builds each row: id 0 and id -1 are two built-in entries
 * that open FavWordActivity, and any other id is a real album that opens WordAlbumInfoActivity.
 * While the view exists the fragment is registered on EventBus, so an UpdateWordAlbumEvent
 * replaces the matching album both on screen and in the saved list.
 */
package com.solradex.sujian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.mvp.useralbum.AlbumListPresenter;
import com.solradex.sujian.mvp.useralbum.AlbumListView;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.word.WordAlbumInfoActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import de.greenrobot.event.EventBus;

/**
 * 我的句集列表
 */
public class UserWordAlbumFragment extends BaseInnerListFragment<AlbumListPresenter, WordAlbum> implements AlbumListView<WordAlbum> {
    int uid;

    public static UserWordAlbumFragment newInstance(int uid) {
        UserWordAlbumFragment fragment = new UserWordAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getHeaderHeight() {
        return DisplayUtils.getStatusBarHeight(mContext)
                + DisplayUtils.dip2px(mContext, 42)
                + (int) (DisplayUtils.getScreenWidth(mContext) * 0.8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            uid = arguments.getInt("uid");
            // Unlike the tag page, key is fixed here in onCreate, so it is ready before initData
            // reads the cache; with no arguments uid stays 0 and key is not assigned here.
            key = "AlbumList_" + uid;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Registering after the view is built and unregistering in onDestroyView gives each view
        // lifetime exactly one registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句集");
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        long oldTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long newTime = System.currentTimeMillis() / 1000;
        // Both times are in seconds, so the list refreshes only when more than 600 seconds (ten
        // minutes) have passed; a missing time reads as 0, which always qualifies.
        if (newTime - oldTime > 600) {
            getRefreshData();
        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                setLoadMoreState(3);
            }
        }
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(uid, page, key);
    }

    @Override
    protected CommonAdapter<WordAlbum> getAdapter() {
        return new CommonAdapter<WordAlbum>(mContext, R.layout.item_user_album, dataList) {
            @Override
            public int getItemViewType(int position) {
                // All rows use the one item layout, so a single view type is reported.
                return 0;
            }

            @Override
            protected void convert(ViewHolder holder, final WordAlbum wordAlbum, int position) {
                ImageView iv_icon = (ImageView) holder.getView(R.id.ivIcon);

                RelativeLayout layout = (RelativeLayout) holder.getView(R.id.rlMain);
                View line = holder.getView(R.id.line);
                View line2 = holder.getView(R.id.line2);
                TextView tvSort = (TextView) holder.getView(R.id.tvSort);
                // The sort label and both divider lines are hidden on every row of this list.
                tvSort.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                holder.setText(R.id.tvAlbumName, wordAlbum.name);
                holder.setText(R.id.tvWordNum, "共收录" + wordAlbum.wordnum + "条句子");

                // The picture URL asks for a 42dp square image so that it fits the icon.
                int imgSize = DisplayUtils.dip2px(mContext, 42);
                // Ids 0 and -1 are not real albums and get fixed drawables; a real album with a
                // blank pic falls back to the app icon.
                if (wordAlbum.id == 0) {
                    GlideUtils.loadImageView(mContext, R.drawable.ic_word_like, iv_icon, 0);
                } else if (wordAlbum.id == -1) {
                    GlideUtils.loadImageView(mContext, R.drawable.ic_word_original, iv_icon, 0);
                } else {
                    if (StringUtils.isNotBlank(wordAlbum.pic)) {
                        String fullUrl = CommonValue.getImageUrl(wordAlbum.getPic(), imgSize, imgSize);
                        GlideUtils.loadImageView(mContext, fullUrl, iv_icon, 2);
                    } else {
                        GlideUtils.loadImageView(mContext, R.mipmap.appicon, iv_icon, 2);
                    }
                }
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Id 0 opens FavWordActivity with only the user and title; id -1 opens the
                        // same screen with an extra type of -1; any other album is passed whole
                        // under "data" to its detail page.
                        if (wordAlbum.id == 0) {
                            Intent intent = new Intent(mContext, FavWordActivity.class);
                            intent.putExtra("userid", uid);
                            intent.putExtra("title", wordAlbum.name);
                            mContext.startActivity(intent);

                        } else if (wordAlbum.id == -1) {
                            Intent intent = new Intent(mContext, FavWordActivity.class);
                            intent.putExtra("userid", uid);
                            intent.putExtra("type", -1);
                            intent.putExtra("title", wordAlbum.name);
                            mContext.startActivity(intent);

                        } else {
                            Intent intent = new Intent(mContext, WordAlbumInfoActivity.class);
                            intent.putExtra("data", wordAlbum);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        };
    }


    /**
     * EventBus calls this on the posting thread. The first album with the same id is replaced and
     * the loop stops. The saved copy is then reloaded, and the same index i is overwritten and
     * saved, so the cache and the screen list are expected to share order. A cache shorter than
     * i+1 is left unchanged.
     */
    public void onEvent(Event.UpdateWordAlbumEvent event) {
        WordAlbum wordAlbum = event.getWordAlbum();
        for (int i = 0; i < dataList.size(); i++) {
            if (wordAlbum.id == dataList.get(i).id) {
                dataList.set(i, wordAlbum);
                mAdapter.notifyDataSetChanged();
                localData = LocalDataManager.getUserAblumList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, wordAlbum);
                    LocalDataManager.saveUserAblumList(mContext, key, localData);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
