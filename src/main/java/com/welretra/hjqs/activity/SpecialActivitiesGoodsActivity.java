/*
 * Shows one themed activity: a top bar titled from the launching intent, then a pull-to-refresh
 * list with a cover image and a product-group row per sub-activity. onCreate builds the views and
 * adapter, then starts a background list task with the Id extra. The task reports through the
 * Handler, and a successful response replaces dataJsonArray and refreshes the adapter. onClick
 * routes row clicks, using the view tags the adapter set, to the goods detail screen or to
 * SalesBestActivity. A back-to-top button and page statistics on resume and pause complete the
 * screen.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.task.GainActivitiesListTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.TopBar;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialActivitiesGoodsActivity extends BaseActivity{
	PullToRefreshListView ll_pullview;
	/**
	 * Package-visible so the adapter can read it for the cover row; it is filled from the
	 * CoverImage intent extra in initValue.
	 */
	String CoverImage;
	ImageView img_top;
	private ListView actualListView;//滑动区域
	private SpecialActivitiesGoodsActivity$MyListAdapter adapter;//滚动区域适配器
	private HttpHelper mHttpHelper;
	private GainActivitiesListTask gainActivitiesListTask;
	/**
	 * Starts empty, so the adapter shows only the cover until data arrives; it is replaced as a
	 * whole on success rather than appended to.
	 */
	JSONArray dataJsonArray = new JSONArray();
	private String parentID; 
	private TopBar topBar;//标题栏
	private String activityName;

	/**
	 * 商品详情界面
	 * @param v
	 */
	private void openGoodsDetailActivity(View v){
		JSONObject good_obj;
		try {
			// The tag is the product JSON string that the adapter stored on the clicked cell.
			good_obj = new JSONObject((String) v.getTag());
			Intent intent = new Intent(mContext, GoodsDetailActivity.class);
			intent.putExtra("id", good_obj.getString("Id"));
			// ActivityId is read as a string and converted to an int extra; orderStyleid and
			// orderType are fixed values for this screen.
			intent.putExtra("activityId", Integer.parseInt(good_obj.getString("ActivityId")));
			intent.putExtra("orderStyleid", 2);
			intent.putExtra("orderType",5);
			startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.fade, R.anim.hold);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主题活动界面
	 * @param v
	 */
	private void openSpecialActivitiesGoodsActivity(View v){
		// The tag is the Integer index the adapter set on the "more" link; it indexes the current
		// dataJsonArray.
		int currPosition = (Integer) v.getTag();
		try {
			JSONObject obj = dataJsonArray.getJSONObject(currPosition);

			Intent intent = new Intent(mContext, SalesBestActivity.class);
			intent.putExtra("hot_view", obj.getString("Id"));
			intent.putExtra("CoverImage", obj.getString("CoverImage"));
			intent.putExtra("ActivityName", obj.getString("ActivityName"));
			intent.putExtra("ActivityType", obj.getString("ActivityType"));
			intent.putExtra("IsShared",obj.getInt("IsShared"));
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 请求回来的数据处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every message, whatever its what code.
			ProgressDialogOperate.dismissProgressDialog();
			try {
				switch (msg.what) {
				// Code 0 shows the network error toast, cancels the task and ends any pull refresh
				// in progress.
				case 0:
					Toast.makeText(mContext, getString(R.string.net_work_abnormal), Toast.LENGTH_SHORT).show();
					stopAllTask();
					ll_pullview.onRefreshComplete();
					break;
				case 155:
					stopAllTask();
					break;
                case 227:
                    // Code 227 carries the response body in msg.obj.
                    gainSpecialActivitiesGoodsSuccess(msg.obj.toString());
                    break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, getString(R.string.net_work_abnormal), Toast.LENGTH_SHORT).show();
				stopAllTask();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initValue: initValue starts the request whose success calls
		// adapter.notifyDataSetChanged, and the adapter is created in initView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cursed_tilt);
		mHttpHelper = new HttpHelper(SpecialActivitiesGoodsActivity.this);
		mContext = this;
		initTopBar();
		initView();
		initValue();
	}

	/**
	 * 获取分享信息并分享
	 */
	final void gainShareInfo() {
		HashMap<String,Object>paramsMap=new HashMap<String,Object>();
		paramsMap.put("id",parentID);
		// The same Id that loaded the list identifies what to share; sharetype is sent as the
		// fixed value 2.
		paramsMap.put("sharetype", 2);
		mHttpHelper.post(mHttpHelper.getService().gainShareInfo(ZteUtil.GetHttpParams(paramsMap)), new ResponseCallback() {
			@Override
			public void onSucceed(Object result, String message, int code, int what) {
				try {
					// The raw result is parsed into a JSONObject and passed to the share helper;
					// the empty callbacks below do nothing.
					SharePlatformUtil.onShareGoods(mContext,new JSONObject(result.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmpty(String message) {

			}

			@Override
			public void onEmptyCode(String data, int resultCode) {
			}
		}, null);
	}

	/**
	 * 获取热销数据成功
	 */
	final void gainSpecialActivitiesGoodsSuccess(String obj) {
		if(obj!=null){
			try {
				JSONObject dataJson = new JSONObject(obj);
				// Data is applied only when handleHttpResult accepts the response; otherwise the
				// list and refresh state are left unchanged here.
				if(handleHttpResult(dataJson, true, true)) {
					dataJsonArray = dataJson.getJSONArray("Data");
					adapter.notifyDataSetChanged();
					ll_pullview.onRefreshComplete();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 初始化标题栏
	 */
	private void initTopBar(){
		topBar = (TopBar) findViewById(R.id.topbar);
		activityName = getIntent().getStringExtra("ActivityName");
		topBar.setTitle(activityName);
		// The share button is wired only when the IsShared extra is 1; a missing extra defaults to
		// 0 and hides the button.
		if (getIntent().getIntExtra("IsShared",0) == 1) {
			topBar.setRightClick(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					gainShareInfo();
				}
			});
		} else {
			topBar.setRightImageButtonVisible(View.GONE);
		}
	}
	
	/**
	 * 获取初始化值
	 */
	private void initValue(){
		parentID = getIntent().getStringExtra("Id");
		CoverImage = getIntent().getStringExtra("CoverImage");
		runGainActivitiesListTask(parentID);
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		img_top = (ImageView)findViewById(R.id.img_top);
		img_top.setOnClickListener(this);
		ll_pullview = (PullToRefreshListView) findViewById(R.id.listview);
		adapter = new SpecialActivitiesGoodsActivity$MyListAdapter(this);
		// Only pulling up from the end is allowed; no pull-down refresh is offered.
		ll_pullview.setMode(Mode.PULL_FROM_END);
		actualListView = ll_pullview.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(adapter);
		actualListView.setOnScrollListener(new OnScrollListener() {//listview滚动监听
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(scrollState==OnScrollListener.SCROLL_STATE_IDLE){
					// Once scrolling stops with the last row visible, a toast says all goods are
					// shown and any pull in progress is ended. No further data is loaded.
					if(view.getLastVisiblePosition() == (view.getCount()-1)){
						Toast.makeText(mContext, "已经显示所有商品", Toast.LENGTH_SHORT).show();
						ll_pullview.onRefreshComplete();
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The back-to-top button is hidden while the first row is the top visible item.
				if(firstVisibleItem <= 0){
					img_top.setVisibility(View.GONE);
				}else{
					img_top.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 启动获取活动列表任务
	 */
	private void runGainActivitiesListTask(String parentIdStr){
		// Only one task is started while the field is set; stopAllTask cancels the task and clears
		// the field so another can start.
		if (gainActivitiesListTask == null) {
			gainActivitiesListTask = new GainActivitiesListTask(mContext, handler);
			String[] httpParams = {parentIdStr};
			gainActivitiesListTask.execute(httpParams);
		}
	}


	/**
	 * 停止所有异步线程
	 */
	final void stopAllTask() {
		if (gainActivitiesListTask != null) {
			gainActivitiesListTask.cancel(true);
			gainActivitiesListTask = null;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_top:
				// Resets the wrapper's scroll and jumps the inner list back to position 0, the
				// cover row.
				ll_pullview.scrollTo(0, 0);
				actualListView.setSelection(0);
				break;
			case R.id.ll_more:
				openSpecialActivitiesGoodsActivity(v);
				break;
			case R.id.ll_goods_main_1:
			case R.id.ll_goods_main_2:
			case R.id.ll_goods_main_3:
			case R.id.ll_goods_main_4:
				openGoodsDetailActivity(v);
				break;
			case R.id.btn_back:
				finish();
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending posts made through mHttpHelper, such as the share-info request.
		mHttpHelper.cancelPost();
	}
	@Override
	protected void onPause() {
		// The page name falls back to a fixed label when no ActivityName extra was passed;
		// onResume uses the same name, so each start and end pair matches.
		StatService.onPageEnd(mContext, activityName == null?"主题活动":activityName);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, activityName == null?"主题活动":activityName);
		super.onResume();
	}

}
