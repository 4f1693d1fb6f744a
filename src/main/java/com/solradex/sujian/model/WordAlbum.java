/*
 * A serializable word album. It holds its owner uid, an isMe flag, a sort type, a name, a
 * description and a word count; getPic turns the stored picture into a full URL.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

/**
 * 句子专辑
 * <p>
 */
public class WordAlbum implements Serializable {

    /**
     * 是否是自己的专辑
     */
    public int isMe;

    public int sortType;

    public int id;

    /**
     * 用户id
     */
    public int uid;

    public String pic;

    public String name;

    public String descpt;

    public int wordnum;

    /**
     * Returns an empty string when StringUtils.isNotBlank rejects pic, and pic itself when it
     * starts with "http". Otherwise it returns QINIU_URL + pic, so "a.jpg" becomes QINIU_URL
     * followed by "a.jpg".
     */
    public String getPic() {
        if (StringUtils.isNotBlank(pic)) {
            if (pic.startsWith("http")) {
                return pic;
            } else {
                return BaseCommonValue.QINIU_URL + pic;
            }
        } else {
            return "";
        }
    }
}
