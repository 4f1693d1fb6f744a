package com.solradex.sujian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.model.WxInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 微信回调页：登录（type 为 1）时用授权 code 换取微信用户资料，发出 Event.WxInfoEvent（失败或取消时资料为 null）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    //发起请求前设置：1 登录
    public static int type;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (type != 1 || !(resp instanceof SendAuth.Resp)) return;
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new Event.WxInfoEvent(null));
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        new Thread() {
            @Override
            public void run() {
                EventBus.getDefault().post(new Event.WxInfoEvent(getWxInfo(code)));
            }
        }.start();
    }

    /**
     * code 换 access_token 和 openid，再取用户资料；出错时返回 null
     */
    private static WxInfo getWxInfo(String code) {
        try {
            OkHttpClient client = new OkHttpClient();
            JSONObject token = new JSONObject(get(client, CommonValue.WX_API_URL + "sns/oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code"));
            WxInfo wxInfo = new Gson().fromJson(get(client, CommonValue.WX_API_URL + "sns/userinfo?access_token="
                    + token.getString("access_token") + "&openid=" + token.getString("openid")), WxInfo.class);
            return wxInfo.openid == null ? null : wxInfo;
        } catch (Exception e) {
            return null;
        }
    }

    private static String get(OkHttpClient client, String url) throws Exception {
        return client.newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
