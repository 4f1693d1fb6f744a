/*
 * Reads one page of recent contacts for the logged-in user from the local DAO and passes it
 * straight to the attached list view. No network call is made.
 */
package com.solradex.im.presenter;

import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.http.AppPresenter;
import com.solradex.im.model.RecentContactInfo;

import java.util.List;

public class RecentPresenter extends AppPresenter<IBaseListView<RecentContactInfo>> {

    public RecentPresenter(IBaseListView<RecentContactInfo> view){
        attachView(view);
    }

    public void loadData(int page){
        List<RecentContactInfo> list = DaoManager.getInstance().getRecentContactList(page, UserInfoDataManager.getUserInfo().uid);
        mvpView.showData(list);
    }
}
