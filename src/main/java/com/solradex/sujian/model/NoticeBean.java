/*
 * An update notice with an id, a title, a description, HTML content, a picture and a creation
 * time.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;

/**
 * 更新公告
 * <p>
 */
public class NoticeBean {

    public int id;

    public String title;

    public String descpt;

    public String html;

    public String pic;

    public String createtime;

    /**
     * Returns pic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
