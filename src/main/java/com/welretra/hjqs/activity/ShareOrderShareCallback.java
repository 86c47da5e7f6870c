/*
 * Receives the platform picked in the share-order dialog; onClick takes the platform code and does
 * nothing with it.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.onekeyshare.MySharePlatformView;

/**
 * 晒单分享框的点击回调；分享结果由分享面板提示，这里不另做处理
 */
class ShareOrderShareCallback implements MySharePlatformView.ShareDialogOnClickListener {
	private final WishSunInfoActivity activity;

	ShareOrderShareCallback(WishSunInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int platform) {
	}
}
