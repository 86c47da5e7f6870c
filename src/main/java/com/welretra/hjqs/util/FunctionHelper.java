/*
 * Stores a finished login through LoginLogoutAction.onLoginSuccess, then reports the outcome to
 * the caller's handler.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.entity.Login;
import com.welretra.hjqs.http.HttpCommon;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功后的处理
 */
public class FunctionHelper {

	/**
	 * Stores a login (as LoginLogoutAction.onLoginSuccess does, with the saved " username" and
	 * " password"), then tells the handler: HttpCommon.MSG_OK_JPUSH, or MSG_ERROR_JPUSH when the
	 * login data cannot be read.
	 */
	public static void login(Context context, Login login, Handler handler) {
		SharedPreferencesHelper spf = SharedPreferencesHelper.getInstance(context);
		try {
			// The Login object is turned into JSON text by fastjson and re-read as an org.json
			// JSONObject, the form onLoginSuccess takes.
			LoginLogoutAction.onLoginSuccess(context, new JSONObject(JSON.toJSONString(login)),
					spf.getStringValue(" username"), spf.getStringValue(" password"), true);
			handler.sendEmptyMessage(HttpCommon.MSG_OK_JPUSH);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(HttpCommon.MSG_ERROR_JPUSH);
		}
	}
}
