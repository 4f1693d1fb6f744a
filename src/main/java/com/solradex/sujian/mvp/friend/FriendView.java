/*
 * Receives one page of FriendBean entries loaded by FriendPresenter.
 */
package com.solradex.sujian.mvp.friend;

import com.solradex.common.base.BaseView;
import com.solradex.sujian.model.FriendBean;

import java.util.List;

public interface FriendView extends BaseView {
    public void showData(List<FriendBean> model);
}
