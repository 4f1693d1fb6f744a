/*
 * A favourite message: user fields inherited from UserBean, plus an id, a target data id, a
 * picture and a creation time.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.model.UserBean;

/**
 * 收藏消息
 */

public class MsgFavBean extends UserBean {

    public int id;

    public int dataId;

    public String pic;

    public String createtime;

    /**
     * Returns pic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
