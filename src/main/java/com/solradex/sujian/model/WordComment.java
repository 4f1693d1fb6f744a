/*
 * A comment row that reuses every WordBean field. It adds a comment id, a like count and like
 * state, a target data id, and the id and name of the one being replied to.
 */
package com.solradex.sujian.model;

public class WordComment extends WordBean {

    /**
     * 评论条目类型
     */
    @Override
    public int getItemType() {
        return 1;
    }


    public int commentId;
    /**
     * 赞数
     */
    public int zanNum;

    /**
     * 当前用户是否对此评论点赞
     */
    public int zaned;

    public int dataId;

    public int toId;

    public String toName;
}
