/*
 * Loads paged word and picture lists through the inherited ApiStores client and user id, and
 * passes each result to the WenkuView. Page 1 results are also cached through LocalDataManager
 * under the key the caller gives. Because the constructor attaches the view, apiStores and uid are
 * set before either load method can run. Failures go to getDataFail, and hideLoading is called
 * from onFinish.
 */
package com.solradex.postcard.mvp.wenku;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.postcard.data.LocalDataManager;
import com.solradex.postcard.http.AppPresenter;
import com.solradex.postcard.model.WordBean;

import java.util.List;

public class WordPresenter extends AppPresenter<WenkuView> {

    /**
     * Attaching here builds the client and reads uid once per presenter.
     */
    public WordPresenter(WenkuView view) {
        attachView(view);
    }

    public void loadData(final int page, final String key) {
        addSubscription(apiStores.getWordList(uid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                // Only a non-null, non-empty first page replaces the cache, so an empty reply
                // keeps the previous cache.
                if (page == 1 && model != null && model.size() > 0)
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
                // Every page reaches showData, including an empty one, so the view decides what an
                // empty page means.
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

    public void loadPicData(final int page, final String key) {
        addSubscription(apiStores.getPicList(uid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                // Unlike loadData, the first picture page is saved even when it is empty,
                // replacing the earlier cache.
                if (page == 1)
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
                mvpView.showData(model);
            }

            // This overload does nothing, so the view gets no call from this path.
            @Override
            public void onFailure(List<WordBean> wordBeanList, String msg) {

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
