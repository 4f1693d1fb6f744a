/*
 * Receives the UserInfo the server returns after a successful login.
 */
package com.solradex.sujian.mvp.login;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

public interface LoginView extends BaseView {
    void showUserInfo(UserInfo userInfo);
}
