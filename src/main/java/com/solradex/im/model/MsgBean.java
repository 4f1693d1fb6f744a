/*
 * Message item from the getImMsgList API response; getItemType passes the server-supplied itemtype
 * to the list adapter to choose the row view type.
 */
package com.solradex.im.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MsgBean implements MultiItemEntity, Serializable {

    public int _id;
    public String senderId;
    public String senderName;
    public String receiverId;
    public String receiverName;
    public String createtime;
    public String msg;
    public int itemtype;

    @Override
    public int getItemType() {
        return itemtype;
    }

}
