/*
 * Shows store sales totals for a period starting one day before now. onCreate starts
 * GetSalesOrderAsyncTask with that start time, and its reply comes back to the handler as message
 * codes. Code 36 parses "Data.countOrderList" into jsonArray and attaches a new ListAdapter, which
 * reads that field directly for its rows. Tapping a row opens H5WebActivity with the store's URL.
 * The task is cancelled on error codes and on destroy.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GetSalesOrderAsyncTask;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.MUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesOrderActivity extends FragmentActivity implements
		View.OnClickListener {
	JSONArray jsonArray;
	private GetSalesOrderAsyncTask salesOrderAsyncTask = null;
	private ListView listview;

	private void initTopBar() {
		TextView tv = (TextView) findViewById(R.id.tv_top_title);
		tv.setText(R.string.store_sales1);
		LinearLayout iv = (LinearLayout) findViewById(R.id.top_bar_return);
		iv.setOnClickListener(this);
		iv.setVisibility(View.VISIBLE);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_order);
		initTopBar();
		initView();
		initValue();
	}

	private void initValue() {
		// 86,400,000 ms is 24 hours, so the start time passed to the task is exactly one day
		// earlier, formatted by MUtil.getStringTime.
		String sevendaysnow = MUtil.getStringTime(new Date().getTime() - 86400000L);
		ProgressDialogOperate.showProgressDialog(SalesOrderActivity.this,
				handler);
		salesOrderAsyncTask = new GetSalesOrderAsyncTask(
				SalesOrderActivity.this, handler);
		salesOrderAsyncTask.execute(sevendaysnow);
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.lv_sales_order);
	}

	/**
	 * The dialog closes and the nosdcard toast appears whenever Wi-Fi is inactive, whatever the
	 * message code. A null obj becomes "", which reflashOrder fails to parse and reports as
	 * http_error.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogOperate.dismissProgressDialog();
			if (!HttpUtil.isWiFiActive(SalesOrderActivity.this)) {
				Toast.makeText(SalesOrderActivity.this,
						getString(R.string.nosdcard), Toast.LENGTH_SHORT).show();
			}

			String obj;
			if (msg.obj != null)
				obj = msg.obj.toString();
			else
				obj = "";
			switch (msg.what) {
			// There is no break after this case, so code 0 also runs the stopAllTask in case 155
			// after its toast.
			case 0:
				ProgressDialogOperate.dismissProgressDialog();
				Toast.makeText(SalesOrderActivity.this,
						getString(R.string.http_error), Toast.LENGTH_SHORT)
						.show();
			case 155:
				stopAllTask();
				break;
			case 36:
				reflashOrder(obj);
				break;
			case 1036:
				stopAllTask();
				break;
			}
		}
	};

	/**
	 * A reply without ResultCode "1000" only shows its Message. Any parse failure, including a
	 * missing Data or countOrderList, shows http_error and cancels the task.
	 */
	final void reflashOrder(String obj) {
		try {
			JSONObject resultObj = new JSONObject(obj.toString());
			if (resultObj.getString("ResultCode").equals("1000")) {
				jsonArray = resultObj.getJSONObject("Data").getJSONArray(
						"countOrderList");
				// jsonArray must be assigned before this line, because the adapter's getCount
				// reads it as soon as the list asks.
				listview.setAdapter(new ListAdapter(SalesOrderActivity.this));
			} else {
				Toast.makeText(this, resultObj.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.http_error),
					Toast.LENGTH_SHORT).show();
			stopAllTask();
		}
	}

	/**
	 * Rows come straight from jsonArray; getItem always returns null and getItemId always returns
	 * 0.
	 */
	public class ListAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;

		class ItemView {
			TextView tv_order;
			TextView tv_name;
			TextView tv_sale_money;

			TextView tv_sales_num;
		}

		public ListAdapter(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return jsonArray.length();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ItemView itemView;
			// A new row gets its views looked up once and stored in its tag, and recycled rows
			// reuse those lookups.
			if (convertView == null) {
				itemView = new ItemView();
				convertView = layoutInflater.inflate(
						R.layout.activity_sales_order_item, null);
				itemView.tv_order = ((TextView) convertView
						.findViewById(R.id.tv_order));
				itemView.tv_name = ((TextView) convertView
						.findViewById(R.id.tv_store_name));
				itemView.tv_sale_money = ((TextView) convertView
						.findViewById(R.id.tv_sale_money));
				itemView.tv_sales_num = ((TextView) convertView
						.findViewById(R.id.tv_sales_num));
				convertView.setTag(itemView);
			} else {
				itemView = (ItemView) convertView.getTag();
			}
			try {
				final JSONObject jsonObject = jsonArray.getJSONObject(position);
				String MoneyCount;
				itemView.tv_order.setText(" " + jsonObject.getString("salesorder"));
				itemView.tv_name.setText(" " + jsonObject.getString("storeName"));
				itemView.tv_name.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
				itemView.tv_name.setGravity(Gravity.LEFT);
				itemView.tv_sale_money.setText(" " + jsonObject.getString("sales"));
				MoneyCount = jsonObject.getString("moneyCount");
				// For example, "12.00" is shown as "12", while "12.50" is left unchanged.
				if (MoneyCount.contains(".00")) {
					MoneyCount = MoneyCount.replace(".00", "");
				}
				itemView.tv_sales_num.setText(" " + MoneyCount);
				final String storeId = jsonObject.getString("storeId");
				final String storename = jsonObject.getString("storeName");
				final String storeUrl = jsonObject.getString("storeurl");
				// The listener is set again on every bind, so a recycled row opens the URL of the
				// store it now shows.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent storeintent = new Intent(SalesOrderActivity.this,
								H5WebActivity.class);
						storeintent.putExtra("url",
								storeUrl);
						startActivity(storeintent);

					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.top_bar_return:
			onBackPressed();
			break;

		default:
			break;
		}

	}

	/**
	 * Nulling after cancel lets the field act as a "no task running" flag.
	 */
	final void stopAllTask() {
		if (null != salesOrderAsyncTask) {
			salesOrderAsyncTask.cancel(true);
			salesOrderAsyncTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopAllTask();
	}
}
