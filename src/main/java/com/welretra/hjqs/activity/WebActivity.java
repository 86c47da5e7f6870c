/*
 * Shows a web page or HTML string named by the launching intent in a WebView with JavaScript,
 * zoom, DOM storage and app cache turned on. onCreate builds the title bar first and then the
 * WebView, whose client, chrome client and download listener each get this activity. Back presses,
 * from the key or from the title bar, step back through WebView history first and leave the screen
 * only when no history is left, optionally returning an add_goods_id result. A static WebView
 * callback found by reflection gets the application's WindowManager at creation and is cleared at
 * destruction.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import java.lang.reflect.Field;

public class WebActivity extends BaseActivity {
	WebView webView;
	private String url;
	private String currentUrl;
	private TextView titleView = null;
	private LinearLayout topLeftLayout = null;
	private LinearLayout topRightLayout = null;
	private LinearLayout headerLayout = null;
	private LinearLayout footerLayout = null;
	/**
	 * When non-null, loaded instead of the intent's url extra.
	 */
	private String pendingUrl = null;
	private String resultGoodsId = null;
	private boolean hasResult = false;
	/**
	 * When true, loadContent treats its argument as HTML markup rather than as an address.
	 */
	private boolean loadAsData = false;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web);
		
		WindowManager winManager = (WindowManager) getApplicationContext()
		.getSystemService(Context.WINDOW_SERVICE);
	// Pairs with setWindowManager(null) in onDestroy, which clears the same reference again.
	setWindowManager(winManager);

		initTitleBar();	
		initWebView();
	}

	/**
	 * Attaches add_goods_id only when hasResult is set; otherwise no result is set here before
	 * super.onBackPressed runs.
	 */
	private void finishWithResult() {
		if(hasResult){
			Intent intent = new Intent();
			intent.putExtra("add_goods_id", resultGoodsId);
			this.setResult(RESULT_OK, intent);
		}

		System.gc();
		super.onBackPressed();
	}

	private void initWebView() {
		url = getIntent().getStringExtra("url");
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);

		configureSettings();
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new PageChromeClient(this));
		webView.setDownloadListener(new PageDownloadListener(this));

		if(pendingUrl!=null){
			loadContent(pendingUrl);
		}else{
			loadContent(url);
		}
		webView.invalidate();
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only a back key-down with WebView history to return to is consumed; other keys, and back
		// with no history, go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN &&webView.canGoBack()) { //表示按返回键
			webView.goBack();   //后退
			return true;    //已处理
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy() {  
		webView.removeAllViews();                              
		webView.removeAllViewsInLayout();  
		webView.destroyDrawingCache();                    
		webView.destroy();
		webView = null;
		getResources().flushLayoutCache();
		System.gc();

		// Clears the WindowManager set in onCreate after the WebView has been destroyed and before
		// super.onDestroy.
		setWindowManager(null);
		super.onDestroy();

	}

	private void configureSettings(){
		String appCacheDir = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		WebSettings settings = webView.getSettings();
		settings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 = 8,388,608 bytes, stored under the app's private "cache" directory.
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		settings.setAppCachePath(appCacheDir);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
	}
	private void loadContent(String url){
		currentUrl = url;

		if(loadAsData){
			// The string is handed over as UTF-8 HTML with about:blank as base URL.
			webView.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);
		}else{
			webView.loadUrl(url);
		}
	}

	protected void initTitleBar(){		
		String title = getIntent().getStringExtra("title");
		TextView titleView=(TextView) findViewById(R.id.tv_top_title);
		// A missing title extra shows an empty title instead of passing null.
		titleView.setText(title==null?"":title);
		com.welretra.hjqs.util.FontUtil.setTypeface(titleView, this, "fonts/zhunyuan.ttf");
		LinearLayout backLayout=(LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			// Same order as the hardware back key: WebView history first, then finishWithResult.
			if(webView.canGoBack()){
				webView.goBack();
			}else{
				finishWithResult();
			}
			break;
		}
	}



	// Sets the WindowManager held by WebView's static config callback, if present
	public void setWindowManager(WindowManager winManager) {
		// Walks the declared field mWebViewCore, then its type's mBrowserFrame, then that type's
		// static sConfigCallback; any missing field or access failure throws and is caught, so the
		// call then changes nothing.
		Field sConfigCallback;
		try {
			Field mWebViewCoreField = WebView.class
					.getDeclaredField("mWebViewCore");
			Class<?> mWebViewCoreClass = mWebViewCoreField.getType();
			Field mBrowserFrameField = mWebViewCoreClass
					.getDeclaredField("mBrowserFrame");
			Class<?> mBrowserFrameClass = mBrowserFrameField.getType();
			sConfigCallback = mBrowserFrameClass
					.getDeclaredField("sConfigCallback");
			sConfigCallback.setAccessible(true);
			Object sConfigCallbackObj = sConfigCallback.get(null);
			// A null static callback leaves nothing to update.
			if (sConfigCallbackObj != null) {
				Field mWindowManager = sConfigCallback.getType()
						.getDeclaredField("mWindowManager");
				mWindowManager.setAccessible(true);
				mWindowManager.set(sConfigCallbackObj, winManager);
			}
		} catch (Exception e) {

		}
	}
}
