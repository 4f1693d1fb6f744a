/*
 * Names the screen a word list appears on, passed to adapters.
 */
package com.solradex.sujian.common;

/**
 * 枚举
 */
public class MyEnums {

    //句子列表所在的页面
    public enum WordFrom {
        ORIGINAL, WORD_DETAIL, ALBUM, TAGS, SEARCH, TuiJian, USER, READ, WEEKHOT
    }
}
