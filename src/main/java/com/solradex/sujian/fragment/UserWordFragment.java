/*
 * Lists one user's sentences, cached under "getUserWordList_" plus uid and fetched through
 * WordPresenter.loadUserData only when the last fetch is over ten minutes old. While its view
 * exists the fragment listens on EventBus. Delete and update events change the matching sentence
 * both on screen and in the saved list. A share event is consumed here, and its picture is fetched
 * first when it has one.
 */
package com.solradex.sujian.fragment;

import android.os.Bundle;
import android.view.View;

import com.solradex.common.base.BaseInnerListFragment;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.adapter.WordDetail2Adapter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.helper.ShareHelper;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的句子列表
 */
public class UserWordFragment extends BaseInnerListFragment<WordPresenter, WordBean> implements WenkuView<WordBean> {
    int uid;
    List<WordBean> localData;

    public static UserWordFragment newInstance(int uid) {
        UserWordFragment fragment = new UserWordFragment();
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
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Priority 1: a share reaches this page before the lists under it, and goes no further.
        EventBus.getDefault().register(this, 1);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句子");
        // key is built only here, and loadData depends on it, so initData must come before any
        // load.
        key = "getUserWordList_" + uid;
        localData = LocalDataManager.getWordList(mContext, key);
        if (localData != null && localData.size() > 0) {
            showData(localData);
        }
        long oldTime = (long) SPUtil.get(mContext, key + "time", 0L);
        long newTime = System.currentTimeMillis() / 1000;
        // 600 seconds is ten minutes; with no saved time the default 0 always triggers a refresh.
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
    protected WordPresenter createPresenter() {
        return new WordPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadUserData(uid, page, key);
    }

    @Override
    protected WordDetail2Adapter getAdapter() {
        return new WordDetail2Adapter(mContext, dataList, MyEnums.WordFrom.USER);
    }

    /**
     * Removes the first sentence with the deleted id. The loop breaks right after the removal, so
     * the index shift never affects it. The saved list is reloaded and the same index removed, but
     * only when that list is long enough.
     */
    public void onEvent(Event.DelWordEvent event) {
        for (int i = 0; i < dataList.size(); i++) {
            if (event.getWordBean().id == dataList.get(i).id) {
                dataList.remove(i);
                mAdapter.notifyDataSetChanged();
                localData = LocalDataManager.getWordList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.remove(i);
                    LocalDataManager.saveWordList(mContext, key, localData);
                }
                break;
            }
        }
    }

    /**
     * Replaces the first sentence with the same id in place, then mirrors the change at index i in
     * the saved list and saves it; if no id matches, nothing changes.
     */
    public void onEvent(Event.UpdateWordEvent event) {
        WordBean wordBean = event.getWordBean();
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).id == wordBean.id) {
                dataList.set(i, wordBean);
                mAdapter.notifyDataSetChanged();
                localData = LocalDataManager.getWordList(mContext, key);
                if (localData != null && i < localData.size()) {
                    localData.set(i, wordBean);
                    LocalDataManager.saveWordList(mContext, key, localData);
                }
                break;
            }
        }
    }

    /**
     * 分享句子
     */
    public void onEvent(Event.ShareWordEvent event) {
        // cancelEventDelivery is allowed only in a handler running on the posting thread, which a
        // plain onEvent method is.
        EventBus.getDefault().cancelEventDelivery(event);
        final WordBean wordBean = event.getWordBean();
        // With a picture, the URL is sized to the event's width and height and fetched in the
        // background by GetImageCacheTask, and the share happens in onSuccess with the local path.
        // Without one, the sentence is shared at once with an empty path.
        if (StringUtils.isNotBlank(wordBean.getPic())) {
            String fullUrl = CommonValue.getImageUrl(wordBean.getPic(), event.getWidth(), event.getHeight());
            new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                @Override
                public void onSuccess(String imagePath) {
                    ShareHelper.shareWord(mContext, wordBean, imagePath);
                }
            }).execute(fullUrl);
        } else {
            ShareHelper.shareWord(mContext, wordBean, "");
        }
    }

}
