package com.welretra.hjqs.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 分享回调 */
public interface ThemeShareCallback {
	/**
	 * 用于让不同界面实现自己的分享功能
	 */
	void doShare(HashMap<Platform, HashMap<String, Object>> platforms);
}
