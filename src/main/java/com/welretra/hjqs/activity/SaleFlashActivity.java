/*
 * Shows a sale activity's child activities together with their products. On each start it requests
 * the child list for the activity id passed in the intent. If the first child has a non-empty Id,
 * it requests products for the children one at a time and stores each reply under that child's
 * "ActivitiesProducts" key. The adapter is built once the last child is filled. Replies come back
 * through the handler as message codes, and childActivity is the shared cursor for the chain. The
 * two task fields are non-null only while a request runs, and the run methods use them to refuse a
 * second request.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.SaleFlashAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.task.GainActivitiesListTask;
import com.welretra.hjqs.task.GainActivityByIdTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.TopBar;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleFlashActivity extends BaseActivity {

	private static final String TAG = SaleFlashActivity.class.getSimpleName();

	private HttpHelper mHttpHelper;
	JSONArray value = null;
	private JSONArray dataJsonArray = new JSONArray();
	private GainActivityByIdTask gainActivityByIdTask = null;
	private GainActivitiesListTask gainActivitiesListTask = null;
	private ExecutorService threadPool = Executors.newSingleThreadExecutor();
	private String ACTIVITY_ID = "";
	private String ORDERSTYLE_ID = "4";
	SaleFlashAdapter adapter;
	TopBar topBar;
	ImageView iv_tip;
	ListView lv_sale;
	ImageView img_top;
	private String imageUrl;
	private String ActivityType;
	private int childActivity = 0;

	/**
	 * Handles the child-list reply, but only when handleHttpResult accepts it. An empty Id on the
	 * first child means products are not fetched, so the list is shown as returned. An empty
	 * "Data" array makes getJSONObject(0) throw, which is caught here and leaves the list unset.
	 */
	final void gainActivitiesSuccess(String obj) {
		// Clearing the field lets runGainActivitiesListTask start a new request later, for example
		// on the next onStart.
		gainActivitiesListTask = null;
		try {
			if (obj != null) {
				JSONObject resultObj = new JSONObject(obj);
				if (handleHttpResult(resultObj, true, true)) {
					dataJsonArray = resultObj.getJSONArray("Data");
					childActivity = 0;

					if (dataJsonArray.getJSONObject(childActivity).getString(
							"Id").isEmpty()) {
						adapter = new SaleFlashAdapter(SaleFlashActivity.this,
								dataJsonArray);
						lv_sale.setAdapter(adapter);
						adapter.setCoverImageUrl(imageUrl);
						adapter.notifyDataSetChanged();
					} else {
						runGainProducts(dataJsonArray
								.getJSONObject(childActivity).getString("Id"));
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every message closes the progress dialog before dispatch. An exception thrown by either
	 * reply handler, such as a JSON error from reflashView, ends up in the catch below as an
	 * http_error toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				ProgressDialogOperate.dismissProgressDialog();
				switch (msg.what) {
				case 227:
					gainActivitiesSuccess(msg.obj.toString());
					break;
				case 169:
					reflashView(msg.obj);
					break;
				case 0:
					Toast.makeText(mContext, getString(R.string.http_error),
							Toast.LENGTH_SHORT).show();
					// Cancelling also nulls both task fields, so later requests are not blocked by
					// a dead task.
					stopAllTask();
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, getString(R.string.http_error),
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Posts the activity id with share type 2. On success it passes the reply, parsed as JSON, to
	 * the share helper; the empty and empty-code callbacks ignore the reply.
	 */
	final void gainShareInfo() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", ACTIVITY_ID);
		map.put("sharetype", 2);

		mHttpHelper.post(mHttpHelper.getService().gainShareInfo(
				ZteUtil.GetHttpParams(map)), new ResponseCallback() {

			@Override
			public void onEmpty(String message) {
			}

			@Override
			public void onEmptyCode(String message, int code) {
			}

			@Override
			public void onSucceed(Object data, String message, int code, int type) {
				try {
					SharePlatformUtil.onShareGoods(mContext, new JSONObject(
							data.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null);
	}

	/**
	 * Must run after initView, because topBar is assigned there. A "9" in ActivityType replaces
	 * the default title with ActivityName. A missing ActivityType extra makes contains throw.
	 */
	private void initValue() {
		imageUrl = getIntent().getStringExtra("CoverImage");
		ActivityType = getIntent().getStringExtra("ActivityType");
		if (ActivityType.contains("9")) {
			topBar.setTitle(getIntent().getStringExtra("ActivityName"));
		}
		ACTIVITY_ID = getIntent().getStringExtra("Id");
	}

	/**
	 * The share button is shown only when IsShared is 1 and ActivityType has no "9".
	 */
	private void initView() {
		topBar = (TopBar) findViewById(R.id.top_bar);
		topBar.setTitle(R.string.title_sale_flash);

		ActivityType = getIntent().getStringExtra("ActivityType");
		if (getIntent().getIntExtra("IsShared", 0) == 1
				&& !ActivityType.contains("9")) {
			topBar.setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gainShareInfo();
				}
			});
		} else {
			topBar.setRightImageButtonVisible(View.GONE);
		}
		iv_tip = (ImageView) findViewById(R.id.iv_button);
		iv_tip.setVisibility(View.GONE);
		img_top = (ImageView) findViewById(R.id.img_top);
		img_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lv_sale.scrollTo(0, 0);
				lv_sale.setSelection(0);// 滚动到头部
			}
		});

		lv_sale = (ListView) findViewById(R.id.lv_sale_flash);

		lv_sale.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The back-to-top image shows once the first row has scrolled past the top.
				if (firstVisibleItem <= 0) {
					img_top.setVisibility(View.GONE);
				} else {
					img_top.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// With 10 rows, resting at last visible position 9 equals getCount() - 1, so
					// the end-of-list toast appears.
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 表示滚动到底部
						Toast.makeText(mContext, "亲，已经显示所有商品!",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Integer.parseInt throws on a non-numeric ACTIVITY_ID, and onClick swallows that exception,
	 * so nothing opens.
	 */
	private void onPreview(JSONObject product) throws Exception {
		Intent productintent = new Intent(mContext, GoodsDetailActivity.class);
		productintent.putExtra("id", product.getString("productId"));
		productintent.putExtra("isFromTimeBuy", true);
		productintent.putExtra("activityId", Integer.parseInt(ACTIVITY_ID));
		productintent.putExtra("orderType", 5);
		productintent.putExtra("orderStyleid", 2);
		startActivity(productintent);
	}

	/**
	 * Accepts only ResultCode "1000" with a Data value that is neither the text "null" nor empty.
	 * Each accepted reply fills the current child and advances the cursor. With 3 children, the
	 * cursor moves 0→1 and 1→2 with a new fetch each time, and at 2→3 it reaches the length and
	 * builds the adapter. A rejected reply shows Message and ends the chain.
	 */
	final void reflashView(Object obj) throws Exception {
		// This must be cleared before runGainProducts is called below, or that method's null guard
		// would skip the next child's request.
		gainActivityByIdTask = null;
		JSONObject resultObj = new JSONObject(obj.toString());

		if (resultObj.getString("ResultCode").equals("1000")
				&& !resultObj.getString("Data").equalsIgnoreCase("null")
				&& resultObj.getString("Data").length() > 0) {
			value = resultObj.getJSONArray("Data");
			dataJsonArray.getJSONObject(childActivity).remove(
					"ActivitiesProducts");
			dataJsonArray.getJSONObject(childActivity).put(
					"ActivitiesProducts", value);
			childActivity++;
			if (childActivity != dataJsonArray.length()) {
				runGainProducts(dataJsonArray.getJSONObject(childActivity)
						.getString("Id"));
			} else {
				adapter = new SaleFlashAdapter(SaleFlashActivity.this,
						dataJsonArray);
				lv_sale.setAdapter(adapter);
				adapter.setCoverImageUrl(imageUrl);
				adapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(mContext, resultObj.getString("Message"),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The dialog is shown even when the guard refuses a second task. The single-thread executor is
	 * recreated if it was shut down, and it runs tasks one after another.
	 */
	private void runGainActivitiesListTask(String activityId) {
		ProgressDialogOperate.showProgressDialog(mContext, handler);
		if (threadPool == null || threadPool.isShutdown()) {
			threadPool = Executors.newSingleThreadExecutor();
		}
		if (null == gainActivitiesListTask) {
			gainActivitiesListTask = new GainActivitiesListTask(mContext,
					handler);
			String[] parmas = { activityId };
			gainActivitiesListTask.executeOnExecutor(threadPool, parmas);
		}
	}

	private void runGainProducts(String activityId) {
		ProgressDialogOperate.showProgressDialog(mContext, handler);
		if (threadPool == null || threadPool.isShutdown()) {
			threadPool = Executors.newSingleThreadExecutor();
		}
		if (null == gainActivityByIdTask) {
			gainActivityByIdTask = new GainActivityByIdTask(mContext, handler,
					1);
			String[] params = { activityId, "100" };
			gainActivityByIdTask.executeOnExecutor(threadPool, params);
		}
	}

	final void stopAllTask() {
		if (null != gainActivitiesListTask) {
			gainActivitiesListTask.cancel(true);
			gainActivitiesListTask = null;
		}
		if (null != gainActivityByIdTask) {
			gainActivityByIdTask.cancel(true);
			gainActivityByIdTask = null;
		}
	}

	/**
	 * mContext is set before initView and initValue, which use it for their views and intent
	 * reads.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_flash);
		mHttpHelper = new HttpHelper(this);
		mContext = this;
		initView();
		initValue();
	}

	@Override
	public void onDestroy() {
		stopAllTask();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Both lifecycle hooks pick the same page label, so each stats start has a matching end.
		StatService.onPageEnd(mContext,
				ActivityType.contains("9") ? "抢实惠" : getString(R.string.title_sale_flash));
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext,
				ActivityType.contains("9") ? "抢实惠" : getString(R.string.title_sale_flash));
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The fetch runs every time the activity becomes visible, so returning to this screen
		// reloads and rebuilds the list.
		super.onStart();
		runGainActivitiesListTask(ACTIVITY_ID);
	}

	public String getActivityId() {
		return ACTIVITY_ID;
	}

	/**
	 * Both preview views carry the product JSON in their tag; any exception from onPreview is
	 * discarded without notice.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.iv_preview:
				onPreview((JSONObject) v.getTag());
				break;
			case R.id.btn_preview:
				onPreview((JSONObject) v.getTag());
				break;
			}
		} catch (Exception e) {
		}
	}
}
