/*
 * Runs the main screen's startup and background requests and hands each result to the attached
 * MainView. Every method follows one pattern: build a request from apiStores, often tagged with
 * the inherited uid, and register it through addSubscription with an ApiCallback. That callback
 * routes onSuccess, onFailure and onFinish to view methods. Some calls report failures through
 * getDataFail and hide loading when finished. Others are fire-and-forget counters or caches that
 * leave the view untouched. The view is attached in the constructor before any request, since the
 * callbacks reach it through mvpView.
 */
package com.solradex.sujian.mvp.main;

import android.content.Context;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.model.UpdateInfo;
import com.solradex.sujian.model.WordAlbum;

import java.util.List;

public class MainPresenter extends AppPresenter<MainView> {

    /**
     * Attaches the view first so that later callbacks have a target through mvpView.
     */
    public MainPresenter(MainView mainView) {
        attachView(mainView);
    }

    /**
     * Only the success path shows the token, and onFinish does nothing, so any loading indicator
     * stays as the view left it.
     */
    public void getQnToken() {
        addSubscription(apiStores.getQnToken("sujian"), new ApiCallback<String>() {
            @Override
            public void onSuccess(String token) {
                mvpView.showQnToken(token);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void getLogo() {
        addSubscription(apiStores.getLogo(), new ApiCallback<LogoInfo>() {
            @Override
            public void onSuccess(LogoInfo logoInfo) {
                mvpView.showLogoInfo(logoInfo);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Failures are not passed to the view, so a failed check shows no error and never calls
     * showUserToken.
     */
    public void checkUserState() {
        addSubscription(apiStores.checkUserState(), new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                mvpView.showUserToken(response);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Unlike the token and logo requests, this one hides loading in onFinish, so a caller that
     * shows loading before calling it gets it cleared here.
     */
    public void loadFonts() {
        addSubscription(apiStores.getFonts(uid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.showFonts(model);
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
     * Reports the word with the given id for the current uid. Success and failure are both
     * ignored, so the screen never learns the outcome.
     */
    public void updateWordHot(int wordId) {
        addSubscription(apiStores.updateWordHot(uid, wordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Uses the same fire-and-forget pattern as updateWordHot, for the picture with the given id.
     */
    public void updatePicCount(int picId) {
        addSubscription(apiStores.updatePicCount(uid, picId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public void getAppUpdate() {
        addSubscription(apiStores.getSjAppUpdate(), new ApiCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo model) {
                mvpView.showUpdateInfo(model);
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
     * Caches the user's album list instead of showing it. With uid 42 the list is saved under
     * "MineAlbumList_42". The passed Context is captured by the callback, and on failure nothing
     * is saved, so any earlier cache stays as it was.
     */
    public void getMineAlbumList(Context mContext) {
        addSubscription(apiStores.getMineAlbumList(uid), new ApiCallback<List<WordAlbum>>() {
            @Override
            public void onSuccess(List<WordAlbum> model) {
                LocalDataManager.saveUserAblumList(mContext, "MineAlbumList_" + uid, model);
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
