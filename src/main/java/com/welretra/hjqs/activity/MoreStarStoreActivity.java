/*
 * Shows a grid of star stores that grows by pulling up. Each page is fetched with StoreListTask,
 * merged into storeArray, and handed to StoreAdapter. onCreate must build the views before
 * loadData, because the response path uses adapter and refreshGrid. The page, storeArray and
 * loadTask fields are shared by loading, response handling and cancelTask. handleResponse steps
 * page back when a later page comes back empty or with an error. Taps open the sales ranking
 * screen or a chosen shop, or close the screen.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.StoreAdapter;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.StoreListTask;
import com.welretra.hjqs.util.FontUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreStarStoreActivity extends BaseActivity {
	PullToRefreshGridView refreshGrid = null;
	private GridView gridView = null;
	private StoreAdapter adapter = null;
	StoreListTask loadTask = null;
	private JSONArray storeArray = new JSONArray();
	TextView rankView;
	int offset = 0;
	int page = 1;
	//返回按钮
	private LinearLayout backLayout;

	Handler handler = new StoreHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starstore);
		context = this;
		initViews();
		loadData(true);
	}

	@Override
	public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.tv_rank:
					startActivity(new Intent(this,SalesOrderActivity.class));
					break;
				case R.id.ll_starstore:
					// Each store cell carries its JSONObject as the view tag. A missing tag or
					// store_id throws, and the catch below swallows it, so the tap does nothing.
					openShop((JSONObject)v.getTag());
					break;
				case R.id.ll_back:
					finish();
				default:
					break;
				}
			} catch (Exception e) {
			}
	}
	/**
	 * 初始化界面UI
	 */
	private void initViews() {
		TextView titleTextView = (TextView)findViewById(R.id.tv_top_title);
		titleTextView.setText(R.string.shop_star_title);
		titleTextView.setVisibility(View.VISIBLE);
		// 设置返回按钮,并添加监听事件
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);

		// 排行榜按钮，点击跳转
		rankView = (TextView)findViewById(R.id.tv_rank);
		rankView.setOnClickListener(this);


		// 获取控件对象,并对其适配器进行设置
		refreshGrid = (PullToRefreshGridView)findViewById(R.id.lv_shop);
		adapter = new StoreAdapter(this);
		// 设置只能上拉加载
		refreshGrid.setMode(Mode.PULL_FROM_END);

		gridView =refreshGrid.getRefreshableView();

		registerForContextMenu(gridView);

		gridView.setAdapter(adapter);
		FontUtil.setFont(titleTextView,this,"fonts/zhunyuan.ttf");
		FontUtil.setFont(rankView,this,"fonts/zhunyuan.ttf");


		// 设置刷新加载监听
		refreshGrid.setOnRefreshListener(new StoreRefreshListener(this));

	}


	void loadData(boolean flag) {
		if (flag) {
			try {
				// The loading dialog and the task share the same handler, and the task is built
				// with the current page number.
				LoadingDialog.show(context, handler);
				loadTask = new StoreListTask(context, handler, page);
				String[] args = {getIntent().getStringExtra("hot_view"),getIntent().getStringExtra("isHotSale")};
				loadTask.execute(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 选择打开某家店铺
	private void openShop(JSONObject jsonObject) throws JSONException {
		Intent intent = new Intent(context,
				ShopShowActivity.class);
		intent.putExtra("storeid", jsonObject.getString("store_id"));
		startActivity(intent);
	}

	// 供回调Handler处理返回结果
	static void dispatchResponse(MoreStarStoreActivity activity, JSONObject jsonObject) throws JSONException {
		// Static entry point that forwards to the private handleResponse. Any JSONException from
		// parsing reaches the caller.
		activity.handleResponse(jsonObject);
	}

	/**
	 * Success needs ResultCode 1000 and a Data value whose text is neither empty nor "null". An
	 * empty array prints as "[]", so it passes that test and reaches the empty-page branch.
	 * Anything else shows Message and rolls page back. Both branches end the pull-to-refresh
	 * animation.
	 */
	private void handleResponse(JSONObject jsonObject) throws JSONException {
		//如果返回代码正确跳入
		if (jsonObject.getString("ResultCode").equals("1000")&& jsonObject.getString("Data").length()>0&&
				!jsonObject.getString("Data").equalsIgnoreCase("null")) {
//			获取Data
			JSONArray jsonArray = jsonObject.getJSONArray("Data");
//			如果Data为空
			if (jsonArray.length()==0) {
				if (page!=1) {//非第一页时回退页码并提示
					page--;
					Toast.makeText(context, context.getString(R.string.no_more_store), Toast.LENGTH_SHORT).show();
				}
			}else {//Data有值

//				如果Data第一页值，从网络获取手动赋值
				if (page == 1) {
					storeArray = jsonObject.getJSONArray("Data");
//					如果Data为第二页以上值
					}else {
						// Merge example: storeArray holds 4 stores and a page brings 3, one
						// already present. count starts at 4, the two new stores land at indices 4
						// and 5, and count ends at 6. Presence is a substring search in the
						// serialized array, so only an exact JSON text match counts as a
						// duplicate.
						int count = storeArray.length();
						for (int i = 0; i < jsonArray.length(); i++) {
//							如果对比后数据不相同增加
							if (!storeArray.toString().contains((jsonArray.get(i)).toString())) {
								storeArray.put(count, jsonArray.get(i));
								count = count + 1;
							}
						}

				}
			}


			// StoreAdapter reads a static dataArray, so the merged array is published there before
			// the adapter is told to redraw.
			StoreAdapter.dataArray = storeArray;
			adapter.notifyDataSetChanged();
			refreshGrid.onRefreshComplete();


		} else {
			Toast toast = Toast.makeText(context,jsonObject.getString("Message"), Toast.LENGTH_SHORT);
			toast.show();
			refreshGrid.onRefreshComplete();
			if (page!=1) {
				page = page - 1;
			}
		}
	}

	final void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancel the list request before teardown so it is not left running for a destroyed
		// screen.
		cancelTask();
		super.onDestroy();
	}

}
