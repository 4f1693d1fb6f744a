/*
 * An image reference holding a URL with width and height; it is Serializable, so it can be carried
 * inside other serialized objects.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 句子图片
 */

public class QiniuImage implements Serializable {

    public String url;

    public int width;

    public int height;

    public String getUrl() {
        // A relative path gets BaseCommonValue.QINIU_URL prefixed. A null value, or one already
        // starting with "http", is returned unchanged.
        if (url != null && !url.startsWith("http")) {
            return BaseCommonValue.QINIU_URL + url;
        }
        return url;
    }
}
