/*
 * Runs user and tag searches for the current uid and sends each result page to the attached
 * SearchView. SearchView is used here as a raw type, so FriendBean and TagBean lists both pass
 * through the same showData method. The screen therefore has to know which search it started to
 * read the list correctly.
 */
package com.solradex.sujian.mvp.search;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.model.TagBean;

import java.util.List;

public class SearchPresenter extends AppPresenter<SearchView> {

    public SearchPresenter(SearchView mView) {
        attachView(mView);
    }

    /**
     * Page and keyWord go to the API unchanged. Errors go to getDataFail, and onFinish hides the
     * loading indicator.
     */
    public void searchUsers(int page, String keyWord) {
        addSubscription(apiStores.searchUsers(uid, page, keyWord), new ApiCallback<List<FriendBean>>() {
            @Override
            public void onSuccess(List<FriendBean> model) {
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
     * type is forwarded unchanged along with page and keyWord. Failures go to getDataFail, and
     * onFinish hides loading.
     */
    public void searchTags(int page, int type, String keyWord) {
        addSubscription(apiStores.searchTags(uid, page, type, keyWord), new ApiCallback<List<TagBean>>() {
            @Override
            public void onSuccess(List<TagBean> model) {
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
