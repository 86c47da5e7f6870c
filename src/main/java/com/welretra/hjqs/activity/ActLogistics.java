/*
 * Shows a paged list of logistics records loaded by LogisticsTask, filtered by order type (buy or
 * sell) and an optional keyword, with pulling at the list end used for further pages. pageNumber,
 * pageSize, keyword and orderType form the request, and dataList holds every record received so
 * far. A search or a filter change cancels the running task, resets the page to 1, clears the
 * stored records and loads again. handleResult parses a response, appends new rows to dataList and
 * moves pageNumber back by one when a later page brings nothing or fails. Tapping a row opens
 * GoodsDetailMoreActivity with that record's orderStatusUrl.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.LogisticsAdapter;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.LogisticsTask;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.ui.widget.EmptyStateView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流信息
 *
 */
@SuppressLint("HandlerLeak")
public class ActLogistics extends BaseActivity implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	PullToRefreshListView refreshListView;

	private LogisticsAdapter adapter;

	private EditText searchEdit;
	private ImageButton searchButton;
	private RadioGroup filterGroup;

	private TextView emptyView;

	private LogisticsTask listTask;

	/**
	 * One-based page index. It is reset to 1 by a search or a filter change, and handleResult only
	 * lowers it while it is above 1.
	 */
	int pageNumber = 1;
	/**
	 * 每页显示条目数，默认10
	 */
	private int pageSize = 10;

	/**
	 * Collects the rows of every page loaded so far. handleResult passes this same array to the
	 * adapter with setData.
	 */
	private JSONArray dataList = new JSONArray();

	/**
	 * 搜索关键字
	 */
	String keyword = "";
	/**
	 * 物流类型，2：买入，1：卖出
	 */
	int orderType = 2;
	private LinearLayout backLayout;
	private TextView titleView;
	/**
	 * Shared by LogisticsTask and the cancelable loading dialog.
	 */
	Handler handler = new LogisticsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppInitializer.getInstance().inflate(this, R.layout.layout_logistics, AppInitializer.STYLE_PRIMARY));
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = this;
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchButton = (ImageButton) findViewById(R.id.iv_search_express);
		searchButton.setOnClickListener(this);
		filterGroup = (RadioGroup) findViewById(R.id.group_info);
		filterGroup.setOnCheckedChangeListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling at the bottom of the list triggers the refresh listener; no refresh is
		// offered at the top.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setScrollingWhileRefreshingEnabled(false);

		emptyView = (TextView) findViewById(R.layout.layout_empty_view);
		refreshListView.getRefreshableView().setEmptyView(emptyView);
		refreshListView.getRefreshableView().setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		initViews();
		adapter = new LogisticsAdapter(this);
		// The empty-state view starts GONE, is added to the list's parent and is registered as the
		// pull list's empty view.
		EmptyStateView empty = new EmptyStateView(this);
		empty.setEmptyTexe("暂时没有物流信息!");
		empty.setEmptyImageView(R.drawable.wuliuwukong);
		empty.setVisibility(View.GONE);
		((ViewGroup) refreshListView.getParent()).addView(empty);
		refreshListView.setEmptyView(empty);
		refreshListView.getRefreshableView().setAdapter(adapter);
		loadData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_express:// 搜索订单信息
			// A query made of only spaces shows a hint toast and leaves the list and the page
			// state unchanged.
			if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
				Toast.makeText(context, getString(R.string.search_hit),
						Toast.LENGTH_SHORT).show();
			} else {
				// Cancelling first clears listTask, so the loadData call below passes its null
				// check and starts the new search.
				cancelListTask();
				keyword = searchEdit.getText().toString().trim();
				pageNumber = 1;
				dataList = new JSONArray();
				loadData(true);
			}

			break;

		case R.id.ll_back:
			InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
			// Hides the soft keyboard before leaving, so it does not stay open over the previous
			// screen.
			manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 2);
			onBackPressed();
			break;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.logistics));
		backLayout.setOnClickListener(this);
	}

	/**
	 * 加载物流信息数据
	 *
	 * @param showLoading
	 *            true显示加载状态，false不显示
	 */
	void loadData(boolean showLoading) {
		// A new request starts only when no task is running; callers that reset the page state
		// cancel any load still in flight first.
		if (null == listTask) {
			if (showLoading) {
				// The cancelable dialog is given the same handler that receives the task's result.
				LoadingDialog.showCancelable(context, handler);
			}
			listTask = new LogisticsTask(this, handler);
			// Arguments go in the order page, size, keyword, type; the first load sends "1", "10",
			// "", "2".
			listTask.execute(String.valueOf(pageNumber),
					String.valueOf(pageSize), keyword, String.valueOf(orderType));
		}
	}

	/**
	 * 停止异步任务
	 */
	final void cancelListTask() {
		if (listTask != null) {
			// Setting the field back to null is what lets the next loadData call start a task.
			listTask.cancel(true);
			listTask = null;
		}
	}

	/**
	 * 查看物流明细
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from the list position to get the adapter index, so the row at position 1
		// maps to item 0.
		JSONObject object = (JSONObject) adapter.getItem(position - 1);
		Intent intent = new Intent();
		intent.setClass(this, GoodsDetailMoreActivity.class);
		try {
			// If the record has no orderStatusUrl, the stack trace is printed and the detail
			// screen still opens, without a url extra.
			intent.putExtra("url", object.getString("orderStatusUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent.putExtra("title", getString(R.string.visit_service_ship_detail));
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A type change discards everything: it cancels the running task, clears both the stored
		// rows and the adapter, and clears the keyword and the search box.
		cancelListTask();
		dataList = new JSONArray();
		adapter.clear();

		pageNumber = 1;
		keyword = "";
		searchEdit.setText(keyword);
		switch (checkedId) {
		case R.id.radio_buy: // 买入物流信息
			orderType = 2;
			loadData(true);
			break;

		case R.id.radio_sell:// 卖出物流信息
			orderType = 1;
			loadData(true);
			break;
		// Any other checked id falls back to buy records, type 2.
		default:// 买入物流信息
			orderType = 2;
			loadData(true);
			break;
		}
	}

	/**
	 * 添加数据集
	 */
	void handleResult(String obj) {
		Log.d("aaa", obj + "obj");
		try {
			JSONObject o = new JSONObject(obj);
			// Success needs ResultCode "1000" and a Data value that is neither empty nor the
			// literal text "null".
			if (o.getString("ResultCode").equals("1000")
					&& (!o.getString("Data").equalsIgnoreCase("null"))
					&& (o.getString("Data").length() > 0)) {
				try {
					// If Data is not a JSON array this throws, and the catch below handles it like
					// a failed page.
					JSONArray result = o.getJSONArray("Data");
					if (result.length() > 0) {
						for (int i = 0; i < result.length(); i++)
							dataList.put(result.getJSONObject(i));
					} else if (pageNumber > 1) {
						pageNumber--;
						Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					if (pageNumber > 1)
						pageNumber--;
					e.printStackTrace();
					Toast.makeText(context,
							getString(R.string.common_network_timeout),
							Toast.LENGTH_SHORT).show();
				}
				// The adapter always gets the full set of pages loaded so far, not only the newest
				// page.
				adapter.setData(dataList);
				adapter.notifyDataSetChanged();
				refreshListView.onRefreshComplete();
			} else {
				Toast.makeText(context, o.getString("Message"),
						Toast.LENGTH_SHORT).show();
				// On a failed response a later page rolls back by one, while a failed first page
				// clears the adapter.
				if (pageNumber > 1) {
					pageNumber--;
				} else {
					adapter.clear();
				}
				refreshListView.onRefreshComplete();
			}
		} catch (Exception e) {
		}
	}
}
