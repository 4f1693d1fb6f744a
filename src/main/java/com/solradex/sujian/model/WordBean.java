/*
 * The word entry model. It serves as a list item for the adapter library through MultiItemEntity
 * and can be passed as a Serializable. Its picture getters for pic, avatar and bigpic route the
 * raw fields through BaseCommonValue.getPicUrl, and getDescpt supplies a fixed caption when no
 * description is set.
 */
package com.solradex.sujian.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

/**
 * 句子实体
 * <p>
 **/
public class WordBean implements MultiItemEntity, Serializable {

    /**
     * 摘抄自的id
     */
    public int sourceid;

    /**
     * pic, author, source and tagName start as empty strings rather than null, so a freshly built
     * entry has text values in these fields.
     */
    public String pic = "";

    /**
     * 句子作者
     */
    public String author = "";

    /**
     * 句子来源
     */
    public String source = "";

    /**
     * 时间
     */
    public String createtime;

    /**
     * 用户添加的描述
     */
    public String descpt;
    /**
     * 地址
     */
    public String address;

    public int authorid;

    public int uid;


    public int id;


    public int tagid;

    public String tagName = "";
    /**
     * 浏览量
     */
    public int readnum = 1;

    public int joinnum;

    public int likenum;

    public String nickname;

    public String content;

    /**
     * 背景图片
     */
    public String bigpic;

    public String pics;

    public int sortType;

    public int liked;

    public int commentnum;

    /**
     * 用户头像
     */
    public String avatar;

    /**
     * 是否原创
     */
    public int original;

    /**
     * 是否已读
     */
    public int readed;

    /**
     * 用户性别
     */
    public int sex;

    /**
     * Item type 0 marks a plain word row. WordComment returns 1, so a multi-type adapter can
     * choose a different layout for comments.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Returns avatar after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getAvatar() {
        return BaseCommonValue.getPicUrl(avatar);
    }

    /**
     * Returns bigpic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getBigpic() {
        return BaseCommonValue.getPicUrl(bigpic);
    }

    /**
     * When StringUtils.isBlank accepts descpt, callers get the fixed caption "我的句子摘抄本" instead of
     * the stored value.
     */
    public String getDescpt() {
        if (StringUtils.isBlank(descpt)) {
            return "我的句子摘抄本";
        }
        return descpt;
    }

    /**
     * Returns pic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }

}
