/*
 * Keeps link navigation inside the same WebView by loading each requested URL there and returning
 * true, so no other app is asked to open it.
 */
package com.fw.gps.tracker.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebUrlClient extends WebViewClient {
    final Web web;

    WebUrlClient(Web web) {
        this.web = web;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
