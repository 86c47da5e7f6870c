/*
 * Forwards each onShare call to a registered Handler.Callback by packing the platform and share
 * params into a Message sent through UIHandler; until setOnShareCallback stores a callback,
 * onShare does nothing.
 */
package com.welretra.hjqs.onekeyshare;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

import com.mob.tools.utils.UIHandler;

/** 分享内容定制符反射回调 */
public class ReflectableShareContentCustomizeCallback
		implements ShareContentCustomizeCallback {

	private Handler.Callback onShareCallback;
	private int onShareWhat;

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

		if (onShareCallback != null) {
			Message msg = new Message();
			msg.what = onShareWhat;
			// The receiver unpacks obj as a two-element array, platform first and params second.
			msg.obj = new Object[] { platform, paramsToShare };
			UIHandler.sendMessage(msg, onShareCallback);
		}
	}

	/** 注册一个分享内容定制符回调 */
	public void setOnShareCallback(int what, Handler.Callback onShare) {
		this.onShareWhat = what;
		this.onShareCallback = onShare;
	}

}
