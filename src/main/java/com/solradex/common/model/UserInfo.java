/*
 * Full user profile adding account, push and follower data to UserBean. getBigpic resolves the
 * large picture through BaseCommonValue.getPicUrl.
 */
package com.solradex.common.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 用户资料；未登录时 uid 为 0
 */
public class UserInfo extends UserBean {

    //"省,市"
    public String address;

    //yyyy-MM-dd
    public String birthday;

    public String createtime;

    public String bigpic;

    public String token;

    public String unionid;

    public String openid;

    public String phonemodel;

    public String pushid;

    public int albumnum;

    //是否已关注，0 未关注
    public int follow;

    public int fansnum;

    public int follownum;

    public String getBigpic() {
        return BaseCommonValue.getPicUrl(bigpic);
    }

    /**
     * Returns a fixed default text when descpt is null, empty or only whitespace. The field itself
     * keeps its raw value.
     */
    public String getDescpt() {
        if (descpt == null || descpt.trim().length() == 0) {
            return "我的句子摘抄本";
        }
        return descpt;
    }
}
