/*
 * Fetches paged WordBean lists from eight endpoints and passes each page to a WenkuView. The
 * endpoints are the general list, a user's favourites, originals and own words, the current user's
 * reads, weekly hot words, one author's words under a tag, and a keyword search. Every method
 * except searchData saves a non-null, non-empty page 1 through LocalDataManager under the caller's
 * key before showing it. Later pages and empty first pages are only shown. All of them report
 * errors through getDataFail and call hideLoading from onFinish.
 */
package com.solradex.sujian.mvp.wenku;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordBean;

import java.util.List;

public class WordPresenter extends AppPresenter<WenkuView> {
    public WordPresenter(WenkuView view) {
        attachView(view);
    }

    /**
     * For page 1 with 20 words, the list is saved under key and then shown; for page 3 it is only
     * shown, so this method saves first pages alone.
     */
    public void loadData(final int page, final String key) {
        addSubscription(apiStores.getWordList(uid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                // The null check runs before size(), so a null body skips the save instead of
                // throwing; showData still receives the null.
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * userid is only forwarded to the request. It is not part of the cache key unless the caller
     * adds it.
     */
    public void loadFavData(int userid, final int page, final String key) {
        addSubscription(apiStores.getUserFavWordList(uid, userid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * userid selects whose original words are fetched. The key still comes from the caller, so
     * screens showing different users need different keys to keep their saved lists apart.
     */
    public void loadOriginalData(int userid, final int page, final String key) {
        addSubscription(apiStores.getUserOriginalWordList(uid, userid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * Words the current user has read. This takes no userid argument.
     */
    public void loadReadData(final int page, final String key) {
        addSubscription(apiStores.getMyReadWordList(uid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * Weekly hot words for the current user, following the same first-page save rule as loadData.
     */
    public void loadWeekHotData(final int page, final String key) {
        addSubscription(apiStores.getWeekHotWordList(uid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * userid is only forwarded to getUserWordList.
     */
    public void loadUserData(int userid, final int page, final String key) {
        addSubscription(apiStores.getUserWordList(uid, userid, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * authorId and tagId narrow the list to one author's words under one tag.
     * TagPresenter.loadData builds its key from uid, tag type and tag id, but this method takes
     * its key from the caller.
     */
    public void loadUserTagData(int authorId, int tagId, final int page, final String key) {
        addSubscription(apiStores.getUserTagWordList(uid, authorId, tagId, page), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
                if (page == 1 && model !=null && model.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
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
     * Search results are never saved, since there is no key parameter and onSuccess goes straight
     * to showData. page and keyWord are passed unchanged to getSearchWordList.
     */
    public void searchData(int page, String keyWord) {
        addSubscription(apiStores.getSearchWordList(uid, page, keyWord), new ApiCallback<List<WordBean>>() {

            @Override
            public void onSuccess(List<WordBean> model) {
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
