/*
 * Builder for one share. The content setters put values into shareParamsMap under fixed keys, and
 * the panel setters keep the title and which buttons are hidden. show builds a MySharePlatformView
 * from these and opens a MyPlatformListPage over it. Panel settings are read only inside show. The
 * map itself goes to the page, which builds ShareParams from it only when a platform is tapped.
 */
package com.welretra.hjqs.onekeyshare;

import android.content.Context;

import java.util.HashMap;

/**
 * 一键分享: collects what is shared (the keys MySharePlatformView reads: title, text, url,
 * titleUrl, siteUrl, imageUrl, caller, productid, storeid, rebate, sharetype …) and the share
 * panel's settings, then show() opens the panel (MyPlatformListPage) with them.
 */
public class OnekeyShare {

	/**
	 * Setting a key twice replaces the earlier value, and the map is never cleared, so a reused
	 * instance keeps keys from earlier shares.
	 */
	private final HashMap<String, Object> shareParamsMap = new HashMap<String, Object>();
	private boolean silent;
	private String tvShareTitle;
	private boolean btnCopyInfoHidden, btnPreHidden, btnEditHidden, btnDelHidden;
	private ShareContentCustomizeCallback customizeCallback;
	private MySharePlatformView.ShareDialogOnClickListener dialogOnClickListener;
	private Context myShopActivity;
	private int notifyIcon;
	private String notifyTitle;

	public void setMyShopActvity(Context context) {
		myShopActivity = context;
	}

	public void setShareDialogOnClickListener(MySharePlatformView.ShareDialogOnClickListener listener) {
		dialogOnClickListener = listener;
	}

	/** The icon and title of the notification that reports the share's outcome. */
	public void setNotification(int icon, String title) {
		notifyIcon = icon;
		notifyTitle = title;
	}

	public void setTitle(String title) {
		shareParamsMap.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParamsMap.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParamsMap.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		shareParamsMap.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		shareParamsMap.put("url", url);
	}

	public void setSite(String site) {
		shareParamsMap.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		shareParamsMap.put("siteUrl", siteUrl);
	}

	public void setComment(String comment) {
		shareParamsMap.put("comment", comment);
	}

	public void setProductId(String productId) {
		shareParamsMap.put("productid", productId);
	}

	public void setStoreId(String storeId) {
		shareParamsMap.put("storeid", storeId);
	}

	public void setCaller(String caller) {
		shareParamsMap.put("caller", caller);
	}

	public void setRebate(String rebate) {
		shareParamsMap.put("rebate", rebate);
	}

	public void setIntegral(String integral) {
		shareParamsMap.put("integral", integral);
	}

	public void setShareType(String shareType) {
		shareParamsMap.put("sharetype", shareType);
	}

	/** Whether the goods may also be shared into the mall. */
	public void setFlag(boolean flag) {
		// Stored as a Boolean, while every other map entry set here is a String.
		shareParamsMap.put("flag", flag);
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setTvShareTitle(String title) {
		tvShareTitle = title;
	}

	public void setBtnCopyInfoHidden(boolean hidden) {
		btnCopyInfoHidden = hidden;
	}

	public void setBtnPreHidden(boolean hidden) {
		btnPreHidden = hidden;
	}

	public void setBtnEditHidden(boolean hidden) {
		btnEditHidden = hidden;
	}

	public void setBtnDelHidden(boolean hidden) {
		btnDelHidden = hidden;
	}

	/** Opens the share panel: the platform icons of a MySharePlatformView holding the map. */
	public void show(Context context) {
		MySharePlatformView shareView = new MySharePlatformView(context);
		shareView.setData(shareParamsMap, silent);
		// The title is applied only when one was set, so otherwise the view keeps its own.
		if (tvShareTitle != null) {
			shareView.setTvShareTitle(tvShareTitle);
		}
		// The hide flags are always applied; flags never set are false, so this call does not hide
		// those buttons.
		shareView.setBtnCopyInfoHidden(btnCopyInfoHidden);
		shareView.setBtnPreHidden(btnPreHidden);
		shareView.setBtnEditHidden(btnEditHidden);
		shareView.setBtnDelHidden(btnDelHidden);
		// Each show builds a new view and page around the same map object, so content setters
		// called after show still change what a later tap shares.
		new MyPlatformListPage(context, shareView, shareParamsMap, customizeCallback).show();
	}
}
