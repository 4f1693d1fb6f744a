/*
 * A tag with an id, a name, a description, HTML content, a picture and three counters. It is
 * Serializable so it can be passed whole; getPic resolves the picture.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

/**
 * 发现
 * <p>
 **/
public class TagBean implements Serializable {

    public int id;

    public String name;

    public String descpt;

    public String html;

    public String pic;

    public int wordnum;

    public int userwordnum;

    public int usernum;

    /**
     * Returns pic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getPic(){
        return BaseCommonValue.getPicUrl(pic);
    }
}
