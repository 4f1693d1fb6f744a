/*
 * Serializable basic user profile. getAvatar turns the stored avatar value into a full picture
 * address through BaseCommonValue.getPicUrl.
 */
package com.solradex.common.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserBean implements Serializable {

    public int uid;

    public String nickname;

    public String avatar;

    /**
     * 1 男，2 女
     */
    public int sex;

    public String descpt;

    public String getAvatar() {
        return BaseCommonValue.getPicUrl(avatar);
    }
}
