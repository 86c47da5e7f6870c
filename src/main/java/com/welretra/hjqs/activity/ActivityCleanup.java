/*
 * Dismisses any loading dialog still showing when a screen shuts.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.dialog.LoadingDialog;

/**
 * 界面关闭时的清理：收起仍在显示的加载框
 */
class ActivityCleanup {

	static void cleanup() {
		LoadingDialog.dismiss();
	}
}
