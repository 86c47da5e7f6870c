/*
 * Shows one customer's details and lets the user dial or text them. onCreate wires the views, then
 * initValue shows a progress dialog and starts a GetCustomerTask for the id that CustomerActivity
 * put in the intent extras. The task reports through handler, which parses the JSON reply and
 * fills the name, phone, address, remark and sales views. The phone number stored from that reply
 * is the one the call and SMS icons use. The order list below the details has an adapter that
 * reports no rows, so it stays empty.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GetCustomerTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.VpAux;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoActivity extends FragmentActivity implements OnClickListener {

	private ListView listview;
	TextView tv_name, tv_phoneNumber, tv_address, tv_sales;
	EditText et_add_remark;
	private ImageView img_call, img_sms;
	/**
	 * These values are copied from the last successful reply; phonenumber feeds the dial and SMS
	 * intents.
	 */
	String customer = null;
	String phonenumber = null;
	String address = null;
	String buyerremark = null;
	int total = 0;
	String totalprice = null;
	/**
	 * Non-null while the details request is in flight, so a second start is ignored.
	 */
	GetCustomerTask getCustomerTask = null;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message before it is dispatched.
			ProgressDialogOperate.dismissProgressDialog();
			switch (msg.what) {
			case 155:
				stopAllTask();
				break;
			// Shows the failure toast and cancels any pending task.
			case 0:
				Toast.makeText(CustomerInfoActivity.this, CustomerInfoActivity.this.getString(R.string.get_data_fail), Toast.LENGTH_SHORT)
						.show();
				stopAllTask();
				break;
			case 13:
				// The finished task is forgotten so runGetCustomerTask can start another.
				getCustomerTask = null;

				try {
					JSONObject jsontemp = new JSONObject(msg.obj.toString());
					// ResultCode 1000 is the success branch; any other code shows the server's
					// Message text and leaves the views unchanged.
					if (jsontemp.getInt("ResultCode") == 1000) {
						JSONObject jsonObject = jsontemp.getJSONObject("Data");
						// Every field is read before any view is set, so a missing key throws
						// before the screen changes and only the failure toast appears.
						customer = jsonObject.getString("consignee");
						phonenumber = jsonObject.getString("phoneNumber");
						address = jsonObject.getString("deliveryAddress");
						buyerremark = jsonObject.getString("buyerRemark");
						total = jsonObject.getInt("totalBuyAmount");
						totalprice = jsonObject.getString("totalBuyMoney");
						// An empty totalBuyMoney is shown as 0 rather than as a blank.
						if (ZteUtil.isEmpty(totalprice)) {
							totalprice = "0";
						}
						tv_name.setText(customer);
						tv_phoneNumber.setText(phonenumber);
						tv_address.setText(address);
						et_add_remark.setText(buyerremark);
						// For example, total 3 and totalprice 120 give 3, the piece string, four
						// spaces, the money string, and then 120.
						tv_sales.setText(total + CustomerInfoActivity.this.getString(R.string.piece) + "    "
								+ CustomerInfoActivity.this.getString(R.string.money) + totalprice);
					} else {
						Toast.makeText(CustomerInfoActivity.this, jsontemp.getString("Message"), Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CustomerInfoActivity.this, CustomerInfoActivity.this.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void destoryImageBackGround() {
		// Releases the activity as a whole through VpAux.destroyView before handling the two icon
		// views by id.
		VpAux.destroyView(this);
		// 销毁自定义的图标资源
		VpAux.destroyView(findViewById(R.id.images_telephone));
		VpAux.destroyView(findViewById(R.id.img_message));

	}

	private void initTopBar() {
		((TextView) findViewById(R.id.topbar_title)).setText(R.string.CustomerManager);
		LinearLayout topbar_back = (LinearLayout) findViewById(R.id.topbar_back_button);
		topbar_back.setOnClickListener(this);
		topbar_back.setVisibility(View.VISIBLE);
	}

	private void initValue() {
		// Sets the list's adapter before the details request is started.
		listview.setAdapter(new MyListAdapter(this));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			}
		});
		ProgressDialogOperate.showProgressDialog(this, handler);

		runGetCustomerTask();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.customer_info_listview);
		tv_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_add_remark = (EditText) findViewById(R.id.add_remark);
		tv_sales = (TextView) findViewById(R.id.tv_sales);
		img_call = (ImageView) findViewById(R.id.images_telephone);
		img_sms = (ImageView) findViewById(R.id.img_message);
		img_call.setOnClickListener(mListener);
		img_sms.setOnClickListener(mListener);
	}

	private OnClickListener mListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.images_telephone:
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; the user still has to
				// place the call.
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phonenumber));// tel:
																// 前缀是必须的
				startActivity(intent);
				break;
			case R.id.img_message:
				// The smsto scheme with ACTION_SENDTO opens a messaging app addressed to the
				// number.
				Uri uri = Uri.parse("smsto:" + phonenumber);
				Intent intent1 = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent1);
				break;

			default:
				break;
			}

		}
	};

	private void runGetCustomerTask() {
		if (null == getCustomerTask) {
			getCustomerTask = new GetCustomerTask(this, handler);
			// Reads the id set by CustomerActivity's row click; getInt returns 0 when the key is
			// absent. The id is sent to the task as its decimal string, so 42 becomes "42".
			int customerid = getIntent().getExtras().getInt("customerid");
			String[] params = { customerid + "" };
			getCustomerTask.execute(params);
		}
	}

	/**
	 * Cancels and forgets a pending request; does nothing when none is pending.
	 */
	final void stopAllTask() {
		if (getCustomerTask != null) {
			getCustomerTask.cancel(true);
			getCustomerTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back_button:
			CustomerInfoActivity.this.onBackPressed();
			break;
		}
	}

	public class MyListAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;

		public MyListAdapter(Context _context) {
			layoutInflater = LayoutInflater.from(_context);
		}

		@Override
		public int getCount() {
			// Always reports zero rows, so the list never asks getView for a row.
			return 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ItemView holder;
			// A new row inflates the layout and stores its TextViews in the tag; a recycled row
			// takes them back from the tag.
			if (view == null) {
				holder = new ItemView();
				view = layoutInflater.inflate(R.layout.item_customer_info, null);
				holder.tv_goodsname = ((TextView) view.findViewById(R.id.item_goodsname));
				holder.tv_ordernumber = ((TextView) view.findViewById(R.id.item_ordernumber));
				holder.tv_deliver_time = ((TextView) view.findViewById(R.id.item_deliver_time));
				holder.tv_deliver_state = ((TextView) view.findViewById(R.id.item_deliver_state));
				view.setTag(holder);
			} else {
				holder = (ItemView) view.getTag();
			}
			return view;
		}

		class ItemView {
			TextView tv_goodsname;
			TextView tv_ordernumber;
			TextView tv_deliver_time;
			TextView tv_deliver_state;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer_info);
		initTopBar();
		initView();
		initValue();

	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		stopAllTask();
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
