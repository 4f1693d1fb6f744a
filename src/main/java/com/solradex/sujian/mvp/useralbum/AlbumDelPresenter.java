/*
 * Deletes one or more of the current user's albums, named together in the single albumIds string,
 * after showing a loading message. Success calls delSuccess and failure calls delFail with the
 * server's message, while hideLoading in onFinish clears the message shown at the start.
 */
package com.solradex.sujian.mvp.useralbum;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;

public class AlbumDelPresenter extends AppPresenter<AlbumDelView> {
    public AlbumDelPresenter(AlbumDelView view) {
        attachView(view);
    }

    public void delAlbum(String albumIds) {
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delMineAlbum(uid, albumIds), new ApiCallback<String>() {

            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess();
            }

            @Override
            public void onFailure(String msg) {
                mvpView.delFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
