/*
 * Plain holder pairing a title string with its content string.
 */
package com.solradex.im.model;

public class TitleContentInfo {

    public String title;
    public String content;

    public TitleContentInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
