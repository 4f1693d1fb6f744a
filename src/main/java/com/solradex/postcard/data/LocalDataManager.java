/*
 * Caches lists of WordBean in shared preferences as Gson JSON under a key chosen by the caller,
 * and reads them back.
 */
package com.solradex.postcard.data;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.postcard.model.WordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: SharePreferences本地数据存储
 */
public class LocalDataManager {

    /**
     * 保存缓存词句
     *
     */
    public static void saveWordList(Context context, String tag, List<WordBean> wordBeanList) {
        SPUtil.put(context, tag, new Gson().toJson(wordBeanList));
        // A second key, the tag plus "time", holds the save time in whole seconds. For example,
        // tag "hot" gives "hottime".
        SPUtil.put(context, tag + "time", System.currentTimeMillis() / 1000);
    }

    /**
     * 取得缓存词句
     *
     */
    public static List<WordBean> getWordList(Context context, String tag) {
        // Missing or blank stored text, or any exception while parsing, returns this empty list.
        List<WordBean> wordBeanList = new ArrayList<>();
        try {
            String json = (String) SPUtil.get(context, tag, "");
            if (StringUtils.isNotBlank(json)) {
                wordBeanList = new Gson().fromJson(json, new TypeToken<List<WordBean>>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        return wordBeanList;
    }
}
