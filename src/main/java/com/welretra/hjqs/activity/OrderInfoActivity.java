/*
 * Shows one order's details: buyer, product rows, prices, times and a link to shipping status.
 * onCreate binds the views, then initValue picks the data source. That source is either JSON
 * passed in the intent or a GetOrderTask fetch by order number. The fetch reports back through the
 * handler, which checks the server result code and then fills the screen with initOrderInfo.
 * getOrderTask is the shared state between runGetOrderTask, the handler and stopAllTask. It is
 * non-null only while a fetch is running.
 */
package com.welretra.hjqs.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GetOrderTask;
import com.welretra.hjqs.util.DownloadImageFile;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.VpAux;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoActivity extends FragmentActivity implements
		OnClickListener {

	private int orderid;

	private TextView tv_orderCode, tvOrderProfit, tvOrderIntegral, tv_orderedTime,
			tv_paymentTime, tv_orderDescription;

	private TextView tv_consignee, tv_phoneNumber, tv_buyerRemark,
			tv_deliveryAddress, tv_shipdetail, tv_shipinfo;

	private LinearLayout ll_poduct_goods,ll_shipinfo;

	private TextView tv_totalPrice, tv_shippingRates, tv_ordersOffers;

	/**
	 * False means the caller already put the order JSON in the intent under "order_info", so no
	 * fetch is needed.
	 */
	private boolean mLoadInfo = false;

	private String order_No;

	private TextView tv_type_title;

	private int order_type;

	/**
	 * Acts as the in-flight guard: runGetOrderTask starts nothing while it is set, and the success
	 * path and stopAllTask reset it to null.
	 */
	GetOrderTask getOrderTask = null;

	private void destoryImageBackGround() {
		VpAux.destroyView(this);
	}

	/**
	 * Filled by initOrderInfo and read when the shipping-detail text is clicked, so the link uses
	 * whatever value the last load stored.
	 */
	String orderStatusUrl;
	/**
	 * 初始化订单信息
	 */
	final void initOrderInfo(JSONObject donor ) throws JSONException {

		// Expects {"Data": {"customer": {...}, "productList": [...], ...}}. A missing key makes
		// the org.json getters throw JSONException, which goes up to the caller.
		JSONObject Data = donor.getJSONObject("Data");
		JSONObject customer = Data.getJSONObject("customer");

		tv_consignee.setText(customer.getString("consignee")+"");
		tv_phoneNumber.setText(customer.getString("phoneNumber")+"");
		// Tapping the phone number offers a choice: the positive button dials the number directly,
		// and the negative one opens an SMS composer for it.
		tv_phoneNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				final String s = tv_phoneNumber.getText().toString();
				// A blank or whitespace-only number shows no dialog.
				if (s.trim().length() != 0) {
					new AlertDialog.Builder(view.getContext())
							.setTitle(getString(R.string.call) + s)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									// ACTION_CALL places the call without a dialer confirmation,
									// which needs the platform's call-phone permission.
									Intent intent = new Intent(
											Intent.ACTION_CALL, Uri
											.parse("tel:"+s));
									startActivity(intent);
									dialog.cancel();
									dialog.dismiss();
								}
							})
							.setNegativeButton(getString(R.string.sms), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									Uri uri = Uri
											.parse("smsto:"+s);
									Intent intent = new Intent(
											Intent.ACTION_SENDTO, uri);
									startActivity(intent);
									dialog.cancel();
									dialog.dismiss();
								}
							}).show();
				}
			}
		});
		tv_buyerRemark.setText(getString(R.string.buyer_remark) + customer.getString("buyerRemark"));
		tv_deliveryAddress.setText(getString(R.string.shipping_address) + customer.getString("deliveryAddress"));

		JSONArray jsonArray = Data.getJSONArray("productList");

		// One inflated row is added per product. Rows are appended to ll_poduct_goods rather than
		// replacing it, so running this twice lists every product twice.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject job = jsonArray.getJSONObject(i);
			View s_item_order_product = LayoutInflater.from(this).inflate(R.layout.s_item_order_product, null);
			TextView tvProductName = (TextView) s_item_order_product.findViewById(R.id.tv_productName);
			TextView tvPrice = (TextView) s_item_order_product.findViewById(R.id.tv_price);
			TextView tvQuantity = (TextView) s_item_order_product.findViewById(R.id.tv_quantity);
			ImageView ivImg = (ImageView) s_item_order_product.findViewById(R.id.iv_img);
			tvProductName.setText(job.getString("productName"));
			tvPrice.setText(job.getString("productPrice"));
			tvQuantity.setText(job.getString("quantity"));
			String productImage = job.getString("productImage");
			DownloadImageFile dImageFile = new DownloadImageFile();
			ivImg.setTag(productImage);
			dImageFile.loadimage(null, productImage, ivImg);
			ll_poduct_goods.addView(s_item_order_product);
		}

		tv_totalPrice.setText(Data.getString("totalPrice") + "");
		tv_shippingRates.setText(Data.getString("shippingRates") + "");
		tv_ordersOffers.setText(Data.getString("ordersOffers") + "");

		tv_orderCode.setText(Data.getString("orderNo") + "");
		tvOrderProfit.setText(Data.getString("profit")+"");
		tvOrderIntegral.setText(Data.getString("integral")+"");
		tv_orderedTime.setText(Data.getString("orderedTime") + "");
		tv_paymentTime.setText(Data.getString("paymentTime") + "");
		tv_orderDescription.setText(Data.getString("orderDescription") + "");
		orderStatusUrl =Data.getString("orderStatusUrl");
		// With no status URL there is nothing for the detail link to open, so the whole
		// shipping-info block is hidden.
		if(orderStatusUrl==null || "".equals(orderStatusUrl)){
			ll_shipinfo.setVisibility(View.GONE);
		}

	}

	private void initTitleBar() {
		TextView mTitleTV = (TextView) findViewById(R.id.tv_top_title);
		mTitleTV.setText(R.string.order_details_1);
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化参数
	 */
	private void initValue() {
		Bundle bundle = getIntent().getExtras();
		orderid = bundle.getInt("orderid");
		order_No = bundle.getString("orderNo");
		order_type = bundle.getInt("order_type");
		// Maps the caller's order type to a heading. Types 4 and 5 share the same heading, and any
		// other value leaves the layout's default text.
		switch (order_type){
			case 1:
				tv_type_title.setText(getString(R.string.o_completed));
				break;
			case 2:
				tv_type_title.setText(getString(R.string.ordered));
				break;
			case 3:
				tv_type_title.setText(getString(R.string.o_not_shipped));
				break;
			case 4:
				tv_type_title.setText(getString(R.string.o_shipped));
				break;
			case 5:
				tv_type_title.setText(getString(R.string.o_shipped));
				break;
		}
		// If the extra is absent the default of true applies, so the order is fetched from the
		// network.
		mLoadInfo = bundle.getBoolean("load_info", true);

		// Any failure here falls back to a network fetch, including a missing "order_info" string
		// or JSON that does not parse or lacks a key.
		try {
			if (!mLoadInfo) {
				initOrderInfo(new JSONObject(bundle.getString("order_info")));
			} else {
				runGetOrderTask();
			}
		} catch (Exception e) {
			runGetOrderTask();
		}
	}

	private void initView() {

		tv_type_title = (TextView) findViewById(R.id.tv_type_title);
		tv_orderDescription = (TextView) findViewById(R.id.tv_orderDescription);
		tv_paymentTime = (TextView) findViewById(R.id.tv_paymentTime);
		tv_orderedTime = (TextView) findViewById(R.id.tv_orderedTime);

		tv_orderCode = (TextView) findViewById(R.id.tv_orderCode);
		tvOrderProfit = (TextView) findViewById(R.id.tv_orderProfit);
		tvOrderIntegral = (TextView) findViewById(R.id.tv_orderIntegral);

		tv_ordersOffers = (TextView) findViewById(R.id.tv_ordersOffers);
		tv_shippingRates = (TextView) findViewById(R.id.tv_shippingRates);
		tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);

		tv_consignee = (TextView) findViewById(R.id.tv_consignee);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_buyerRemark = (TextView) findViewById(R.id.tv_buyerRemark);
		tv_deliveryAddress = (TextView) findViewById(R.id.tv_deliveryAddress);

		ll_poduct_goods = (LinearLayout) findViewById(R.id.ll_poduct_goods);
		ll_shipinfo = (LinearLayout) findViewById(R.id.ll_shipinfo);
		tv_shipinfo = (TextView) findViewById(R.id.tv_shipinfo);
		tv_shipdetail = (TextView) findViewById(R.id.tv_shipdetail);
		// The shipping-detail text is made focusable and asks for focus as soon as the views are
		// bound.
		tv_shipdetail.setFocusable(true);
		tv_shipdetail.setFocusableInTouchMode(true);
		tv_shipdetail.requestFocus();
		tv_shipdetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderInfoActivity.this, H5WebActivity.class);
				intent.putExtra("url", orderStatusUrl);
				startActivity(intent);
			}
		});
		tv_orderCode.setLongClickable(true);
		tv_orderCode.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Toast.makeText(OrderInfoActivity.this, getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
				ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clipboardManager.setText(tv_orderCode.getText().toString());
				// Returning false leaves the long press unconsumed after the copy, so other
				// long-press handling can still run.
				return false;
			}
		});
	}

	/**
	 * Does nothing while a fetch is already running. The progress dialog is shown before the task
	 * starts, and the handler dismisses it when a message arrives.
	 */
	private void runGetOrderTask() {
		if (getOrderTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			getOrderTask = new GetOrderTask(this, handler);
			getOrderTask.execute(order_No + "");
		}
	}

	/**
	 * 停止请求
	 */
	final void stopAllTask() {
		// Cancels with interruption allowed and forgets the task, so a later runGetOrderTask can
		// start a new one.
		if (getOrderTask != null) {
			getOrderTask.cancel(true);
			getOrderTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo1);
		// mContext must be set before initValue, because runGetOrderTask passes it to the progress
		// dialog and the handler uses it for toasts.
		mContext = this;
		initTitleBar();
		initView();
		initValue();
	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		// Any fetch still running is cancelled as the activity goes away.
		stopAllTask();
		super.onDestroy();
	}

	Context mContext = null;



	/**
	 * Created during activity construction, so it handles messages on the main thread and can
	 * touch views directly. Every message first dismisses the progress dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ProgressDialogOperate.dismissProgressDialog();
			super.handleMessage(msg);

			ProgressDialogOperate.dismissProgressDialog();
			JSONObject donor = null;
			try {
				// A reply is treated as a failure unless its ResultCode is 1000. On failure the
				// server's Message is shown and the task is dropped before msg.what is looked at.
				if (msg.obj != null) {
					donor = new JSONObject(msg.obj.toString());
					if (donor.getInt("ResultCode") != 1000) {

						Toast.makeText(mContext, donor.getString("Message"),
								Toast.LENGTH_SHORT).show();

						stopAllTask();
						return;
					}
				}

				switch (msg.what) {

					// 请求出错
					case 0:
						stopAllTask();
						Toast.makeText(OrderInfoActivity.this,
								getString(R.string.e_connerror),
								Toast.LENGTH_SHORT).show();
						break;
					// 获取订单成功
					case 26:
						// The task is cleared before rendering so that a later runGetOrderTask is
						// not blocked by the guard.
						getOrderTask = null;
						initOrderInfo(donor);
						break;

					case 155:
						stopAllTask();
						break;


				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mContext, getString(R.string.e_connerror),
						Toast.LENGTH_SHORT).show();
				stopAllTask();
			}
		}

		;
	};

}
