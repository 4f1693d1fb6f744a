/*
 * Callbacks that MainPresenter uses to hand results to the main screen; getDataFail is the shared
 * path for the failures it reports.
 */
package com.solradex.sujian.mvp.main;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.LogoInfo;
import com.solradex.sujian.model.UpdateInfo;

public interface MainView extends BaseView {

    void showQnToken(String token);

    void getDataFail(String msg);

    void showUserToken(String userToken);

    void showFonts(String fonts);

    void showUpdateInfo(UpdateInfo updateInfo);

    void showLogoInfo(LogoInfo logoInfo);
}
