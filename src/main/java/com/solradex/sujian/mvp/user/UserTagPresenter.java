/*
 * Loads paged TagBean lists from three endpoints (a user's tags, hot authors and a find list) and
 * passes each page to an IBaseListView. All three methods follow one pattern. A non-null,
 * non-empty first page is saved through LocalDataManager under the caller's key, every page is
 * shown, failures go to getDataFail, and hideLoading runs from onFinish. The caller supplies the
 * key, so two screens that pass the same key write to the same saved list.
 */
package com.solradex.sujian.mvp.user;

import android.content.Context;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.TagBean;

import java.util.List;

public class UserTagPresenter extends AppPresenter<IBaseListView> {

    /**
     * Context handed to LocalDataManager when saving; unlike the other presenters, it is passed in
     * by the caller rather than taken from AppContext.
     */
    public Context mContext;

    public UserTagPresenter(IBaseListView view, Context context) {
        mContext = context;
        attachView(view);
    }

    /**
     * userid picks whose tags are fetched, and the inherited uid of the current user is sent
     * alongside it. With page 1 and three tags the list is saved and then shown; with page 2 it is
     * only shown.
     */
    public void loadData(int userid, final int page, final String key) {
        addSubscription(apiStores.getUserTagList(uid, userid, page), new ApiCallback<List<TagBean>>() {

            @Override
            public void onSuccess(List<TagBean> model) {
                if (page == 1 && model != null && model.size() > 0){
                    LocalDataManager.saveUserTagList(mContext, key, model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Same caching rule as loadData, but without a userid argument.
     */
    public void loadHotAuthorData(final int page, final String key) {
        addSubscription(apiStores.getHotAuthorList(uid, page), new ApiCallback<List<TagBean>>() {

            @Override
            public void onSuccess(List<TagBean> model) {
                if (page == 1 && model != null && model.size() > 0){
                    LocalDataManager.saveUserTagList(mContext, key, model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void loadFindData(final int page, final String key) {
        addSubscription(apiStores.getFindTagList(uid, page), new ApiCallback<List<TagBean>>() {

            @Override
            public void onSuccess(List<TagBean> model) {
                if (page == 1 && model != null && model.size() > 0){
                    LocalDataManager.saveUserTagList(mContext, key, model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
