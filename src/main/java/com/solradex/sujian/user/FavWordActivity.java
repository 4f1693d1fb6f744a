/*
 * Lists the words a user liked, or that user's original words when type is -1, on top of
 * BaseListActivity. initData shows the cached list under a key built from type and userid, then
 * always refreshes; loadData asks WordPresenter for the matching kind and passes the same key.
 * While alive it listens on EventBus for deleted and changed words and patches its rows in place.
 */
package com.solradex.sujian.user;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import de.greenrobot.event.EventBus;

/**
 * 喜欢的句子：不带参数是我喜欢的句子，带 userid 是该用户喜欢的句子，type 为 -1 时是该用户的原创句子
 */
public class FavWordActivity extends BaseListActivity<WordPresenter, WordBean> implements WenkuView<WordBean> {

    int userid;
    int type;

    @Override
    protected void initView() {
        // Without extras the list belongs to the logged-in user: userid falls back to their uid
        // and type to 0.
        userid = getIntent().getIntExtra("userid", UserInfoDataManager.getUserInfo().uid);
        type = getIntent().getIntExtra("type", 0);
        String title = getIntent().getStringExtra("title");
        // type 决定 getAdapter 用哪种列表，所以要在 super.initView 之前读出
        super.initView();
        EventBus.getDefault().register(this);
        initToolbar(title != null ? title : "我喜欢的句子");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText(type == -1 ? "暂无原创句子" : "暂无喜欢的句子");
        // e.g. userid 42 with type -1 gives "getUserOriginalWordList_42"; any other type uses the
        // fav prefix, so favourites and originals are cached apart.
        key = (type == -1 ? "getUserOriginalWordList_" : "getUserFavWordList_") + userid;
        localData = LocalDataManager.getWordList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        // 喜欢与取消喜欢随时会变，每次打开都刷新
        getRefreshData();
    }

    @Override
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        if (type == -1) {
            mvpPresenter.loadOriginalData(userid, page, key);
        } else {
            mvpPresenter.loadFavData(userid, page, key);
        }
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, type == -1 ? MyEnums.WordFrom.ORIGINAL : MyEnums.WordFrom.USER);
    }

    /**
     * Removes only the first row whose id matches; words not in this list are ignored.
     */
    public void onEventMainThread(Event.DelWordEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (event.getWordBean().id == dataList.get(i).id) {
                mAdapter.remove(i);
                break;
            }
        }
    }

    /**
     * Swaps in the new bean at the first row with the same id, so counts such as likes and
     * comments update without a reload.
     */
    public void onEventMainThread(Event.UpdateWordEvent event) {
        WordBean wordBean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == wordBean.id) {
                mAdapter.setData(i, wordBean);
                break;
            }
        }
    }
}
