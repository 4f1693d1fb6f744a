package com.youth.banner.listener;

// Replacement for the Banner library (com.youth.banner): told which picture was clicked.
public interface OnBannerListener {
    void OnBannerClick(int position);
}
