/*
 * Builds WeChat mini-program share cards for a sentence, a tag, a word album and a user profile.
 * Each method takes its thumbnail from the given file path when that path is not blank, and
 * otherwise from a bundled drawable. It then fills a WeChatShare builder with the same app id,
 * mini-program id, where and type values, changing only the link, title, description and page
 * path. No state is kept between calls.
 */
package com.solradex.sujian.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.common.tools.WeChatShare;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

public class ShareHelper {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    /**
     * Both the share link and the mini-program page carry wordBean.id, so the card opens that
     * sentence's detail page. The title adds a fixed suffix to the author's nickname.
     */
    public static void shareWord(Context context, WordBean wordBean, String smallCanvasPath) {
        Bitmap bitmap;
        if (StringUtils.isNotBlank(smallCanvasPath)) {
            bitmap = BitmapUtils.getSDCardImg(smallCanvasPath);
        } else {
            bitmap = BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        WeChatShare.regToWx(context, APP_ID)
                .addUrl(CommonValue.APP_URL + wordBean.id)
                .setWhere(1)
                .setType(5)
                .addTitle(wordBean.nickname + "的句子")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(wordBean.content)
                .addImage(bitmap)
                .addMiniProgramPath("pages/worddetail/worddetail?id=" + wordBean.id)
                .share();
    }

    /**
     * Tag cards open the word list page with listType=3, a fixed userid of 0 and the caller's
     * tagType. The name is URL-encoded so that spaces or an & in it cannot break the query string.
     * A blank description falls back to the fixed slogan.
     */
    public static void shareTag(Context context, TagBean tagBean, String smallCanvasPath, int tagType) {
        Bitmap bitmap;
        if (StringUtils.isNotBlank(smallCanvasPath)) {
            bitmap = BitmapUtils.getSDCardImg(smallCanvasPath);
        } else {
            bitmap = BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        WeChatShare.regToWx(context, APP_ID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(tagBean.name + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(tagBean.descpt)?tagBean.descpt:"微语：书评、书摘、书友圈。")
                .addImage(bitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?title=" + Uri.encode(tagBean.name) + "&userid=" + 0 + "&tagType=" + tagType + "&tagId=" + tagBean.id + "&listType=3")
                .share();
    }

    /**
     * Uses listType 5 and tagType 0. The tagBean parameter carries the value that Gson().toJson builds
     * from the whole album.
     */
    public static void shareWordAlbum(Context context, WordAlbum wordAlbum, String smallCanvasPath) {
        Bitmap bitmap;
        if (StringUtils.isNotBlank(smallCanvasPath)) {
            bitmap = BitmapUtils.getSDCardImg(smallCanvasPath);
        } else {
            bitmap = BitmapUtils.resToBitmap(context, R.drawable.tag_bg);
        }
        // Uri.encode keeps the quotes, braces and ampersands of the album JSON from splitting the
        // query. Adding "" to the title turns a null name into the text "null" instead of passing
        // null.
        WeChatShare.regToWx(context, APP_ID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(wordAlbum.name + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(wordAlbum.descpt)?wordAlbum.descpt:"微语：书评、书摘、书友圈。")
                .addImage(bitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?title=" + Uri.encode(wordAlbum.name) + "&userid=" + 0 + "&tagType=0&tagId=" + wordAlbum.id + "&listType=5" + "&tagBean=" + Uri.encode(new Gson().toJson(wordAlbum)))
                .share();
    }

    /**
     * User cards fall back to the user_bg drawable. They pass the user's uid with listType=1 and
     * leave out tagType and tagId.
     */
    public static void shareUser(Context context, UserInfo userInfo, String smallCanvasPath) {
        Bitmap bitmap;
        if (StringUtils.isNotBlank(smallCanvasPath)) {
            bitmap = BitmapUtils.getSDCardImg(smallCanvasPath);
        } else {
            bitmap = BitmapUtils.resToBitmap(context, R.drawable.user_bg);
        }
        WeChatShare.regToWx(context, APP_ID)
                .addUrl(CommonValue.APP_URL)
                .setWhere(1)
                .setType(5)
                .addTitle(userInfo.nickname + "")
                .addMiniProgramId(MINI_PROGRAM_ID)
                .addDescription(StringUtils.isNotBlank(userInfo.descpt)?userInfo.descpt:"微语：书评、书摘、书友圈。")
                .addImage(bitmap)
                .addMiniProgramPath("/pages/wordlist/wordlist?title=" + Uri.encode(userInfo.nickname) + "&userid=" + userInfo.uid + "&listType=1")
                .share();
    }
}
