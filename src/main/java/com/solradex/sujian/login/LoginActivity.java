/*
 * Signs the user in through WeChat or QQ, then logs into the app server through LoginPresenter.
 * Each provider fills the shared userBean: WeChat results arrive as a WxInfoEvent on EventBus,
 * while QQ goes through the Tencent SDK login, onActivityResult, initOpenidAndToken and a
 * user-info request whose reply is relayed to the handler. Both paths end in
 * mvpPresenter.login(userBean), and the outcome comes back through showUserInfo or getDataFail. On
 * success the uid and token are stored, a LoginSuccess event is posted and the screen closes.
 */
package com.solradex.sujian.login;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.MvpActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.DBContract;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.NetWorkUtils;
import com.solradex.common.tools.SystemBarHelper;
import com.solradex.im.ChatManager;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.model.WxInfo;
import com.solradex.sujian.mvp.login.LoginPresenter;
import com.solradex.sujian.mvp.login.LoginView;
import com.solradex.sujian.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends MvpActivity<LoginPresenter> implements LoginView {
    /**
     * Created on the first QQ tap and reused afterwards; getQQUserInfo does nothing while it is
     * null or its session is invalid.
     */
    private Tencent mTencent;

    /**
     * Profile being assembled for the server login: created blank in initView, filled by whichever
     * provider replies (for QQ the openid in initOpenidAndToken, the rest in the handler), then
     * sent whole to mvpPresenter.login.
     */
    private UserInfo userBean;

    /**
     * Created and registered with the app id only on the first WeChat tap, then reused.
     */
    private IWXAPI api;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Registration must come before any WeChat login so onEventMainThread can receive the
        // WxInfoEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        userBean = new UserInfo();
        SystemBarHelper.immersiveStatusBar(this);
        // Any previous session is ended each time this screen is built.
        mvpPresenter.loginOut();
        // If a user is still stored locally, it is overwritten with the blank userBean so the old
        // profile no longer stands as the saved user.
        UserInfo info = UserInfoDataManager.getUserInfo();
        if (info.uid > 0) {
            UserInfoDataManager.saveUserInfo(userBean);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; a null WxInfo
     * only hides the loading view.
     */
    public void onEventMainThread(Event.WxInfoEvent wxInfoEvent) {
        //获取微信用户信息
        WxInfo wxInfo = wxInfoEvent.getWxInfo();
        loadWxInfo(wxInfo);
    }

    private void loadWxInfo(WxInfo wxInfo) {
        if (wxInfo != null) {
            userBean.avatar = wxInfo.headimgurl;
            userBean.sex = wxInfo.sex;
            userBean.nickname = wxInfo.nickname;
            userBean.unionid = wxInfo.unionid;
            userBean.openid = wxInfo.openid;
            // Address is stored as "province,city", for example province Zhejiang and city
            // Hangzhou give "Zhejiang,Hangzhou".
            userBean.address = wxInfo.province + "," + wxInfo.city;
            mvpPresenter.login(userBean);
        } else {
            hideLoading();
        }
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @OnClick({R.id.tvWeixin, R.id.tvWeibo, R.id.tvQQ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWeixin:
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
                    api.registerApp("YOUR_WX_APP_ID");
                }
                // The install check needs the registered api, which is why creation and
                // registration come first.
                if (!api.isWXAppInstalled()) {
                    showMsg("您手机尚未安装微信，请安装后再登录");
                } else {
                    showProgressDialog("微信登录中...");
                    WXEntryActivity.type = 1;
                    // Asks for the snsapi_userinfo scope so profile data can be fetched; the state
                    // string is returned by WeChat in its reply.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_miaoni_state";
                    api.sendReq(req);
                }
                break;
            case R.id.tvWeibo:
                break;
            case R.id.tvQQ:
                // The dialog opens before login starts; the cancel and empty-reply paths below
                // dismiss it.
                showProgressDialog("QQ登录中...");
                if (mTencent == null) {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                }
                // Scope "all" requests every permission; the result reaches tencentLoginListener
                // through onActivityResult.
                mTencent.login(this, "all", tencentLoginListener);
                break;
        }
    }

    /**
     * Only non-empty replies reach doComplete, which must store the token and openid before
     * getQQUserInfo, since that method needs a valid session.
     */
    public BaseUiListener tencentLoginListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            super.doComplete(values);
            initOpenidAndToken(values);
            getQQUserInfo();
        }
    };

    /**
     * Does nothing without a valid session. The reply is forwarded to the handler as message 111,
     * so parsing and the server login run in handleMessage on the handler's looper.
     */
    private void getQQUserInfo() {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    showMsg(e.errorMessage);
                }

                @Override
                public void onComplete(Object response) {
                    handler.sendMessage(handler.obtainMessage(111, response));
                }

                @Override
                public void onCancel() {
                    dismissProgressDialog();
                    showMsg(R.string.qq_toast_auth_canceled);
                }
            };
            // Fully qualified because UserInfo already names the app's own model class imported
            // above.
            com.tencent.connect.UserInfo qqUserInfo = new com.tencent.connect.UserInfo(this,
                    this.mTencent.getQQToken());
            qqUserInfo.getUserInfo(listener);
        }
    }

    /**
     * A missing access_token, expires_in or openid key throws and is caught below with an error
     * toast. The openid is copied into userBean before the empty check, and the session is set
     * only when all three values are non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            userBean.openid = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
            showMsg(R.string.login_msg_error);
        }
    }

    /**
     * Success is judged only by uid > 0. The token goes into CommonValue.USER_TOKEN, and a row is
     * inserted with the uid and current epoch seconds as _id; for example 1700000000123 ms gives
     * 1700000000. The profile is then saved, ChatManager learns the uid, and LoginSuccess is
     * posted before finish.
     */
    @Override
    public void showUserInfo(UserInfo userinfo) {
        if (userinfo.uid > 0) {
            CommonValue.USER_TOKEN = userinfo.token;
            ContentValues values = new ContentValues();
            values.put("uid", userinfo.uid);
            values.put("_id", System.currentTimeMillis()/1000);
            getContentResolver().insert(DBContract.UserEntry.CONTENT_URI, values);
            UserInfoDataManager.saveUserInfo(userinfo);
            ChatManager.getInstance().uid = userinfo.uid;
            showMsg("登录成功");
            EventBus.getDefault().post(new BaseEvent.LoginSuccess());
            finish();
        } else {
            showMsg("登录失败");
        }
    }

    /**
     * The server's message is shown only while the network is up; otherwise the no-network string
     * replaces it.
     */
    @Override
    public void getDataFail(String msg) {
        if (NetWorkUtils.checkNetwork(mContext)) {
            showMsg(msg);
        } else {
            showMsg(getString(R.string.nonet));
        }
    }

    /**
     * Replies that are null or an empty JSON object dismiss the dialog and show an error; only a
     * non-empty JSONObject reaches doComplete, which does nothing here and is meant to be
     * overridden, as tencentLoginListener does.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object object) {
            if (object == null) {
                dismissProgressDialog();
                showMsg(R.string.login_msg_error);
            } else {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject != null && jsonObject.length() == 0) {
                    dismissProgressDialog();
                    showMsg(R.string.login_msg_error);
                } else {
                    doComplete(jsonObject);
                }
            }
        }

        protected void doComplete(JSONObject value) {
        }

        @Override
        public void onError(UiError uiError) {
            showMsg("onError: " + uiError.errorDetail);
            dismissProgressDialog();
        }

        @Override
        public void onCancel() {
            dismissProgressDialog();
            showMsg(R.string.qq_toast_auth_canceled);
        }
    }

    /**
     * Returns early once isDestroy is set, so a QQ reply that arrives after the screen is gone is
     * not processed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isDestroy) return;
            switch (msg.what) {
                case 111:
                    JSONObject response = (JSONObject) msg.obj;
                    try {
                        // Missing fields fall back: the nickname to a fixed default and the avatar
                        // to an empty string. The address is set only when the "provice" key
                        // exists, with city appended after a comma.
                        if (response.has("nickname")) {
                            userBean.nickname = response.getString("nickname");
                        } else {
                            userBean.nickname = "爱微语";
                        }
                        if (response.has("figureurl_qq_2")) {
                            userBean.avatar = response.getString("figureurl_qq_2");
                        } else {
                            userBean.avatar = "";
                        }
                        if (response.has("provice")) {
                            userBean.address = response.getString("provice");
                            if (response.has("city")) {
                                userBean.address += "," + response.getString("city");
                            }
                        }
                        // Gender "男" maps to 1, "女" to 2 and anything else to 0; when the key is
                        // absent, sex keeps its current value.
                        if (response.has("gender")) {
                            String gender = response.getString("gender");
                            int sex = 0;
                            if (gender.equals("男")) {
                                sex = 1;
                            } else if (gender.equals("女")) {
                                sex = 2;
                            }
                            userBean.sex = sex;
                        }
                        // Reached only if no JSONException was thrown while reading the reply.
                        mvpPresenter.login(userBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMsg(R.string.login_msg_error);
                    }
                    break;
            }
        }
    };

    /**
     * The QQ SDK returns here with REQUEST_LOGIN. An OK result is handed to tencentLoginListener;
     * any other result counts as cancelled and closes the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, tencentLoginListener);
            } else {
                dismissProgressDialog();
                showMsg(R.string.qq_toast_auth_canceled);
            }
        }
    }

    /**
     * Unregistering keeps EventBus from holding the finished activity, and clearing the handler
     * drops any pending QQ reply.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
