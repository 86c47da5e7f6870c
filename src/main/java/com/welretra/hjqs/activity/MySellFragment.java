/*
 * Shows one tab of the seller's order list, chosen by the position passed to the constructor, as a
 * paged pull-to-refresh list. A load starts from refreshData or a pull-up. runSellDataTask then
 * starts GainBuyerOrderTask with the page, the page size and the tab condition. The reply reaches
 * SellHandler, which calls onJsonProcessing to append the rows to mSellJsonArray and hand them to
 * the tab's adapter. Every handled message ends with stopAllTask, which clears the task fields so
 * the next request can start; while a field is set, new requests of that kind are skipped.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.AllOrderFAdapter;
import com.welretra.hjqs.task.ExpeditePayTask;
import com.welretra.hjqs.task.ExpediteTask;
import com.welretra.hjqs.task.GainBuyerOrderTask;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class MySellFragment extends BaseFragment {
	public String TAG = MyBuyFragment.class.getName();
	// There is one adapter per tab, but only the one matching arg_position is attached and filled,
	// because every shown call into initValue and notifyData uses that same position.
	private AllOrderFAdapter mAllOrderFAdapter = null;
	private AllOrderFAdapter mPayAdapter = null;
	private AllOrderFAdapter mDeliveryAdapter = null;
	private AllOrderFAdapter mReceiptAdapter = null;
	private AllOrderFAdapter mAppraiseAdapter = null;
	private AllOrderFAdapter mRefundAdapter = null;
	private TextView mEmptyView;
	private GainBuyerOrderTask mGainBuyerTask;
	PullToRefreshListView mPullRefreshList;
	// This is the 1-based page number sent with each request. A pull-up raises it before
	// requesting, and onJsonProcessing lowers it again when that page brings no rows.
	int pageindex = 1;
	private int pagesize = 10;

	private ExpediteTask expediteTask = null;
	private ExpeditePayTask expeditePayTask = null;
	// Holds the rows of every page loaded since the last refreshData, which resets it to null.
	private JSONArray mSellJsonArray = null;
	private com.alibaba.fastjson.JSONArray mmSellJsonArray = null;
	private String[] title = { "全部", "待付款", "待发货", "待收货", "已完成", "退货" };
	// The tab index, 0 to 5, which is also sent as the condition of each list request.
	int arg_position;
	// Because this is static, setting it from anywhere makes the next onResume reload page 1. It
	// is cleared after each reply is processed.
	public static boolean needRefresh = false;

	// Shows the progress dialog, attaches the tab's adapter and starts the load. A position
	// outside 0 to 5 attaches nothing and starts no request.
	private void initValue(int position) {
		ProgressDialogOperate.showProgressDialog(mContext, handler);
		switch (position) {
		case 0:
			mPullRefreshList.setAdapter(mAllOrderFAdapter);
			runSellDataTask(position);
			break;
		case 1:
			mPullRefreshList.setAdapter(mPayAdapter);
			runSellDataTask(position);
			break;
		case 2:
			mPullRefreshList.setAdapter(mDeliveryAdapter);
			runSellDataTask(position);
			break;
		case 3:
			mPullRefreshList.setAdapter(mReceiptAdapter);
			runSellDataTask(position);
			break;
		case 4:
			mPullRefreshList.setAdapter(mAppraiseAdapter);
			runSellDataTask(position);
			break;
		case 5:
			mPullRefreshList.setAdapter(mRefundAdapter);
			runSellDataTask(position);
			break;
		}
	}

	public MySellFragment(int position, Context context) {
		arg_position = position;
		mContext = context;
	}

	private void initView() {
		mAllOrderFAdapter = new AllOrderFAdapter(MySellFragment.this);
		mPayAdapter = new AllOrderFAdapter(MySellFragment.this);
		mDeliveryAdapter = new AllOrderFAdapter(MySellFragment.this);
		mReceiptAdapter = new AllOrderFAdapter(MySellFragment.this);
		mAppraiseAdapter = new AllOrderFAdapter(MySellFragment.this);
		mRefundAdapter = new AllOrderFAdapter(MySellFragment.this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.my_order_c, container, false);
		mContext = getActivity();
		initView();
		mEmptyView = (TextView) layout.findViewById(R.id.allorder_Empty);
		mPullRefreshList = (PullToRefreshListView) layout.findViewById(R.id.allorder_pulltofresh);
		mPullRefreshList.setEmptyView(mEmptyView);
		mPullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshList.setOnRefreshListener(new SellRefreshListener(MySellFragment.this));
		// The first tab starts its load here, at view creation; the other tabs load only when
		// setUserVisibleHint(true) reaches them.
		if (arg_position == 0) {
			setUserVisibleHint(true);
		}
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			refreshData();
		}
	}

	/** 已发货 **/
	public void onDelivery(String json) throws Exception {
		// Skipped while an earlier ExpediteTask is pending; stopAllTask clears the field once the
		// handler gets a reply.
		if (expediteTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			String[] parameter = new String[] { json };
			expediteTask = new ExpediteTask(mContext, handler);
			expediteTask.execute(parameter);
		}
	}

	/** 确认发货 **/
	private void onSureDelivery(JSONObject object) throws Exception {
	}

	/** 待付款 **/
	public void onPayWait(String orderid) throws Exception {
		// Same guard as onDelivery, so only one ExpeditePayTask is pending at a time.
		if (expeditePayTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			String[] parameter = new String[] { orderid };
			expeditePayTask = new ExpeditePayTask(mContext, handler);
			expeditePayTask.execute(parameter);
		}
	}

	public void onTransport(String json) throws Exception {
		Intent intent = new Intent();
		intent.setClass(mContext, H5WebActivity.class);
		intent.putExtra("web_title", "订单物流");
		// The passed string is opened as the page address in H5WebActivity.
		intent.putExtra("url", json);
		startActivity(intent);
	}

	Handler handler = new SellHandler(this);

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			refreshData();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	// Hands the whole accumulated array, not only the newest page, to the current tab's adapter
	// and redraws it. Right after refreshData, this passes null.
	private void notifyData() {
		switch (arg_position) {
		case 0:
			mAllOrderFAdapter.addJsonArray(mSellJsonArray);
			mAllOrderFAdapter.notifyDataSetChanged();
			break;
		case 1:
			mPayAdapter.addJsonArray(mSellJsonArray);
			mPayAdapter.notifyDataSetChanged();
			break;
		case 2:
			mDeliveryAdapter.addJsonArray(mSellJsonArray);
			mDeliveryAdapter.notifyDataSetChanged();
			break;
		case 3:
			mReceiptAdapter.addJsonArray(mSellJsonArray);
			mReceiptAdapter.notifyDataSetChanged();
			break;
		case 4:
			mAppraiseAdapter.addJsonArray(mSellJsonArray);
			mAppraiseAdapter.notifyDataSetChanged();
			break;
		case 5:
			mRefundAdapter.addJsonArray(mSellJsonArray);
			mRefundAdapter.notifyDataSetChanged();
			break;
		}

	}

	/**
	 * 刷新数据
	 */
	final void refreshData() {
		// The page and the array are reset, and the adapter is redrawn, before the new request, so
		// page 1 starts from an empty list.
		pageindex = 1;
		mSellJsonArray = null;
		notifyData();
		initValue(arg_position);
	}

	final void onJsonProcessing(JSONObject object) {
		try {
			String result = object.getString("ResultCode");
			// Rows are taken only when ResultCode is 1000 and the Data text is neither null nor 6
			// characters or shorter. An empty array, whose text "[]" has 2 characters, goes to the
			// else branch.
			if (result.equals("1000") && !object.getString("Data").equalsIgnoreCase("null")
					&& object.getString("Data").length() > 6) {
				try {
					if (mSellJsonArray == null) {
						mSellJsonArray = new JSONArray();
					}
					JSONArray data = object.getJSONArray("Data");
					if (data.length() > 0) {
						for (int i = 0; i < data.length(); i++) {
							mSellJsonArray.put(data.getJSONObject(i));
						}
					} else {
						// Rolls the page back for an array that passed the text check but still
						// holds no rows.
						if (pageindex > 1) {
							pageindex--;
						}
					}

				} catch (Exception e) {
					// When Data cannot be read as an array, the page is rolled back and a warning
					// is shown; notifyData then redraws the rows gathered so far.
					if (pageindex > 1) {
						pageindex--;
					}
					e.printStackTrace();
					Toast.makeText(mContext, getString(R.string.json_error), Toast.LENGTH_SHORT).show();
				}
				notifyData();
			} else {
				// Undoes a pull-up's increment. For example, if page 3 comes back empty, pageindex
				// returns to 2, so the next pull-up asks for page 3 again; page 1 is never
				// lowered.
				if (pageindex > 1) {
					pageindex--;
				}
				mPullRefreshList.onRefreshComplete();
			}
		} catch (Exception e) {
		} finally {
			// Runs for every reply, including parse failures, so the pull indicator stops and any
			// pending needRefresh is dropped.
			needRefresh = false;
			mPullRefreshList.onRefreshComplete();
		}
	}

	/** 获取订单信息 **/
	final void runSellDataTask(int condition) {
		// Only one list request runs at a time. If one is pending, this request is dropped and
		// only the progress dialog is dismissed.
		if (mGainBuyerTask == null) {
			mGainBuyerTask = new GainBuyerOrderTask(getActivity(), handler);
			String[] parameter = new String[] { String.valueOf(pageindex), String.valueOf(pagesize),
					String.valueOf(condition) };

			mGainBuyerTask.execute(parameter);
		} else {
			ProgressDialogOperate.dismissProgressDialog();
		}
	}

	// Cancels each running task and nulls its field, which reopens the guards in onDelivery,
	// onPayWait and runSellDataTask.
	final void stopAllTask() {
		if (mGainBuyerTask != null) {
			mGainBuyerTask.cancel(true);
			mGainBuyerTask = null;
		}

		if (expediteTask != null) {
			expediteTask.cancel(true);
			expediteTask = null;
		}

		if (expeditePayTask != null) {
			expeditePayTask.cancel(true);
			expeditePayTask = null;
		}
	}
}
