/*
 * Binds an order confirmation screen as one list adapter that stacks these rows in order: a
 * receiver row, one row per goods entry, a virtual-currency and points row, one row per payment
 * method, a message-and-invoice row and a cost summary row. Almost all state lives in fields of
 * the enclosing ConfirmOrderActivity. The adapter reads prices, flags and JSON arrays from it, and
 * writes user choices back into it and into its mapListjJsonArray entries: amounts, SMS codes,
 * payment id, delivery choice, message and invoice. getCount caches the section sizes that getView
 * then uses to route each position to its builder. Many listeners end by recomputing the displayed
 * total through the activity's changeDataShow, and several call notifyDataSetChanged so every row
 * is rebuilt from that shared state.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity.GoodInfoView;
import com.welretra.hjqs.activity.ConfirmOrderActivity.ItemTag;
import com.welretra.hjqs.activity.ConfirmOrderActivity.PaymentModeView;
import com.welretra.hjqs.activity.ConfirmOrderActivity.SelectedTag;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.DownloadImageFile;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.widget.MySMSVcodeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单确认页面List列表适配器
 */
class ConfirmListAdapter extends BaseAdapter {

	/**
	 * Number of goods entries plus three, cached by getCount. getView's range checks read it, so
	 * routing depends on getCount having run for the current data. With two goods entries it is 5.
	 */
	private int count = 0;
	/**
	 * Number of payment methods, cached by getCount next to count. getView uses it to find where
	 * the payment rows end and the others row begins.
	 */
	private int paymentCount = 0;
	/**
	 * Routing key of the edit field the user last lifted a finger from, or -1 before any such
	 * touch. The coupon code field uses its goods row position, the message field the others row
	 * position and the invoice field that position plus one. On the next bind, the field whose key
	 * matches requests focus again, so focus comes back after notifyDataSetChanged rebuilds the
	 * rows.
	 */
	int index = -1;
	/**
	 * The owning screen. Every builder reads and writes its fields directly, and inner holder
	 * classes such as ItemTag and ReceiverInfoView are created through this instance.
	 */
	final ConfirmOrderActivity activity;

	ConfirmListAdapter(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * The total is goods entries + 3 + payment methods + 1. For example, 2 goods and 3 payment
	 * methods give count 5 and a result of 9 rows.
	 */
	@Override
	public int getCount() {
		// 1、收货人信息
		// 2、商品列表
		// 3、虚拟充值
		// 4、支付方式个数
		// 5、其他项目（留言、发票）
		// 6、费用合计
		count = activity.mainListjJsonArray.length() + 3;
		// Read on every call, so a changed paymentJsonArray is reflected once the list asks for
		// the count again.
		paymentCount = activity.paymentJsonArray.length();
		return count + paymentCount + 1;
	}


	/**
	 * Returns the goods object at the raw list position, with no offset for the receiver row. If
	 * getJSONObject throws, for example for an index past the end of the array, the exception is
	 * printed and null is returned.
	 */
	@Override
	public Object getItem(int position) {
		JSONObject tmpObj = null;
		try {
			tmpObj = activity.mainListjJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tmpObj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Routing example with count 5 and paymentCount 3: row 0 is the receiver, rows 1–2 are
		// goods, row 3 is virtual pay, rows 4–6 are payment methods passed on as indexes 0–2
		// (position − count + 1), row 7 is the message and invoice row and row 8 is the cost
		// summary.
		if (position == 0) {
			// 显示收货人信息项
			convertView = addSetReceiverInfo(convertView);
		} else if (position > 0 && position < count - 2) {
			// 显示商品信息项
			convertView = addGoodInfo(convertView, position);
		} else if (position < count - 1) {
			// 虚拟充值
			convertView = addVirtualPay(convertView, position);
		} else if (position < count + paymentCount - 1) {
			// 显示支付方式项
			convertView = addPaymentItems(convertView, position - count + 1);
		} else if (position < count + paymentCount) {
			// 显示留言、发票等信息
			convertView = addOthersItems(convertView, position);
		} else {
			// 显示费用合计
			convertView = addCostList(convertView, position);
		}
		return convertView;
	}

	/**
	 * 填写收货人信息
	 */
	private View addSetReceiverInfo(View convertView) {
		// A recycled row of type 1 already holds its view holder in the ItemTag. Both branches
		// publish the current holder to activity.rcvInfoView, so the activity always updates the
		// row that is on screen.
		if (convertView != null && isTypeCorrect(convertView, 1)) {
			ItemTag itemTag = (ItemTag) convertView.getTag();
			activity.rcvInfoView = itemTag.rcvItem;
		} else {
			convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.receiver_info, null);
			activity.rcvInfoView = activity.new ReceiverInfoView();
			activity.rcvInfoView.receiverInfolLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.receiver_info);
			activity.rcvInfoView.receiverInfoImageView = (ImageView) convertView
					.findViewById(R.id.receiver_info_img);
			activity.rcvInfoView.receiverInfoTextView = (TextView) convertView
					.findViewById(R.id.receiver_address);
			activity.rcvInfoView.tv_receiver_name = (TextView) convertView.findViewById(R.id.receiver_name);
			activity.rcvInfoView.receiverSetAddressImageView = (ImageView) convertView
					.findViewById(R.id.receiver_set_address_img);
			activity.rcvInfoView.ll_YesTaketheir = (LinearLayout) convertView.findViewById(R.id.ll_YesTaketheir);
			activity.rcvInfoView.ll_offineAddress = (LinearLayout) convertView.findViewById(R.id.ll_offineAddress);
			activity.rcvInfoView.et_consignee_phone = (EditText) convertView.findViewById(R.id.et_consignee_phone);
			activity.rcvInfoView.cb_isdefault = (ToggleButton) convertView.findViewById(R.id.cb_isdefault);
			activity.rcvInfoView.tv_offlineAddress = (TextView) convertView.findViewById(R.id.tv_offlineAddress);
			activity.rcvInfoView.tv_offlineName = (TextView) convertView.findViewById(R.id.tv_offlineName);
			activity.rcvInfoView.img_offlineLogo = (ImageView) convertView.findViewById(R.id.img_offline_logo);
			activity.rcvInfoView.img_offlinePhone = (ImageView) convertView.findViewById(R.id.img_offlinephone);
			ItemTag tag = activity.new ItemTag();
			tag.type = 1;
			tag.rcvItem = activity.rcvInfoView;
			convertView.setTag(tag);
		}
		// A watcher is attached on each bind and copies the typed pickup phone into
		// activity.offinePhone. It is attached before the prefill below, so the setText there also
		// stores the value, and later binds take the restore branch.
		activity.rcvInfoView.et_consignee_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				activity.offinePhone = s.toString();
			}
		});
		activity.rcvInfoView.cb_isdefault.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}

		});

		// Returning false lets the toggle still process the touch; in pickup mode only a toast is
		// added. The checked state is set again from isOffine further down on every bind.
		activity.rcvInfoView.cb_isdefault.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (activity.isOffine)
					Toast.makeText(activity, "商品为自提商品，不能更改配送方式", Toast.LENGTH_SHORT).show();
				return false;
			}
		});

		activity.rcvInfoView.cb_isdefault.setChecked(activity.isOffine);
		// Only the first entry of jsonObject_OfflineStore is shown. A missing Address, Name, Tel
		// or Pic key throws JSONException, which is printed and leaves the later store fields
		// unset.
		if (activity.jsonObject_OfflineStore != null && activity.jsonObject_OfflineStore.length() > 0) {
			try {
				JSONObject object = activity.jsonObject_OfflineStore.getJSONObject(0);
				activity.rcvInfoView.tv_offlineAddress.setText(object.getString("Address"));
				activity.rcvInfoView.tv_offlineName.setText(object.getString("Name"));
				activity.offlineStorePhone = object.getString("Tel");

				// Prefill order: if nothing has been typed and the user is logged in, the value
				// stored under the " username" key is used. Otherwise a previously typed phone is
				// restored. In both cases the cursor is placed at the end; if neither applies, the
				// field is left as it is.
				if (TextUtils.isEmpty(activity.offinePhone) && LoginLogoutAction.isLoginSuccess()) {
					activity.userPhoneNumber = activity.sharedPreferencesHelper.getStringValue(" username");
					activity.rcvInfoView.et_consignee_phone.setText(activity.userPhoneNumber);
					activity.rcvInfoView.et_consignee_phone.setSelection(activity.userPhoneNumber.length());
				} else if (!TextUtils.isEmpty(activity.offinePhone)) {
					activity.rcvInfoView.et_consignee_phone.setText(activity.offinePhone);
					activity.rcvInfoView.et_consignee_phone.setSelection(activity.offinePhone.length());
				}

				DisplayImageOptions options = UILApplication.setOptions();
				ImageLoader.getInstance().displayImage(object.getString("Pic"), activity.rcvInfoView.img_offlineLogo,
						options);
				activity.rcvInfoView.img_offlinePhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						UiUtils.showCallDialog(activity,activity.offlineStorePhone);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Without a default address, the name line is reused as a red prompt and the address line
		// shows the "please fill in" string instead of real data.
		if (activity.haveDefaultAddress) {// 有默认的收货人信息
			activity.rcvInfoView.tv_receiver_name.setTextColor(activity.getResources().getColor(
					R.color.title_black));
			activity.rcvInfoView.tv_receiver_name.setText(activity.defaultAddressUser);
			activity.rcvInfoView.receiverInfoTextView.setText(activity.defaultAddress);
		} else {// 无默认的收货人地址，需要用户填写收货人地址
			activity.rcvInfoView.tv_receiver_name.setTextColor(activity.getResources().getColor(
					R.color.alert_message));
			activity.rcvInfoView.tv_receiver_name.setText(activity.getString(R.string.set_receiver_info));
			activity.rcvInfoView.receiverInfoTextView.setText(activity.getString(R.string.please_consignee_address));
		}

		// The address row is disabled whenever activity.ORDER is set, and enabled again otherwise,
		// on every bind.
		if (activity.ORDER != null) {
			activity.rcvInfoView.receiverInfolLinearLayout.setEnabled(false);
		} else {
			activity.rcvInfoView.receiverInfolLinearLayout.setEnabled(true);
		}

		// Offline pickup rejects the change; other orders open the address book as a picker.
		activity.rcvInfoView.receiverInfolLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (activity.isOffine) {
					Toast.makeText(activity, "商品为自提商品，不能更改地址", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(activity, ManageAddressActivity.class);
				intent.putExtra(ManageAddressActivity.IS_SELECT_ADDRESS, true);
				intent.putExtra(ManageAddressActivity.ADDRESS_ID, activity.addressBook == null ? null : activity.addressBook.getConsignee_id());
				activity.startActivityForResult(intent, ConfirmOrderActivity.REQUEST_ADDRESS);
			}
		});
		return convertView;
	}

	/**
	 * 虚拟充值
	 */
	private View addVirtualPay(View convertView, final int position) {

		// This row is always inflated fresh and given no ItemTag, so a recycled view is ignored
		// and the state and listeners below are rebuilt on every bind. Because its tag is null,
		// isTypeCorrect never matches it for reuse by other rows.
		convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.item_virtual_pay,
				null);

		// A fresh holder is made per bind, and the listeners below capture it. Each listener
		// therefore acts only on the views of the bind that created it.
		final VirtualViewHolder holder = new VirtualViewHolder();
		holder.ckVirtual = (CheckBox) convertView.findViewById(R.id.ck_virtual);
		holder.rlAddVirtual = (LinearLayout) convertView.findViewById(R.id.ll_addVirtual);
		holder.etNum = (EditText) convertView.findViewById(R.id.et_addnumber);
		holder.tv_smsVcode = (TextView) convertView.findViewById(R.id.tv_smsVcode);
		holder.tv_virtual_userNumber = (TextView) convertView.findViewById(R.id.tv_virtual_userNumber);
		holder.my_smsVcode = (MySMSVcodeView) convertView.findViewById(R.id.my_smsVcode);
		holder.tv_virtual = (TextView) convertView.findViewById(R.id.tv_virtual);
		holder.rl_credits = (RelativeLayout) convertView.findViewById(R.id.rl_credits);
		holder.ck_credits = (CheckBox) convertView.findViewById(R.id.ck_credits);
		holder.ll_credits = (LinearLayout) convertView.findViewById(R.id.ll_credits);
		holder.gl_seleckCredits = (GridLayout) convertView.findViewById(R.id.gl_selectCredits);
		holder.tv_credits = (TextView) convertView.findViewById(R.id.tv_show_credits);
		holder.tv_creditsHelp = (TextView) convertView.findViewById(R.id.tv_creditsHelp);
		holder.tv_creditsMoney = (TextView) convertView.findViewById(R.id.tv_credits_Money);
		holder.view_line01 = convertView.findViewById(R.id.view_line01);

		/**
		 * 控制积分是否显示
		 */
		if (activity.isCreditsEnable == 1)
			holder.rl_credits.setVisibility(View.VISIBLE);
		else
			holder.rl_credits.setVisibility(View.GONE);
		/**
		 * 控制显示验证码
		 */
		activity.textView_time = holder.tv_smsVcode;
		// The SMS button, the code input and the amount field are handed to the activity, so code
		// on the activity side reaches the views of the latest bind.
		activity.mySMSVcodeView = holder.my_smsVcode;
		activity.editText_num = holder.etNum;

		// The help text comes from activity.creditsMsg. If it is empty, a connection-error toast
		// is shown instead of the dialog.
		holder.tv_creditsHelp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(activity.creditsMsg)) {
					activity.dialog.setMessage(activity.creditsMsg);
					activity.dialog.show();
				} else
					Toast.makeText(activity, "服务器异常,请重新连接服务器", Toast.LENGTH_SHORT).show();
			}
		});

		/**
		 * 当验证码输入完毕时,存储验证码集合
		 */
		holder.my_smsVcode.complete = new MySMSVcodeView.Complete() {
			@Override
			public void toComplete(boolean isComplete) {
				// The code list is copied when the view reports completion, whatever the flag
				// says, so activity.smsCodeList always mirrors the last completed entry.
				activity.smsCodeList = holder.my_smsVcode.getSmsVcode();
			}
		};

		// Restores the virtual-pay state from earlier binds. The saved amount is capped at
		// formBigDecimal(totalPriceBackup): with a total of 80 and a saved amount of 100,
		// virtual_number becomes 80 and 80 is written into the field. The shown total is then the
		// total minus getVirtualToatl(virtual amount, points money).
		if (activity.isVirtual) {
			// ckVirtual's listener is attached only further down, so this restore does not write
			// the preference or clear anything.
			holder.ckVirtual.setChecked(activity.isVirtual);
			holder.tv_virtual_userNumber.setText(activity.userPhoneNumber);
			if (activity.isVirtual) {
				holder.rlAddVirtual.setVisibility(View.VISIBLE);
			}
			if (activity.smsCodeList.size()>0)
			holder.my_smsVcode.setSmsVcode(activity.smsCodeList);
			if (activity.virtual_number > 0) {
				if (activity.virtual_number > activity.formBigDecimal(activity.totalPriceBackup)) {
					activity.virtual_number = activity.formBigDecimal(activity.totalPriceBackup);
					activity.changeDataShow02(activity.formBigDecimal(activity.totalPriceBackup), holder.etNum);
				}else activity.changeDataShow02(activity.virtual_number,holder.etNum);
			} else
				holder.etNum.setText("");
			activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
					- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
					activity.tv_total);
		} else {
			// When virtual pay is off, the amount and the SMS codes are cleared and the total is
			// shown without any deduction.
			activity.virtual_number = 0;
			activity.smsCodeList.clear();
			holder.etNum.setText("");
			activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup), activity.totalFare,
					activity.tv_total);
		}

		// The button only sends a request through the activity with an empty argument. Whether it
		// can be pressed is set by the amount field's afterTextChanged.
		holder.tv_smsVcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.generateSmsVcode_method("");
			}
		});

		// Available balances appear only when logged in. An empty virtualMoney shows "(0可用)", and
		// creditsTotal 0 shows the same text.
		if (LoginLogoutAction.isLoginSuccess()) {//说明已登录
			holder.tv_virtual.setVisibility(View.VISIBLE);
			holder.tv_credits.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(activity.virtualMoney)) {
				holder.tv_virtual.setText("(0可用)");
			} else
				holder.tv_virtual.setText("(" + activity.virtualMoney + "可用)");

			if (activity.creditsTotal == 0)
				holder.tv_credits.setText("(" + "0可用" + ")");
			else holder.tv_credits.setText("(" + activity.creditsTotal + "可用" + ")");
		} else {
			holder.tv_virtual.setVisibility(View.GONE);
			holder.tv_credits.setVisibility(View.GONE);
		}

		// This listener is attached before the restore below, so restoring a checked state already
		// runs it and fills the grid. Unchecking clears the saved points choice and its money,
		// then recomputes the total.
		holder.ck_credits.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					holder.ll_credits.setVisibility(View.VISIBLE);
					holder.view_line01.setVisibility(View.VISIBLE);
					int rs = holder.gl_seleckCredits.getRowCount();
					if (rs <= 0) {
						getGridLayoutItem(holder);
					}
				} else {
					holder.ll_credits.setVisibility(View.GONE);
					holder.view_line01.setVisibility(View.GONE);
					activity.saveSelectMap.clear();
					activity.selectCreditsMoney = 0;
					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
							activity.tv_total);
				}
			}
		});

		// Restores the points choice. The grid is filled only when its row count is not positive,
		// so after the listener has already filled it, it is not filled a second time.
		if (activity.isCredits) {
			holder.ck_credits.setChecked(activity.isCredits);
			holder.ll_credits.setVisibility(View.VISIBLE);
			holder.view_line01.setVisibility(View.VISIBLE);
			int rs = holder.gl_seleckCredits.getRowCount();
			if (rs <= 0) {
				getGridLayoutItem(holder);
			}
		} else {
			// With points off, any stale selection is dropped, so selectCreditsMoney is 0 in the
			// total.
			activity.saveSelectMap.clear();
			activity.selectCreditsMoney = 0;
			activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
					- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
					activity.tv_total);
		}

		// Attached after the restore, so only user changes reach it. The choice is persisted under
		// VIRTUALNUMBERSTATE; turning it off zeroes the amount, clears the field and the codes,
		// and recomputes the total.
		holder.ckVirtual.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					activity.isVirtual = true;
					activity.sharedPreferencesHelper.setValue(activity.sharedPreferencesHelper.VIRTUALNUMBERSTATE, true);
					holder.rlAddVirtual.setVisibility(View.VISIBLE);
				} else {
					activity.isVirtual = false;
					activity.sharedPreferencesHelper.setValue(activity.sharedPreferencesHelper.VIRTUALNUMBERSTATE, false);
					holder.rlAddVirtual.setVisibility(View.GONE);
					activity.virtual_number = 0;
					holder.etNum.setText("");
					activity.smsCodeList.clear();
					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney),
							activity.totalFare, activity.tv_total);
				}
			}
		});

		// Every edit of the amount field updates virtual_number and the total immediately.
		// afterTextChanged then enables or disables the SMS button.
		holder.etNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or unparsable input (such as ".") means no virtual payment; the amount, the backup value and the SMS
				// codes are all reset.
				if (!s.toString().matches(".*\\d.*")) {
					activity.virtual_number = 0;
					activity.virtual_backnumber = 0;
					if (holder.ll_credits.getVisibility() == View.GONE) {
						activity.smsCodeList.clear();
					} else {
						activity.virtual_number = activity.virtual_backnumber = 0;
						activity.smsCodeList.clear();
					}
					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney),
							activity.totalFare, activity.tv_total);
				}

				else {
					// While the points panel is hidden, the SMS codes are kept only when the text
					// equals String.valueOf(virtual_number). For example, 50f gives "50.0". Any
					// other text clears them, so changing the amount requires the codes to be
					// entered again.
					if (holder.ll_credits.getVisibility() == View.GONE) {
						if (s.toString().equals(String.valueOf(activity.virtual_number))) {

						} else activity.smsCodeList.clear();
					}
					// Zero or a negative value counts as no virtual payment, with the same resets
					// as an empty field.
					float virtual_number01 = Float.valueOf(s.toString());
					if (virtual_number01<=0)
					{
						activity.virtual_backnumber = 0;
						activity.virtual_number=0;
						activity.smsCodeList.clear();
					}else
					{
						// The amount is capped first by the available balance and then by the
						// order total. With a balance of 30 and a total of 80, typing 50 stores 30
						// and shows a toast, while typing 20 stores 20. Only virtual_number is
						// capped; the field keeps the typed text. virtual_backnumber keeps the
						// value held before this edit.
						if (virtual_number01 > Float.valueOf(activity.virtualMoney)) {
							activity.virtual_backnumber = activity.virtual_number;
							activity.virtual_number = Float.valueOf(activity.virtualMoney);
							activity.showToastUtil(activity.getString(R.string.vitual_pay_toast03), 1000);
						} else if (Float.valueOf(s.toString()) > activity.formBigDecimal(activity.totalPriceBackup)) {
							activity.virtual_backnumber = activity.virtual_number;
							activity.virtual_number = activity.formBigDecimal(activity.totalPriceBackup);
							activity.showToastUtil(activity.getString(R.string.vitual_pay_toast03), 1000);
						} else {
							activity.virtual_number = Float.valueOf(s.toString());
							activity.virtual_backnumber = activity.virtual_number;
						}
					}


					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney),
							activity.totalFare, activity.tv_total);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The SMS button is enabled only for a text that has a digit and parses to a
				// non-zero number. "", ".", "0" and "0.0" all disable it and give it the gray
				// background.
				if (!s.toString().matches(".*\\d.*") || s.toString().equals("0")
						|| Float.valueOf(s.toString()) == 0) {
					holder.tv_smsVcode.setEnabled(false);
					holder.tv_smsVcode.setBackgroundResource(R.drawable.common_six_gray_background);
				} else {
					holder.tv_smsVcode.setEnabled(true);
					holder.tv_smsVcode.setBackgroundResource(R.drawable.login_register_background);
				}
			}
		});
		return convertView;
	}

	/**
	 * Returns false for a null view or a view with no tag; otherwise it compares the ItemTag type.
	 * The codes used are 1 for receiver, 3 for goods, 8 for payment and 9 for the others row.
	 */
	private boolean isTypeCorrect(View convertView, int type) {
		if (convertView == null)
			return false;
		if (convertView.getTag() == null)
			return false;
		return ((ItemTag) convertView.getTag()).type == type;
	}


	/**
	 * Joins the titles of every cart entry whose parentid equals the id. The first title is added
	 * as is, and each later one is prefixed with a newline, four tabs and a space: two gifts A and
	 * B give "A\n\t\t\t\t B". No match gives "", and any exception gives null.
	 */
	private String getGiftFromList(String _goodsId) {
		String str = "";
		try {
			String goodsId = _goodsId;
			int j = 0;
			for (int i = 0; i < activity.cartListjJsonArray.length(); i++) {
				if (activity.cartListjJsonArray.getJSONObject(i).getString("parentid").equals(goodsId)) {
					if (j == 0)
						str += activity.cartListjJsonArray.getJSONObject(i).getString("title");
					else
						str += "\n\t\t\t\t " + activity.cartListjJsonArray.getJSONObject(i).getString("title");
					j++;
				}
			}
		} catch (Exception ex) {
			str = null;
		}

		return str;
	}

	/**
	 * When isBuy is set, the goods' "goodsid" is matched against cart parentid; otherwise "id" is
	 * used. It returns true at the first match, and false on no match or on any exception.
	 */
	private Boolean haveGift(JSONObject jsonObj) {
		try {
			for (int i = 0; i < activity.cartListjJsonArray.length(); i++) {
				if (activity.isBuy) {
					if (activity.cartListjJsonArray.getJSONObject(i).getString("parentid")
							.equals(jsonObj.getString("goodsid")))
						return true;
				} else {
					if (activity.cartListjJsonArray.getJSONObject(i).getString("parentid")
							.equals(jsonObj.getString("id")))
						return true;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * 动态添加商品信息项
	 */
	private View addGoodInfo(View convertView, int position) {
		// Type 3 rows are reused through the GoodInfoView kept in their ItemTag. A new row has its
		// views looked up once, and its gift-info and per-item total views start hidden.
		GoodInfoView gdItem = null;
		if (convertView != null && isTypeCorrect(convertView, 3))
			gdItem = ((ItemTag) convertView.getTag()).gdItem;
		else {
			convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.goods_info, null);
			gdItem = activity.new GoodInfoView();
			gdItem.tv_shop_divider = (TextView) convertView.findViewById(R.id.tv_shop_divider);
			gdItem.ll_shop_info = (LinearLayout) convertView.findViewById(R.id.ll_shop_info);
			gdItem.tv_store_name = (TextView) convertView.findViewById(R.id.tv_store_name);
			gdItem.goodInfoImageView = (ImageView) convertView.findViewById(R.id.goodinfo_img);
			gdItem.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);
			gdItem.goodInfoTextView = (TextView) convertView.findViewById(R.id.goodinfo_text);
			gdItem.goodSizeTextView = (TextView) convertView.findViewById(R.id.good_size);
			gdItem.goodColortTextView = (TextView) convertView.findViewById(R.id.good_color);
			gdItem.goodPriceTextView = (TextView) convertView.findViewById(R.id.good_price);
			gdItem.goodAmountTextView = (TextView) convertView.findViewById(R.id.good_amount);
			gdItem.goodGiftTextView = (TextView) convertView.findViewById(R.id.good_gift);
			gdItem.tvGoodPackage = (TextView) convertView.findViewById(R.id.good_package);
			gdItem.giftInfoTextView = (TextView) convertView.findViewById(R.id.gift_info);
			gdItem.giftInfoTextView.setVisibility(View.GONE);
			gdItem.dividerTextView = (TextView) convertView.findViewById(R.id.divider);
			gdItem.giftLinearLayout = (LinearLayout) convertView.findViewById(R.id.gift);
			gdItem.giftTextView = (TextView) convertView.findViewById(R.id.gift_text);
			gdItem.totalPriceTextView = (TextView) convertView.findViewById(R.id.total_price);
			gdItem.totalPriceTextView.setVisibility(View.GONE);
			gdItem.ll_goods_sum = (LinearLayout) convertView.findViewById(R.id.ll_goods_sum);
			gdItem.ll_goods_fare = (LinearLayout) convertView.findViewById(R.id.ll_goods_fare);
			gdItem.spinner_fare = (Spinner) convertView.findViewById(R.id.spinner_fare);
			gdItem.tv_fare = (TextView) convertView.findViewById(R.id.tv_fare);
			gdItem.tv_total_amount = (TextView) convertView.findViewById(R.id.tv_total_amount);
			gdItem.tv_goods_total_prices = (TextView) convertView.findViewById(R.id.tv_goods_total_prices);

			gdItem.tv_divider1 = (TextView) convertView.findViewById(R.id.tv_divider1);
			gdItem.ll_ecoupon = (LinearLayout) convertView.findViewById(R.id.ll_ecoupon);
			// The coupon widgets are published to the activity only when a goods row is inflated.
			// The activity's togglebutton and code field therefore belong to the most recently
			// inflated goods row, and the code below that uses them acts on that row's views.
			activity.tv_discount_value = (TextView) convertView.findViewById(R.id.tv_discount_value);
			activity.togglebutton = (ToggleButton) convertView.findViewById(R.id.togglebutton);
			activity.tv_ecoupon_cash = (TextView) convertView.findViewById(R.id.tv_ecoupon_cash);
			gdItem.tv_ecoupon_code = (TextView) convertView.findViewById(R.id.tv_ecoupon_code);

			activity.ll_ecoupon_code = (LinearLayout) convertView.findViewById(R.id.ll_ecoupon_code);
			activity.et_enter_ecoupon_code = (EditText) convertView.findViewById(R.id.et_enter_ecoupon_code);
			activity.tv_gain_ecoupon_code = (TextView) convertView.findViewById(R.id.tv_gain_ecoupon_code);
			ItemTag tag = activity.new ItemTag();
			tag.type = 3;
			tag.gdItem = gdItem;
			convertView.setTag(tag);
		}
		// Only the last goods row, where position equals the number of goods entries, shows the
		// coupon block. It appears when IsEnableUseECoupon is "1", and setValue runs when the
		// coupon flag is on.
		if (activity.mainListjJsonArray.length() == position) {
			if (activity.IsEnableUseECoupon != null && activity.IsEnableUseECoupon.equals("1")) {
				UiUtils.DataShowWithTwoPoints(activity.tv_discount_value, activity.EcouponValue);
				gdItem.tv_divider1.setVisibility(View.VISIBLE);
				gdItem.ll_ecoupon.setVisibility(View.VISIBLE);
			}
			if (activity.ecouponflag) {
				setValue();
			} else {
				activity.togglebutton.setEnabled(false);
				UiUtils.DataShowWithTwoPoints(activity.tv_quan,0.0);
			}
		}

		// A checked toggle re-enables code entry. When unchecked, the field's enabled state is
		// left as the last click made it.
		if (activity.togglebutton.isChecked()) {
			activity.et_enter_ecoupon_code.setEnabled(true);
		}
		// Restores the code typed earlier. The watcher below keeps enter_ecoupon_code updated
		// after each edit.
		if (activity.enter_ecoupon_code != null && activity.enter_ecoupon_code != "")
			activity.et_enter_ecoupon_code.setText(activity.enter_ecoupon_code);
		activity.et_enter_ecoupon_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				activity.enter_ecoupon_code = edt.toString();
			}
		});
		// Focus goes back to this field only if it was the last one touched, with index equal to
		// this row's position.
		if (index == position)
		activity.et_enter_ecoupon_code.requestFocus();
		activity.et_enter_ecoupon_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP) {
					index = position;
				}
				return false;
			}
		});

		// Toggling shows or hides the code entry and persists the flag under ECOUPONFLAG. When the
		// coupon covers the whole total, for example a coupon of 100 on a total of 80, each
		// mapListjJsonArray entry has its coupon and cash pay fields and its payment id reset to
		// 0. notifyDataSetChanged then rebuilds the payment rows, which read this toggle.
		activity.togglebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.togglebutton.isChecked()) {
					activity.ecouponflag = true;
					activity.ll_ecoupon_code.setVisibility(View.VISIBLE);
					activity.et_enter_ecoupon_code.setEnabled(true);
				} else {
					activity.ecouponflag = false;
					activity.ll_ecoupon_code.setVisibility(View.GONE);
					activity.et_enter_ecoupon_code.setEnabled(false);
					activity.index45 = 0;
				}
				activity.sharedPreferencesHelper.setValue(activity.sharedPreferencesHelper.ECOUPONFLAG, activity.ecouponflag);
				if (activity.ecouponflag && activity.EcouponValue >= activity.totalPriceBackup) {
					for (int i = 0; i < activity.mapListjJsonArray.size(); i++) {
						activity.mapListjJsonArray.get(i).put("isgouponpay", 0);
						activity.mapListjJsonArray.get(i).put("iscashpay", 0);
						activity.mapListjJsonArray.get(i).put("cashpaymoneytotal", 0);
						activity.mapListjJsonArray.get(i).put("paymentid", 0);
					}
				}
				activity.index45 = 1;
				notifyDataSetChanged();
			}
		});
		// Fills the field with activity.ecouponSn. The watcher above then copies it into
		// enter_ecoupon_code.
		activity.tv_gain_ecoupon_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				activity.et_enter_ecoupon_code.setText(activity.ecouponSn);
			}
		});
		try {
			// Goods row n shows entry n − 1, because row 0 is the receiver row. Any missing key
			// read below throws and is caught at the end, which leaves the rest of the row
			// unbound.
			JSONObject tmpObject = activity.mainListjJsonArray.getJSONObject(position - 1);
			if (tmpObject.has("IsEnableUseECoupon") && tmpObject.getInt("IsEnableUseECoupon") == 1) {
				gdItem.img_quan.setVisibility(View.VISIBLE);
			} else {
				gdItem.img_quan.setVisibility(View.GONE);
			}
			String imgUrl = tmpObject.getString("img_url");
			String goodsInfo = tmpObject.getString("title");
			// 商品编号缺失时按读取失败处理
			tmpObject.getString("goodsid");
			String price = tmpObject.getString("currentPrice");
			String amount = tmpObject.getString("goodsnum");
			String selected_size = tmpObject.getString("unit_id");
			String selected_size_basetitle = tmpObject.getString("unit_basetitle");
			String selected_size_title = tmpObject.getString("unit_title");
			String selected_color = tmpObject.getString("color_id");
			String selected_color_basetitle = tmpObject.getString("color_basetitle");
			String selected_color_title = tmpObject.getString("color_title");

			String selected_package = tmpObject.getString("package_id");
			String selected_package_basetitle = tmpObject.getString("package_basetitle");
			String selected_package_title = tmpObject.getString("package_title");

			// The first goods row always shows its shop header, with no divider above it. A later
			// row shows divider and header when the previous entry's jgName does not contain this
			// one's, or when the previous entry has DeliveryTypes. For example, after "Shop A",
			// "Shop B" gets a header.
			if (position == 1) {
				gdItem.tv_shop_divider.setVisibility(View.GONE);
				showShopTitle(gdItem.ll_shop_info, gdItem.tv_store_name, tmpObject);
			} else {
				JSONObject previousObject = activity.mainListjJsonArray.getJSONObject(position - 2);
				if (!previousObject.getString("jgName").contains(tmpObject.getString("jgName"))) {
					gdItem.tv_shop_divider.setVisibility(View.VISIBLE);
					showShopTitle(gdItem.ll_shop_info, gdItem.tv_store_name, tmpObject);
				} else if (activity.mainListjJsonArray.getJSONObject(position - 2).has("DeliveryTypes")) {
					gdItem.tv_shop_divider.setVisibility(View.VISIBLE);
					showShopTitle(gdItem.ll_shop_info, gdItem.tv_store_name, tmpObject);
				} else {
					gdItem.tv_shop_divider.setVisibility(View.GONE);
					gdItem.ll_shop_info.setVisibility(View.GONE);
				}
			}

			// A delivery summary with a fare spinner appears only on entries that carry both
			// jgAmount and DeliveryTypes, and only when not in pickup mode.
			if (tmpObject.has("jgAmount") && tmpObject.has("DeliveryTypes") && !activity.isOffine) {
				gdItem.ll_goods_sum.setVisibility(View.VISIBLE);
				gdItem.ll_goods_fare.setVisibility(View.VISIBLE);
				gdItem.spinner_fare.setVisibility(View.VISIBLE);
				gdItem.tv_fare.setVisibility(View.VISIBLE);

				// The SelectedTag carries this row's position, data and summary views into the
				// spinner callback. The callback's own position parameter is the chosen delivery
				// option.
				SelectedTag tag = activity.new SelectedTag();
				tag.position = position;
				tag.jsonObject = tmpObject;
				tag.tv_fare = gdItem.tv_fare;
				tag.tv_total_amount = gdItem.tv_total_amount;
				tag.tv_goods_total_prices = gdItem.tv_goods_total_prices;
				List<String> data = new ArrayList<String>();
				for (int i = 0; i < tmpObject.getJSONArray("DeliveryTypes").length(); i++) {
					data.add(tmpObject.getJSONArray("DeliveryTypes").getJSONObject(i).getString("DeliveryText"));
				}

				ArrayAdapter<String> adapter = new ArrayAdapter<String>(ConfirmOrderActivity.mContext,
						R.layout.deliverytype, data);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				gdItem.spinner_fare.setTag(tag);
				gdItem.spinner_fare.setAdapter(adapter);
				// The choice made earlier for this row position is restored from lastFareNameHm
				// before the listener is attached.
				if (activity.lastFareNameHm.containsKey(position)) {
					gdItem.spinner_fare.setSelection(activity.lastFareNameHm.get(position));
				}
				gdItem.spinner_fare.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Records the chosen option and shows jgAmount with two decimals, then
						// lets dataMessage update the fare from the tag.
						activity.SelectedIndex = 1;
						SelectedTag selectedTag = (SelectedTag) parent.getTag();
						activity.getselectedPosition = position;
						try {
							String fareName = selectedTag.jsonObject.getJSONArray("DeliveryTypes")
									.getJSONObject(position).getString("DeliveryText");

							int jgAmount = selectedTag.jsonObject.getInt("jgAmount");
							UiUtils.DataShowWithTwoPoints(selectedTag.tv_total_amount, jgAmount);
							activity.dataMessage(selectedTag);
							// The suffix is built from the tag's unmodified object, so reselecting
							// replaces the earlier choice instead of stacking it: "abc" with
							// "Express" becomes "abc::Express". The result is stored in
							// mapListjJsonArray at row position − 1.
							String value = selectedTag.jsonObject.getString("uniquelyEncodingStr");
							activity.lastFareNameHm.put(selectedTag.position, position);
							value += "::" + fareName;
							activity.mapListjJsonArray.get(selectedTag.position - 1).put("uniquelyEncodingStr", value);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
				// Overwrites the amount shown by the callback with the plain integer.
				gdItem.tv_total_amount.setText(String.valueOf(tmpObject.getInt("jgAmount")));
			} else {
				// 自提
				if (activity.isOffine) {
					// The fare is removed from the running total once, and totalFare is then 0.
					// For example, a total of 110 with a fare of 10 becomes 100 with fare 0. Later
					// binds subtract 0. The row's entry in lastFareHm is also dropped.
					activity.totalPriceBackup -= activity.totalFare;
					activity.totalFare = 0;
					activity.lastFareHm.remove(position);
					if (tmpObject.has("jgAmount")) {
						UiUtils.DataShowWithTwoPoints(gdItem.tv_goods_total_prices,
								Float.valueOf(tmpObject.getString("jgTotalPrice")));
						activity.changeFareViewShow(0, gdItem.tv_fare);
						gdItem.tv_total_amount.setText((String.valueOf(tmpObject.getInt("jgAmount"))));
						gdItem.ll_goods_sum.setVisibility(View.VISIBLE);
						gdItem.ll_goods_fare.setVisibility(View.VISIBLE);
						gdItem.tv_fare.setVisibility(View.VISIBLE);
						gdItem.spinner_fare.setVisibility(View.GONE);
					}
					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
							activity.tv_total);
				} else {
					// Entries without a delivery summary hide the summary views but still
					// recompute the shown total.
					gdItem.ll_goods_sum.setVisibility(View.GONE);
					gdItem.ll_goods_fare.setVisibility(View.GONE);
					gdItem.tv_fare.setVisibility(View.GONE);
					activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
							- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
							activity.tv_total);
				}
			}
			// The URL is stored as the view's tag before loading starts, together with the 640 ×
			// 320 loader settings.
			gdItem.goodInfoImageView.setTag(imgUrl);
			DownloadImageFile downloadImageFile = new DownloadImageFile(640, 320);
			downloadImageFile.reflash_tag = true;
			downloadImageFile.storelogo_tag = true;
			downloadImageFile.loadimage(gdItem.goodInfoImageView, imgUrl, null, true);

			gdItem.goodInfoTextView.setText(goodsInfo);

			// A spec line is hidden when its id is empty or "null". It is shown only when its base
			// title is non-empty, as label, spacing string and title followed by a semicolon. An
			// id with an empty base title leaves the view as it was from earlier binds.
			if (selected_size.isEmpty() || selected_size.equalsIgnoreCase("null")) {
				gdItem.goodSizeTextView.setVisibility(View.GONE);
			} else {
				if (selected_size_basetitle.length() > 0) {
					gdItem.goodSizeTextView.setVisibility(View.VISIBLE);
					String size = selected_size_basetitle + activity.getString(R.string.main_good_details_space);
					Spanned span = Html.fromHtml("<font color=#000000>" + size + "</font> ");
					gdItem.goodSizeTextView.setText(span + selected_size_title + ";");
				}
			}

			if (selected_color.isEmpty() || selected_color.equalsIgnoreCase("null")) {
				gdItem.goodColortTextView.setVisibility(View.GONE);
			} else {
				if (selected_color_basetitle.length() > 0) {
					gdItem.goodColortTextView.setVisibility(View.VISIBLE);
					String color = selected_color_basetitle + activity.getString(R.string.main_good_details_space);
					Spanned spanc = Html.fromHtml("<font color=#000000>" + color + "</font> ");
					gdItem.goodColortTextView.setText(spanc + selected_color_title + ";");
				}
			}

			if (selected_package.isEmpty() || selected_package.equalsIgnoreCase("null")) {
				gdItem.tvGoodPackage.setVisibility(View.GONE);
			} else {
				if (selected_package_basetitle.length() > 0) {
					gdItem.tvGoodPackage.setVisibility(View.VISIBLE);
					String color = selected_package_basetitle + activity.getString(R.string.main_good_details_space);
					Spanned spanc = Html.fromHtml("<font color=#000000>" + color + "</font> ");
					gdItem.tvGoodPackage.setText(spanc + selected_package_title + ";");
				}
			}

			// 判断价格是否存在
			DecimalFormat decimalFormat = new DecimalFormat("#######0.00");
			// Prices use two fixed decimals with the currency sign: "12.5" shows as 12.50 and a
			// missing price as 0.00. A missing quantity shows as 0.
			if (price.isEmpty() || price.equalsIgnoreCase("null")) {
				float priceval = 0;
				gdItem.goodPriceTextView
						.setText(activity.getString(R.string.rmbsign) + decimalFormat.format(priceval));
			} else {
				float priceval = Float.parseFloat(price);
				gdItem.goodPriceTextView
						.setText(activity.getString(R.string.rmbsign) + decimalFormat.format(priceval));
			}
			// 判断数量是否存在
			if (amount.isEmpty() || amount.equalsIgnoreCase("null"))
				gdItem.goodAmountTextView.setText(activity.getString(R.string.x_number) + 0);
			else
				gdItem.goodAmountTextView.setText(activity.getString(R.string.x_number) + amount);

			// Gift text starts with the good_gift label coloured red over the label's length,
			// followed by the titles from getGiftFromList. Without gifts the view becomes
			// INVISIBLE, so it still takes up space.
			Boolean goodHaveGift = haveGift(tmpObject);
			if (goodHaveGift) {
				gdItem.goodGiftTextView.setVisibility(View.VISIBLE);
				SpannableStringBuilder spanbuilder = new SpannableStringBuilder(
						activity.getString(R.string.good_gift));
				spanbuilder.setSpan(new ForegroundColorSpan(ConfirmOrderActivity.mContext.getResources()
						.getColor(R.color.background_red)),
						0, activity.getString(R.string.good_gift).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (activity.isBuy) {
					spanbuilder.append(getGiftFromList(tmpObject.getString("goodsid")));
				} else
					spanbuilder.append(getGiftFromList(tmpObject.getString("id")));
				gdItem.goodGiftTextView.setText(spanbuilder);
			} else {
				gdItem.goodGiftTextView.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			// The error is printed and a short toast is shown. The row is returned with whatever
			// was bound before the failure.
			e.printStackTrace();
			Toast.makeText(ConfirmOrderActivity.mContext, "Get goodinfo error", Toast.LENGTH_SHORT).show();
		}
		return convertView;
	}


	/**
	 * 动态添加留言、发票项
	 */
	private View addOthersItems(View convertView, int position) {
		// A reused type 9 row is found through the view stored in its own tag. A new row stores
		// itself there.
		if (convertView != null && isTypeCorrect(convertView, 9))
			convertView = ((ItemTag) convertView.getTag()).convertView;
		else {
			convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.order_others, null);
			ItemTag tag = activity.new ItemTag();
			tag.type = 9;
			tag.convertView = convertView;
			convertView.setTag(tag);
		}
		// The message field uses the row position as its focus key, and the invoice field uses
		// position + 1, so the two keys never collide.
		addMessage(convertView, position);
		addReceiptOrder(convertView, position + 1);
		return convertView;
	}

	/**
	 * 添加留言
	 */
	private void addMessage(View convertView, final int position) {
		//留言
		activity.msgView = activity.new MessageView();
		// A new MessageView is created on each bind, and activity.messageEditText is pointed at
		// the field currently shown.
		activity.msgView.messageEditText = (EditText) convertView.findViewById(R.id.comment_info);
		activity.messageEditText = activity.msgView.messageEditText;


		// Restores the saved message from commitMessage, then refocuses the field if it was the
		// last one touched.
		if (activity.commitMessage.leaveMessage != null && activity.commitMessage.leaveMessage != "")
			activity.msgView.messageEditText.setText(activity.commitMessage.leaveMessage);
		if (index == position)
			activity.msgView.messageEditText.requestFocus();

		activity.msgView.messageEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP) {
					index = position;
				}
				return false;
			}
		});

		// The field is read-only when activity.ORDER is set.
		if (activity.ORDER != null) {
			activity.msgView.messageEditText.setEnabled(false);
		} else {
			activity.msgView.messageEditText.setEnabled(true);
		}

		activity.msgView.messageEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke writes the message into the first mapListjJsonArray entry only,
				// and into commitMessage.
				activity.mapListjJsonArray.get(0).put("leaveMessage", s.toString());
				activity.commitMessage.leaveMessage = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 添加发票信息
	 */
	private void addReceiptOrder(View convertView, final int position) {
		// A new ReceiptOrderView is created on each bind. The activity's rcpOrderView always
		// points to the invoice views on screen.
		activity.rcpOrderView = activity.new ReceiptOrderView();
		activity.rcpOrderView.commonReceiptCheckBox = (CheckBox) convertView.findViewById(R.id.common_receipt);
		activity.rcpOrderView.specialReceiptCheckBox = (CheckBox) convertView.findViewById(R.id.special_receipt);
		activity.rcpOrderView.receiptTitleEditText = (EditText) convertView.findViewById(R.id.rcp_order_title_edit);
		activity.rcpOrderView.et_common_receipt = (EditText) convertView.findViewById(R.id.et_common_receipt);
		activity.rcpOrderView.tv_special_receipt = (TextView) convertView.findViewById(R.id.tv_special_receipt);
		activity.rcpOrderView.tv_contact_service = (TextView) convertView.findViewById(R.id.tv_contact_service);
		activity.rcpOrderView.line_view = convertView.findViewById(R.id.line_view);

		String tips = activity.getString(R.string.instructionstips);
		String phoneNumber = Contents.OFFICIALPHONE;
		// The first "%" in the tips string is replaced by the official phone number, so "call %"
		// becomes "call " followed by the number.
		String contactText = tips.replaceFirst("%", phoneNumber);
		activity.rcpOrderView.tv_contact_service.setText(contactText);

		new StringBuilder("&&&&&&&commitMessage.receiptType=").append(activity.commitMessage.receiptType);
		// receiptType 1 checks the common box, 2 checks the special box, and any other value
		// leaves both unchecked.
		if (activity.commitMessage.receiptType == 1) {  //普通发票
			activity.rcpOrderView.commonReceiptCheckBox.setChecked(true);
			activity.rcpOrderView.specialReceiptCheckBox.setChecked(false);

		} else if (activity.commitMessage.receiptType == 2) { //增值发票
			activity.rcpOrderView.commonReceiptCheckBox.setChecked(false);
			activity.rcpOrderView.specialReceiptCheckBox.setChecked(true);

		} else {  //没有开发票
			activity.rcpOrderView.commonReceiptCheckBox.setChecked(false);
			activity.rcpOrderView.specialReceiptCheckBox.setChecked(false);

		}

		// The invoice title field is shown only while the common receipt flag is set. The lines
		// below restore its saved text.
		if (activity.isCommonReceiptCheck) {  //普通发票
			activity.rcpOrderView.line_view.setVisibility(View.VISIBLE);
			activity.rcpOrderView.et_common_receipt.setVisibility(View.VISIBLE);
		}

		if (activity.commitMessage.invoice != null && activity.commitMessage.invoice != "")
			activity.rcpOrderView.et_common_receipt.setText(activity.commitMessage.invoice);

		activity.rcpOrderView.et_common_receipt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Like the message, the invoice title goes into the first mapListjJsonArray entry
				// only.
				activity.mapListjJsonArray.get(0).put("invoice", s.toString());
				activity.commitMessage.invoice = s.toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		activity.rcpOrderView.commonReceiptCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unchecking the common receipt hides all invoice detail views. The receipt type
				// is reset. Checking it asks for the title.
				if (!activity.rcpOrderView.commonReceiptCheckBox.isChecked()) {
					activity.isCommonReceiptCheck = false;
					activity.commitMessage.receiptType = 0;
					activity.mapListjJsonArray.get(0).put("receiptType", 0);
					if (activity.commonReceiptInfo != null) {
						activity.commonReceiptInfo = null;
						activity.mapListjJsonArray.get(0).put("receiptType", 0);
					}
					activity.rcpOrderView.line_view.setVisibility(View.GONE);
					activity.rcpOrderView.et_common_receipt.setVisibility(View.GONE);
					activity.rcpOrderView.tv_special_receipt.setVisibility(View.GONE);
					activity.rcpOrderView.tv_contact_service.setVisibility(View.GONE);
				} else {
					activity.isCommonReceiptCheck = true;
					activity.commitMessage.receiptType = 1;
					activity.mapListjJsonArray.get(0).put("receiptType", 1);
					activity.rcpOrderView.line_view.setVisibility(View.VISIBLE);
					activity.rcpOrderView.et_common_receipt.setVisibility(View.VISIBLE);
				}
			}
		});

		activity.rcpOrderView.tv_contact_service.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				UiUtils.showCallDialog(activity,Contents.OFFICIALPHONE);
			}
		});


		if (index == position)
			activity.rcpOrderView.et_common_receipt.requestFocus();

		activity.rcpOrderView.et_common_receipt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_UP) {
					index = position;
				}
				return false;
			}
		});

		// Unchecking the special box clears specialReceiptInfo and resets receiptType in the first
		// entry, but only when info had been stored. Checking it changes nothing here.
		activity.rcpOrderView.specialReceiptCheckBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!activity.rcpOrderView.specialReceiptCheckBox.isChecked()) {
					if (activity.specialReceiptInfo != null) {
						activity.specialReceiptInfo = null;
						activity.mapListjJsonArray.get(0).put("receiptType", 0);
					}
				}
			}
		});
		// For an existing order, visibility follows isCommonReceiptCheck and both boxes and the
		// title field are disabled. Otherwise all three are enabled.
		if (activity.ORDER != null) {
			if (activity.isCommonReceiptCheck) {
				activity.rcpOrderView.line_view.setVisibility(View.VISIBLE);
				activity.rcpOrderView.et_common_receipt.setVisibility(View.VISIBLE);
			} else {
				activity.rcpOrderView.line_view.setVisibility(View.GONE);
				activity.rcpOrderView.et_common_receipt.setVisibility(View.GONE);
			}
			activity.rcpOrderView.commonReceiptCheckBox.setEnabled(false);
			activity.rcpOrderView.specialReceiptCheckBox.setEnabled(false);
			activity.rcpOrderView.receiptTitleEditText.setEnabled(false);
		} else {
			activity.rcpOrderView.commonReceiptCheckBox.setEnabled(true);
			activity.rcpOrderView.specialReceiptCheckBox.setEnabled(true);
			activity.rcpOrderView.receiptTitleEditText.setEnabled(true);
		}

		// Any change of the common box discards stored commonReceiptInfo and receiptInputValue. It
		// is attached after the restore calls, so restoring the state on a freshly inflated row
		// does not clear them.
		activity.rcpOrderView.commonReceiptCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (activity.commonReceiptInfo != null) {
					activity.commonReceiptInfo = null;
					activity.receiptInputValue = "";
				}
			}
		});
	}

	/**
	 * 动态添加费用合计项目
	 */
	private View addCostList(View convertView, int position) {

		// Always inflated fresh. It shows the goods subtotal, fare, virtual amount and points
		// money, each passed to changeDataShow with 0 as the second argument.
		convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.order_cost, null);
		TextView tv_goods_total = (TextView) convertView.findViewById(R.id.tv_goods_total);
		TextView tv_goods_fare = (TextView) convertView.findViewById(R.id.tv_goods_fare);
		TextView tv_virtual_total = (TextView) convertView.findViewById(R.id.tv_virtual_total);
		TextView tv_credits_total = (TextView) convertView.findViewById(R.id.tv_credits_total);
		// The goods subtotal is the total minus the fare: 110 and 10 give 100.
		activity.changeDataShow(activity.totalPriceBackup - activity.totalFare, 0, tv_goods_total);
		activity.changeDataShow(activity.totalFare, 0, tv_goods_fare);
		activity.changeDataShow(activity.virtual_number, 0, tv_virtual_total);
		activity.changeDataShow(activity.selectCreditsMoney, 0, tv_credits_total);
		return convertView;
	}

	/**
	 * 添加订单支付方式
	 */
	private View addPaymentItems(View convertView, int position) {
		PaymentModeView payItem = null;
		// Type 8 rows are reused through the PaymentModeView in their ItemTag. Here position is an
		// index into paymentJsonArray.
		if (convertView != null && isTypeCorrect(convertView, 8)) {
			ItemTag itemTag = (ItemTag) convertView.getTag();
			payItem = itemTag.payItem;
		} else {
			convertView = LayoutInflater.from(ConfirmOrderActivity.mContext).inflate(R.layout.payment_mode_item, null);
			payItem = activity.new PaymentModeView();
			payItem.view_line = convertView.findViewById(R.id.view_line);
			payItem.tv_payment_hint = (TextView) convertView.findViewById(R.id.tv_payment_hint);
			payItem.tv_payment_paymode = (TextView) convertView.findViewById(R.id.tv_payment_paymode);
			payItem.iv_payment_paymode = (ImageView) convertView.findViewById(R.id.iv_payment_paymode);
			payItem.cb_select_payment = (CheckBox) convertView.findViewById(R.id.cb_select_payment);
			ItemTag tag = activity.new ItemTag();
			tag.type = 8;
			tag.payItem = payItem;
			convertView.setTag(tag);
		}
		// Only the first payment method shows the separator line and the section hint.
		payItem.view_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		payItem.tv_payment_hint.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		try {
			JSONObject jsonObject = activity.paymentJsonArray.getJSONObject(position);
			DisplayImageOptions options = UILApplication.setOptions();
			ImageLoader.getInstance().displayImage(
					jsonObject.getString("Img_Url"), payItem.iv_payment_paymode,
					options);
			payItem.tv_payment_paymode.setText(jsonObject.getString("Title"));
			// The method's Id is kept on the checkbox, so the shared listener can tell which
			// method was ticked.
			payItem.cb_select_payment.setTag(jsonObject.getInt("Id"));
			// This listener is attached before the checked state is set below, so binding a row as
			// checked runs it too. Unchecking is ignored; only a tick stores the payment id and
			// activity.preCheckBox.
			payItem.cb_select_payment.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int payId = (Integer) buttonView.getTag();
					if (isChecked) {
						// a new choice rebinds the rows, so only it stays ticked
						if (payId != activity.commitMessage.payment)
							notifyDataSetChanged();
						activity.commitMessage.payment = payId;
						activity.preCheckBox = (CheckBox) buttonView;
						//银联支付
						if (payId == 55) {
							// For id 55, the chosen payment id is copied into the first N
							// mapListjJsonArray entries. N is the cart entry count when not buying
							// directly, or the direct-buy goods count. With a single entry,
							// isOnlySelectVirtualPay is cleared. The card number and discount
							// fields are then hidden, and a visible discount field is emptied
							// first.
							if (!activity.isBuy&&activity.mainListjJsonArray!=null)//当购物车不为空的时候
							{
								if (activity.mainListjJsonArray.length() == 1 && activity.isOnlySelectVirtualPay) {
									activity.isOnlySelectVirtualPay = false;
								}
								for (int i = 0; i < activity.mainListjJsonArray.length(); i++) {
									activity.mapListjJsonArray.get(i).put("payment", activity.commitMessage.payment);
								}
							} else if(activity.isBuy&&activity.goodsListjJsonArray!=null){
								if (activity.goodsListjJsonArray.length() == 1 && activity.isOnlySelectVirtualPay) {
									activity.isOnlySelectVirtualPay = false;
								}
								for (int i = 0; i < activity.goodsListjJsonArray.length(); i++) {
									activity.mapListjJsonArray.get(i).put("payment", activity.commitMessage.payment);
								}
							}


							activity.card_NumberLinearLayout.setVisibility(View.GONE);
							if (activity.et_DiscountNumber.getVisibility() == View.VISIBLE)
							{
								activity.et_DiscountNumber.getText().clear();
							}
							activity.et_DiscountNumber.setVisibility(View.GONE);
						}
					}
				}
			});

			// When the coupon toggle is on and the coupon is at least the total, for example 100
			// against 80, every method becomes unclickable and unchecked. Otherwise the normal
			// rules below apply.
			if (activity.togglebutton.isChecked()) {
				if (activity.EcouponValue < activity.totalPriceBackup) {
					payItem.cb_select_payment.setClickable(true);
					// With no payment chosen yet (0), the first row bound gets checked. Its
					// listener stores that id, so later rows no longer match and stay unchecked.
					// The first method becomes the default.
					if (activity.commitMessage.payment == 0 || activity.commitMessage.payment == jsonObject.getInt("Id")) {
						payItem.cb_select_payment.setChecked(true);
						activity.preCheckBox = payItem.cb_select_payment;
					} else {
						payItem.cb_select_payment.setChecked(false);
					}
				} else {
					payItem.cb_select_payment.setClickable(false);
					payItem.cb_select_payment.setChecked(false);
				}

			} else {
				payItem.cb_select_payment.setClickable(true);
				if (activity.commitMessage.payment == 0 || activity.commitMessage.payment == jsonObject.getInt("Id")) {
					payItem.cb_select_payment.setChecked(true);
					activity.preCheckBox = payItem.cb_select_payment;
				} else {
					payItem.cb_select_payment.setChecked(false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Stores the array and makes the list rebuild every row.
	 */
	public void setOfflineStore(JSONArray jsonArray_OfflineStore) {
		this.jsonArray_OfflineStore = jsonArray_OfflineStore;
		notifyDataSetChanged();
	}

	private JSONArray jsonArray_OfflineStore;

	/**
	 * Enables and checks the coupon toggle and shows the code entry. The coupon used is capped at
	 * the total, and the cash part is what remains: a total of 80 with a coupon of 30 shows 30 and
	 * 50, while a coupon of 100 shows 80 and 0.
	 */
	final void setValue() {
		activity.togglebutton.setEnabled(true);
		activity.togglebutton.setChecked(true);
		activity.ll_ecoupon_code.setVisibility(View.VISIBLE);
		// This local count hides the adapter's count field.
		float count = 0;
		if (activity.EcouponValue >= activity.totalPriceBackup) {
			count = 0;
			UiUtils.DataShowWithTwoPoints(activity.tv_quan,activity.totalPriceBackup);
		} else {
			count = activity.totalPriceBackup - activity.EcouponValue;
			UiUtils.DataShowWithTwoPoints(activity.tv_quan,activity.EcouponValue);
		}
		UiUtils.DataShowWithTwoPoints(activity.tv_ecoupon_cash, count);
		UiUtils.DataShowWithTwoPoints(activity.tv_cashpay,count);
	}

	/**
	 * Shows the shop header with the entry's jgName and resets its layout to full width, wrapped
	 * height and zero margins.
	 */
	private void showShopTitle(LinearLayout ll_shop_info, TextView tv_store_name, JSONObject tmpObject) throws JSONException {
		ll_shop_info.setVisibility(View.VISIBLE);
		tv_store_name.setText(tmpObject.getString("jgName"));
		// 设置ll_shop_info布局高度wrap_content
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		ll_shop_info.setLayoutParams(lp);
	}

	/**
	 * Fills the points grid with two options per inflated row, for entries 2i and 2i + 1. Clicking
	 * an option highlights it and stores its JSON object, money, points and index in
	 * saveSelectMap, then recomputes the total. On refill, the saved index is used to highlight
	 * the option again.
	 */
	final void getGridLayoutItem(final VirtualViewHolder holder) {

		/**
		 * 计算gridLayout的正确的行列
		 */
		int len = activity.jsonArray_credits == null ? 0 : activity.jsonArray_credits.length();
		//每行2项，计算行数
		int rs = len % 2 == 0 ? len / 2 : len / 2 + 1;
		int cs = 2;
		new StringBuilder("positionSum=").append(rs);
		// Rows are the entry count divided by two, rounded up: 5 entries give 3 rows. With no
		// credits array, len is 0 and nothing is added.
		holder.gl_seleckCredits.setRowCount(rs);//设置GridLayout的行
		for (int i = 0; i < rs; i++) {
			try {
				JSONObject jsonObject = activity.jsonArray_credits.getJSONObject(i * 2);
				View view = LayoutInflater.from(activity).inflate(R.layout.credits_item, null);
				ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				view.setLayoutParams(lp);
				final TextView tv1 = (TextView) view.findViewById(R.id.tv_amountFrom);
				final TextView tv12 = (TextView) view.findViewById(R.id.tv_amountFrom2);
				final FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_creditsbackground);
				fl.setTag(jsonObject);
				final FrameLayout fl02 = (FrameLayout) view.findViewById(R.id.fl_creditsbackground02);
				//点击显示选中背景图片
				final ImageView iv = (ImageView) view.findViewById(R.id.iv_check);
				final ImageView iv2 = (ImageView) view.findViewById(R.id.iv_check02);

				// The first cell's deductible amount is stored as its tag, and its label shows
				// AmountFrom with the 分 suffix. A DeductibleAmount that is not a number throws
				// NumberFormatException, which the JSONException catch does not cover.
				tv1.setTag(Float.parseFloat(jsonObject.getString("DeductibleAmount")));
				tv1.setText(jsonObject.getString("AmountFrom") + "分");
				iv.setTag(i * 2);

				/**
				 * 初始化第一个积分选择项目，默认显示第一个
				 */
				if (i == 0&&activity.saveSelectMap.size()<=0){
					// With no saved choice, the first option gets the initial highlight (mode 1).
					// It does not fill saveSelectMap or selectCreditsMoney, so the total is not
					// changed.
					activity.setCreditsBackground(fl, iv, tv1, 1);
				}

				// Without a chosen payment method (payment below 1), the discount fields are
				// disabled and a toast is shown. The selection itself still goes ahead below.
				fl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.setCreditsBackground(fl, iv, tv1, 0);

						try {
							//保存当前积分选择
							activity.isCredits = true;
							//当没有支付方式被选择时禁止受积分选择
							if (activity.commitMessage.payment < 1) {
								activity.et_DiscountNumber.setEnabled(false);
								activity.tv_discountNumber.setEnabled(false);
								activity.tv_creditsDiscountValue.setEnabled(false);
								activity.et_cardID.setEnabled(false);
								Toast.makeText(activity, "选择一种支付方式才能订单支付啦", Toast.LENGTH_SHORT).show();
							} else {
								activity.et_DiscountNumber.setEnabled(true);
								activity.tv_discountNumber.setEnabled(true);
							}

							// The stored map entries are what later refills use to highlight this
							// option again and what the total uses as points money.
							JSONObject json = (JSONObject) fl.getTag();
							if (json != null) {
								holder.tv_creditsMoney.setText("￥" + json.getString("DeductibleAmount"));
								activity.selectCreditsMoney = Float.valueOf(json.getString("DeductibleAmount"));
								activity.saveSelectMap.clear();
								activity.saveSelectMap.put("jsonObject", json);
								activity.saveSelectMap.put("money", activity.selectCreditsMoney);
								activity.saveSelectMap.put("totalCreditsChoose", Integer.valueOf(json.getString("Points")));
								activity.saveSelectMap.put("position", (Integer) iv.getTag());
								holder.tv_creditsMoney.setText("￥" + activity.selectCreditsMoney);
								activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
										- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney), activity.totalFare,
										activity.tv_total);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// Same flow as the first cell, for entry 2i + 1.
				fl02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.setCreditsBackground(fl02, iv2, tv12, 0);

						try {
							//保存当前积分选择
							activity.isCredits = true;
							//当没有支付方式被选择时禁止受积分选择
							if (activity.commitMessage.payment < 1) {
								activity.et_DiscountNumber.setEnabled(false);
								activity.tv_discountNumber.setEnabled(false);
								activity.tv_creditsDiscountValue.setEnabled(false);
								activity.et_cardID.setEnabled(false);
								Toast.makeText(activity, "选择一种支付方式才能订单支付啦", Toast.LENGTH_SHORT).show();
							} else {
								activity.et_DiscountNumber.setEnabled(true);
								activity.tv_discountNumber.setEnabled(true);
							}

							JSONObject json = (JSONObject) fl02.getTag();
							if (json != null) {
								holder.tv_creditsMoney.setText("￥" + json.getString("DeductibleAmount"));
								activity.selectCreditsMoney = Float.valueOf(json.getString("DeductibleAmount"));
								activity.saveSelectMap.clear();
								activity.saveSelectMap.put("jsonObject", json);
								activity.saveSelectMap.put("money", activity.selectCreditsMoney);
								activity.saveSelectMap.put("position", (Integer) iv2.getTag());
								activity.saveSelectMap.put("totalCreditsChoose", Integer.valueOf(json.getString("Points")));
								holder.tv_creditsMoney.setText("￥" + activity.selectCreditsMoney);
								activity.changeDataShow(activity.formBigDecimal(activity.totalPriceBackup)
												- activity.getVirtualToatl(activity.virtual_number, activity.selectCreditsMoney),
										activity.totalFare, activity.tv_total);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				//单数时的处理
				if (len % 2 != 0 && i == (rs - 1)) {
					// With an odd count, the last row's second cell is made invisible and gets no
					// data or tags, so it keeps its place in the layout.
					fl02.setVisibility(View.INVISIBLE);
				} else {
					JSONObject jsonObject2 = activity.jsonArray_credits.getJSONObject(i * 2 + 1);
					tv12.setText(jsonObject2.getString("AmountFrom") + "分");
					tv12.setTag(Float.parseFloat(jsonObject2.getString("DeductibleAmount")));
					iv2.setTag(i * 2 + 1);
					fl02.setTag(jsonObject2);
				}

				/**
				 * 判断显示背景
				 */
				if (activity.saveSelectMap.size() > 0) {
					// The saved index is compared with 2i and 2i + 1 to highlight the matching
					// cell and show its money again.
					if ((int) activity.saveSelectMap.get("position") == i * cs) {
						activity.setCreditsBackground(fl, iv, tv1, 0);
						holder.tv_creditsMoney.setText("￥" + activity.selectCreditsMoney);
					} else if ((int) activity.saveSelectMap.get("position") == i * cs + 1) {
						activity.setCreditsBackground(fl02, iv2, tv12, 0);
						holder.tv_creditsMoney.setText("￥" + activity.selectCreditsMoney);
					}
				}

				// Rows are appended, so the grid keeps earlier options unless the row-count check
				// before the call stops a refill.
				holder.gl_seleckCredits.addView(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Plain holder for the virtual-pay row's views. A new one is built on each bind and captured
	 * by that bind's listeners and by getGridLayoutItem.
	 */
	class VirtualViewHolder {
		CheckBox ckVirtual, ck_credits;// 虚拟币选择
		EditText etNum;// 虚拟币编辑
		TextView tv_smsVcode, tv_virtual, tv_virtual_userNumber, tv_credits, tv_creditsHelp, tv_creditsMoney;// 虚拟用户显示号码填写
		MySMSVcodeView my_smsVcode;//输入验证码
		LinearLayout rlAddVirtual, ll_credits;// 虚拟币信息
		RelativeLayout rl_credits;// 积分信息
		GridLayout gl_seleckCredits;
		View view_line01;
	}


}
