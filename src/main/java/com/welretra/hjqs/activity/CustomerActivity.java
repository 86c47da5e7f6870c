/*
 * Shows a paged list of customers and opens a customer's detail screen when a row is tapped.
 * onCreate builds the views and starts the first request. Each request runs in a
 * GetCustomerListTask that reports back through handler, which parses the JSON reply, replaces or
 * extends jsonArray, and refreshes the adapter. The scroll listener asks for the next page when
 * scrolling stops at the last row. The page counter is raised before each request and lowered when
 * a request fails or is cancelled, so the next request repeats that page.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GetCustomerListTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.VpAux;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerActivity extends FragmentActivity implements OnClickListener {

	ListView listview;
	LinearLayout ll_null;
	MyListAdapter mAdapter;
	/**
	 * jsonArray holds every row loaded so far and backs the adapter; tempArray holds only the
	 * latest page's rows before they are appended.
	 */
	JSONArray jsonArray, tempArray;
	/**
	 * Non-null while a request is in flight; runGetCustomerListTask starts nothing while it is
	 * set, and the handler clears it when the reply arrives.
	 */
	GetCustomerListTask getCustomerListTask = null;
	/**
	 * Row total reported by the server, compared with the loaded row count to decide whether more
	 * pages remain.
	 */
	int totalCount = 0;
	/**
	 * Number of the page last requested; 0 means none yet, so the first request asks for page 1.
	 */
	int page = 0;

	// 设置底部listview滚动监听
	OnScrollListener scrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Acts only once scrolling stops with the last row visible. For example, TotalCount 25
			// with 25 rows loaded shows the all-loaded toast, while 20 rows loaded starts the next
			// page. A TotalCount of 0 never counts as complete, so reaching the end of an empty
			// list asks again.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {

				if (jsonArray != null && totalCount == jsonArray.length() && totalCount != 0) {
					Toast.makeText(CustomerActivity.this, "已经显示所有客户", Toast.LENGTH_SHORT).show();
				} else {
					runGetCustomerListTask();
				}
			}
		}
	};
	Handler handler = new Handler() {
		// Runs on the thread that created the handler. The progress dialog is dismissed for every
		// message, and any unexpected exception becomes the failure toast and a task stop.
		@Override
		public void handleMessage(Message msg) {
			try {
				ProgressDialogOperate.dismissProgressDialog();
				switch (msg.what) {
				case 14:
					// Clearing the task first lets the next scroll start a new request, and it
					// stops the later stopAllTask calls in this case from lowering page a second
					// time.
					getCustomerListTask = null;

					try {
						if (msg.obj.toString().equals("") || msg.obj == null) {
							ll_null.setVisibility(View.VISIBLE);
							listview.setVisibility(View.GONE);
							page--;
							return;
						}
						JSONObject jsontemp = new JSONObject(msg.obj.toString());

						// Only ResultCode 1000 is treated as success; any other code lowers page
						// and shows the server's Message text.
						if (jsontemp.getInt("ResultCode") == 1000) {
							ll_null.setVisibility(View.GONE);
							listview.setVisibility(View.VISIBLE);

							totalCount = jsontemp.getInt("TotalCount");
							tempArray = jsontemp.getJSONArray("Data");

							// Page 1 replaces the whole list, which also covers a fresh load;
							// later pages are appended row by row, so after pages 1 and 2 of 10
							// rows each the adapter sees 20 rows.
							if (page > 1) {
								for (int i = 0; i < tempArray.length(); i++) {
									jsonArray.put(tempArray.getJSONObject(i));
								}

							} else {
								jsonArray = jsontemp.getJSONArray("Data");
							}

							mAdapter.notifyDataSetChanged();

						} else {
							page--;
							Toast.makeText(CustomerActivity.this, jsontemp.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// The guard keeps page from going below 0.
						if (page > 0)
							page--;
						Toast.makeText(CustomerActivity.this, CustomerActivity.this.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
						stopAllTask();
					}
					break;
				case 155:
					stopAllTask();
					break;
				case 0:
					Toast.makeText(CustomerActivity.this, CustomerActivity.this.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(CustomerActivity.this, CustomerActivity.this.getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
				stopAllTask();
			}

		}
	};

	private void destoryImageBackGround() {
		VpAux.destroyView(this);
	}

	private void initTopView() {
		((TextView) findViewById(R.id.topbar_title)).setText(R.string.CustomerManager);
		LinearLayout topbar_back = (LinearLayout) findViewById(R.id.topbar_back_button);
		topbar_back.setOnClickListener(this);
		topbar_back.setVisibility(View.VISIBLE);
	}

	private void initValue() {
		ProgressDialogOperate.showProgressDialog(this, handler);

		runGetCustomerListTask();

	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		ll_null = (LinearLayout) findViewById(R.id.ll_null);

		mAdapter = new MyListAdapter(this);
		listview.setAdapter(mAdapter);
		listview.setOnScrollListener(scrollListener);
	}

	/**
	 * Pre-increments page, so the task receives the page number it is loading; a call made while a
	 * task is pending is ignored and leaves page unchanged.
	 */
	final void runGetCustomerListTask() {
		if (null == getCustomerListTask) {
			getCustomerListTask = new GetCustomerListTask(CustomerActivity.this, handler, ++page);
			String[] params = { "" };
			getCustomerListTask.execute(params);
		}
	}

	/**
	 * Cancels the pending request and gives back its page number so the next request reloads it;
	 * does nothing when no task is pending.
	 */
	final void stopAllTask() {
		if (getCustomerListTask != null) {
			// 取消正在加载的页，回退页码
			if (page > 0)
				page--;
			getCustomerListTask.cancel(true);
			getCustomerListTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_back_button:
			CustomerActivity.this.onBackPressed();
			break;
		}
	}

	/**
	 * Reads rows straight from the activity's jsonArray, so it must be notified after that field
	 * is replaced or extended.
	 */
	public class MyListAdapter extends BaseAdapter {
		private int count = 0;

		LayoutInflater layoutInflater;

		public MyListAdapter(Context _context) {
			layoutInflater = LayoutInflater.from(_context);
		}

		@Override
		public int getCount() {
			// While jsonArray is still null, the cached count is returned, which starts at 0.
			if (jsonArray != null) {
				count = jsonArray.length();
			}
			return count;
		}

		@Override
		public Object getItem(int i) {
			JSONObject temp = null;
			try {
				temp = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return temp;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup parent) {
			ItemView holder;
			// Recycled rows reuse the TextViews stored in the tag instead of looking them up
			// again.
			if (view == null) {
				holder = new ItemView();
				view = layoutInflater.inflate(R.layout.item_customer_list, null);
				holder.tv_consignee = ((TextView) view.findViewById(R.id.tv_order_num));
				holder.tv_phoneNumber = ((TextView) view.findViewById(R.id.tv_phonenumber));
				holder.tv_deliveryAddress = ((TextView) view.findViewById(R.id.tv_deliver_address));
				view.setTag(holder);
			} else {
				holder = (ItemView) view.getTag();
			}

			JSONObject itemjson;
			try {
				itemjson = jsonArray.getJSONObject(i);
				// id is captured as a final local so the click listener opens CustomerInfoActivity
				// for this row's customer. A missing field throws at that point, so the fields
				// after it and the listener keep whatever the recycled view held.
				final int id = itemjson.getInt("id");
				holder.tv_consignee.setText(itemjson.getString("consignee") + "");
				holder.tv_phoneNumber.setText(itemjson.getString("phoneNumber") + "");
				holder.tv_deliveryAddress.setText(itemjson.getString("deliveryAddress") + "");
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent mintent = new Intent(CustomerActivity.this, CustomerInfoActivity.class);
						mintent.putExtra("customerid", id);
						CustomerActivity.this.startActivity(mintent);

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		class ItemView {
			TextView tv_consignee;
			TextView tv_phoneNumber;
			TextView tv_deliveryAddress;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views must exist before initValue, since the first reply updates listview and
		// ll_null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_customer);
		initTopView();

		initView();

		initValue();
	}

	@Override
	protected void onDestroy() {
		destoryImageBackGround();
		super.onDestroy();
		stopAllTask();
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
