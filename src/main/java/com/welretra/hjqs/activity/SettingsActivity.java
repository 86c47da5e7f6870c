/*
 * Shows the nickname and avatar from the myshop JSON kept in shared preferences and lets the user
 * send a new nickname, together with the stored logo path, through EditLogoAndNicknameTask.
 * editTask works as a busy flag: it is set when a request starts and cleared in handler, so only
 * one request runs at a time. On ResultCode 1000 the nickname is written back into myshop, the
 * main activity's info fragment is refreshed, and the screen closes.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.EditLogoAndNicknameTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.widget.CircleImageViewNew;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置：头像、昵称
 */
public class SettingsActivity extends BaseActivity {

	private TextView tv_nickname;
	private EditText et_nickname;
	private SharedPreferencesHelper helper;
	/**
	 * Replaced by storeMasterLogoPath in onCreate and sent unchanged with every nickname edit.
	 */
	private String logoPath = "";
	private EditLogoAndNicknameTask editTask = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so the progress dialog closes and a new save can start after
			// any outcome.
			ProgressDialogOperate.dismissProgressDialog();
			editTask = null;
			switch (msg.what) {
			case 435:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					// The server's Message is shown for success and failure alike; optString gives
					// an empty toast text if it is missing.
					Toast.makeText(SettingsActivity.this, json.optString("Message"), Toast.LENGTH_SHORT).show();
					// getString throws if ResultCode is absent, which skips both saving and
					// finishing.
					if ("1000".equals(json.getString("ResultCode"))) {
						// Reads the field again rather than the value that was sent; both come
						// from the same trimmed text unless it was edited while the request ran.
						saveNickname(et_nickname.getText().toString().trim());
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 0:
				Toast.makeText(SettingsActivity.this, R.string.network_conneted_failed, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		helper = SharedPreferencesHelper.getInstance(this);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.settings_title);
		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setVisibility(View.VISIBLE);
		llBack.setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
		findViewById(R.id.ll_modify_nickname).setOnClickListener(this);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		try {
			// If this text does not parse, the catch skips everything below, so both nickname
			// views stay blank and logoPath stays empty.
			JSONObject myshop = new JSONObject(helper.getStringValue("myshop"));
			String nickName = myshop.optString("nickName");
			logoPath = myshop.optString("storeMasterLogoPath");
			tv_nickname.setText(nickName);
			et_nickname.setText(nickName);
			ImageLoader.getInstance().displayImage(logoPath, (CircleImageViewNew) findViewById(R.id.iv_header),
					UILApplication.setOptionsWithDrawable(R.drawable.account2));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_modify_nickname:
			et_nickname.requestFocus();
			break;
		case R.id.tv_right:
			String nickname = et_nickname.getText().toString().trim();
			// Checked after trimming, so a nickname of only spaces counts as empty.
			if (nickname.isEmpty()) {
				Toast.makeText(this, R.string.settings_nickname_empty, Toast.LENGTH_SHORT).show();
			} else if (editTask == null) {
				ProgressDialogOperate.showProgressDialog(this);
				editTask = new EditLogoAndNicknameTask(this, handler);
				editTask.execute(nickname, logoPath);
			}
			break;
		}
	}

	/**
	 * 新昵称写入本地的登录信息，“我的”页下次显示时刷新
	 */
	private void saveNickname(String nickname) throws JSONException {
		// Re-reads myshop so its other keys are kept and only nickName changes; if it no longer
		// parses, the exception reaches handler's catch and finish is skipped.
		JSONObject myshop = new JSONObject(helper.getStringValue("myshop"));
		myshop.put("nickName", nickname);
		helper.putStringValue("myshop", myshop.toString());
		tv_nickname.setText(nickname);
		// The refresh runs only while a MainActivity instance exists; otherwise only the stored
		// value changes.
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().myinfoFragment.refreshValue();
		}
	}
}
