/*
 * Callback receiving the server's reply string after a profile field update succeeds.
 */
package com.solradex.sujian.mvp.userinfo;

import com.solradex.common.base.BaseView;

public interface UpdateUserInfoView<T> extends BaseView {
    void updateSuccess(String value);
}
