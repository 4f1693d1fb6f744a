package com.scwang.smartrefresh.layout.constant;

// Replacement for SmartRefreshLayout 1.x: how the header moves; Translate: it moves down with the content.
public enum SpinnerStyle {
    Translate
}
