/*
 * Loads pages of comment messages for the current uid and shows each page on a generic list view.
 * The caller's key names the local cache entry used for page 1. That entry is saved with the
 * application context from AppContext rather than a screen context.
 */
package com.solradex.sujian.mvp.msg;

import com.solradex.common.AppContext;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.MsgCommentBean;

import java.util.List;

public class MsgCommentPresenter extends AppPresenter<IBaseListView> {

    public MsgCommentPresenter(IBaseListView iBaseListView) {
        super.attachView(iBaseListView);
    }

    /**
     * For page 2 and beyond, the list only goes to showData. Errors go to getDataFail, and
     * onFinish hides the loading indicator.
     */
    public void getCommentList(final int page, final String key) {
        addSubscription(apiStores.getMsgCommentList(uid, page), new ApiCallback<List<MsgCommentBean>>() {
            @Override
            public void onSuccess(List<MsgCommentBean> model) {
                // only the first page is cached locally
                if (page == 1) {
                    LocalDataManager.saveMsgCommentList(AppContext.getInstance().getApplicationContext(), key, model);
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
