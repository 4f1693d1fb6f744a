/*
 * Sends one profile change for the current user as a field name and its new value. The server's
 * reply string goes to updateSuccess and an error message to getDataFail, and hideLoading runs
 * from onFinish. No loading indicator is shown here, so any indicator comes from the caller.
 */
package com.solradex.sujian.mvp.userinfo;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;

public class UpdateUserInfoPresenter extends AppPresenter<UpdateUserInfoView> {
    public UpdateUserInfoPresenter(UpdateUserInfoView view) {
        attachView(view);
    }

    public void loadData(String field, String value) {
        addSubscription(apiStores.updateUserInfo(uid, field, value), new ApiCallback<String>() {

            @Override
            public void onSuccess(String model) {
                mvpView.updateSuccess(model);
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
