package com.scwang.smartrefresh.layout.b;

// Replacement for SmartRefreshLayout 1.x: how the header moves; Translate: it moves down with the content.
public enum c_2 {
    Translate
}
