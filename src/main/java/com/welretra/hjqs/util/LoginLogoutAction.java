/*
 * Manages the signed-in session through static methods that share one static Context.
 * onLoginSuccess saves the login response fields and token through SharedPreferencesHelper. It
 * then either starts MainActivity or refreshes the running MainActivity's fragments and flags, and
 * may open the registration prize page. isLoginSuccess and gainUserName read that saved state
 * back. The logout dialog posts a logout request. On a success or empty reply it clears
 * preferences except the username and hot_time_share, empties the token and refreshes the main
 * screen. Every method that shows UI stores its Context in mContext first, and the later callbacks
 * and private helpers all use that stored Context.
 */
package com.welretra.hjqs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.AddBankNumActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.MyInfoFragment;
import com.welretra.hjqs.activity.RegActivity;
import com.welretra.hjqs.activity.RegActivity2;
import com.welretra.hjqs.activity.RelateGoodsActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;
import com.welretra.hjqs.download.DownloadExcutor;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class LoginLogoutAction {
	/**
	 * Shared by every method and set by onLoginSuccess and the show methods. isLoginSuccess and
	 * gainUserName therefore read preferences through whichever Context was stored last, and it is
	 * still null until one of those has run.
	 */
	static Context mContext=null;
	private static TelephonyManager tm;
	/**
	 * Filled only by startGainPrize from TelephonyManager, and used only as the device_id query
	 * value of the prize URL.
	 */
	private static String deviceId = "";
	/**
	 * Set from the WebHost field of the login response, the same value saved under the WebHost
	 * preference.
	 */
	public static String PIC_URL_HTTP;
	private static String banner_url;

	/**
	 * Reports a session only when both saved credentials are non-empty and the in-memory
	 * Contents.TOKEN is non-empty. For example, after logout the username is written back but the
	 * password is gone and the token is empty, so this returns false.
	 */
	public static boolean isLoginSuccess() {
		SharedPreferencesHelper spf=SharedPreferencesHelper.getInstance(mContext);
		String username=spf.getStringValue(" username");
		String password=spf.getStringValue(" password");
		if(username==null||password==null||username.length()<=0||password.length()<=0){
			return false;
		}else if(Contents.TOKEN.length() > 0){
			return true;
		}else{
			return false;
		}
	}
	 
	public static String gainUserName() {
		SharedPreferencesHelper spf=SharedPreferencesHelper.getInstance(mContext);
		return spf.getStringValue(" username");
	}
	/**
	 * Each getString or getJSONObject throws JSONException when its field is missing. A response
	 * without storeMasterId therefore stops here after the earlier keys are already written and
	 * before the token is saved. A fresh random UUID is stored at the start of every login.
	 */
	public static void onLoginSuccess(Context context, JSONObject json,String username,String password,boolean isSwitchChange) throws JSONException {
		mContext=context;

		MyApplication.getInstance().setUUID(MyApplication.getInstance().randomUUID());
		SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(mContext);
		spf.putStringValue(" username", username);
		spf.putStringValue(" password", password);
		spf.putStringValue("LoginType", json.getString("LoginType"));
		spf.putStringValue("ImgHost", json.getString("ImgHost"));
		spf.putStringValue("WebHost", json.getString("WebHost"));

		PIC_URL_HTTP = json.getString("WebHost");
		spf.putStringValue("RaffleQual", json.getJSONObject("RaffleQual").toString());
		spf.putStringValue("myshop", json.toString());
		spf.putStringValue("storeid", json.getString("id"));
		spf.putStringValue("storeMasterId", json.getString("storeMasterId"));

		spf.putStringValue("jpushid", json.getString("jpushid"));
		spf.putStringValue("jpushgroupid", json.getString("jpushgroupid"));
		spf.putIntegerValue("IsSx", json.getJSONObject("UserMobileRegion").getInt("IsSx"));

		JSONObject jso=new JSONObject();
		jso.put("myOrder", json.getString("myOrder"));
		jso.put("storesNumber", json.getString("storesNumber"));
		spf.putStringValue("sales_json", json.toString());
		// The token is both persisted and copied into Contents.TOKEN, which isLoginSuccess checks.
		spf.putStringValue("token", json.getString("token"));
		Contents.TOKEN=json.getString("token");

		// On the first path MainActivity is started with FLAG_ACTIVITY_NEW_TASK, which Android
		// needs when the Context is not an Activity. On the other path MainActivity.getInstance()
		// must already exist, because its fragments are refreshed directly.
		if(!isSwitchChange){
			Intent intent=new Intent(mContext,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}else{
			MainActivity.getInstance().myinfoFragment.refreshValue();
			MainActivity.getInstance().refreshMyShop();
			ShoppingCartFragment.isNeedRefresh=true;
			MainActivity.getInstance().recommendFragment.refreshMenuButton();
			MainActivity.getInstance().shoppingCartFragment.onResume();
			GoodsDetailActivity.isRefreshBtn=true;
			RelateGoodsActivity.isNeedRefresh=true;
			// The flag is cleared before the prize page opens, so that page opens once per
			// registration.
			if(RegActivity2.IsRegister){
				RegActivity2.IsRegister = false;
				startGainPrize();
			}

		}




	}
	
	/**
	 * Wipes every saved preference before the new login is written, keeping only hot_time_share
	 * and setting netRemind and oneint to true. It always takes the refresh path (isSwitchChange
	 * true), so MainActivity must already be running.
	 */
	public static void onLoginSuccessFromLoginActivity(Context context, JSONObject json,String username,String password)
			throws JSONException {
		
		SharedPreferencesHelper spfshop = SharedPreferencesHelper.getInstance(context);
		String hts=spfshop.getStringValue("hot_time_share");
		spfshop.clearPreference();
		spfshop.putBooleanValue("netRemind", true);
		spfshop.putBooleanValue("oneint", true);
		if(hts!=null){
			spfshop.putStringValue("hot_time_share", hts);
		}
		onLoginSuccess(context,json,username,password,true);
	}
	
	/**
	 * Confirming stops any running DownloadExcutor threads and then kills this app's own process
	 * instead of finishing activities. Cancelling only dismisses the dialog.
	 */
	public static void showExitDialog(Context context) {
		mContext=context;
		final CommonTipDialog dialog = new CommonTipDialog(mContext);
		dialog.setFirstLineContent(mContext.getString(R.string.exit_tip));
		dialog.setNegativeBtnListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dialog.dismiss();
			}

		});
		dialog.setPositiveBtnListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				if(DownloadExcutor.getInstance().hasThread()){
					DownloadExcutor.getInstance().shutdown();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}

		});
		dialog.show();
		
	}
	
	public static void showLoginDialog(Context context) {
		mContext=context;
		Intent intent=new Intent(mContext,LoginActivity.class);
		mContext.startActivity(intent);
		
	}

	/**
	 * The logout request sends an empty parameter map through ZteUtil.GetHttpParams. A success and
	 * an empty reply run the same cleanup, while onEmptyCode does nothing and leaves the dialog
	 * open. mContext must be an Activity, because both callbacks cast it to Activity to get the
	 * toast text and to finish it.
	 */
	public static void showLogoutDialog(Context context,final HttpHelper http) {
		mContext=context;
		final CommonTipDialog dialog = new CommonTipDialog(mContext);
		dialog.setNegativeBtnListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dialog.dismiss();
			}

		});
		dialog.setPositiveBtnListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				http.post(http.getService().logout(ZteUtil.GetHttpParams(new HashMap<String, String>())), new ResponseCallback() {

					@Override
					public void onSucceed(Object object, String message, int code, int i1) {
						dialog.dismiss();
						SharedPreferencesHelper spf=SharedPreferencesHelper.getInstance(mContext);
						// The username and hot_time_share are read before clearPreference and
						// written back after it. The phone survives logout while the password and
						// all other saved fields are removed.
						String phone=spf.getStringValue(" username");
						String hts=spf.getStringValue("hot_time_share");
						spf.clearPreference();
						spf.putStringValue(" username", phone);
						spf.putBooleanValue("netRemind", true);
						spf.putBooleanValue("oneint", true);
						if(hts!=null){
							spf.putStringValue("hot_time_share", hts);
						}
						// Emptying the in-memory token makes isLoginSuccess return false from here
						// on.
						Contents.TOKEN="";

						if(DownloadExcutor.getInstance().hasThread()){
							DownloadExcutor.getInstance().shutdown();
						}
						spf.putStringValue("RaffleQual", "");
						Contents.ISPOP=true;
						Toast.makeText(mContext, ((Activity) mContext).getString(R.string.exit_loginout_tip),
								Toast.LENGTH_SHORT).show();
						MyInfoFragment.isLogOut=true;
						MainActivity.getInstance().refreshMyShop();
						MainActivity.getInstance().setCartGoodsNum(0);
						MainActivity.getInstance().recommendFragment.refreshMenuButton();
						((Activity) mContext).finish();
					}

					@Override
					public void onEmpty(String message) {
						dialog.dismiss();
						SharedPreferencesHelper spf=SharedPreferencesHelper.getInstance(mContext);
						String phone=spf.getStringValue(" username");
						String hts=spf.getStringValue("hot_time_share");
						spf.clearPreference();
						spf.putStringValue(" username", phone);
						spf.putBooleanValue("netRemind", true);
						spf.putBooleanValue("oneint", true);
						if(hts!=null){
							spf.putStringValue("hot_time_share", hts);
						}
						Contents.TOKEN="";

						if(DownloadExcutor.getInstance().hasThread()){
							DownloadExcutor.getInstance().shutdown();
						}
						spf.putStringValue("RaffleQual", "");
						Contents.ISPOP=true;
						Toast.makeText(mContext, ((Activity) mContext).getString(R.string.exit_loginout_tip),
								Toast.LENGTH_SHORT).show();
						MyInfoFragment.isLogOut=true;
						MainActivity.getInstance().refreshMyShop();
						MainActivity.getInstance().setCartGoodsNum(0);
						MainActivity.getInstance().recommendFragment.refreshMenuButton();
						((Activity) mContext).finish();
					}

					@Override
					public void onEmptyCode(String message, int i) {

					}
				}, null, true);
			}

		});
		dialog.show();
	}


	private static void startAddShopActivity() {

		Intent intent = new Intent(mContext, RegActivity.class);
		intent.putExtra("TAG", 1);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.pop_enter,
				R.anim.hold);
		((Activity) mContext).finish();
	}

	private static void startAddBankNumActivity() {

		Intent intent = new Intent(mContext, AddBankNumActivity.class);
		intent.putExtra("addbank", true);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.pop_enter,
				R.anim.hold);
		((Activity) mContext).finish();
	}

	/**
	 * Opens the prize web page only when RegActivity2.GetPrizeUrl is set and contains
	 * UrlType=Register, compared ignoring case. It appends device_id, token, origin=1 and v, where
	 * v comes from Contents.VERSION_CODE unless that is empty, and from ZteUtil.GetVersionCode
	 * otherwise. For example, "…?UrlType=register" becomes
	 * "…?UrlType=register&device_id=<id>&token=<token>&origin=1&v=<version>".
	 */
	private static void startGainPrize() {
		tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		if(RegActivity2.GetPrizeUrl != null) {
			if(RegActivity2.GetPrizeUrl.toLowerCase().contains("UrlType=Register".toLowerCase())) {
				banner_url = RegActivity2.GetPrizeUrl + "&device_id=" + deviceId+ "&token=" + Contents.TOKEN + "&origin=" +"1";
				if(Contents.VERSION_CODE.isEmpty()){
					banner_url = banner_url + "&v=" + ZteUtil.GetVersionCode(mContext);
				}else{
					banner_url = banner_url + "&v=" + Contents.VERSION_CODE;
				}

				Log.i("banner_url:  " + RegActivity2.GetPrizeUrl);
				Intent intent = new Intent(mContext, H5WebActivity.class);
				intent.putExtra("url", banner_url);
				mContext.startActivity(intent);
			}
		}
	}



}
