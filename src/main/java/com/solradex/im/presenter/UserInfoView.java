/*
 * Callbacks a profile screen receives: the loaded user info and the result of a follow request.
 */
package com.solradex.im.presenter;

import com.solradex.common.base.BaseView;
import com.solradex.common.model.UserInfo;

public interface UserInfoView extends BaseView {

    void showUserInfo(UserInfo info);

    void followSuccess(String info);

    void followFail(String info);
}
