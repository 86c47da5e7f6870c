/*
 * Passed wherever a ShareContentCustomizeCallback is required; onShare ignores platform and
 * paramsToShare and returns at once.
 */
package com.welretra.hjqs.demo;

import com.welretra.hjqs.onekeyshare.ShareContentCustomizeCallback;

import cn.sharesdk.framework.Platform;

/**
 * 分享内容定制：各平台沿用面板给出的分享参数，不作改动。
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}
}
