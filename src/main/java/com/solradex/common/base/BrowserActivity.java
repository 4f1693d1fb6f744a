/*
 * Shows a web page in a WebView with JavaScript on. The url intent extra is loaded in initData,
 * after initView has set up the clients, and each page's title goes into the toolbar. Back presses
 * move through the page history first.
 */
package com.solradex.common.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solradex.common.R;

/**
 * 内置浏览器：打开 intent 中的 url，标题取网页的标题
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_browser;
    }

    @Override
    protected boolean canBack() {
        return true;
    }

    @Override
    protected void initView() {
        // Starts with an empty title until the page reports its own through onReceivedTitle.
        initToolbar("");
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // tvTitle was set by initToolbar above, so the client can write into it.
                tvTitle.setText(title);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history, and the activity closes only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
