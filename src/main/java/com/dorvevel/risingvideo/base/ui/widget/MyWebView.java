/*
 * Configures a WebView for scripted pages: JavaScript, DOM storage and default caching are turned
 * on, and loadHtml displays an HTML string directly.
 */
package com.dorvevel.risingvideo.base.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorvevel.risingvideo.base.Constants;

/**
 * 网页容器：启用JavaScript和缓存，可直接加载HTML文本
 */
public class MyWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses cached pages when HTTP caching rules allow it and otherwise loads from
        // the network.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabasePath(Constants.WebCacheConfig.WEB_APP_CACHE_DIR);
    }

    public void loadHtml(String html) {
        // The base and history URLs are null, and the string is taken as UTF-8 HTML.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
