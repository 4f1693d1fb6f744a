/*
 * Submits, checks and collects words for the current uid and reports the results to SubView.
 * addWord serializes the whole bean with Gson as the request body. checkWord only passes on
 * failures that carry a word. loadLink asks the API for a word built from a web address and shows
 * a loading message first.
 */
package com.solradex.sujian.mvp.sub;

import com.google.gson.Gson;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordBean;

public class SubPresenter extends AppPresenter<SubView> {

    public SubPresenter(SubView subView) {
        attachView(subView);
    }


    public void addWord(WordBean bean) {
        // Set before serializing so the JSON carries the uid; this also changes the caller's bean.
        bean.uid = uid;
        addSubscription(apiStores.addWord(uid, new Gson().toJson(bean)), new ApiCallback<WordBean>() {
            @Override
            public void onSuccess(WordBean wordBean) {
                mvpView.showData(wordBean);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            // This overload receives a word along with the failure and hands both to the view, so
            // the view can show the word beside the message.
            @Override
            public void onFailure(WordBean model, String msg) {
                mvpView.showFailData(model, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * Success and plain failures are ignored; only a failure carrying a word reaches showFailData,
     * and onFinish hides loading.
     */
    public void checkWord(String content) {
        addSubscription(apiStores.checkWord(uid, content), new ApiCallback<WordBean>() {
            @Override
            public void onSuccess(WordBean wordBean) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFailure(WordBean model, String msg) {
                mvpView.showFailData(model, msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void loadLink(String url) {
        // Shows the loading message before the request is registered, so the indicator is up while
        // the link is parsed; onFinish clears it.
        mvpView.showLoading("正在解析网页...");
        addSubscription(apiStores.collectWord(uid, url), new ApiCallback<WordBean>() {
            @Override
            public void onSuccess(WordBean wordBean) {
                mvpView.showWordBean(wordBean);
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
