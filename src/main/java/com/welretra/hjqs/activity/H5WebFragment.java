/*
 * The web view exists only after onCreateView, so url must be assigned before the fragment's view
 * is created; a later change to url is not loaded.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;

/**
 * 网页板块: a home tab (plate of type 2) that shows the page at url; links open in the same view.
 */
public class H5WebFragment extends Fragment {

	/**
	 * Public, and read once in onCreateView; a null url leaves the page blank.
	 */
	public String url;

	@BindView(R.id.webview)
	WebView webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_h5_web, container, false);
		ButterKnife.bind(this, view);
		// JavaScript and DOM storage are on, and a plain WebViewClient keeps navigation inside
		// this view.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		if (url != null) {
			webview.loadUrl(url);
		}
		return view;
	}
}
