/*
 * Plain holder classes that ChatManager posts on the default EventBus, so subscribers pick what
 * they handle by event class. Each wraps one value set in its constructor and exposes it through a
 * getter. The message events carry ChatMsg objects decoded by Gson, and the offline event carries
 * the whole decoded list.
 */
package com.solradex.im;

import com.solradex.im.model.ChatMsg;

import java.util.List;

/**
 * 聊天相关事件
 */

public class Event {

    //连接状态变化
    public static class ChatEvent {

        /**
         * ChatManager sets this to "disconnect", "LOGIN" or "connect_error"; subscribers compare
         * the string.
         */
        String type;

        public ChatEvent(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    //最大数目
    public static class MaxMessageEvent {

        String msg;

        public MaxMessageEvent(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return msg;
        }

    }

    //接收消息成功
    public static class ReceiverMsgEvent {
        ChatMsg chatMsg;

        public ReceiverMsgEvent(ChatMsg msg) {
            this.chatMsg = msg;
        }

        public ChatMsg getChatMsg() {
            return chatMsg;
        }
    }

    //接收发送出去的消息
    public static class SendMsgEvent {
        ChatMsg chatMsg;

        public SendMsgEvent(ChatMsg msg) {
            this.chatMsg = msg;
        }

        public ChatMsg getChatMsg() {
            return chatMsg;
        }
    }

    //离线消息获取
    public static class ReceiverOfflineMsgEvent {

        List<ChatMsg> chatMsgs;

        public ReceiverOfflineMsgEvent(List<ChatMsg> msgs) {
            this.chatMsgs = msgs;
        }

        public List<ChatMsg> getChatMsgs() {
            return chatMsgs;
        }
    }
}
