/*
 * Password login form: the user types an account, a password and the code shown in a verification
 * image, and a successful reply closes the hosting activity with a success result. Each image is
 * fetched under a new random UUID kept in uuid, and the login request sends that same UUID back,
 * so the typed code must match the image loaded last. Saved credentials fill the form unless the
 * activity was opened with isforgetPwd set.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class LoginFragment extends BaseFragment {
	@BindView(R.id.et_username)
	EditText et_username;
	@BindView(R.id.et_password)
	EditText et_password;
	@BindView(R.id.edit_VerifyCode)
	EditText edit_VerifyCode;

	@BindView(R.id.img_VerifyCode)
	ImageView img_VerifyCode;
	@BindView(R.id.img_BtnVerifyCode)
	ImageView img_BtnVerifyCode;

	/**
	 * Key of the verification image on screen; every getVerifyCode call replaces it, and login
	 * sends it as VerifyKey.
	 */
	private UUID uuid;

	private SharedPreferencesHelper helper = null;
	private String username = "";
	private String password = "";


	private DisplayImageOptions options2 = UILApplication.setOptionsBack(R.drawable.timeout);

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private HttpHelper mHttpHelper;

	final void getVerifyCode() {
		uuid = UUID.randomUUID();
		imageLoader.displayImage(Contents.URL_HTTP + "/SoapApiServer/Unify/GetVerifyCode?VerifyKey=" + uuid, img_VerifyCode, options2);
	}

	private void initValue() {
		helper = SharedPreferencesHelper.getInstance(getActivity());
		boolean isForGetPwd = getActivity().getIntent().getBooleanExtra("isforgetPwd", false);
		if (!isForGetPwd) {
			username = helper.getStringValue(" username");
			password = helper.getStringValue(" password");
			// A box is filled only when a stored value exists; otherwise it keeps what the layout
			// gives it.
			if (username != null) {
				et_username.setText(username);
			}
			if (password != null) {
				et_password.setText(password);
			}
		}

		//获取验证码
		getVerifyCode();

		img_BtnVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击切换验证码
				getVerifyCode();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login_activity_layout, container, false);
		// Starts the loginDuration event, which ends only in login(View) once the input passes the
		// local checks.
		StatService.onEventStart(getActivity(), "loginDuration", "登录时长");
		mHttpHelper = new HttpHelper(getActivity());
		// Binding must come before initValue, which writes to the bound fields and loads the image
		// into img_VerifyCode.
		ButterKnife.bind(this, rootView);
		initValue();
		return rootView;
	}

	@OnClick(R.id.btn_login)
	public void login(View view) {

		username = et_username.getText().toString();
		password = et_password.getText().toString();
		// Both blank checks trim, so "  " counts as empty. The code field is only checked for zero
		// length, so a lone space is sent on.
		if(null == username || username.trim().equals("") || null == password || password.trim().equals("")){
			UiUtils.ToastMessage(R.string.login_account_error);
		}else{
			if (TextUtils.isEmpty(edit_VerifyCode.getText().toString())) {
				UiUtils.ToastMessage(R.string.codehintedit);
			} else {
				StatService.onEventEnd(getActivity(), "loginDuration", "登录时长");
				StatService.onEvent(getActivity(), "loginId", "登录次数");
				login(username,password);
			}
		}
	}

	private void login(final String account,final String pass) {
		HashMap<String, Object> hashMap = new HashMap<>();
		// The request carries the credentials through Base64Util, while the callback passes the
		// raw account and pass to LoginLogoutAction.
		hashMap.put("username", Base64Util.encodeStr(account));
		hashMap.put("password", Base64Util.encodeStr(pass));
		hashMap.put("VerifyKey", uuid);
		hashMap.put("ImgVerifyCode", edit_VerifyCode.getText().toString());
		mHttpHelper.post(mHttpHelper.getService().login(ZteUtil.GetHttpParams(hashMap)), new ResponseCallback() {
			@Override
			public void onEmptyCode(String message, int code) {

			}

			@Override
			public void onEmpty(String msg) {
				// On an empty reply the message is shown and a new image is loaded, so the next
				// attempt pairs a new key with a new code.
				UiUtils.ToastMessage(msg);
				getVerifyCode();
			}

			@Override
			public void onSucceed(Object result, String msg, int code, int count) {
				try {
					// If the result does not parse as JSON, the exception is only printed and the
					// form stays open.
					JSONObject jsonObject = new JSONObject(result.toString());
					LoginLogoutAction.onLoginSuccessFromLoginActivity(MyApplication.getInstance(), jsonObject,account,pass);
					Intent intent = new Intent();
					intent.putExtra("isLoginSuccess", true);
					// Result code 200 with isLoginSuccess tells the caller that login worked, and
					// finishing the activity also closes the quick-login tab.
					getActivity().setResult(200, intent);
					getActivity().finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	@OnClick(R.id.btn_register)
	public void register(View view) {
		Intent mIntent = new Intent(getActivity(), RegActivity2.class);
		mIntent.putExtra("login", 1);
		startActivity(mIntent);
	}

	@OnClick(R.id.tv_forgetpwd)
	public void forgetpwd(View view) {
		Intent mIntent = new Intent(getActivity(), RegActivity.class);
		mIntent.putExtra("login", 4);
		startActivity(mIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels work posted through mHttpHelper, the helper that login uses for its request.
		mHttpHelper.cancelPost();
	}

}
