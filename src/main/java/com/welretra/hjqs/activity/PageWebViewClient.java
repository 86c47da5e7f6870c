/*
 * Treats every URL the same way, whatever its scheme, by loading it into the web view that asked.
 */
package com.welretra.hjqs.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebActivity's page client: links open in the same web view.
 */
class PageWebViewClient extends WebViewClient {
    private final WebActivity activity;

    PageWebViewClient(WebActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the navigation as handled by the app, so the WebView does not also
        // load it itself.
        return true;
    }
}
