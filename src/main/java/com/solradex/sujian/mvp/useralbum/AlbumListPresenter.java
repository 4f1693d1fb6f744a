/*
 * Requests pages of WordAlbum from three endpoints and forwards each list to an AlbumListView,
 * saving the first page locally under a key the caller chooses. The methods differ in when they
 * save: loadData and loadMineData save page 1 whatever its size, while loadHotData saves page 1
 * only when it is not empty. Failures go to getDataFail, and hideLoading runs from onFinish.
 */
package com.solradex.sujian.mvp.useralbum;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordAlbum;

import java.util.List;

/**
 * Loads album lists: a user's albums, hot albums, or the current user's own albums.
 */
public class AlbumListPresenter extends AppPresenter<AlbumListView> {
    public AlbumListPresenter(AlbumListView view) {
        attachView(view);
    }

    public void loadData(int userid, final int page, final String key) {
        addSubscription(apiStores.getUserAlbumList(uid, userid, page), new ApiCallback<List<WordAlbum>>() {

            @Override
            public void onSuccess(List<WordAlbum> model) {
                // No size check here, so an empty first page is saved under key just as a full one
                // is.
                if (page == 1) {
                    LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), key, model);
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

    public void loadHotData(final int page, final String key) {
        addSubscription(apiStores.getHotAlbumList(uid, page), new ApiCallback<List<WordAlbum>>() {

            @Override
            public void onSuccess(List<WordAlbum> model) {
                // An empty first page is not saved, so this call leaves whatever is stored under
                // key untouched.
                if (page == 1 && model.size() > 0){
                    LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), key, model);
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

    public void loadMineData(final int page, final String key) {
        // The request carries only uid, and page is never sent. Page only decides whether the
        // result is saved, so a call with page 2 fetches the same list and just skips the save.
        addSubscription(apiStores.getMineAlbumList(uid), new ApiCallback<List<WordAlbum>>() {

            @Override
            public void onSuccess(List<WordAlbum> model) {
                if (page == 1) {
                    LocalDataManager.saveUserAblumList(AppContext.getInstance().getApplicationContext(), key, model);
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
