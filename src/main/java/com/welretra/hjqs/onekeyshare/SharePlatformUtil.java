/*
 * Builds and shows one-key share dialogs for promotions, the user's shop, news links, discounts
 * and goods. Each public method gathers title, text, image and link from a JSON object, its
 * arguments, or the shop JSON stored in shared preferences under "myshop", and hands them to one
 * of two private builders that configure a new OnekeyShare. setHotShareParam keeps title and image
 * as given and adds a content customize callback, while setShareParam3 appends a newline to the
 * title and swaps empty or .gif images for a default icon. Every public method ends in
 * setShareFrameBtnVisibility, which sets the button flags and then shows the dialog.
 */
package com.welretra.hjqs.onekeyshare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.welretra.hjqs.R;
import com.welretra.hjqs.demo.ShareContentCustomizeDemo;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SharePlatformUtil {

	/** 获取店铺名称 */
	private static String getStoreName(Context context) {
		// All four store getters follow one pattern: re-read and re-parse the "myshop" JSON on
		// each call, and return an empty string when parsing fails or the key is missing, so
		// callers never see a JSONException.
		String shopStr = SharedPreferencesHelper.getInstance(context).getStringValue("myshop");
		try {
			JSONObject jsonObject = new JSONObject(shopStr);
			return jsonObject.getString("storeName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 获取店铺url */
	private static String getStoreUrl(Context context) {
		String shopStr = SharedPreferencesHelper.getInstance(context).getStringValue("myshop");
		try {
			JSONObject jsonObject = new JSONObject(shopStr);
			return jsonObject.getString("storeUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/** 获取店铺id */
	private static String getStoreID(Context context) {
		String shopStr = SharedPreferencesHelper.getInstance(context).getStringValue("myshop");
		try {
			JSONObject jsonObject = new JSONObject(shopStr);
			return jsonObject.getString("id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 获取店铺logo */
	private static String getStoreLogo(Context context) {
		String shopStr = SharedPreferencesHelper.getInstance(context).getStringValue("myshop");
		try {
			JSONObject jsonObject = new JSONObject(shopStr);
			return jsonObject.getString("storeLogo");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 活动分享,分享
	 *
	 * @param jsonObject
	 */
	public static void onShareHot(final Context context, JSONObject jsonObject) {
		// The timestamp is saved before any parsing, so it is recorded even when the share is
		// abandoned because a key is missing.
		SharedPreferencesHelper.getInstance(context).putStringValue("hot_time_share", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		try {
			// A missing key here or below throws and is caught at the end, so no dialog appears
			// and only a stack trace is printed.
			String image = jsonObject.getString("Image_300_300");
			MySharePlatformView.ShareDialogOnClickListener shareDialogOnClickListener = new MySharePlatformView.ShareDialogOnClickListener() {
				@Override
				public void onClick(int flag) {
				}
			};
			String url = jsonObject.getString("ActivityShareUrl");
			String Summary = jsonObject.getString("Summary");
			// Passing false and empty strings for store, product, rebate and integral means the
			// builder never sets the shareAppGoods caller for promotions.
			OnekeyShare oks = SharePlatformUtil.setHotShareParam(context, jsonObject.getString("ProductName"), Summary, image, url, shareDialogOnClickListener,false,"","","","");
			oks.setTvShareTitle(context.getString(R.string.share_to));
			SharePlatformUtil.setShareFrameBtnVisibility(context, oks, false, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用户分享微店
	 *
	 * @param context
	 */
	public static void onShareShop(Context context) {
		try {
			String title = "欢迎光临 "+getStoreName(context)+" 的微店！";
			// Concatenating with an empty string keeps storeId non-null; the body text is empty,
			// the mall flag is true and the product id null, so no goods caller is set.
			OnekeyShare oks = SharePlatformUtil.setShareParam3(context, title, "", getStoreLogo(context), getStoreUrl(context), true, ""+getStoreID(context), null,null,null,"product");
			oks.setTvShareTitle(context.getString(R.string.share_to));
			SharePlatformUtil.setShareFrameBtnVisibility(context, oks, false, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享url
	 * @param context
	 * @param imgUrl
	 * @param shareUrl 不为空时作为分享链接，否则使用url
	 */
	public static void onShareNews(Context context, String imgUrl, String shareUrl, String url, String title){
		String desc = null;
		if(!TextUtils.isEmpty(shareUrl)){
			desc = shareUrl;
		}else{
			// 固定url取法
			desc = url;
		}
		// Unlike the other entry points there is no try block here, so any exception from building
		// or showing the dialog reaches the caller.
		OnekeyShare oks = SharePlatformUtil.setShareParam3(context, title, null, imgUrl, desc, false,null,null,null,null,"product");
		oks.setTvShareTitle(context.getString(R.string.share_to));
		SharePlatformUtil.setShareFrameBtnVisibility(context, oks, false, false, false, false);
	}

	/**
	 * 优惠分享
	 * @param context
	 * @param jsonObject
	 */
	public static void onShareSalse(Context context, JSONObject jsonObject){
		try {
			String title = jsonObject.getString("offersDescription")+"!";
			// For example, description "Sale" and discount "8" give "Sale!", then the discount
			// label with "8;", then the start and end time labels with their values, each ending
			// in ";".
			String disCount = context.getString(R.string.share_salse_discount)+jsonObject.getString("discount")+";";
			String startTime = context.getString(R.string.share_salse_valid_time) + jsonObject.getString("effectiveTime") +";";
			String endTime = context.getString(R.string.share_salse_end_time) + jsonObject.getString("endTime") +";";
			String shareDesc = title+disCount+startTime+endTime;
			String url = jsonObject.getString("url");
			// The combined text is used as the title with no body, and the same url serves as both
			// image and link; setShareParam3 swaps in the default icon when it is empty or ends in
			// .gif.
			OnekeyShare oks = SharePlatformUtil.setShareParam3(context, shareDesc, null, url, url, false,null,null,null,null,"product");
			oks.setTvShareTitle(context.getString(R.string.share_to));
			SharePlatformUtil.setShareFrameBtnVisibility(context, oks, false, false, false, false);
		} catch (JSONException e) {
			// Only JSONException is caught, so this toast appears for a missing key, while other
			// exceptions propagate.
			UiUtils.ToastMessage("分享订单数据解析错误，分享取消。");
			e.printStackTrace();
		}
	}

	/**
	 * 分享商品
	 *
	 * @param jsonObject
	 */
	public static void onShareGoods(Context context, JSONObject jsonObject) {
		try {
			// Goods are shared with the mall flag on, like the shop share, but with a null share
			// type and all four extras null.
			OnekeyShare oks = SharePlatformUtil.setShareParam3(context, jsonObject.getString("Title"), jsonObject.getString("Descr"), jsonObject.getString("Icon"),
					jsonObject.getString("Url"), true,null,null,null,null,null);
			oks.setTvShareTitle(context.getString(R.string.share_to));
			SharePlatformUtil.setShareFrameBtnVisibility(context, oks, false, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 快捷设置一键分享的参数
	 * 
	 * @param context
	 *            上下文
	 * @param initText
	 *            初始化标题
	 * @param initContent
	 *            初始化内容
	 * @param imgUrl
	 *            分享的图片地址
	 * @param urlLink
	 *            分享内容点击链接
	 * @param callBack
	 *            分享对话框点击回调
	 * 
	 * @return OnekeyShare
	 */
	private static OnekeyShare setHotShareParam(Context context,
										  String initText, String initContent, String imgUrl, String urlLink,
										  MySharePlatformView.ShareDialogOnClickListener callBack,boolean isCanSharedMall,String storeId,String productId,String rebate,String integral) {
		OnekeyShare oks = new OnekeyShare();
		oks.setMyShopActvity(context);
		oks.setShareDialogOnClickListener(callBack);
		oks.setNotification(R.drawable.ic_launcher, context.getResources()
				.getString(R.string.app_name));
		oks.setTitle(initText);
		oks.setTitleUrl(urlLink);
		oks.setText(initContent);
		oks.setImageUrl(imgUrl);
		oks.setFlag(isCanSharedMall);
		oks.setUrl(urlLink);
		
		oks.setSite(context.getResources().getString(R.string.app_name));
		oks.setSiteUrl(urlLink);
		oks.setComment(context.getString(R.string.share));
		oks.setProductId(productId);
		oks.setStoreId(storeId);
		oks.setSilent(false);
		if(productId!=null && !productId.equals("")){
			oks.setCaller("shareAppGoods");
		}
		oks.setRebate(rebate);
		oks.setIntegral(integral);
		// Unlike setShareParam3, the share type is fixed here rather than passed in, and a
		// ShareContentCustomizeDemo is attached as the content customize callback.
		oks.setShareType("productarctive");

		// 设置分享内容定制回调
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		return oks;
	}

	/**
	 * 批量设置分享框操作按钮的界面效果，并显示分享框
	 * @param context
	 * @param oks
	 * @param isBtnCopyInfoHidden    复制按钮
	 * @param isBtnPreHidden         预览按钮
	 * @param isBtnEditHidden        编辑按钮
	 * @param isBtnDelHidden		 删除按钮
	 */
	private static void setShareFrameBtnVisibility(Context context, OnekeyShare oks, boolean isBtnCopyInfoHidden,
			boolean isBtnPreHidden, boolean isBtnEditHidden, boolean isBtnDelHidden){
		oks.setBtnCopyInfoHidden(isBtnCopyInfoHidden);
		oks.setBtnPreHidden(isBtnPreHidden);
		oks.setBtnEditHidden(isBtnEditHidden);
		oks.setBtnDelHidden(isBtnDelHidden);
		// Every caller in this class passes false for all four flags, so no button is hidden; the
		// flags are set before show so they are in place when the dialog is displayed.
		oks.show(context);
	}

	/**
	 * 快捷设置一键分享的参数
	 * 
	 * @param context
	 *            上下文
	 *
	 * @return OnekeyShare
	 */
	private static OnekeyShare setShareParam3(Context context,
										String initText, String initContent, String imgUrl, String urlLink, boolean isCanSharedMall,
											  String storeId,
											  String productId,
											  String rebate,String integral,
											  String type
	) {
		OnekeyShare oks = null;
				
		oks = new OnekeyShare();
		oks.setMyShopActvity(context);
		// The click listener is empty, so dialog clicks trigger no extra action from this class.
		oks.setShareDialogOnClickListener(new MySharePlatformView.ShareDialogOnClickListener() {

			@Override
			public void onClick(int flag) {
			}
		});

		oks.setNotification(R.drawable.ic_launcher, context.getResources()
				.getString(R.string.app_name));
		// A newline is appended to every title, e.g. "Sale!" becomes "Sale!\n"; setHotShareParam
		// does not do this.
		oks.setTitle(initText + "\n");
		oks.setTitleUrl(urlLink);
		oks.setText(initContent);
		oks.setFlag(isCanSharedMall);

		// 图片为空或为gif时使用默认图标
		if (TextUtils.isEmpty(imgUrl) || imgUrl.endsWith(".gif")) {
			// The fallback path is appended to LoginLogoutAction.PIC_URL_HTTP; the .gif check is
			// case-sensitive, so a name ending in ".GIF" is kept.
			oks.setImageUrl(LoginLogoutAction.PIC_URL_HTTP + "/images/ic_launcher.png");
		} else {
			oks.setImageUrl(imgUrl);
		}
		oks.setUrl(urlLink);

		oks.setSite(context.getResources().getString(R.string.app_name));
		oks.setSiteUrl(urlLink);
		oks.setComment(context.getString(R.string.share));

		oks.setProductId(productId);
		oks.setStoreId(storeId);
		// 不使用静默分享
		oks.setSilent(false);
		// The shareAppGoods caller is set only for a non-empty product id; no caller in this class
		// passes one, so from here it is never set.
		if((productId != null && !productId.equals(""))){
			oks.setCaller("shareAppGoods");
		}
		oks.setRebate(rebate);
		oks.setIntegral(integral);
		// The type comes from the caller: "product" for shop, news and discount shares, null for
		// goods.
		oks.setShareType(type);

		return oks;
	}

}
