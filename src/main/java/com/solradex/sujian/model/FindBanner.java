/*
 * A banner item with a picture, a tag type and a tag; getPic returns the stored picture passed
 * through BaseCommonValue.getPicUrl.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 发现
 * <p>
 **/
public class FindBanner {

    public String pic;

    public int tagType;

    public TagBean tagBean;

    public String getPic(){
        return BaseCommonValue.getPicUrl(pic);
    }
}
