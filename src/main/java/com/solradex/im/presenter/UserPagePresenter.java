/*
 * Makes two remote calls through apiStores, each sending the logged-in user's uid first: one
 * fetches another user's profile and one changes a follow status. Each call is registered with
 * addSubscription. Its ApiCallback sends success and failure to the attached UserInfoView, and
 * onFinish does nothing.
 */
package com.solradex.im.presenter;

import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.model.UserInfo;
import com.solradex.im.http.AppPresenter;

public class UserPagePresenter extends AppPresenter<UserInfoView> {

    public UserPagePresenter(UserInfoView view){
        attachView(view);
    }

    /**
     * A failure goes to the generic getDataFail of the base view, not to a profile-specific
     * method.
     */
    public void getUserInfo(int uid){
        addSubscription(apiStores.getUserInfo(UserInfoDataManager.getUserInfo().uid,uid),
                new ApiCallback<UserInfo>() {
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
                    }
                });
    }

    /**
     * status is forwarded exactly as given, with no check here. Results are reported through
     * followSuccess and followFail, not through getDataFail.
     */
    public void followUser(int toUid,int status){
        addSubscription(apiStores.followUser(UserInfoDataManager.getUserInfo().uid,toUid,status),
                new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String model) {
                        mvpView.followSuccess(model);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.followFail(msg);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
