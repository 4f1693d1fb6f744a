/*
 * Bundles a word entry, a comment and an integer from value for a detail screen.
 */
package com.solradex.sujian.model;

/**
 * 句子详情
 */

public class WordDetail  {

    public WordBean wordBean;

    public WordComment wordComment;

    public int from;


}
