/*
 * Holds a third-party user profile: open id, nickname, sex, province, city and country, head image
 * URL and union id.
 */
package com.solradex.sujian.model;

public class WxInfo {

    public String openid;

    public String nickname;

    public int sex;

    public String province;

    public String city;

    public String country;

    public String headimgurl;

    public String unionid;
}
