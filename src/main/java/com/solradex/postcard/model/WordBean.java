/*
 * Holds one quote or picture record, as received from the API and cached as JSON by
 * LocalDataManager. The getters for avatar, bigpic and pic pass the stored path through
 * BaseCommonValue.getPicUrl rather than returning the field. getDescpt supplies a fixed default
 * text.
 */
package com.solradex.postcard.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.tools.StringUtils;

import java.io.Serializable;

public class WordBean implements Serializable {
    public int id;            //主键
    public int uid;
    public int sourceid;
    public int tagid;
    public int sex;            //性别
    public int readed;        //是否阅读过
    public int liked;        //是否点过赞
    public int joinnum;        //加入
    public int likenum;        //点赞
    /**
     * Starts at 1 for an object built through the constructor.
     */
    public int readnum = 1;        //阅读
    public int commentnum;    //评论
    public int original;        //原创
    public int sortType;        //排序类型
    /**
     * Starts as an empty string rather than null, before getPic passes it on.
     */
    public String pic = "";        //图片URL
    public String bigpic;            //大图
    public String avatar;            //图片URL
    public String descpt;        //描述
    public String author = "";    //原作者
    public String source = "";    //出处
    public String nickname;        //姓名
    public String createtime;    //创建时间
    public String content;
    public String address;
    public String tagName="";    //标签

    public String getAvatar() {
        return BaseCommonValue.getPicUrl(avatar);
    }

    public String getBigpic() {
        return BaseCommonValue.getPicUrl(bigpic);
    }

    public String getDescpt() {
        // A null or blank descpt gives the fixed text "我的句子摘抄本".
        return StringUtils.isBlank(descpt) ? "我的句子摘抄本" : descpt;
    }

    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
