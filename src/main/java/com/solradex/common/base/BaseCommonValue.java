/*
 * Keeps server base addresses and the session token as mutable statics, and builds picture
 * addresses from stored paths. getPicUrl prefixes relative paths with QINIU_URL, and getImageUrl
 * adds resize parameters only to addresses under that prefix.
 */
package com.solradex.common.base;

/**
 * 服务器地址等公共配置（非 final：控制台可以切换）
 */
public class BaseCommonValue {

    public static String API_SERVER_URL = "http://localhost:8765/";

    //正式服务器：控制台的正式服务器开关切回这里
    public static String RELEASE_SERVER_URL = API_SERVER_URL;

    public static String CHAT_SERVER_URL = "http://localhost:8765";

    //图片地址前缀
    public static String QINIU_URL = "http://localhost:8765/pic/";

    //七牛上传的主机
    public static String UPLOAD_URL = "localhost:8765";

    public static String FONT_URL = "http://localhost:8765/font/";

    public static String WX_API_URL = "http://localhost:8765/";

    //登录后的 token，请求时放在 header 的 token 中
    public static String USER_TOKEN = "";

    /**
     * 空值返回 ""，http 开头的原样返回，其余加上 QINIU_URL
     */
    public static String getPicUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            return "";
        }
        // A relative path "a.jpg" becomes QINIU_URL + "a.jpg"; a path beginning with http or https
        // is returned unchanged.
        return url.startsWith("http") ? url : QINIU_URL + url;
    }

    /**
     * 指定宽高的图片地址，只有自己图片服务器上的图片才加缩放参数
     */
    public static String getImageUrl(String url, int width, int height) {
        String picUrl = getPicUrl(url);
        if (picUrl.startsWith(QINIU_URL)) {
            // Example: width 100 and height 80 append "?imageView2/1/w/100/h/80".
            return picUrl + "?imageView2/1/w/" + width + "/h/" + height;
        }
        return picUrl;
    }

    public static String getAvatarImageUrl(String url, int width, int height) {
        return getImageUrl(url, width, height);
    }
}
