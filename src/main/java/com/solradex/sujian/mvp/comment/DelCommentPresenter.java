/*
 * Deletes a comment through apiStores.delComment for the current uid and reports the result to a
 * DelCommentView. A loading message is shown first, then delSuccess or delFail is called, and
 * onFinish calls hideLoading.
 */
package com.solradex.sujian.mvp.comment;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;

public class DelCommentPresenter extends AppPresenter<DelCommentView> {

    public DelCommentPresenter(DelCommentView view) {
        attachView(view);
    }

    public void delComment(final int id) {
        mvpView.showLoading("正在删除中...");
        addSubscription(apiStores.delComment(uid,id), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                // The id passed in is handed back, not the server reply, so the view knows which
                // comment to remove.
                mvpView.delSuccess(id);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.delFail();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
