/*
 * Drives the word detail screen: each public method sends one apiStores request tagged with uid
 * through addSubscription and routes the reply to a WordDetailView. Read counts, picture changes,
 * comment pages, the word itself and new comments each have their own call. Only the picture
 * update and comment posting show a loading message first. Every method except updateReadNum calls
 * hideLoading from onFinish.
 */
package com.solradex.sujian.mvp.detail;

import com.google.gson.Gson;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WordComment;

import java.util.List;

public class WordDetailPresenter extends AppPresenter<WordDetailView> {

    public WordDetailPresenter(WordDetailView view) {
        attachView(view);
    }

    /**
     * Records one read of wordId and reports success through updateReadNumSuccess, with no loading
     * message shown or hidden.
     */
    public void updateReadNum(int wordId) {
        addSubscription(apiStores.addReadRecord(uid, wordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updateReadNumSuccess();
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
     * Sends the previous and new picture values together with wordId, and reports success through
     * updatePicSuccess.
     */
    public void updateWordPic(String oldPic,String pic,int wordId) {
        mvpView.showLoading("正在更新中...");
        addSubscription(apiStores.updateWordPic(uid,oldPic,pic,wordId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updatePicSuccess();
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Passes id, sortType and page through unchanged and hands the returned list straight to
     * showData, which the view declares for List<T>.
     */
    public void getCommentList(int id, int sortType, int page) {
        addSubscription(apiStores.getCommentList(uid, id, sortType, page), new ApiCallback<List<WordComment>>() {
            @Override
            public void onSuccess(List<WordComment> model) {
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Loads the full WordBean for id without showing a loading message, and any error message goes
     * to getDataFail.
     */
    public void getWordDetail(int id) {
        addSubscription(apiStores.getWordDetail(uid, id), new ApiCallback<WordBean>() {
            @Override
            public void onSuccess(WordBean model) {
                mvpView.showWordDetail(model);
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

    public void addWordComment(WordComment comment) {
        mvpView.showLoading("正在评论中...");
        // The comment is serialized to JSON with Gson and sent as one string. The WordComment the
        // server returns, not the local object, is what reaches addCommentSuccess.
        addSubscription(apiStores.addWordComment(uid, new Gson().toJson(comment)), new ApiCallback<WordComment>() {
            @Override
            public void onSuccess(WordComment data) {
                mvpView.addCommentSuccess(data);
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
