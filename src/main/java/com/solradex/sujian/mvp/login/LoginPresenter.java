/*
 * Logs a user in by setting the phone model and push id on the UserInfo, sending it to the server
 * as JSON, and handing the returned UserInfo to showUserInfo. Logging out sends only the current
 * uid and reports nothing to the view.
 */
package com.solradex.sujian.mvp.login;

import com.google.gson.Gson;
import com.meizu.cloud.pushsdk.PushManager;
import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.AppUtils;
import com.solradex.sujian.http.AppPresenter;

public class LoginPresenter extends AppPresenter<LoginView> {
    public LoginPresenter(LoginView view) {
        attachView(view);
    }
    public void login(UserInfo userInfo)
    {
        try{
            // Both fields are written into the caller's own object before it is serialized, so the
            // caller sees them changed too.
            userInfo.phonemodel= AppUtils.getPhoneModel();
            userInfo.pushid= PushManager.getPushId(AppContext.getInstance().getApplicationContext());
            mvpView.showLoading("正在登录中...");
            addSubscription(apiStores.login(new Gson().toJson(userInfo)), new ApiCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo model) {
                    mvpView.showUserInfo(model);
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
        }catch (Exception e){
            // Any exception thrown while filling the fields or starting the request is caught here
            // and printed to standard output.
            System.out.println(e.toString());
        }
    }
    public void loginOut() {
        addSubscription(apiStores.loginOut(uid), new ApiCallback<String>() {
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
}
