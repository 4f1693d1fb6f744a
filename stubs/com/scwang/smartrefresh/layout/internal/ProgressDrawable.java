package com.scwang.smartrefresh.layout.internal;

// Replacement for SmartRefreshLayout 1.x: the spinning drawable of its headers; its one caller only keeps a field of this type.
public class ProgressDrawable {
}
