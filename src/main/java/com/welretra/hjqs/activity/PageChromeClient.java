/*
 * Built with the WebActivity it serves, which it keeps in a final field set once in the
 * constructor.
 */
package com.welretra.hjqs.activity;

import android.webkit.WebChromeClient;

/**
 * WebActivity's chrome client: the page's JavaScript dialogs and windows get the default handling.
 */
class PageChromeClient extends WebChromeClient {
    private final WebActivity activity;

    PageChromeClient(WebActivity webActivity) {
        activity = webActivity;
    }
}
