/*
 * Caches model lists and single beans in shared preferences as JSON strings: every save method
 * goes through save, which writes the Gson JSON plus a seconds timestamp, and every getter goes
 * through get, which parses it back with a type token. List getters wrap get in getList so they
 * never return null, while getFindBanner and getTagBean return null when nothing usable is stored.
 * All entries share one key space, so callers choose keys that do not collide.
 */
package com.solradex.sujian.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.model.FindBanner;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.model.MsgCommentBean;
import com.solradex.sujian.model.MsgFavBean;
import com.solradex.sujian.model.NoticeBean;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: SharePreferences本地数据存储。
 * 数据以 JSON 存在 key 下，保存时间（秒）存在 key + "time" 下
 */
public class LocalDataManager {

    /**
     * The timestamp goes under key + "time" in whole seconds, e.g. 12345678 ms is stored as 12345;
     * saving under "findBanner" also writes "findBannertime".
     */
    private static void save(Context context, String key, Object data) {
        SPUtil.put(context, key, new Gson().toJson(data));
        SPUtil.put(context, key + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * 没有缓存或无法解析时返回 null
     */
    private static <T> T get(Context context, String key, Type type) {
        // A missing key or blank string returns null, and any parse error, or a stored value that
        // is not a String, is caught and also returns null; T is unchecked, so the Type passed
        // must match what the caller assigns the result to.
        try {
            String json = (String) SPUtil.get(context, key, "");
            if (StringUtils.isNotBlank(json)) {
                return new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Turns a missing or unreadable cache into a new empty ArrayList, so callers can iterate
     * without a null check.
     */
    private static <T> List<T> getList(Context context, String key, Type type) {
        List<T> list = get(context, key, type);
        return list == null ? new ArrayList<T>() : list;
    }

    public static void saveWordList(Context context, String key, List<WordBean> list) {
        save(context, key, list);
    }

    public static List<WordBean> getWordList(Context context, String key) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds WordBean objects
        // instead of generic maps.
        return getList(context, key, new TypeToken<List<WordBean>>() {
        }.getType());
    }

    public static void saveUserAblumList(Context context, String key, List<WordAlbum> list) {
        save(context, key, list);
    }

    public static List<WordAlbum> getUserAblumList(Context context, String key) {
        return getList(context, key, new TypeToken<List<WordAlbum>>() {
        }.getType());
    }

    public static void saveUserTagList(Context context, String key, List<TagBean> list) {
        save(context, key, list);
    }

    public static List<TagBean> getUserTagList(Context context, String key) {
        return getList(context, key, new TypeToken<List<TagBean>>() {
        }.getType());
    }

    public static void saveUserFriendList(Context context, String key, List<FriendBean> list) {
        save(context, key, list);
    }

    public static List<FriendBean> getUserFriendList(Context context, String key) {
        return getList(context, key, new TypeToken<List<FriendBean>>() {
        }.getType());
    }

    public static void saveMsgCommentList(Context context, String key, List<MsgCommentBean> list) {
        save(context, key, list);
    }

    public static List<MsgCommentBean> getMsgCommentList(Context context, String key) {
        return getList(context, key, new TypeToken<List<MsgCommentBean>>() {
        }.getType());
    }

    public static void saveMsgFavList(Context context, String key, List<MsgFavBean> list) {
        save(context, key, list);
    }

    public static List<MsgFavBean> getMsgFavList(Context context, String key) {
        return getList(context, key, new TypeToken<List<MsgFavBean>>() {
        }.getType());
    }

    public static void saveMsgNoticeList(Context context, String key, List<NoticeBean> list) {
        save(context, key, list);
    }

    public static List<NoticeBean> getMsgNoticeList(Context context, String key) {
        return getList(context, key, new TypeToken<List<NoticeBean>>() {
        }.getType());
    }

    //发现页的 banner，没有缓存时返回 null
    public static void saveFindBanner(Context context, List<FindBanner> list) {
        save(context, "findBanner", list);
    }

    public static List<FindBanner> getFindBanner(Context context) {
        // Uses get rather than getList, so a cached empty list comes back empty while a missing
        // cache comes back null.
        return get(context, "findBanner", new TypeToken<List<FindBanner>>() {
        }.getType());
    }

    //句签、作者、出处的头部信息，没有缓存时返回 null
    public static void saveTagBean(Context context, String key, TagBean tagBean) {
        save(context, key, tagBean);
    }

    public static TagBean getTagBean(Context context, String key) {
        // A plain class is enough here because TagBean is not generic.
        return get(context, key, TagBean.class);
    }
}
