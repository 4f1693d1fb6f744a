/*
 * Issues the block request for a given user and reports the server message to the attached
 * AdminView through hitSuccess or hitFail. Loading is hidden in onFinish.
 */
package com.solradex.sujian.mvp.admin;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;

/**
 * 管理相关Presenter
 * <p>
 **/
public class AdminPresenter extends AppPresenter<AdminView> {

    public AdminPresenter(AdminView view) {
        attachView(view);
    }

    public void pullBlack(int userid) {
        // uid is not declared in this class and comes from the inherited presenter. userid is the
        // user being blocked.
        addSubscription(apiStores.pullBlack(uid, userid), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.hitSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.hitFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
