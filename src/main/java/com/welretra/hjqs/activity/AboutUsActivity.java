/*
 * Shows an about screen with the app's version name and a tappable entry that checks for updates.
 * onCreate sets the layout, then wires the title bar's back row, finds the two text views and
 * fills the version text; initValue must come after initView because it writes to version_view. A
 * tap on the back row goes back. A tap on the check entry stores a "usercheck" flag in the
 * download preferences and then starts an immediate update check. Statistics pause and resume
 * calls bracket the visible lifetime, and onDestroy passes the activity and three of its views to
 * VpAux before calling the superclass.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.download.DownloadSharedPreferences;
import com.welretra.hjqs.util.GSApplication;
import com.welretra.hjqs.util.UpdateOperation;
import com.welretra.hjqs.util.VpAux;

public class AboutUsActivity extends FragmentActivity implements View.OnClickListener {

	private TextView check_view, version_view;

	private void destoryImageBackGround() {
		VpAux.destroyView(this);
		VpAux.destroyView(this.findViewById(R.id.ll_about));
		VpAux.destroyView(this.findViewById(R.id.aboutapp_app_icon));
		VpAux.destroyView(this.findViewById(R.id.tv_set_edition_check));

	}

	private void initTitleBar() {

		TextView middleTitle = (TextView) findViewById(R.id.tv_top_title);
		middleTitle.setText(R.string.aboutName);

		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		ll_back.setVisibility(View.VISIBLE);

	}

	private void initValue() {
		// The label is the fixed prefix string followed directly by the version name, with no
		// separator added.
		version_view.setText(getString(R.string.text_about_us_now_version) + GSApplication.getInstance().getVersionName(AboutUsActivity.this));

	}

	private void initView() {
		// 检查更新
		check_view = (TextView) findViewById(R.id.tv_set_edition_check);
		version_view = (TextView) findViewById(R.id.tv_set_version_number);
		check_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ll_back:
			onBackPressed();
			break;
		case R.id.tv_set_edition_check:
			DownloadSharedPreferences.getInstance(AboutUsActivity.this).putBooleanValue("usercheck", true);
			UpdateOperation operate = new UpdateOperation(AboutUsActivity.this);
			operate.checkUpdateNow();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aboutus);
		initTitleBar();
		initView();
		initValue();

	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

}
