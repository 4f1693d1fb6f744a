/*
 * Loads one page of the stored chat history between the logged-in user and a given partner from
 * the local DAO. It logs the page as JSON and hands it to the attached view.
 */
package com.solradex.im.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.http.AppPresenter;
import com.solradex.im.model.ChatMsg;

import java.util.List;

public class MsgPresenter extends AppPresenter<MsgView> {

    public MsgPresenter(MsgView view){
        attachView(view);
    }

    public void loadData(int toUid,int page){
        List<ChatMsg> list = DaoManager.getInstance().getChatMsgList(UserInfoDataManager.getUserInfo().uid,toUid,page);
        Log.i("msgList", new Gson().toJson(list));
        mvpView.showData(list);
    }
}
