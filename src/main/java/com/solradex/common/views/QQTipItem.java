package com.solradex.common.views;

/**
 * QQTipView 里的一项
 */
public class QQTipItem {

    public String title;

    public QQTipItem(String title) {
        this.title = title;
    }
}
