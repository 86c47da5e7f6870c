/*
 * Inflates a customer header layout into itself and fills it from a JSON object: name, phone
 * number, delivery address, buyer remark and the two purchase totals, with "无" for empty text. The
 * call and SMS icons respond only after setData has set their click listeners, and setData also
 * stores the phone number they use. Tapping an icon opens the dialer or the SMS composer with that
 * number.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoHead extends LinearLayout implements
		View.OnClickListener {
	private TextView nameView;
	private TextView phoneView;
	private TextView manageTitleView;
	private TextView remarkTitleView;
	private ImageView callButton;
	private ImageView smsButton;
	private TextView moneyView;
	private TextView amountView;

	private String phoneNumber;

	public CustomerInfoHead(Context context) {
		this(context, null);
	}

	public CustomerInfoHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.customerhead, this);
		// findViews needs inflate to have attached the layout to this view first, or the ids would
		// not be found under it.
		findViews();
	}

	private void findViews() {
		this.nameView = (TextView) findViewById(R.id.tv_name);
		this.phoneView = (TextView) findViewById(R.id.tv_phoneNumber);
		this.manageTitleView = (TextView) findViewById(R.id.tv_client_manage_title);
		this.remarkTitleView = (TextView) findViewById(R.id.tv_customer_info_remarktitle);
		this.callButton = (ImageView) findViewById(R.id.img_call);
		this.smsButton = (ImageView) findViewById(R.id.img_sms);
		this.moneyView = (TextView) findViewById(R.id.countmoney);
		this.amountView = (TextView) findViewById(R.id.countamount);
	}

	public void setData(JSONObject job) {
		try {
			// getDouble throws JSONException when a total is missing. The catch then skips every
			// setText and both click listeners after that point.
			String name = job.optString("consignee");
			phoneNumber = job.optString("phoneNumber");
			String manageRemark = job.optString("deliveryAddress");
			String remarkTitle = job.optString("buyerRemark");
			String amount = new StringBuilder(String.valueOf(job
					.getDouble("totalBuyAmount"))).toString();
			String money = new StringBuilder(String.valueOf(job
					.getDouble("totalBuyMoney"))).toString();
			
			nameView.setText(TextUtils.isEmpty(name) ? "无" : name);
			phoneView.setText(TextUtils.isEmpty(phoneNumber) ? "无" : phoneNumber);
			manageTitleView.setText(TextUtils.isEmpty(manageRemark) ? "无"
					: manageRemark);
			remarkTitleView.setText(TextUtils.isEmpty(remarkTitle) ? "无"
					: remarkTitle);
			// The money text comes from String.valueOf of a double, so a total of 100 appears as
			// "100.0元".
			moneyView.setText(TextUtils.isEmpty(money) ? "无" : new StringBuilder(String.valueOf(money)).append("元").toString());
			
			// The amount is truncated to a whole number: 3.0 shows as "3笔", and 2.9 shows as "2笔".
			int intAmount = Double.valueOf(amount).intValue();
			amountView.setText(TextUtils.isEmpty(amount) ? "无" : new StringBuilder(String.valueOf(intAmount)).append("笔").toString());
			// 拨号按钮
			callButton.setOnClickListener(this);

			// 发短信按钮
			smsButton.setOnClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Both icons share this listener, and the view id picks the action.
		switch (v.getId()) {
		case R.id.img_sms:
			// With no stored number the composer still opens, on "smsto:" with no recipient.
			String urlStr = "smsto:"+(TextUtils.isEmpty(phoneNumber)? "" : phoneNumber);
			final Uri uri = Uri.parse(urlStr);// 这个uri 唯一的作用, 是取出电话号码
			final Intent send = new Intent(android.content.Intent.ACTION_SENDTO, uri);
			getContext().startActivity(send);
			break;
		case R.id.img_call:
			final Intent call = new Intent();
			call.setAction(Intent.ACTION_DIAL);
			// With no stored number the dialer opens on "tel:" with nothing filled in.
			call.setData(Uri.parse("tel:" + (TextUtils.isEmpty(phoneNumber)? "" : phoneNumber)));
			getContext().startActivity(call);
			break;
		}
	}
}
