/*
 * Receives the web view's download requests and uses only the URL; the user agent, content
 * disposition, MIME type and length are ignored.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * WebActivity's download listener: a file link is handed to the app that views it (the browser).
 */
class PageDownloadListener implements DownloadListener {
    private final WebActivity activity;

    PageDownloadListener(WebActivity webActivity) {
        activity = webActivity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        // If no installed app handles ACTION_VIEW for this URI, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
