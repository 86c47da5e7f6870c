/*
 * Shows a timeline of monthly sales profit from a JSON string passed in the launching intent.
 * initValue parses that string and, if it parses, reflashProfit sorts the month summaries and
 * fills preset layout rows, each with its month, its profit and a row of coin icons scaled to the
 * amount. The sorted month records are kept in SALES_LIST so that a tapped row, tagged with its
 * position, can open ProfitDetailActivity for that month. onCreate must run initView before
 * initValue, because the fill step and the delayed scroll use the views it looks up.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.MUtil;
import com.welretra.hjqs.util.VpAux;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 交易流水
 */
public class ProfitActivity extends  FragmentActivity{
	private TextView tv_profit,tv_date; 
	private TextView tv_shop_date;
	private TextView tv_top_title;
	private ImageView img_profit,img_red;
	/**
	 * Parsed intent extra; stays null when the extra is missing or unparsable, and then no rows
	 * are filled.
	 */
	private JSONObject SALES_JSON=null;
	/**
	 * Month records as JSON strings in sorted order, so position k matches the tag set on row k
	 * and the click handler can read it back.
	 */
	ArrayList<String> SALES_LIST=null;//加载到页面
	private LinearLayout ll_temp,ll_detail;
	/**
	 * Resource ids of the preset rows, the timeline nodes and the coin icons, paired with data by
	 * position; there are twelve rows and nodes but only ten coin slots.
	 */
	private ArrayList<Integer> ll_index,red_index,money_index;
	ScrollView scroll;
	/**
	 * Divisor that turns a monthly profit into an icon count, for example 23500 / 1000 gives 23.
	 */
	private float SALE_AVG=1000;
	
	/*** 描述：回收图片空间 */
	private void destoryImageBackGround() {
		// Releases the backgrounds held by this activity's views when it is torn down.
		VpAux.destroyView(this);
	}

	/*** 描述：初始化顶部条 */
	private void initTopBar() {
		tv_top_title=(TextView)findViewById(R.id.title_top);
		tv_top_title.setText(R.string.sale_profit);
		tv_top_title.setVisibility(View.VISIBLE);
		LinearLayout ll_left=(LinearLayout)findViewById(R.id.title_left);
		ll_left.setOnClickListener(clickListener);
		ll_left.setVisibility(View.VISIBLE);
	}



	/*** 描述：初始化数据 */
	private void initValue() {
		/*** 描述：初始话全部的层 */
		ll_index=new ArrayList<Integer>();
		ll_index.add(R.id.ll_detail1);
		ll_index.add(R.id.ll_detail2);
		ll_index.add(R.id.ll_detail3);
		ll_index.add(R.id.ll_detail4);
		ll_index.add(R.id.ll_detail5);
		ll_index.add(R.id.ll_detail6);
		ll_index.add(R.id.ll_detail7);
		ll_index.add(R.id.ll_detail8);
		ll_index.add(R.id.ll_detail9);
		ll_index.add(R.id.ll_detail10);
		ll_index.add(R.id.ll_detail11);
		ll_index.add(R.id.ll_detail12);
		red_index=new ArrayList<Integer>();
		red_index.add(R.id.ll_red1);
		red_index.add(R.id.ll_red2);
		red_index.add(R.id.ll_red3);
		red_index.add(R.id.ll_red4);
		red_index.add(R.id.ll_red5);
		red_index.add(R.id.ll_red6);
		red_index.add(R.id.ll_red7);
		red_index.add(R.id.ll_red8);
		red_index.add(R.id.ll_red9);
		red_index.add(R.id.ll_red10);
		red_index.add(R.id.ll_red11);
		red_index.add(R.id.ll_red12);
		money_index=new ArrayList<Integer>();
		money_index.add(R.id.img_money1);
		money_index.add(R.id.img_money2);
		money_index.add(R.id.img_money3);
		money_index.add(R.id.img_money4);
		money_index.add(R.id.img_money5);
		money_index.add(R.id.img_money6);
		money_index.add(R.id.img_money7);
		money_index.add(R.id.img_money8);
		money_index.add(R.id.img_money9);
		money_index.add(R.id.img_money10);
		// Any parse failure, including a missing extra, is swallowed here and only skips the fill
		// below.
		try {
			SALES_JSON=new JSONObject(getIntent().getStringExtra("sales_json"));
		} catch (Exception e) {
			SALES_JSON=null;
		}
		if(SALES_JSON!=null){
			reflashProfit();
		}
		// The delay lets the rows laid out above be measured before scrolling, so the view ends on
		// the last, latest-sorted month.
		Handler initTime=new Handler();
		initTime.postDelayed(new Runnable() {

			@Override
			public void run() {
				scroll.fullScroll(View.FOCUS_DOWN);  //滑动到底部
			}
		},300);
	}
	/*** 描述：初始化组件 */
	private void initView() {
		tv_shop_date=(TextView)findViewById(R.id.tv_shop_date);
		scroll=(ScrollView)findViewById(R.id.profit_ll_main);
	}

	/*** 描述：按月份展示收益 */
	private void reflashProfit()
	{
		try {
			// Each element needs string fields month and monthProfit; a missing field or a bad
			// number throws into the catch at the end, which shows a toast.
			JSONArray arryList=new JSONArray(SALES_JSON.getString("monthSummary"));
			if(arryList.length()==0){
				Toast.makeText(this, getString(R.string.no_sale_detail), Toast.LENGTH_SHORT).show();
				scroll.setVisibility(View.GONE);
			}else{
				ArrayList<String> dateList=new ArrayList<String>();
				SALES_LIST=new ArrayList<String>();
				// Keyed by month, so a repeated month keeps only its last record while dateList
				// still lists it twice, filling two rows with that record.
				HashMap<String, String> dateMap=new HashMap<String, String>();
				ArrayList<String> sortList=new ArrayList<String>();
				String nowMonth=MUtil.getStringMonth();
				for(int k=0;k<arryList.length();k++){
					JSONObject MP=arryList.getJSONObject(k);
					String TMP_M=MP.getString("month");
					dateList.add(TMP_M);
					dateMap.put(TMP_M, MP.toString());
				}
				// Sorts the month values in lexicographic string order, which fixes both the row
				// order and the SALES_LIST order.
				Collections.sort(dateList);
				//正序
				for(int k=0;k<=dateList.size()-1;k++){
					String TMP_D=dateList.get(k);
					if(TMP_D!=null){
						SALES_LIST.add(dateMap.get(TMP_D));
						JSONObject profitObj=new JSONObject(dateMap.get(TMP_D));
						
						// Row k of the layout takes the k-th sorted month.
						ll_temp=(LinearLayout)findViewById(ll_index.get(k));
						ll_detail=(LinearLayout)ll_temp.findViewById(R.id.profit_ll);
						tv_profit=(TextView)ll_detail.findViewById(R.id.tv_date);
						tv_profit.setText(getString(R.string.sale_profit_month)+" "+profitObj.getString("monthProfit"));
						tv_date=(TextView)ll_detail.findViewById(R.id.tv_salemonth);
						tv_date.setText(profitObj.getString("month"));
						ll_detail.setVisibility(View.VISIBLE);
						// The tag is the position in SALES_LIST that the click handler reads back.
						ll_detail.setTag(k);
						ll_detail.setOnClickListener(clickListener);
						//判断当前的月份展示
						img_red=(ImageView)findViewById(red_index.get(k));
						// Only the last, latest-sorted node gets the second red-node drawable.
						if(k==dateList.size()-1){
							img_red.setBackgroundResource(R.drawable.ic_red_node2);
						}
						img_red.setVisibility(View.VISIBLE);
						if(k==0){
							// The header date is the first month after sorting.
							tv_shop_date.setText(profitObj.getString("month"));
						}
						//转换
						int MP_PROFIT=(int)(new Float(profitObj.getString("monthProfit"))/SALE_AVG);
						// A zero result still shows one coin.
						if(MP_PROFIT==0){
							MP_PROFIT+=1;
						}
						int MONEY_CNT=0;
						// Up to 9 thousands, one ic_money per thousand, so 7 gives seven coins.
						if(MP_PROFIT<=9){
							MONEY_CNT=MP_PROFIT;
							for(int t=0;t<MONEY_CNT;t++){
								img_profit=(ImageView)ll_detail.findViewById(money_index.get(t));
								img_profit.setVisibility(View.VISIBLE);
								img_profit.setBackgroundResource(R.drawable.ic_money);
							}
						}else{
							// 10 to 99 thousands show one ic_money_2 per ten, so 23 gives two
							// coins.
							if(MP_PROFIT<=99){
								MONEY_CNT=MP_PROFIT/10;
								for(int t=0;t<MONEY_CNT;t++){
									img_profit=(ImageView)ll_detail.findViewById(money_index.get(t));
									img_profit.setVisibility(View.VISIBLE);
									img_profit.setBackgroundResource(R.drawable.ic_money_2);
								}
							}else{
								// 100 to 998 thousands show one ic_money_3 per hundred, so 450
								// gives four coins.
								if(MP_PROFIT<999){
									MONEY_CNT=MP_PROFIT/100;
									for(int t=0;t<MONEY_CNT;t++){
										img_profit=(ImageView)ll_detail.findViewById(money_index.get(t));
										img_profit.setVisibility(View.VISIBLE);
										img_profit.setBackgroundResource(R.drawable.ic_money_3);
									}
								}else{
									// From 999 upward, all ten coin slots are filled with
									// ic_money_3.
									for(int t=0;t<10;t++){
										img_profit=(ImageView)ll_detail.findViewById(money_index.get(t));
										img_profit.setVisibility(View.VISIBLE);
										img_profit.setBackgroundResource(R.drawable.ic_money_3);
									}
								}
							}
						}
						
					}
				}
			}
		} catch (Exception e) {
			// Any failure during the fill leaves the rows filled so far and shows the random_sale
			// message.
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.random_sale), Toast.LENGTH_SHORT).show();
		}
	}

	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				switch(v.getId()){
				case R.id.title_left:
					onBackPressed();
					break;
				case R.id.profit_ll://查询详情
					// The tag was set in reflashProfit, so this position indexes SALES_LIST in the
					// same sorted order as the rows.
					int SALES_INDEX=(Integer)v.getTag();
					JSONObject itemJ=new JSONObject(SALES_LIST.get(SALES_INDEX));
					Intent intent_profitDetail=new Intent(ProfitActivity.this, ProfitDetailActivity.class);
					intent_profitDetail.putExtra("month", itemJ.getString("month"));
					startActivity(intent_profitDetail);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	};


	/*
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profit_new);
		
		
		// The order matters: initValue uses the scroll view and header date found by initView.
		initTopBar();
		initView();
		initValue();
	
	}
	
	

	/*** 描述：界面对象销毁 */
	protected void onDestroy() {
		destoryImageBackGround();
		super.onDestroy();
	}
	
    /** 
     * 描述：动态统计装备
     */  
    @Override  
    protected void onPause() {  
        // Reports page pause and resume to the Baidu statistics service for this activity.
        StatService.onPause(this);  
        super.onPause();  
    }  
    /** 
     * 描述：动态统计装备
     */  
    @Override  
    protected void onResume() {  
        StatService.onResume(this);  
        super.onResume();  
    }  
}
