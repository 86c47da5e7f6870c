/*
 * Shows a paged, pull-to-refresh list of profit entries for one month, and starts a cash
 * withdrawal when the user taps a background area. onCreate builds the title bar and views, then
 * fetches page 1 using the "month" intent extra. Replies arrive as Messages on one Handler, which
 * dispatches on msg.what to handlerProfit or handlerCash. The field value holds each entry as a
 * JSON string sorted by addTime, and ListAdapter renders straight from it. The refresh listeners,
 * the click handler and the Handler share page, task_detail and task_cash; each reply clears its
 * task field so the next request can start.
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
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GetProfitDetailsAsyncTask;
import com.welretra.hjqs.task.WithdrawCashAsyncTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.VpAux;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益明细
 */
public class ProfitDetailActivity extends FragmentActivity {

	LinearLayout ll_bg_profit = null;

	PullToRefreshListView ll_pullview = null;

	GetProfitDetailsAsyncTask task_detail = null;

	WithdrawCashAsyncTask task_cash = null;

	/**
	 * Read once from the intent and sent with page on every detail request.
	 */
	String month = null;

	/**
	 * The 1-based page last requested: pull-down resets it to 1, pull-up increments it, and
	 * failures or empty pages step it back.
	 */
	int page = 1;
	
	TextView tv_top_title;
	
	private ImageView img_back;

	/**
	 * Entries kept as raw JSON strings; handlerProfit replaces the list for page 1 and appends to
	 * it for later pages.
	 */
	ArrayList<String> value = null;

	/**
	 * Set once the two-way refresh listener and adapter are installed, so handlerProfit installs
	 * them only after the first reply that reaches that step.
	 */
	private boolean initFreshListView = false;

	boolean isToast = false;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.text_back:
					onBackPressed();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each message first dismisses the progress dialog, then parses msg.obj as JSON when present.
	 * Codes 101 and 102 carry a detail page and 135 a withdrawal reply; 0 and 136 are failures
	 * that cancel both tasks.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProgressDialogOperate.dismissProgressDialog();
			JSONObject object = null;
			try {
				if (msg.obj != null) {
					object = new JSONObject(msg.obj.toString());
				}
				switch (msg.what) {
				// 提现
				case 135:
					// Clearing task_cash lets the next tap on the background start a new
					// withdrawal.
					task_cash = null;
					Toast.makeText(ProfitDetailActivity.this,
							object.getString("Message"), Toast.LENGTH_SHORT)
							.show();
					handlerCash(object.getString("ResultCode"));
					break;
				case 136:
					task_cash = null;
					Toast.makeText(ProfitDetailActivity.this,
							getString(R.string.hint_exception),
							Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;
				case 101:
					task_detail = null;
					handlerProfit(object);
					break;
				case 102:
					task_detail = null;
					handlerProfit(object);
					isToast=false;
					break;
				// A failed detail fetch rolls page back unless it is 1, so the next pull-up
				// retries the same page; for example, failing on page 3 leaves page at 2.
				case 0:
					if(ll_pullview.getState() == State.REFRESHING){
						ll_pullview.onRefreshComplete();
					}
					task_detail = null;
					if (page != 1) {
						page--;
					}
					Toast.makeText(ProfitDetailActivity.this,
							getString(R.string.hint_exception),
							Toast.LENGTH_SHORT).show();
					stopAllTask();
					break;

				case 155:
					stopAllTask();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ProfitDetailActivity.this,
						getString(R.string.hint_exception), Toast.LENGTH_SHORT)
						.show();
				stopAllTask();
			}
		};
	};

	/**
	 * On result code "1000", sets every entry whose status is not "1" to "3", then rebinds the
	 * list with pull-up loading only; any other code changes nothing. For example, statuses 1, 2,
	 * 3 become 1, 3, 3, so getView shows ll_profit3 for the last two.
	 */
	final void handlerCash(String code) {

		try {
			if (code != null && code.equals("1000")) {
				for (int i = 0; i < value.size(); i++) {
					JSONObject js = new JSONObject(value.get(i));
					String status = js.getString("status");
					if (status != null && !status.equals("1")) {
						js.remove("status");
						js.put("status", "3");
					}
					// Replacing the entry at the same index keeps the list's size and order, so
					// the loop index stays valid.
					value.remove(i);
					value.add(i, js.toString());
				}
				ll_pullview
						.setOnRefreshListener(new OnRefreshListener<ListView>() {

							@Override
							public void onRefresh(
									PullToRefreshBase<ListView> refreshView) {

								page++;
								if (task_detail != null
										&& !task_detail.isCancelled()) {
									task_detail.cancel(true);
									task_detail = null;
								}
								task_detail = new GetProfitDetailsAsyncTask(
										ProfitDetailActivity.this, handler);
								String[] strArrs = new String[] {
										String.valueOf(page), month };
								task_detail.execute(strArrs);
							}
						});
				// Only pull-up remains, so pull-down refresh is not offered after a successful
				// withdrawal.
				ll_pullview.setMode(Mode.PULL_FROM_END);
				// 设置监听和适配器
				ListView listview = ll_pullview.getRefreshableView();
				registerForContextMenu(listview);
				listview.setAdapter(new ListAdapter(
						ProfitDetailActivity.this));

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.hint_exception),
					Toast.LENGTH_SHORT).show();
			stopAllTask();
		}
	}

	/**
	 * Compares rhs with lhs, so sorting puts larger addTime strings first. The comparison is
	 * lexical, which orders entries by time only when all values share one fixed-width format.
	 * Entries that fail to parse compare as equal, and Collections.sort is stable, so they keep
	 * their relative order.
	 */
	Comparator<String> comparator = new Comparator<String>() {

		@Override
		public int compare(String lhs, String rhs) {
			int result = 0;
			try {
				JSONObject jslhs = new JSONObject(lhs);
				JSONObject jsrhs = new JSONObject(rhs);
				String addTime1 = jsrhs.getString("addTime");
				String addTime2 = jslhs.getString("addTime");
				result = addTime1.compareTo(addTime2);
			} catch (Exception e) {
				result = 0;
			}
			return result;
		}

	};

	/**
	 * Handles a detail page: on ResultCode "1000" with non-empty Data, it starts a new list for
	 * page 1 or appends for later pages, re-sorts the whole list and toasts the count loaded. It
	 * then installs the listeners once, notifies the adapter and ends the refresh spinner.
	 */
	final void handlerProfit(JSONObject object) {
		try {
			if ("1000".equals(object.getString("ResultCode"))
					&& object.getString("Data").length() > 0) {
				if (page == 1) {
					value = new ArrayList<>();
					if(ll_pullview.getState() ==  State.REFRESHING){
						ll_pullview.onRefreshComplete();
					}
				}
				JSONArray arr = object.getJSONArray("Data");
				ArrayList<String> arrValue = new ArrayList<>();

				HashMap<String, String> map = new HashMap<String, String>();
				// An empty page steps page back. Page 1 empty gives page 0 and the no-data toast;
				// page 4 empty gives page 3 and the no-more-data toast.
				if (arr.length() == 0) {
					page--;
					if (page == 0) {
						Toast.makeText(this,
								getString(R.string.msg_no_profit_detail_data),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this,
								getString(R.string.msg_load_more_hint_no_data),
								Toast.LENGTH_SHORT).show();
					} 
				}
				for (int i = 0; i < arr.length(); i++) {
					value.add(arr.getString(i));
				}
				
				// The whole list is re-sorted after appending, so a later page's entries can
				// interleave with earlier ones by addTime.
				Collections.sort(value, comparator);
				
				// The page>0 check also skips this toast when the first page came back empty.
				if(page>0 && arr.length()>0){
					Toast.makeText(this,
							this.getString(R.string.load_more_two)
							+ arr.length()
							+ this.getString(R.string.load_more_three),
							Toast.LENGTH_SHORT).show();	
				}
				
				
			} else {
				// A failed result keeps page at 1 or lower and steps any later page back, so the
				// next pull-up asks for the same page again. The early return skips the list setup
				// below, so the refresh is completed here.
				Toast.makeText(this, object.getString("Message"),
						Toast.LENGTH_SHORT).show();
				if (page != 1) {
					page--;
				}
				ll_pullview.onRefreshComplete();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the list is emptied, and the steps below still run, so the adapter
			// shows an empty list.
			value = new ArrayList<>();
			Toast.makeText(this, getString(R.string.hint_exception),
					Toast.LENGTH_SHORT).show();
			stopAllTask();
		}if(!initFreshListView){
			initPullFreshView();
			initFreshListView = true;
		}
		notifyListChanged();
		ll_pullview.onRefreshComplete();
	}

	/**
	 * ListView wraps its adapter in a WrapperListAdapter when header or footer views are present,
	 * so the inner adapter is unwrapped before notifyDataSetChanged.
	 */
	private void notifyListChanged() {
		Adapter adapter = ll_pullview.getRefreshableView().getAdapter();
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * Installs both pull directions; each starts a new GetProfitDetailsAsyncTask with page and
	 * month. Setting a new ListAdapter here replaces any adapter set earlier, including the one
	 * from handlerCash.
	 */
	private void initPullFreshView() {
		ll_pullview
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Resetting page to 1 makes handlerProfit replace value instead of
						// appending to it.
						page = 1;
						task_detail = new GetProfitDetailsAsyncTask(
								ProfitDetailActivity.this, handler);
						String[] strArrs = new String[] {
								String.valueOf(page), month };
						task_detail.execute(strArrs);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						page++;
						// Cancelling the running fetch first keeps only the newest page request in
						// task_detail.
						if (task_detail != null && !task_detail.isCancelled()) {
							task_detail.cancel(true);
							task_detail = null;
						}
						task_detail = new GetProfitDetailsAsyncTask(
								ProfitDetailActivity.this, handler);
						String[] strArrs = new String[] {
								String.valueOf(page), month };
						task_detail.execute(strArrs);
					}
				});
		ll_pullview.setMode(Mode.BOTH);
		// 设置监听和适配器
		ListView listview = ll_pullview.getRefreshableView();
		registerForContextMenu(listview);
		listview.setAdapter(new ListAdapter(ProfitDetailActivity.this));
	}

	private void initTitleBar() {
		tv_top_title = (TextView) findViewById(R.id.text_top_title);
		tv_top_title.setText(R.string.str_profit_detail);
		tv_top_title.setVisibility(View.VISIBLE);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.text_back);
		ll_back.setOnClickListener(clickListener);
		ll_back.setVisibility(View.VISIBLE);
		
	}

	private void initValue() {

		month = getIntent().getStringExtra("month");

		value = new ArrayList<>();
		// The dialog gets the handler. The first fetch asks for page 1 because page starts at 1.
		ProgressDialogOperate.showProgressDialog(this, handler);
		task_detail = new GetProfitDetailsAsyncTask(this, handler);
		String[] strArrs = new String[] { String.valueOf(page), month };
		task_detail.execute(strArrs);
	}

	private void initView() {

		ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_my_pullview);

		ll_bg_profit = (LinearLayout) findViewById(R.id.ll_bg_profit);
		// Only one withdrawal runs at a time: while task_cash is non-null, a tap just shows a
		// toast. The Handler clears task_cash on codes 135 and 136, and stopAllTask clears it too.
		ll_bg_profit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (task_cash == null) {
					ProgressDialogOperate.showProgressDialog(
							ProfitDetailActivity.this, handler);
					task_cash = new WithdrawCashAsyncTask(
							ProfitDetailActivity.this, handler);
					task_cash.execute();
				} else {
					Toast.makeText(ProfitDetailActivity.this,
							getString(R.string.task_reverse),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Cancels with interruption and nulls both task fields, so a later tap or pull starts a fresh
	 * task.
	 */
	final void stopAllTask() {
		if (task_cash != null) {
			task_cash.cancel(true);
			task_cash = null;
		}
		if (task_detail != null) {
			task_detail.cancel(true);
			task_detail = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_detail);
		initTitleBar();
		initView();
		initValue();
	}

	@Override
	public void onDestroy() {
		// Running tasks are cancelled before the activity is torn down.
		stopAllTask();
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

	/**
	 * Reads the outer value field on every call, so when handlerProfit replaces value, the next
	 * notifyDataSetChanged shows it without a new adapter.
	 */
	public class ListAdapter extends BaseAdapter {

		LayoutInflater layoutInflater;

		public ListAdapter(Context context) {

			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int arg0) {
			try {
				return value.get(arg0);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ItemView itemview = null;
			// Each row layout is inflated once and its child views are cached in an ItemView tag;
			// recycled rows reuse the cache.
			if (convertView == null) {
				itemview = new ItemView();
				convertView = layoutInflater.inflate(
						R.layout.profit_detailed_item, null);

				itemview.profit_money = (TextView) convertView
						.findViewById(R.id.tv_profit_money);

				itemview.profit_order = (TextView) convertView
						.findViewById(R.id.tv_profit_order);

				itemview.profit_des = (TextView) convertView
						.findViewById(R.id.tv_profit_des);

				itemview.profit_time = (TextView) convertView
						.findViewById(R.id.tv_profit_time);

				itemview.ll_profit1 = (LinearLayout) convertView
						.findViewById(R.id.ll_profit1);
				itemview.ll_profit2 = (LinearLayout) convertView
						.findViewById(R.id.ll_profit2);
				itemview.ll_profit3 = (LinearLayout) convertView
						.findViewById(R.id.ll_profit3);
				itemview.ll_profit_info=(LinearLayout)convertView.findViewById(R.id.ll_profit_info);

				convertView.setTag(itemview);
			} else {
				itemview = (ItemView) convertView.getTag();
			}
			try {

				JSONObject json = new JSONObject((String) value.get(position));

				itemview.profit_money.setText(json.getString("profit"));
				final String string = json.getString("order_no");
				itemview.profit_order.setText(getString(R.string.str_order_no)
						+ string);
				itemview.profit_des.setText(getString(R.string.str_consumer)
						+ json.getString("description"));
				itemview.profit_time.setText(getString(R.string.str_order_time2)
						+ json.getString("addTime"));
				// status and order_id must parse as integers. A parse failure skips the rest of
				// the row's binding, so a recycled row can keep the previous entry's click target
				// and status panels.
				final int status = Integer.parseInt(json.getString("status"));
				//订单id
				final int orderId = Integer.parseInt(json.getString("order_id"));
				//给订单信息加监听  跳转页面
				itemview.ll_profit_info.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(ProfitDetailActivity.this, OrderInfoActivity.class);
						//service端保存的订单id
						intent.putExtra("orderid",orderId);
						//订单类型
						intent.putExtra("order_type", status);
						//订单编号
						intent.putExtra("orderNo",string);
						startActivity(intent);
					}
				});
				
				
				String string_status = json.getString("status");
				
				// Exactly one of three panels is shown for status 1, 2 or 3. Any other value
				// leaves the panels as they were, which on a recycled row means the previous
				// entry's panels.
				if (string_status.equals("1")) {// 已结算

					itemview.ll_profit1.setVisibility(View.VISIBLE);
					itemview.ll_profit2.setVisibility(View.GONE);
					itemview.ll_profit3.setVisibility(View.GONE);

				} else if (string_status.equals("2")) {// 未结算

					itemview.ll_profit1.setVisibility(View.GONE);
					itemview.ll_profit2.setVisibility(View.VISIBLE);
					itemview.ll_profit3.setVisibility(View.GONE);

				} else if (string_status.equals("3")) {// 已过期

					itemview.ll_profit1.setVisibility(View.GONE);
					itemview.ll_profit2.setVisibility(View.GONE);
					itemview.ll_profit3.setVisibility(View.VISIBLE);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class ItemView {
			// 收益金额
			TextView profit_money;
			// 订单编号
			TextView profit_order;
			// 消费者描述
			TextView profit_des;
			// 下单时间
			TextView profit_time;

			LinearLayout ll_profit3, ll_profit1, ll_profit2;
			
			LinearLayout ll_profit_info;
		}

	}

	private void destoryImageBackGround() {
		VpAux.destroyView(this);
	}
}
