package com.solradex.sujian.common;

import com.solradex.common.base.BaseCommonValue;

/**
 * 微语的配置；服务器地址、token 和图片地址方法继承自 BaseCommonValue，两个名字是同一个值
 */
public class CommonValue extends BaseCommonValue {

    //句子分享页，后接句子 id
    public static String APP_URL = "http://localhost:8765/word/";

    //反馈邮箱
    public static String EMAIL = "feedback@localhost";
}
