/*
 * A comment message: user fields inherited from UserBean, plus an id, a target data id, a picture,
 * the comment text and a creation time.
 */
package com.solradex.sujian.model;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.model.UserBean;

/**
 * 评论消息
 */

public class MsgCommentBean extends UserBean {

    public int id;

    public int dataId;

    public String pic;

    public String content;

    public String createtime;

    /**
     * Returns pic after BaseCommonValue.getPicUrl, not the raw field.
     */
    public String getPic() {
        return BaseCommonValue.getPicUrl(pic);
    }
}
