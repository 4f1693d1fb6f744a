/*
 * Loads one page of a user's friend list from apiStores and hands it to FriendView.showData, with
 * error messages going to getDataFail. The first page is also stored through LocalDataManager
 * under the key the caller supplies.
 */
package com.solradex.sujian.mvp.friend;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.FriendBean;

import java.util.List;

public class FriendPresenter extends AppPresenter<FriendView> {

    public FriendPresenter(FriendView view) {
        attachView(view);
    }

    public void loadData(final int userid, final int type, final int page,final String key) {
        addSubscription(apiStores.getUserFriendList(uid, userid, type, page), new ApiCallback<List<FriendBean>>() {

          @Override
            public void onSuccess(List<FriendBean> model) {
                // Only page 1 is written to local storage under key. Later pages are shown but not
                // saved, and the model is saved before it is displayed.
                if(page == 1){
                    LocalDataManager.saveUserFriendList(AppContext.getInstance().getApplicationContext(), key, model);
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
