package com.solradex.sujian.mvp.zancomment;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;

public class ZanCommentPresenter extends AppPresenter<ZanCommentView> {
    public ZanCommentPresenter(ZanCommentView view) {
        attachView(view);
    }

    /**
     * Sends zanComment for id, dataId and zaned. The user id comes from this
     * presenter's uid field, not from the caller.
     */
    public void zanComment(int id, int dataId, int zaned) {
        addSubscription(apiStores.zanComment(this.uid, id, dataId, zaned), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.zanSuccess(model);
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
