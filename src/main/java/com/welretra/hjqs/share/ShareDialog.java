/*
 * An OnekeyShare whose one addition, setShareTo, sets the panel's title text.
 */
package com.welretra.hjqs.share;

import com.welretra.hjqs.onekeyshare.OnekeyShare;

/**
 * 分享框：一键分享的内容和面板设置（BaseActivity.createShareDialog 填好），setShareTo 是面板标题
 */
public class ShareDialog extends OnekeyShare {

	public void setShareTo(String title) {
		setTvShareTitle(title);
	}
}
