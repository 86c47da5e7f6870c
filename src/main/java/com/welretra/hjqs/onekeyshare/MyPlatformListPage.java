/*
 * Dialog that shows a MySharePlatformView and shares through ShareSDK. When an icon is tapped, the
 * view calls onPlatformIconClick with the chosen Platform objects. Each platform gets its own
 * ShareParams built from the request map, optionally adjusted by the customize callback, and is
 * shared with this page as its listener. Completions and errors show a short toast; cancels show
 * nothing.
 */
package com.welretra.hjqs.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welretra.hjqs.R;

import java.util.ArrayList;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享面板：承载 MySharePlatformView 的平台图标；点选平台后用面板的分享参数经 ShareSDK 分享，
 * 并提示结果。
 */
public class MyPlatformListPage extends Dialog implements PlatformActionListener {

	private final HashMap<String, Object> reqData;
	private final ShareContentCustomizeCallback customizeCallback;
	private final Context appContext;

	public MyPlatformListPage(Context context, MySharePlatformView shareView,
			HashMap<String, Object> reqData, ShareContentCustomizeCallback customizeCallback) {
		super(context);
		this.reqData = reqData;
		this.customizeCallback = customizeCallback;
		// Toasts use the application context, because the dialog is dismissed right after the
		// shares start and results may arrive after it is gone.
		this.appContext = context.getApplicationContext();
		shareView.setParent(this);
		shareView.setCancelOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(shareView);
	}

	public void finish() {
		dismiss();
	}

	/** Shares the panel's data to each platform in the list, then closes the panel. */
	public void onPlatformIconClick(View v, ArrayList<Object> platforms) {
		for (Object item : platforms) {
			// Every item must be a Platform; anything else throws ClassCastException.
			Platform platform = (Platform) item;
			Platform.ShareParams params = new Platform.ShareParams(reqData);
			if (customizeCallback != null) {
				// The callback gets this platform's fresh params, so edits made for one platform
				// apply before that platform's share call.
				customizeCallback.onShare(platform, params);
			}
			platform.setPlatformActionListener(this);
			platform.share(params);
		}
		finish();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Toast.makeText(appContext, R.string.share_completed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(appContext, R.string.share_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}
}
