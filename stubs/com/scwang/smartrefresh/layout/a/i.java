package com.scwang.smartrefresh.layout.a;

// Replacement for SmartRefreshLayout 1.x: the refresh layout as its header and listeners see it.
public interface i {
    /** Colour resources handed on to the header's setPrimaryColors. */
    void setPrimaryColorsId(int... colorIds);
}
