/*
 * A WebView that adds only the two usual constructors and changes no behaviour.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView that shows a product's detail page under the goods header.
 */
public class CustWebView extends WebView {

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
