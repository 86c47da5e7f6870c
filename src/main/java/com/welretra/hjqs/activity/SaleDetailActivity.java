/*
 * Shows a seven-day chart and a full list for one statistic passed in through the launching
 * Intent, which carries a JSON string under "data", an int "type" and a "title". onCreate sets up
 * the title bar and views, then posts initValue to run 199 ms later. initValue parses the JSON and
 * calls dailyData, which fills listkey and listvalue for ListAdapter and builds one value per day
 * through addDrawValue before drawView sizes the seven bars. Type 20 reads "orders" and type 22
 * reads "amount" from "orderList"; type 21 reads "clicks" from "dayvisits". If building the chart
 * throws, dailyNull draws seven zero bars instead.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.MUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private ListView listview;
	/**
	 * Parsed Intent payload; its "Data" object is what dailyData reads.
	 */
	private JSONObject json = null;
	/**
	 * Set in initTitleBar and reused by initView and as the chart label in drawView, so
	 * initTitleBar must run first.
	 */
	private String title = null;
	/**
	 * Container holding the sales_image1 chart that drawView fills.
	 */
	LinearLayout item_view = null;
	TextView text_view = null;
	LinearLayout Top;
	/**
	 * Parallel lists, one entry per JSON array element in array order; both are appended in the
	 * same loop step, so they always have equal size for ListAdapter.
	 */
	List<String> listkey = new ArrayList<String>();
	List<String> listvalue = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycoupon);
		initTitleBar();
		initView();
		Handler mHandler = new Handler();
		// drawView scales each bar by that bar view's current height, which is only known after
		// layout, so the data work is posted to run later rather than called directly here.
		mHandler.postDelayed(initTask, 199);
	}

	final void initValue() {
		try {
			// A missing "data" extra, bad JSON or a missing "Data" object throws here and ends in
			// the toast; a missing "type" defaults to 0, which matches no case, so the list stays
			// empty and every chart value is "0".
			json = new JSONObject(getIntent().getStringExtra("data"));
			int type = getIntent().getIntExtra("type", 0);
			dailyData(json.getJSONObject("Data"), type);
			// Set only after dailyData has filled listkey and listvalue, because getCount reads
			// listkey.size().
			listview.setAdapter(new ListAdapter(SaleDetailActivity.this));
		} catch (Exception e) {
			Toast.makeText(this, this.getString(R.string.common_network_data_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	// 更新详细数据
	private void dailyData(JSONObject Data, int type) {
		// Two independent steps: the first fills the list and, on a bad element, keeps the rows
		// added so far; the second builds the chart and falls back to dailyNull on any failure.
		try {
			JSONArray jsonArray;
			switch (type) {
			case 20:
			case 22:
				JSONObject jsonObject = null;
				jsonArray = Data.getJSONArray("orderList");
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = jsonArray.getJSONObject(i);
					String day = jsonObject.getString("day");
					String data = "";
					// getDouble turns an integer amount 12 into "12.0", while orders are shown as
					// plain ints such as "12".
					if (type == 20) {
						data = String.valueOf(jsonObject.getInt("orders"));
					} else if (type == 22) {
						data = String.valueOf(jsonObject.getDouble("amount"));
					}
					listkey.add(day);
					listvalue.add(data);
				}
				break;
			case 21:
				jsonObject = null;
				jsonArray = Data.getJSONArray("dayvisits");
				for (int i = 0; i < jsonArray.length(); i++) {

					jsonObject = jsonArray.getJSONObject(i);
					String clickdate = jsonObject.getString("clickdate");
					String data = String
							.valueOf(jsonObject.getInt("clicks"));
					listkey.add(clickdate);
					listvalue.add(data);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			ArrayList<String> mList = new ArrayList<String>();
			ArrayList<String> mDataList = new ArrayList<String>();
			Date curDate = new Date();
			Date tasttime;
			String mTime;
			Double maxVal = 0.0;
			// Counts i down from 6 so the oldest day comes first and today last; for i = 6 the
			// offset is 6 * 86,400,000 = 518,400,000 ms, which still fits in an int before it is
			// subtracted from the long time.
			for (int i = 6; i >= 0; i--) {
				tasttime = new Date(curDate.getTime() - 1000 * 60 * 60 * 24
						* i);
				mTime = MUtil.getStringDate(tasttime.getTime());
				// Parsing the text back with the date-only pattern gives a Date that addDrawValue
				// can compare with equals() against days parsed with a pattern.
				tasttime = MUtil.strDate2ObjDate("yyyy-MM-dd", mTime);
				mList.add(mTime);
				// Each call appends exactly one value, so mDataList stays aligned with mList at
				// seven entries.
				maxVal = addDrawValue(mDataList, Data, type, tasttime, maxVal);
			}
			drawView(item_view, mList, mDataList, maxVal);
		} catch (Exception e) {
			e.printStackTrace();
			dailyNull();
			Toast.makeText(SaleDetailActivity.this,
					getString(R.string.SaleActivity_data_error), Toast.LENGTH_SHORT).show();
		}
	}

	// 把指定日期的数据加入列表（无数据时加 "0"），返回更新后的最大值
	private Double addDrawValue(ArrayList<String> mDataList, JSONObject Data,
			int type, Date tasttime, Double maxVal) throws JSONException {
		// Searches the whole array linearly for the first element whose day equals tasttime; later
		// duplicates for the same day are ignored. A missing array or field throws JSONException
		// up to dailyData's chart catch. Example: values 10, 0, 40 give maxVal 40.0.
		JSONArray jsonArray;
		JSONObject jsonObject = null;
		switch (type) {
		case 20:
		case 22:
			jsonArray = Data.getJSONArray("orderList");
			for (int j = 0; j < jsonArray.length(); j++) {
				jsonObject = jsonArray.getJSONObject(j);
				if (tasttime.equals(MUtil.strDate2ObjDate("yyyy-MM-dd",
						jsonObject.getString("day")))) {
					String data;
					if (type == 20) {
						data = String.valueOf(jsonObject
								.getInt("orders"));
					} else {
						data = String.valueOf(jsonObject
								.getDouble("amount"));
					}
					mDataList.add(data);
					if (maxVal < Double.parseDouble(data)) {
						maxVal = Double.parseDouble(data);
					}
					return maxVal;
				}
			}
			break;
		case 21:
			jsonArray = Data.getJSONArray("dayvisits");
			for (int j = 0; j < jsonArray.length(); j++) {
				jsonObject = jsonArray.getJSONObject(j);
				// Click dates are parsed as yyyy/MM/dd, whereas order days use yyyy-MM-dd; the
				// list shows clickdate text unchanged.
				if (tasttime.equals(MUtil.strDate2ObjDate("yyyy/MM/dd",
						jsonObject.getString("clickdate")))) {
					String data = String.valueOf(jsonObject
							.getInt("clicks"));
					mDataList.add(data);
					if (maxVal < Double.parseDouble(data)) {
						maxVal = Double.parseDouble(data);
					}
					return maxVal;
				}
			}
			break;
		}
		// No matching day, or a type other than 20, 21 or 22, adds "0" and leaves maxVal
		// unchanged; if all seven are "0", maxVal stays 0.0 and drawView's 0 / 0.0 gives NaN,
		// which the int cast turns into a height of 0.
		mDataList.add("0");
		return maxVal;
	}

	// 更新详细数据
	private void dailyNull() {
		// Uses maxVal 1.0 so every height computes as 0 / 1.0 = 0; labels are formatted dates that
		// are not re-parsed.
		ArrayList<String> mList = new ArrayList<String>();
		ArrayList<String> mDataList = new ArrayList<String>();
		Date curDate = new Date();
		Date tasttime;
		String mTime;
		Double maxVal = 1.0;
		for (int i = 6; i >= 0; i--) {
			tasttime = new Date(curDate.getTime() - 1000 * 60 * 60 * 24 * i);
			mTime = MUtil.getStringDate(tasttime.getTime());
			mList.add(mTime);
			mDataList.add("0");
		}
		drawView(item_view, mList, mDataList, maxVal);
	}

	private void destroyView(View view) {
		// Acts only when the view has a background: detaching the drawable's callback stops it
		// referencing the view, then the cache and background are cleared and a collection is
		// requested. A null view, as findViewById gives for an absent id, is skipped.
		try {
			if(view!=null){
				Drawable d = view.getBackground();
			    if(d!=null){
			    	d.setCallback(null);
			    	view.destroyDrawingCache();
			        view.setBackgroundDrawable(null);
			        view.setBackgroundResource(0);
			        System.gc();
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void drawView(LinearLayout item_view2, ArrayList<String> mList,
			ArrayList<String> mDataList, Double maxVal) {
		// Fills seven fixed bars, graph1 to graph7, with value text, the date label and a height
		// of barHeight * value / maxVal; for a 200 px bar, value 10 and maxVal 40 that is 50 px.
		// mList needs seven entries; fewer throw IndexOutOfBoundsException, which is caught here,
		// leaving the later bars untouched.
		try {
			LinearLayout sales_image1 = (LinearLayout) item_view2
					.findViewById(R.id.sales_image1);
			sales_image1.setVisibility(View.VISIBLE);
			TextView sales_text1 = (TextView) sales_image1
					.findViewById(R.id.sales_text1);
			sales_text1.setText(title);
			TextView sales1 = (TextView) sales_image1
					.findViewById(R.id.sales1);
			TextView sales_time1 = (TextView) sales_image1
					.findViewById(R.id.sales_time1);
			TextView graph1 = (TextView) sales_image1.findViewById(R.id.graph1);
			int graph1height = graph1.getHeight();
			int height;
			int len = mDataList.size();
			// When mDataList is empty every bar shows "0"; a non-empty list must hold seven
			// values.
			String salesData = len != 0 ? mDataList.get(0) : "0";
			sales1.setText(salesData);
			// substring(5) drops the first five characters, which for a yyyy-MM-dd string leaves
			// MM-dd.
			sales_time1.setText(mList.get(0).substring(5));
			// Bars below the maximum get the bk_data_button background; the tallest keeps the
			// layout's own background.
			if (Double.parseDouble(salesData) != maxVal)
				graph1.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph1height * Double.parseDouble(salesData) / maxVal);
			ViewGroup.LayoutParams localLayoutParams1 = graph1.getLayoutParams();
			localLayoutParams1.height = height;
			graph1.setLayoutParams(localLayoutParams1);
			graph1.setVisibility(View.VISIBLE);

			TextView sales2 = (TextView) sales_image1
					.findViewById(R.id.sales2);
			TextView sales_time2 = (TextView) sales_image1
					.findViewById(R.id.sales_time2);
			TextView graph2 = (TextView) sales_image1.findViewById(R.id.graph2);
			int graph2height = graph2.getHeight();
			salesData = len != 0 ? mDataList.get(1) : "0";
			sales2.setText(salesData);
			sales_time2.setText(mList.get(1).substring(5));
			if (Double.parseDouble(salesData) != maxVal)
				graph2.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph2height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams2 = graph2.getLayoutParams();
			localLayoutParams2.height = height;
			graph2.setLayoutParams(localLayoutParams2);
			graph2.setVisibility(View.VISIBLE);

			TextView sales3 = (TextView) sales_image1
					.findViewById(R.id.sales3);
			TextView sales_time3 = (TextView) sales_image1
					.findViewById(R.id.sales_time3);
			TextView graph3 = (TextView) sales_image1.findViewById(R.id.graph3);

			int graph3height = graph3.getHeight();
			salesData = len != 0 ? mDataList.get(2) : "0";
			sales3.setText(salesData);
			sales_time3.setText(mList.get(2).substring(5));
			if (Double.parseDouble(salesData) != maxVal)
				graph3.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph3height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams3 = graph3.getLayoutParams();
			localLayoutParams3.height = height;
			graph3.setLayoutParams(localLayoutParams3);
			graph3.setVisibility(View.VISIBLE);

			TextView sales4 = (TextView) sales_image1
					.findViewById(R.id.sales4);
			TextView sales_time4 = (TextView) sales_image1
					.findViewById(R.id.sales_time4);
			TextView graph4 = (TextView) sales_image1.findViewById(R.id.graph4);

			int graph4height = graph4.getHeight();
			salesData = len != 0 ? mDataList.get(3) : "0";
			sales4.setText(salesData);
			sales_time4.setText(mList.get(3).substring(5));
			if (Double.parseDouble(salesData) != maxVal)
				graph4.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph4height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams4 = graph4.getLayoutParams();
			localLayoutParams4.height = height;
			graph4.setLayoutParams(localLayoutParams4);
			graph4.setVisibility(View.VISIBLE);

			TextView sales5 = (TextView) sales_image1
					.findViewById(R.id.sales5);
			TextView sales_time5 = (TextView) sales_image1
					.findViewById(R.id.sales_time5);
			TextView graph5 = (TextView) sales_image1.findViewById(R.id.graph5);

			int graph5height = graph5.getHeight();
			salesData = len != 0 ? mDataList.get(4) : "0";
			sales5.setText(salesData);
			sales_time5.setText(mList.get(4).substring(5));
			if (Double.parseDouble(salesData) != maxVal)
				graph5.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph5height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams5 = graph5.getLayoutParams();
			localLayoutParams5.height = height;
			graph5.setLayoutParams(localLayoutParams5);
			graph5.setVisibility(View.VISIBLE);

			TextView sales6 = (TextView) sales_image1
					.findViewById(R.id.sales6);
			TextView sales_time6 = (TextView) sales_image1
					.findViewById(R.id.sales_time6);
			TextView graph6 = (TextView) sales_image1.findViewById(R.id.graph6);

			int graph6height = graph6.getHeight();
			graph6.setVisibility(View.VISIBLE);
			salesData = len != 0 ? mDataList.get(5) : "0";
			sales6.setText(salesData);
			sales_time6.setText(mList.get(5).substring(5));
			if (Double.parseDouble(salesData) != maxVal)
				graph6.setBackgroundResource(R.drawable.bk_data_button);
			height = (int) (graph6height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams6 = graph6.getLayoutParams();
			localLayoutParams6.height = height;
			graph6.setLayoutParams(localLayoutParams6);
			graph6.setVisibility(View.VISIBLE);

			TextView sales7 = (TextView) sales_image1
					.findViewById(R.id.sales7);
			TextView sales_time7 = (TextView) sales_image1
					.findViewById(R.id.sales_time7);
			TextView graph7 = (TextView) sales_image1.findViewById(R.id.graph7);

			int graph7height = graph7.getHeight();
			salesData = len != 0 ? mDataList.get(6) : "0";
			sales7.setText(salesData);
			sales_time7.setText(mList.get(6).substring(5));
			// Unlike the first six, the last bar's background is never changed, whatever its
			// value.
			height = (int) (graph7height * Double.parseDouble(salesData) / maxVal);

			ViewGroup.LayoutParams localLayoutParams7 = graph7.getLayoutParams();
			localLayoutParams7.height = height;
			graph7.setLayoutParams(localLayoutParams7);
			graph7.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	 public class ListAdapter extends BaseAdapter {
		 /**
		  * Rows come from the activity's listkey and listvalue, so it must be created after
		  * dailyData has filled them.
		  */
		 LayoutInflater layoutInflater;
		 public ListAdapter(Context context) {
			 layoutInflater = LayoutInflater.from(context);
		 }
		 class ItemView {
			 TextView tv_sales;
			 TextView tv_time;
		 }
		 @Override
		 public int getCount() {
			 return listkey.size();
		 }
		 @Override
		 public Object getItem(int position) {
			 // Items are not exposed; callers get null and id 0 for every position.
			 return null;
		 }
		 @Override
		 public long getItemId(int position) {
			 return 0;
		 }
		 @Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 ItemView itemView;
			 // A recycled row reuses the holder stored in its tag and skips inflating and view
			 // lookups.
			 if (convertView == null) {
				 itemView = new ItemView();
				 convertView = layoutInflater.inflate(R.layout.listview_item_sales_record, null);// 将指定的XML文件转换成视图
				 itemView.tv_time=(TextView)convertView.findViewById(R.id.tv_sales_time);
				 itemView.tv_sales=(TextView)convertView.findViewById(R.id.tv_sales);
				 convertView.setTag(itemView);
			 } else {
				 itemView = (ItemView) convertView.getTag();
			 }
			 // Each text is shown with a leading space.
			 itemView.tv_time.setText(" "+listkey.get(position));
			 itemView.tv_sales.setText(" "+listvalue.get(position));
			 return convertView;
		 }
	 }

	private void initTitleBar() {
		// Top is kept for onDestroy, which clears and removes its child views.
		Top = (LinearLayout) findViewById(R.id.mainLayout);
		title = getIntent().getStringExtra("title");
		TextView title1 = (TextView) findViewById(R.id.tv_top_title);
		title1.setText(title);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.LL_top_back);
		ll_back.setOnClickListener(this);
		ll_back.setVisibility(LinearLayout.VISIBLE);
	}

	/**
	 * The Handler was created on the main thread in onCreate, so initValue and its view changes
	 * run there.
	 */
	private Runnable initTask = new Runnable() {
		@Override
		public void run() {
			initValue();
		}
	};

	private void initView() {
		item_view = (LinearLayout) findViewById(R.id.sales_view);
		listview = (ListView) findViewById(R.id.listView1);
		text_view = (TextView) findViewById(R.id.tv_top_title1);
		text_view.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Only the back container registers this listener, so other ids do nothing.
		switch (v.getId()) {
		case R.id.LL_top_back:
			onBackPressed();
			break;
		}
	}
	/**************** 统计 ***************************/
	@Override
	protected void onResume() {
		// Reports the page to the statistics service before the framework resume; onPause reports
		// it first as well.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Clears backgrounds of these title-bar views if present, then empties Top and flushes the
		// layout cache before the framework teardown.
		destroyView(Top.findViewById(R.id.img_top_back_back));
		destroyView(Top.findViewById(R.id.img_top_back_logo));
		destroyView(Top.findViewById(R.id.img_top_menu_logo));
		destroyView(Top.findViewById(R.id.et_search_text));
		destroyView(Top.findViewById(R.id.img_top_share));
		destroyView(Top.findViewById(R.id.img_top_add));
		destroyView(Top.findViewById(R.id.img_top_preview));
		destroyView(Top.findViewById(R.id.img_top_find));
		Top.removeAllViews();
		Top.removeAllViewsInLayout();
		getResources().flushLayoutCache();
		super.onDestroy();
	}
}
