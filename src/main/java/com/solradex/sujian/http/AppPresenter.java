/*
 * Base presenter that, in attachView, builds an ApiStores client for the API server URL and caches
 * the stored user's uid, so subclasses can use apiStores and uid only after attach.
 */
package com.solradex.sujian.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.UserInfo;

/**
 * app Presenter
 */
public class AppPresenter<V> extends BasePresenter<V> {
    protected ApiStores apiStores;

    protected int uid;

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        uid = userInfo.uid;
    }
}
