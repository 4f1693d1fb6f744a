/*
 * Sends favourite and delete requests for words with the current uid. The server's reply string
 * goes to a FavWordView, and any error message goes to getDataFail. Deletion shows a loading
 * message first, and both calls invoke hideLoading from onFinish.
 */
package com.solradex.sujian.mvp.favword;

import com.google.gson.Gson;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordBean;

public class FavWordPresenter extends AppPresenter<FavWordView> {

    public FavWordPresenter(FavWordView view) {
        attachView(view);
    }

    /**
     * Sends id, userid and liked unchanged, and the server's reply string goes to favSuccess. No
     * loading is shown, though onFinish hides it.
     */
    public void favWord(int id,int userid,int liked) {
        addSubscription(apiStores.favWord(uid, id, userid, liked), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.favSuccess(model);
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

    public void delWord(WordBean data) {
        mvpView.showLoading("正在删除...");
        // The whole WordBean is serialized to JSON with Gson instead of sending only its id. The
        // reply string goes unchanged to delSuccess.
        addSubscription(apiStores.delWord(uid, new Gson().toJson(data)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.delSuccess(model);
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
