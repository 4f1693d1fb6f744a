/*
 * Callbacks for the block action. hitSuccess and hitFail receive the server message, in addition
 * to BaseView's methods.
 */
package com.solradex.sujian.mvp.admin;

import com.solradex.common.base.BaseView;

/**
 * 拉黑结果回调
 * <p>
 **/
public interface AdminView extends BaseView {

    void hitSuccess(String msg);

    void hitFail(String msg);

}
