/*
 * Callback for the banner list that BannerPresenter loads from the server.
 */
package com.solradex.sujian.mvp.findata;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.FindBanner;

import java.util.List;

public interface BannerView extends BaseView {

    void showFindBanner(List<FindBanner> model);
}
