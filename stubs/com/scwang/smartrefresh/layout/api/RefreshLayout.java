package com.scwang.smartrefresh.layout.api;

// Replacement for SmartRefreshLayout 1.x: the refresh layout as its header and listeners see it.
public interface RefreshLayout {
    /** Colour resources handed on to the header's setPrimaryColors. */
    void setPrimaryColorsId(int... colorIds);
}
