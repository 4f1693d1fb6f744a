/*
 * On attachView, builds the Retrofit ApiStores client for BaseCommonValue.API_SERVER_URL for
 * subclasses; apiStores stays null until then.
 */
package com.solradex.im.http;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.http.AppClient;

public class AppPresenter<V> extends BasePresenter<V> {

    protected ApiStores apiStores;

    @Override
    public void attachView(V view) {
        super.attachView(view);

        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }
}
