/*
 * Fetches the banner list for the current uid without a loading message and passes it to
 * showFindBanner. Any error message goes to getDataFail, and onFinish calls hideLoading.
 */
package com.solradex.sujian.mvp.findata;

import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.FindBanner;

import java.util.List;

public class BannerPresenter extends AppPresenter<BannerView> {

    public BannerPresenter(BannerView view) {
        attachView(view);
    }

    public void getData() {
        addSubscription(apiStores.getFindBanner(uid), new ApiCallback<List<FindBanner>>() {
            @Override
            public void onSuccess(List<FindBanner> model) {
                mvpView.showFindBanner(model);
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
