/*
 * Shows up to fifty best-selling products in a pull-to-refresh list. On creation it wires the
 * header and list, then starts a GainTop50BestSellProduct task that reports back through the
 * handler. A message with what 449 carries the JSON reply, which is parsed into dataJsonArray for
 * ChangxiaoshangpinAdapter to read. A top button appears once the list has scrolled past its first
 * row and jumps back to it. The task field is both the running flag and the handle used to cancel,
 * so only one fetch runs at a time.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainTop50BestSellProduct;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangxiaoshangpinActivity extends BaseActivity {
	private LinearLayout ll_back;
	private TextView tv_top_title;
	ListView actualListView = null;

	DisplayImageOptions options;
	ImageLoader imageLoader;

	private static final String TAG = "ChangxiaoshangpinActivity";
	private String ACTIVITY_ID = "";
	ImageView iv_top;
	PullToRefreshListView ll_pullview;
	private ChangxiaoshangpinAdapter mAdapter;
	/**
	 * Starts empty, so the adapter reports zero rows until a successful reply replaces it; the
	 * adapter reads this field directly.
	 */
	JSONArray dataJsonArray = new JSONArray();

	private GainTop50BestSellProduct gainTop50BestSellProductTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changxiaoshangpin);
		// Must be set before initView, which reads strings through mContext.
		mContext = this;
		initView();
		initValue();
	}

	@Override
	protected void onPause() {
		// Paired with onPageStart in onResume, so each visit to this page is timed between resume
		// and pause.
		StatService.onPageEnd(mContext, mContext.getString(R.string.changxiaoshangpin));
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, mContext.getString(R.string.changxiaoshangpin));
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	private void initValue() {
		options = UILApplication.setOptions();
		imageLoader = ImageLoader.getInstance();
		runGainProducts();
	}

	private void initView() {

		ll_back = (LinearLayout) this.findViewById(R.id.ll_left_back);
		ll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_back.setVisibility(View.VISIBLE);
		tv_top_title = (TextView) this.findViewById(R.id.tv_top_center_title);
		tv_top_title.setText(mContext.getString(R.string.changxiaoshangpin));

		iv_top = (ImageView) findViewById(R.id.iv_top);
		iv_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the pull container's scroll offset, then selects row 0 of the inner list.
				ll_pullview.scrollTo(0, 0);
				actualListView.setSelection(0);
			}

		});

		ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
		mAdapter = new ChangxiaoshangpinAdapter(this);
		ll_pullview.setMode(Mode.PULL_FROM_END);

		actualListView = ll_pullview.getRefreshableView();
		registerForContextMenu(actualListView);

		actualListView.setOnScrollListener(new OnScrollListener() {

			// ListView正在滚动过程中的回调函数
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Hides the top button while the first row is the topmost visible item; for
				// example, a firstVisibleItem of 3 shows it.
				if (firstVisibleItem <= 0) {
					// 返回顶部
					iv_top.setVisibility(View.GONE);
				} else {
					iv_top.setVisibility(View.VISIBLE);
				}
			}

			// ListView滚动状态改变的回调函数
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// 已经停止
					// 判断是否到了最底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						Toast.makeText(mContext, mContext.getString(R.string.no_more_products), Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

	}

	/**
	 * Whatever the message, the progress dialog is dismissed first. The task is then cancelled and
	 * cleared in finally, so a later runGainProducts can start a new fetch.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				ProgressDialogOperate.dismissProgressDialog();
				switch (msg.what) {

				case 0:
					Toast.makeText(mContext, getString(R.string.runtimeerror), Toast.LENGTH_SHORT).show();

					break;
				// A JSON parse failure in gainProductsSuccess is caught below and reported with
				// the same runtime-error toast as case 0.
				case 449: {
					gainProductsSuccess(msg.obj.toString());
					break;

				}
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, getString(R.string.runtimeerror), Toast.LENGTH_SHORT).show();
			} finally {
				stopAllTask();
			}
		}
	};

	private void runGainProducts() {
		// A non-null task means a fetch is in progress, so repeated calls start nothing.
		if (gainTop50BestSellProductTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			gainTop50BestSellProductTask = new GainTop50BestSellProduct(mContext, handler);
			gainTop50BestSellProductTask.execute("");
		}
	}

	final void stopAllTask() {
		if (gainTop50BestSellProductTask != null) {
			gainTop50BestSellProductTask.cancel(true);
			gainTop50BestSellProductTask = null;
		}
	}

	final void gainProductsSuccess(String resultStr) throws JSONException {
		// Cleared first, so stopAllTask in the handler's finally block has nothing left to cancel.
		gainTop50BestSellProductTask = null;

		if (resultStr != null) {
			JSONObject allJsonObject = new JSONObject(resultStr);
			// Data is used only when ResultCode is "1000" and Data is neither the text "null" nor
			// empty; getString throws if either key is absent.
			if (allJsonObject.getString("ResultCode").equals("1000") == true && allJsonObject.getString("Data").equalsIgnoreCase("null") == false
					&& allJsonObject.getString("Data").length() > 0) {

				dataJsonArray = allJsonObject.getJSONArray("Data");
				// The adapter is attached only once data arrives, so the list has no adapter until
				// the first successful reply.
				actualListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				ll_pullview.onRefreshComplete();

			} else {
				// 没有产品
				Toast.makeText(mContext, getResources().getString(R.string.no_more_products), Toast.LENGTH_SHORT).show();
				ll_pullview.onRefreshComplete();
			}
		}
	}
}
