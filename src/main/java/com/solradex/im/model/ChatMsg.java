/*
 * Chat message model that is stored in im_msg and shown in a multi-type list. getItemType returns
 * isMe unchanged, so its value selects the row layout, and the avatar getters pass the stored head
 * paths through BaseCommonValue.getPicUrl.
 */
package com.solradex.im.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solradex.common.base.BaseCommonValue;

import java.io.Serializable;

public class ChatMsg implements MultiItemEntity, Serializable {

    public long _id;
    public int uid;
    public int toid;
    public String username;
    public String tohead;
    public String toname;
    public String userhead;
    public String msg;
    public int msgtype;
    public String createtime;
    public int isMe;
    public int sendStatus;

    @Override
    public int getItemType() {
        return isMe;
    }

    public String getAvatar() {
        return BaseCommonValue.getPicUrl(userhead);
    }

    public String getToAvatar() {
        return BaseCommonValue.getPicUrl(tohead);
    }
}
