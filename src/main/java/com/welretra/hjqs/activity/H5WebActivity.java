/*
 * Full-screen web page with a top bar. The bar's back button and the system back key both route
 * through goBack. The close button skips the page history and ends the screen at once.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;

/**
 * 网页界面: shows the page of the "url" extra with the title of the "web_title" extra (the page's
 * own title when there is none). Links open in the same view; back walks its history.
 */
public class H5WebActivity extends BaseActivity {

	@BindView(R.id.ll_back)
	LinearLayout ll_back;
	@BindView(R.id.ll_delete)
	LinearLayout ll_delete;
	@BindView(R.id.tv_top_title)
	TextView tv_top_title;
	@BindView(R.id.webview)
	WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_h5_web);
		ButterKnife.bind(this);
		mContext = this;

		final String title = getIntent().getStringExtra("web_title");
		// With no title extra the bar starts blank, and onReceivedTitle fills it in later.
		tv_top_title.setText(title == null ? "" : title);
		ll_back.setOnClickListener(this);
		ll_delete.setOnClickListener(this);

		// JavaScript and DOM storage are turned on for the loaded pages.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// title is the captured extra, so the page's own title never replaces a title the
				// caller gave. An empty-string extra counts as missing.
				if (TextUtils.isEmpty(title)) {
					tv_top_title.setText(pageTitle);
				}
			}
		});
		String url = getIntent().getStringExtra("url");
		// With no url extra the web view stays blank.
		if (url != null) {
			webview.loadUrl(url);
		}
	}

	@Override
	protected void goBack() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Overridden so the system back key takes the same path through the history instead of closing
	 * the screen directly.
	 */
	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			goBack();
			break;
		case R.id.ll_delete:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed before the activity's own teardown runs.
		webview.destroy();
		super.onDestroy();
	}
}
