package com.solradex.common.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享（微信 SDK）。where：1 好友，其余朋友圈；type：5 小程序（不支持小程序的微信打开 url），其余网页
 */
public class WeChatShare {

    private final IWXAPI api;
    private String url;
    private int where;
    private int type;
    private String title;
    private String description;
    private Bitmap image;
    private String miniProgramId;
    private String miniProgramPath;

    private WeChatShare(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public static WeChatShare regToWx(Context context, String appId) {
        return new WeChatShare(context, appId);
    }

    public WeChatShare addUrl(String url) {
        this.url = url;
        return this;
    }

    public WeChatShare setWhere(int where) {
        this.where = where;
        return this;
    }

    public WeChatShare setType(int type) {
        this.type = type;
        return this;
    }

    public WeChatShare addTitle(String title) {
        this.title = title;
        return this;
    }

    public WeChatShare addDescription(String description) {
        this.description = description;
        return this;
    }

    public WeChatShare addImage(Bitmap image) {
        this.image = image;
        return this;
    }

    public WeChatShare addMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
        return this;
    }

    public WeChatShare addMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
        return this;
    }

    /**
     * 发出分享请求；没装微信时 SDK 不发，返回 false
     */
    public boolean share() {
        WXMediaMessage msg;
        if (type == 5) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = url;
            miniProgram.userName = miniProgramId;
            miniProgram.path = miniProgramPath;
            msg = new WXMediaMessage(miniProgram);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg = new WXMediaMessage(webpage);
        }
        msg.title = title;
        msg.description = description;
        if (image != null) {
            msg.thumbData = toThumb(image);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = where == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        return api.sendReq(req);
    }

    /**
     * 缩略图：宽 300 以内的 JPEG（微信限小程序封面 128KB）
     */
    private static byte[] toThumb(Bitmap bitmap) {
        int width = Math.min(bitmap.getWidth(), 300);
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
