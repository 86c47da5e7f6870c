/*
 * Receives the result of the login request sent after registration. On success it refreshes the
 * main screen's info fragment, parses the response as JSON, hands it with the credentials to
 * LoginLogoutAction.onLoginSuccess and closes the registration activity.
 */
package com.welretra.hjqs.activity;

import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements ResponseCallback {

	final RegActivity2 activity;
	final String username;
	final String password;
	
	LoginResponseCallback(RegActivity2 activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	@Override
	public void onSucceed(Object object, String message, int what, int resultCode) {
		try {
			MainActivity.getInstance().myinfoFragment.refreshValue();
			// A JSON parse failure is only logged, so the registration activity stays open.
			JSONObject object2 = new JSONObject(object.toString());
			LoginLogoutAction.onLoginSuccess(MyApplication.getInstance(), object2, username, password, false);
			activity.finish(); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onEmptyCode(String message, int resultCode) {
	}

	@Override
	public void onEmpty(String message) {
		UiUtils.ToastMessage(message); 
	}

}
