/*
 * Builds and launches system intents for cropping, app store pages, text sharing, QQ chat, email
 * and web pages. Every launch goes through start, which adds FLAG_ACTIVITY_NEW_TASK so a
 * non-Activity context can start activities. When no app handles the intent, start shows a toast
 * instead.
 */
package com.solradex.common.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class IntentUtils {

    /**
     * 系统裁剪：把 src 裁成 width x height，存到 out
     */
    public static Intent getCropImageIntent(Uri src, int width, int height, File out) {
        // Returned rather than started, so the caller chooses how to launch it. With return-data
        // false, the cropped JPEG is written to out instead of being returned in the result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio equals the output size, so 300 x 300 gives a square crop.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(out));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * 去应用市场的详情页；marketPkg 为空时由系统选市场
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // Without a package, the system resolves the market URI to any installed store.
        if (StringUtils.isNotBlank(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        start(context, intent, "未找到应用市场");
    }

    public static void shareAll(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Wrapping the intent in a chooser makes the system always show a picker.
        start(context, Intent.createChooser(intent, "分享到"), "没有可分享的应用");
    }

    /**
     * 和 QQ 号 qq 聊天（QQ 的临时会话）
     */
    public static void toQQ(Context context, String appId, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        start(context, intent, "请先安装QQ");
    }

    public static void toEmail(Context context, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        start(context, intent, "未找到邮件应用");
    }

    public static void openWebUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), "未找到浏览器");
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity propagates.
     */
    private static void start(Context context, Intent intent, String failMsg) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(context, failMsg);
        }
    }
}
