/*
 * Shows the gem total saved under the "total_gem" preference, with "KL" added after it, and a back
 * link.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.FontUtil;
import com.welretra.hjqs.util.PreferenceHelper;

public class DiamondActivity extends BaseActivity{
	private TextView titleText, diamondText;
	private LinearLayout backLayout;
	private PreferenceHelper prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_diamond);
		initViews();
		loadDiamondCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// The title is set to card_title before going back.
			titleText.setText(R.string.card_title);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private void initViews(){
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(R.string.fragment_mysales_diamond);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);

		backLayout.setOnClickListener(this);

		diamondText = (TextView) findViewById(R.id.tv_diamond);
		
		FontUtil.applyFont(titleText, context, "fonts/zhunyuan.ttf");
		FontUtil.applyFont(diamondText, context, "fonts/zhunyuan.ttf");
		// The tip and description texts use the xiyuan font, while the title and count use
		// zhunyuan.
		FontUtil.applyFont(findViewById(R.id.tv_tip1), context, "fonts/xiyuan.ttf");
		FontUtil.applyFont(findViewById(R.id.tv_des1), context, "fonts/xiyuan.ttf");
		FontUtil.applyFont(findViewById(R.id.tv_tip2), context, "fonts/xiyuan.ttf");
		FontUtil.applyFont(findViewById(R.id.tv_des2), context, "fonts/xiyuan.ttf");
	}
	
	private void loadDiamondCount() {
		// Any exception while reading the preference is printed, and the count text then keeps its
		// layout value.
		try
		{
			prefs = PreferenceHelper.getInstance(context);
			String value = prefs.getString("total_gem");
			diamondText.setText(value+"KL");
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
