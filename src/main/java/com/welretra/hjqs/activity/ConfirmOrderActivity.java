/*
 * Builds and submits an order from the cart rows passed in the intent, then drives payment.
 * onCreate keeps rows of type 1 and starts independent lookups: the address and then per-shop
 * delivery options, the payment ways, balance and credits when logged in, and the e-coupon when
 * enabled. Each reply updates fields and refreshes ConfirmListAdapter. submit sends the order, and
 * a 208 reply stores it in ORDER. From there the flow runs through GainPayInfoTask, runPay, the
 * pay channel and PayCallBackTask1 to PayConditionActivity. Money is kept as floats rounded to two
 * places by formBigDecimal.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.AddressBook;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.pay.PayOrder;
import com.welretra.hjqs.pay.PayType;
import com.welretra.hjqs.pay.ZTEPayFactory;
import com.welretra.hjqs.task.CommitOrderTask;
import com.welretra.hjqs.task.GainDeliveryOptionsTask;
import com.welretra.hjqs.task.GainEcouponValue;
import com.welretra.hjqs.task.GainPayInfoTask;
import com.welretra.hjqs.task.GetCurrentBalanceTask;
import com.welretra.hjqs.task.PayCallBackTask1;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.ConfirmCreditsWindow;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.MySMSVcodeView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：收货人、商品（按店铺分组、配送方式）、合逗/积分、电子券、支付方式、留言发票、费用合计，提交后支付
 */
@SuppressLint("HandlerLeak")
public class ConfirmOrderActivity extends BaseActivity {

	/** 选择收货地址 */
	static final int REQUEST_ADDRESS = 1;
	/** 银联支付结果 */
	static final int RESULT_UNIPAY = 10;

	/**
	 * Static; set to this activity in onCreate and used by the handlers for toasts.
	 */
	static Context mContext;

	JSONArray mainListjJsonArray = new JSONArray();
	JSONArray paymentJsonArray = new JSONArray();
	JSONArray cartListjJsonArray = new JSONArray();
	JSONArray goodsListjJsonArray = new JSONArray();
	JSONArray jsonArray_credits = new JSONArray();
	JSONArray jsonObject_OfflineStore;
	/**
	 * One request line per kept cart row, at the same index as in mainListjJsonArray, so
	 * onDeliveryOptions can index both with one position.
	 */
	List<Map<String, Object>> mapListjJsonArray = new ArrayList<Map<String, Object>>();
	Map<String, Object> saveSelectMap = new HashMap<String, Object>();
	Map<Integer, Integer> lastFareNameHm = new HashMap<Integer, Integer>();
	/**
	 * Fare of the chosen delivery type per shop, keyed by the shop's last row index plus one.
	 * totalFare is the sum of its values.
	 */
	Map<Integer, Float> lastFareHm = new HashMap<Integer, Float>();
	ArrayList<String> smsCodeList = new ArrayList<String>();
	/**
	 * payment stays 0 until a way is chosen; submit treats any value below 1 as none.
	 */
	CommitMessage commitMessage = new CommitMessage();
	Object commonReceiptInfo, specialReceiptInfo;
	/** 已提交的订单（CommitOrder的回复），不为空时页面锁定 */
	JSONObject ORDER;
	/**
	 * virtualMoney starts as "0" and is replaced by the balance string from a 403 reply.
	 */
	String receiptInputValue = "", virtualMoney = "0", creditsMsg, userPhoneNumber, offinePhone,
			offlineStorePhone, defaultAddress, defaultAddressUser, IsEnableUseECoupon, ecouponSn, enter_ecoupon_code;
	/**
	 * totalPriceBackup holds goods plus fare rounded to two places. EcouponValue is the coupon
	 * amount after dividing by 100.
	 */
	float totalPriceBackup, totalFare, EcouponValue, virtual_number, virtual_backnumber, selectCreditsMoney;
	int creditsTotal, isCreditsEnable, index45, SelectedIndex, getselectedPosition;
	/**
	 * isOffine ends true only when every shop in the delivery reply allows self pickup; submit
	 * then accepts the order without an address.
	 */
	boolean isOffine, haveDefaultAddress, ecouponflag, isBuy, isOnlySelectVirtualPay, isVirtual, isCredits,
			isCommonReceiptCheck;
	SharedPreferencesHelper sharedPreferencesHelper;
	AlertDialog dialog;
	CheckBox preCheckBox;

	TextView tv_total, tv_quan, tv_cashpay, tv_discount_value, tv_ecoupon_cash, tv_gain_ecoupon_code,
			tv_discountNumber, tv_creditsDiscountValue, textView_time;
	ToggleButton togglebutton;
	LinearLayout ll_ecoupon_code, card_NumberLinearLayout;
	EditText et_enter_ecoupon_code, et_DiscountNumber, et_cardID, editText_num, messageEditText;
	MySMSVcodeView mySMSVcodeView;
	ReceiverInfoView rcvInfoView;
	MessageView msgView;
	ReceiptOrderView rcpOrderView;

	private ConfirmListAdapter adapter;
	private HttpHelper httpHelper;
	AddressBook addressBook;
	/** 商品金额（不含运费） */
	private float goodsTotal;
	private int orderType, activityType, activityid, orderStyleid;
	private String productid, payStatus, payMsg, raffleQualJson;
	private com.alibaba.fastjson.JSONObject ORDER_PAY;
	private FrameLayout selectedCredits;
	private CountDownTimer smsTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		mContext = this;
		httpHelper = new HttpHelper(this);
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(this);
		dialog = new AlertDialog.Builder(this).setTitle(R.string.ConfirmOrderActivity_remarks)
				.setPositiveButton(android.R.string.ok, null).create();
		Intent intent = getIntent();
		// With isBuy, every line takes the intent's activityid and orderStyleid and an empty
		// cartId; otherwise each comes from its own cart row.
		isBuy = intent.getBooleanExtra("isBuy", false);
		activityType = intent.getIntExtra("activityType", 0);
		orderType = intent.getIntExtra("orderType", 0);
		activityid = intent.getIntExtra("activityid", 0);
		orderStyleid = intent.getIntExtra("orderStyleid", 0);
		IsEnableUseECoupon = intent.getStringExtra("IsEnableUseECoupon");
		productid = intent.getStringExtra("productid");
		try {
			// A missing or malformed data extra throws into the catch, leaving the lists filled so
			// far and goodsTotal at the partial sum.
			cartListjJsonArray = new JSONArray(intent.getStringExtra("data"));
			for (int i = 0; i < cartListjJsonArray.length(); i++) {
				JSONObject row = cartListjJsonArray.getJSONObject(i);
				// Rows whose type is not "1" are left out of every list and out of goodsTotal.
				if (!"1".equals(row.getString("type"))) {
					continue;
				}
				mainListjJsonArray.put(row);
				goodsListjJsonArray.put(row);
				// For example, currentPrice "12.50" with goodsnum 2 adds 25.0.
				goodsTotal += Float.parseFloat(row.getString("currentPrice")) * row.getInt("goodsnum");
				Map<String, Object> line = new HashMap<String, Object>();
				line.put("activityid", isBuy ? activityid : row.optInt("activityid"));
				line.put("orderStyleid", isBuy ? orderStyleid : row.optInt("orderstyleid"));
				line.put("productId", row.getLong("goodsid"));
				line.put("quantum", row.getInt("goodsnum"));
				line.put("skuId", row.getInt("skuid"));
				line.put("storeId", row.optInt("storeid"));
				line.put("unitPrice", row.getString("currentPrice"));
				line.put("cartId", isBuy ? "" : row.getString("id"));
				mapListjJsonArray.add(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Goods only; fares are added when the delivery reply arrives.
		totalPriceBackup = formBigDecimal(goodsTotal);

		tv_total = (TextView) findViewById(R.id.tv_total);
		tv_quan = (TextView) findViewById(R.id.tv_quan);
		tv_cashpay = (TextView) findViewById(R.id.tv_cashpay);
		card_NumberLinearLayout = (LinearLayout) findViewById(R.id.card_NumberLinearLayout);
		et_cardID = (EditText) findViewById(R.id.et_cardID);
		et_DiscountNumber = (EditText) findViewById(R.id.et_DiscountNumber);
		tv_discountNumber = (TextView) findViewById(R.id.tv_discountNumber);
		tv_creditsDiscountValue = (TextView) findViewById(R.id.tv_creditsDiscountValue);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_pay_bill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		adapter = new ConfirmListAdapter(this);
		((ListView) findViewById(R.id.pull_confirm_order)).setAdapter(adapter);

		// gainAddress ends in gainDeliveryOptions, so fares are fetched only after the receiver's
		// city is known or known to be missing.
		gainAddress();
		gainPaymentWay();
		// Balance and credits are fetched only for a logged-in user; otherwise virtualMoney stays
		// "0" and the credits list stays empty.
		if (LoginLogoutAction.isLoginSuccess()) {
			userPhoneNumber = LoginLogoutAction.gainUserName();
			new GetCurrentBalanceTask(this, balanceHandler).execute();
			gainCredits();
		}
		// The e-coupon lookup runs only when the intent passes "1".
		if ("1".equals(IsEnableUseECoupon)) {
			gainEcoupon();
		}
	}

	/** 收货人：登录后取地址簿的默认地址，未登录取本机保存的地址；然后取配送方式 */
	private void gainAddress() {
		if (!LoginLogoutAction.isLoginSuccess()) {
			AddressBook local = AddressBook.fromLocal(this);
			if (local != null) {
				setAddress(local);
			}
			gainDeliveryOptions();
			return;
		}
		httpHelper.post(httpHelper.getService().gainBook(ZteUtil.GetHttpParams(new HashMap<String, Object>())),
				new ResponseCallback<List<AddressBook>>() {
					@Override
					public void onSucceed(List<AddressBook> books, String message, int code, int total) {
						// Every book with isdefult 1 is applied in turn, so the last one wins;
						// with none, no address is set.
						for (AddressBook book : books) {
							if (book.getIsdefult() == 1) {
								setAddress(book);
							}
						}
						gainDeliveryOptions();
					}

					@Override
					public void onEmpty(String message) {
						// All three outcomes continue to the delivery lookup, so fares load even
						// without an address.
						gainDeliveryOptions();
					}

					@Override
					public void onEmptyCode(String message, int code) {
						gainDeliveryOptions();
					}
				}, AddressBook.class);
	}

	final void setAddress(AddressBook book) {
		addressBook = book;
		haveDefaultAddress = true;
		defaultAddressUser = book.getReceiveUserName() + "  " + book.getReceiveUserTel();
		defaultAddress = book.getProvice() + book.getCity() + book.getDeliveryArea() + book.getDeliveryAddress();
	}

	/** 按店铺取配送方式和运费，写入每个店铺最后一件商品 */
	private void gainDeliveryOptions() {
		// Builds productId_skuId_quantum items joined by commas, for example "1001_5_2,1002_7_1".
		StringBuilder items = new StringBuilder();
		for (Map<String, Object> line : mapListjJsonArray) {
			if (items.length() > 0) {
				items.append(",");
			}
			items.append(line.get("productId")).append("_").append(line.get("skuId")).append("_").append(line.get("quantum"));
		}
		// An empty citycode is sent when no address is set.
		String citycode = addressBook == null ? "" : addressBook.getCitycode();
		new GainDeliveryOptionsTask(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only 452 is handled; any other result leaves the earlier fares in place.
				if (msg.what == 452) {
					onDeliveryOptions(msg.obj.toString());
				}
			}
		}).execute(citycode, items.toString());
	}

	final void onDeliveryOptions(String result) {
		try {
			JSONObject reply = new JSONObject(result);
			// Any code other than 1000 shows its Message and keeps the earlier fares.
			if (!"1000".equals(reply.getString("ResultCode"))) {
				Toast.makeText(this, reply.getString("Message"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray shops = reply.getJSONArray("Data");
			totalFare = 0;
			// Starts true when any shop is listed; a single shop without self pickup sets it false
			// below.
			isOffine = shops.length() > 0;
			for (int s = 0; s < shops.length(); s++) {
				JSONObject shop = shops.getJSONObject(s);
				int last = -1;
				// All rows of the shop get jgName. last ends as the highest matching index, and
				// the shop totals go on that row.
				for (int i = 0; i < mainListjJsonArray.length(); i++) {
					JSONObject row = mainListjJsonArray.getJSONObject(i);
					if (row.getString("jgid").equals(shop.getString("jgid"))) {
						row.put("jgName", shop.getString("jgName"));
						last = i;
					}
				}
				// A shop with no matching row is skipped and adds no fare.
				if (last < 0) {
					continue;
				}
				JSONObject row = mainListjJsonArray.getJSONObject(last);
				row.put("jgAmount", shop.getInt("jgAmount"));
				row.put("jgTotalPrice", shop.getString("jgTotalPrice"));
				row.put("uniquelyEncodingStr", shop.getString("uniquelyEncodingStr"));
				row.put("DeliveryTypes", shop.getJSONArray("DeliveryTypes"));
				// The first delivery type is the default, and its fare counts until dataMessage
				// records another choice.
				float fare = (float) shop.getJSONArray("DeliveryTypes").getJSONObject(0).getDouble("fare");
				// Key is last + 1; for example, a shop whose rows are 0 and 1 stores its fare
				// under 2.
				lastFareHm.put(last + 1, fare);
				totalFare += fare;
				// Written to the request line at the same index as code::DeliveryText and sent
				// with the order.
				mapListjJsonArray.get(last).put("uniquelyEncodingStr", shop.getString("uniquelyEncodingStr") + "::"
						+ shop.getJSONArray("DeliveryTypes").getJSONObject(0).getString("DeliveryText"));
				if (shop.getInt("IsSelfPickup") == 1) {
					// Each self-pickup shop starts its own store lookup, and the latest reply
					// replaces jsonObject_OfflineStore.
					gainOfflineStore(shop.getString("jgid"));
				} else {
					isOffine = false;
				}
			}
			// Example: goods of 25.00 with fares of 6.00 and 0 give 31.00, shown with a fare note
			// of 6.00.
			totalPriceBackup = formBigDecimal(goodsTotal + totalFare);
			changeDataShow(totalPriceBackup, totalFare, tv_total);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void gainOfflineStore(String jgid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("jgid", jgid);
		httpHelper.post(httpHelper.getService().gainOfflineStore(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String message, int code, int total) {
				try {
					// Empty replies leave the previous store list unchanged.
					jsonObject_OfflineStore = new JSONArray(data.toString());
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmpty(String message) {
			}

			@Override
			public void onEmptyCode(String message, int code) {
			}
		}, null);
	}

	private void gainPaymentWay() {
		httpHelper.post(httpHelper.getService().gainPaymentWay(ZteUtil.GetHttpParams(new HashMap<String, Object>())),
				new ResponseCallback() {
					@Override
					public void onSucceed(Object data, String message, int code, int total) {
						try {
							// Replaces the payment list on success; empty replies keep the empty
							// array set at construction.
							paymentJsonArray = new JSONArray(data.toString());
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onEmpty(String message) {
					}

					@Override
					public void onEmptyCode(String message, int code) {
					}
				}, null);
	}

	/** 合逗余额：403 有余额，404 未开通 */
	private final Handler balanceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Only 403 carries a balance; other codes leave virtualMoney as it was.
				if (msg.what == 403) {
					virtualMoney = new JSONObject(msg.obj.toString()).getString("Data");
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/** 可用积分及抵扣档位 */
	private void gainCredits() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Credits are requested against goodsTotal, without fare.
		params.put("totalPrice", String.valueOf(goodsTotal));
		httpHelper.post(httpHelper.getService().gainDeductibleCredits(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String message, int code, int total) {
				try {
					JSONObject credits = new JSONObject(data.toString());
					isCreditsEnable = credits.getInt("IsCreditsEnable");
					creditsTotal = credits.getInt("CreditsTotal");
					creditsMsg = credits.getString("Instructions");
					jsonArray_credits = credits.getJSONArray("Items");
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmpty(String message) {
			}

			@Override
			public void onEmptyCode(String message, int code) {
			}
		}, null);
	}

	/** 电子券余额与券码 */
	private void gainEcoupon() {
		new GainEcouponValue(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages other than 445 parse nothing and leave the coupon off.
				com.alibaba.fastjson.JSONObject reply = msg.what == 445 ? JSON.parseObject(msg.obj.toString()) : null;
				if (reply != null && "1000".equals(reply.getString("ResultCode"))
						&& "1".equals(reply.getJSONObject("Data").getString("state"))) {
					// amt is divided by 100, so 500 gives 5.0. ecouponflag is set only for a
					// positive value.
					EcouponValue = reply.getJSONObject("Data").getFloatValue("amt") / 100;
					ecouponSn = reply.getJSONObject("Data").getString("code");
					ecouponflag = EcouponValue > 0;
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(LoginLogoutAction.gainUserName(), "0", productid);
	}

	/** 发送合逗支付验证码，60秒后可重发 */
	final void generateSmsVcode_method(String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("smstype", "5");
		params.put("phonenumber", Base64Util.encodeStr(LoginLogoutAction.gainUserName()));
		params.put("isivr", "0");
		httpHelper.post(httpHelper.getService().sendSmsCode(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object data, String message, int code, int total) {
			}

			@Override
			public void onEmpty(String message) {
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onEmptyCode(String message, int code) {
			}
		}, null);
		// textView_time must already be set. The countdown starts at once, whatever the request's
		// outcome.
		final TextView button = textView_time;
		button.setEnabled(false);
		// Cancelling an earlier timer keeps two countdowns from writing to the same button.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
		smsTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Shows whole seconds left; for example, 42999 ms shows "42s".
				button.setText(millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(R.string.ConfirmOrderActivity_virtual_hint);
			}
		}.start();
	}

	/** 应付现金：总额减合逗、积分和电子券 */
	private float cashToPay() {
		// Example: a total of 31.00 less balance 10 and credits 5 gives 16.00. A checked coupon of
		// 20 is then capped at 16, leaving 0.
		float cash = formBigDecimal(totalPriceBackup) - getVirtualToatl(virtual_number, selectCreditsMoney);
		// The coupon counts only when it exists and the toggle is checked; togglebutton may still
		// be null.
		if (ecouponflag && togglebutton != null && togglebutton.isChecked()) {
			cash -= Math.min(EcouponValue, cash);
		}
		return formBigDecimal(cash);
	}

	final void submit() {
		// While ORDER is set, submit skips the commit and only restarts payment.
		if (ORDER != null) {
			continueToPay(true, 1);
			return;
		}
		// An address is required unless every shop is self pickup.
		if (!haveDefaultAddress && !isOffine) {
			Toast.makeText(this, R.string.ConfirmOrderActivity_noaddress_warning, Toast.LENGTH_SHORT).show();
			return;
		}
		// A payment way is required only when cash remains after balance, credits and coupon.
		if (cashToPay() > 0 && commitMessage.payment < 1) {
			Toast.makeText(this, R.string.ConfirmOrderActivity_nopayment_warning, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject order = new JSONObject();
			JSONArray lines = new JSONArray();
			for (Map<String, Object> line : mapListjJsonArray) {
				lines.put(new JSONObject(line));
			}
			// Message, invoice and receipt type go on the first line only; an order with no lines
			// sends none of them.
			if (lines.length() > 0) {
				JSONObject first = lines.getJSONObject(0);
				first.put("leaveMessage", commitMessage.leaveMessage == null ? "" : commitMessage.leaveMessage);
				// Invoice text and receipt type count only while the common receipt box is
				// checked; otherwise they are sent as empty and 0.
				first.put("invoice", isCommonReceiptCheck && commitMessage.invoice != null ? commitMessage.invoice : "");
				first.put("receiptType", isCommonReceiptCheck ? commitMessage.receiptType : 0);
			}
			order.put("lines", lines);
			order.put("isBuy", isBuy ? 1 : 0);
			order.put("orderType", orderType);
			order.put("activityType", activityType);
			order.put("addressId", addressBook == null ? "" : addressBook.getConsignee_id());
			order.put("isOffine", isOffine ? 1 : 0);
			order.put("offinePhone", offinePhone == null ? "" : offinePhone);
			order.put("payment", commitMessage.payment);
			order.put("virtualMoney", isVirtual ? virtual_number : 0);
			// Joins the code pieces with no separator, so ["1","2","3","4"] gives "1234".
			order.put("smsCode", TextUtils.join("", smsCodeList));
			// credits is 0 unless a credits tier has stored totalCreditsChoose.
			order.put("credits", saveSelectMap.containsKey("totalCreditsChoose") ? saveSelectMap.get("totalCreditsChoose") : 0);
			boolean useCoupon = ecouponflag && togglebutton != null && togglebutton.isChecked();
			order.put("ecouponCode", useCoupon && enter_ecoupon_code != null ? enter_ecoupon_code : "");
			new CommitOrderTask(this, commitHandler).execute(order.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 提交订单结果：208 成功，209 失败 */
	private final Handler commitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 208) {
					// Storing Data locks the page; from here submit only retries payment.
					ORDER = new JSONObject(msg.obj.toString()).getJSONObject("Data");
					adapter.notifyDataSetChanged();
					// A non-empty flowno opens ConfirmCreditsWindow before payment; otherwise
					// payment starts at once.
					if (!TextUtils.isEmpty(ORDER.getString("flowno"))) {
						new ConfirmCreditsWindow(ConfirmOrderActivity.this, 1, ORDER.getInt("timeMax"),
								ORDER.getInt("intervalTime"), ORDER.getString("flowno"), Contents.OFFICIALPHONE).show();
					} else {
						continueToPay(true, 1);
					}
				} else if (msg.what == 209) {
					Toast.makeText(mContext, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, R.string.common_network_timeout, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 资金确认后继续：pay 为 true 时取支付信息并支付；为 false（重新下单）时解除锁定，可再次提交
	 */
	public void continueToPay(boolean pay, int flag) {
		// Clearing ORDER reopens the page, so the next submit commits anew.
		if (!pay) {
			ORDER = null;
			adapter.notifyDataSetChanged();
			return;
		}
		try {
			// Needs ORDER to be set; a missing orderNo is only logged.
			new GainPayInfoTask(this, payHandler).execute(ORDER.getString("orderNo"), String.valueOf(commitMessage.payment));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 支付信息 208/209，支付宝结果 100，支付回调 440 */
	private final Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// 208 here is the pay-info reply, separate from the commit reply that
				// commitHandler reads.
				if (msg.what == 208) {
					ORDER_PAY = JSON.parseObject(msg.obj.toString());
					runPay();
				} else if (msg.what == 209) {
					Toast.makeText(mContext, JSON.parseObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT).show();
				} else if (msg.what == 100) {
					// arg2 of 9000 reports success as status "1"; any other code reports "2".
					payCallBack(msg.arg2 == 9000 ? "1" : "2", msg.obj.toString());
				} else if (msg.what == 440) {
					org.json.JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("Data");
					// RaffleQual is passed on to the result page only when present.
					if (!data.isNull("RaffleQual")) {
						raffleQualJson = data.getJSONObject("RaffleQual").toString();
					}
					showPayCondition();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/** 按支付方式发起支付，同我的订单 */
	final void runPay() throws Exception {
		com.alibaba.fastjson.JSONObject data = ORDER_PAY.getJSONObject("Data");
		// Status 3003 skips the pay channel and reports success directly.
		if (data.getString("status").equals("3003")) {
			payCallBack("1", getString(R.string.Pay_Success));
			return;
		}
		// payAmount is divided by 100.0, so 3100 gives 31.0. The type starts as ALIPAY and is
		// switched below.
		PayOrder order = new PayOrder(data.getString("payOrdeNo"), data.getString("payTitle"), data.getDouble("payAmount") / 100.0,
				data.getString("payReamrk"), "", PayType.ALIPAY, data.getString("tn"), data.getString("frontUrl"),
				data.getString("backUrl"), data.getString("ExtendData"), data.getString("Content"));
		int payment = data.getIntValue("payment");
		// Codes 14, 16 and 97 choose Alipay, WeChat and UnionPay. Only Alipay gets payHandler;
		// WeChat's result is read in checkWxPay and UnionPay's in onActivityResult.
		if (payment == 14) {
			ZTEPayFactory.getPay(PayType.ALIPAY).pay(this, new WeakReference<Handler>(payHandler), order, false);
		} else if (payment == 16) {
			order.setPayType(PayType.WXPAY);
			ZTEPayFactory.getPay(PayType.WXPAY).pay(this, null, order, false);
			checkWxPay();
		} else if (payment == 97) {
			order.setPayType(PayType.UNIONPAY);
			ZTEPayFactory.getPay(PayType.UNIONPAY).pay(this, null, order, false);
		} else {
			Toast.makeText(this, R.string.Pay_None, Toast.LENGTH_SHORT).show();
		}
	}

	/** 微信支付结果（weixinErrCode：0 成功，其他失败或取消） */
	private void checkWxPay() {
		// A value of 1 means no result is stored. After reading, it is reset to 1 so each result
		// is reported once. 0 is success and anything else is cancel.
		int errCode = sharedPreferencesHelper.getIntegerValue("weixinErrCode");
		if (errCode != 1) {
			sharedPreferencesHelper.putIntegerValue("weixinErrCode", 1);
			payCallBack(errCode == 0 ? "1" : "2", getString(errCode == 0 ? R.string.Pay_Success : R.string.Pay_Cancel));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For UnionPay, a pay_result of "success" in any letter case is success; anything else,
		// including null, is cancel.
		if (requestCode == RESULT_UNIPAY && data != null) {
			String result = data.getStringExtra("pay_result");
			payCallBack("success".equalsIgnoreCase(result) ? "1" : "2",
					getString("success".equalsIgnoreCase(result) ? R.string.Pay_Success : R.string.Pay_Cancel));
		} else if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
			String address = data.getStringExtra("address");
			// An empty address clears the receiver. Either way fares are fetched again, since they
			// depend on the city.
			if (TextUtils.isEmpty(address)) {
				addressBook = null;
				haveDefaultAddress = false;
			} else {
				setAddress(JSON.parseObject(address, AddressBook.class));
			}
			adapter.notifyDataSetChanged();
			gainDeliveryOptions();
		}
	}

	private void payCallBack(String status, String msg) {
		payStatus = status;
		payMsg = msg;
		// Needs ORDER_PAY from a 208 pay-info reply.
		com.alibaba.fastjson.JSONObject data = ORDER_PAY.getJSONObject("Data");
		// payOrdeNo is sent in both the first and third places. The time is local, in yyyy-MM-dd
		// HH:mm:ss.
		String[] params = {data.getString("payOrdeNo"), data.getString("tn"), data.getString("payOrdeNo"), status,
				data.getString("payAmount"), data.getString("payment"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "", msg};
		new PayCallBackTask1(this, payHandler).execute(params);
	}

	/** 支付结果页，参数同我的订单 */
	private void showPayCondition() {
		Intent intent = new Intent(this, PayConditionActivity.class);
		intent.putExtra("status", payStatus);
		// Delivered orders pass the receiver's details; self-pickup or address-less orders pass
		// only offinePhone as tel.
		if (!isOffine && addressBook != null) {
			intent.putExtra("name", addressBook.getReceiveUserName());
			intent.putExtra("tel", addressBook.getReceiveUserTel());
			intent.putExtra("defaultAddress", defaultAddress);
		} else {
			intent.putExtra("tel", offinePhone);
		}
		intent.putExtra("RaffleQual", raffleQualJson);
		intent.putExtra("ORDER", ORDER_PAY.toString());
		startActivity(intent);
		// Finishing means back does not return to the locked order.
		finish();
	}

	final void changeDataShow(float total, float fare, TextView textView) {
		// The pattern keeps two decimals, so 31 shows 31.00 and 0.5 shows 0.50. Negative totals
		// show 0.00.
		DecimalFormat format = new DecimalFormat("#######0.00");
		String text = getString(R.string.rmbsign) + format.format(Math.max(total, 0));
		// The fare note appears only when fare is positive.
		if (fare > 0) {
			text += "(含运费" + getString(R.string.rmbsign) + format.format(fare) + ")";
		}
		textView.setText(text);
	}

	final void changeDataShow02(float value, EditText editText) {
		editText.setText(String.valueOf(formBigDecimal(value)));
		// Moves the cursor to the end after replacing the text.
		editText.setSelection(editText.getText().length());
	}

	final void changeFareViewShow(float fare, TextView textView) {
		changeDataShow(fare, 0, textView);
	}

	final float formBigDecimal(float value) {
		// Rounds half up to two places from the float's exact binary value; for example, 31.456
		// gives 31.46.
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	final float getVirtualToatl(float virtual, float credits) {
		return formBigDecimal(virtual + credits);
	}

	final void showToastUtil(String text, int duration) {
		// Durations above 2000 ms use the long toast.
		Toast.makeText(this, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/** 选中一个积分档位：选中的变色并打勾，上一个还原 */
	final void setCreditsBackground(FrameLayout frameLayout, ImageView check, TextView text, int flag) {
		// Only one tier stays selected; picking the same frame again keeps it selected.
		if (selectedCredits != null && selectedCredits != frameLayout) {
			selectedCredits.setSelected(false);
		}
		selectedCredits = frameLayout;
		frameLayout.setSelected(true);
		// flag 0 shows the check; any other value hides it but keeps its space.
		check.setVisibility(flag == 0 ? View.VISIBLE : View.INVISIBLE);
		text.setSelected(true);
	}

	/** 选了配送方式：店铺运费、店铺合计与应付总额 */
	final void dataMessage(SelectedTag tag) {
		try {
			// getselectedPosition must hold the chosen delivery row before this call.
			JSONObject type = tag.jsonObject.getJSONArray("DeliveryTypes").getJSONObject(getselectedPosition);
			float fare = (float) type.getDouble("fare");
			// tag.position must use the same last + 1 keys as onDeliveryOptions; otherwise the
			// default fare stays and both fares are summed.
			lastFareHm.put(tag.position, fare);
			totalFare = 0;
			for (Float each : lastFareHm.values()) {
				totalFare += each;
			}
			totalPriceBackup = formBigDecimal(goodsTotal + totalFare);
			changeFareViewShow(fare, tag.tv_fare);
			// The shop line shows jgTotalPrice plus the chosen fare, without a fare note.
			changeDataShow(Float.parseFloat(tag.jsonObject.getString("jgTotalPrice")) + fare, 0, tag.tv_goods_total_prices);
			// The grand total subtracts balance and credits but not the coupon, unlike cashToPay.
			changeDataShow(formBigDecimal(totalPriceBackup) - getVirtualToatl(virtual_number, selectCreditsMoney), totalFare, tv_total);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending requests and the SMS countdown when the screen goes.
		httpHelper.cancelPost();
		if (smsTimer != null) {
			smsTimer.cancel();
		}
	}

	/** 提交内容：留言、发票、支付方式 */
	class CommitMessage {
		String leaveMessage;
		String invoice;
		int receiptType;
		int payment;
	}

	class CardView {
	}

	class DiscountCoupon {
		String amount;
		String couponCode;
	}

	public class GoodInfoView {
		TextView dividerTextView;
		TextView giftInfoTextView;
		LinearLayout giftLinearLayout;
		TextView giftTextView;
		TextView goodAmountTextView;
		TextView goodColortTextView;
		TextView goodGiftTextView;
		ImageView goodInfoImageView;
		TextView goodInfoTextView;
		TextView goodPriceTextView;
		TextView goodSizeTextView;
		ImageView img_quan;
		LinearLayout ll_ecoupon;
		LinearLayout ll_goods_fare;
		LinearLayout ll_goods_sum;
		LinearLayout ll_shop_info;
		Spinner spinner_fare;
		TextView totalPriceTextView;
		TextView tvGoodPackage;
		TextView tv_divider1;
		TextView tv_ecoupon_code;
		TextView tv_fare;
		TextView tv_goods_total_prices;
		TextView tv_shop_divider;
		TextView tv_store_name;
		TextView tv_total_amount;
	}

	class GoodMessage {
		int activityid;
		int orderStyleid;
		long productId;
		int quantum;
		int skuId;
		int storeId;
		String unitPrice;
	}

	class HeDouView {
		CheckBox cb_common_hedou;
		EditText et_input_heshibi;
		LinearLayout ll_show_hedou;
		TextView tv_hedou_tip;
	}

	class ItemTag {
		CardView cardItem;
		View convertView;
		GoodInfoView gdItem;
		HeDouView hedouItem;
		MessageView msgItem;
		PaymentModeView payItem;
		ReceiptOrderView rcpItem;
		ReceiverInfoView rcvItem;
		int type;
	}

	class ItemType {
		public static final int TYPE_BLANK = 0;
		public static final int TYPE_CARD = 6;
		public static final int TYPE_GAINECOUPONCODE = 7;
		public static final int TYPE_GOODINFO = 3;
		public static final int TYPE_MESSAGE = 5;
		public static final int TYPE_OTHERS_ITEMS = 9;
		public static final int TYPE_PAYMENTMODE = 2;
		public static final int TYPE_PAYMENT_ITEMS = 8;
		public static final int TYPE_RECEIPTORDER = 4;
		public static final int TYPE_RECEIVERINFO = 1;
	}

	public class MessageView {
		EditText messageEditText;
	}

	public class PaymentModeView {
		CheckBox cb_select_payment;
		ImageView iv_payment_paymode;
		TextView tv_payment_hint;
		TextView tv_payment_paymode;
		View view_line;
	}

	public class ReceiptOrderView {
		CheckBox commonReceiptCheckBox;
		TextView contactServiceTextView;
		EditText et_common_receipt;
		View line_view;
		EditText receiptTitleEditText;
		CheckBox specialReceiptCheckBox;
		TextView tv_contact_service;
		TextView tv_special_receipt;
	}

	public class ReceiverInfoView {
		ToggleButton cb_isdefault;
		EditText et_consignee_phone;
		ImageView img_offlineLogo;
		ImageView img_offlinePhone;
		LinearLayout ll_YesTaketheir;
		LinearLayout ll_offineAddress;
		LinearLayout receiverInfolLinearLayout;
		ImageView receiverInfoImageView;
		ImageView receiverSetAddressImageView;
		TextView tv_offlineAddress;
		TextView tv_offlineName;
		TextView tv_receiver_name;
		TextView receiverInfoTextView;
	}

	/**
	 * Input of dataMessage: jsonObject is the row holding DeliveryTypes and jgTotalPrice, position
	 * is the lastFareHm key, and the two views show the shop's fare and total.
	 */
	class SelectedTag {
		JSONObject jsonObject;
		int position;
		TextView tv_fare;
		TextView tv_goods_total_prices;
		TextView tv_total_amount;
	}
}
