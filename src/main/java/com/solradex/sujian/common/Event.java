/*
 * Groups the payloads posted on the event bus between screens; each nested class is a holder
 * filled in its constructor and read through getters. Word events carry the whole WordBean, so a
 * receiver such as FavWordActivity finds its own row by comparing ids and then removes it or
 * replaces it with the new bean. Position-based events carry only a list index, so they are valid
 * only against the list they were computed from.
 */
package com.solradex.sujian.common;

import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.model.WxInfo;

/**
 * 微语的事件
 */
public class Event {

    //发布了句子
    public static class AddWordEvent {
        WordBean wordBean;

        public AddWordEvent(WordBean wordBean) {
            this.wordBean = wordBean;
        }

        public WordBean getWordBean() {
            return wordBean;
        }
    }

    //删除了句子
    public static class DelWordEvent {
        WordBean wordBean;

        public DelWordEvent(WordBean wordBean) {
            this.wordBean = wordBean;
        }

        public WordBean getWordBean() {
            return wordBean;
        }
    }

    //句子有变化（点赞、评论数等）
    public static class UpdateWordEvent {
        WordBean wordBean;

        public UpdateWordEvent(WordBean wordBean) {
            this.wordBean = wordBean;
        }

        public WordBean getWordBean() {
            return wordBean;
        }
    }

    //分享句子，图片按给定宽高取
    public static class ShareWordEvent {
        WordBean wordBean;
        int width;
        int height;

        public ShareWordEvent(WordBean wordBean, int width, int height) {
            this.wordBean = wordBean;
            this.width = width;
            this.height = height;
        }

        public WordBean getWordBean() {
            return wordBean;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    //重新显示句子列表
    public static class UpdateWordList {
    }

    //句集有变化
    public static class UpdateWordAlbumEvent {
        WordAlbum wordAlbum;

        public UpdateWordAlbumEvent(WordAlbum wordAlbum) {
            this.wordAlbum = wordAlbum;
        }

        public WordAlbum getWordAlbum() {
            return wordAlbum;
        }
    }

    //句签有变化
    public static class UpdateTagBeanEvent {
        TagBean tagBean;

        public UpdateTagBeanEvent(TagBean tagBean) {
            this.tagBean = tagBean;
        }

        public TagBean getTagBean() {
            return tagBean;
        }
    }

    //微信登录取得的用户信息，失败时为 null
    public static class WxInfoEvent {
        /**
         * Receivers must null-check getWxInfo before reading any field.
         */
        WxInfo wxInfo;

        public WxInfoEvent(WxInfo wxInfo) {
            this.wxInfo = wxInfo;
        }

        public WxInfo getWxInfo() {
            return wxInfo;
        }
    }

    //回复第 position 条评论
    public static class ReplyEvent {
        /**
         * An index into the receiver's comment list, not a comment id; it no longer points at the
         * same comment if that list shifts before the event is handled.
         */
        int position;

        public ReplyEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    //从句集移除第 position 条句子
    public static class RemoveAlbumWordEvent {
        /**
         * An index, not a word id: it is the row's position in the album list when the event was
         * posted.
         */
        int position;

        public RemoveAlbumWordEvent(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    //删除了评论
    public static class DelWordCommentEvent {
        /**
         * Only the comment's id is sent, so receivers must match it against their own items' ids.
         */
        int dataId;

        public DelWordCommentEvent(int dataId) {
            this.dataId = dataId;
        }

        public int getDataId() {
            return dataId;
        }
    }
}
