/*
 * Shows a paged grid of products filtered by a category, brand and title taken from the launching
 * intent, fetched by one of two background tasks chosen by the isHotBrand extra. initValue builds
 * the request from the current filter, sort and page state and starts a task that reports back
 * through handler. handler passes results to reflashView, which appends the returned Data array to
 * value and refreshes the adapter. Pulling up from the bottom increments page to load more, and
 * tapping a sort tab resets page to 1, empties value through reflashTextView and fetches again. On
 * a failed fetch page is rolled back so the next pull asks for the same page.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.SearchResultAdapter;
import com.welretra.hjqs.task.GetProductListByBrandTask;
import com.welretra.hjqs.task.GetProuctByListTask;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONArray;
import org.json.JSONObject;

/** 搜索结果 */
public class SearchResultActivity extends BaseActivity{

///////////////////////////////////////参数////////////////////////////////////////////////
	
	/** 排序方式 -- 正序*/
	private int SEARCH_ASC = 1;  
    /** 排序方式 -- 倒序*/
	private int SEARCH_DESC = 0;   
	/** 排序方式 -- 综合*/
	private int SEARCH_DEFAULT = 0;  
	/** 排序方式 -- 库存*/
	private int SEARCH_STOCK = 5;  
	/** 排序方式 -- 积分*/
	private int SEARCH_REBATE = 4;  
	/** 排序方式 -- 价格*/
	private int SEARCH_PRICE = 2;  
	/** 排序方式 -- 销量*/
	private int SEARCH_SALE = 3;  
	/** 排序方式 -- 上架时间*/
	private int SEARCH_TIME = 6;  
	
	/** 排序方式 -- 正序 / 倒序*/
	int secquence = SEARCH_DESC;
	/** 排序方式 -- 综合 / 库存 / 积分 / 价格 / 销量 / 上架时间*/
	int sortType = SEARCH_DEFAULT;  // 默认综合
	
	/** 热销品牌*/
	private Boolean isHotBrand = false;
	
	/**
	 * Both ids stay 0 when the intent lacks the extra and are sent with every request, including
	 * later pages and re-sorts.
	 */
	int categoryId = 0;  // 地址传过来的进行筛选的一级分类参数
	int brandid = 0;     // 地址传过来的进行筛选的品牌参数
	
	PullToRefreshGridView gv_search_result;  // 商品Gridview
	GridView actualGridView = null;  // 商品Gridview的refreshableView
	private ImageView img_top;  // 返回顶部按钮
	
	LinearLayout ll_back;  // 返回按钮
	LinearLayout ll_menu;  // 排序菜单按钮
	LinearLayout ll_null;  // 提示“无内容”的linearlayout
	TextView tv_top_title;  // 顶部栏标题
	
	ImageView iv_menu;  // 当前商品样式的图标
	
	LinearLayout ll_default;  // 综合点击的linearlayout
	LinearLayout ll_sale;  // 销量点击的linearlayout
	LinearLayout ll_price;  // 价格点击的linearlayout
	LinearLayout ll_new;  // 新品点击的linearlayout
	
	ImageView iv_default;  // 综合的上下箭头
	ImageView iv_sale;  // 销量的上下箭头
	ImageView iv_price;  // 价格的上下箭头
	ImageView iv_new;  // 新品的上下箭头
	
	TextView tv_default;  // 综合的文本
	TextView tv_sale;  // 销量的文本
	TextView tv_price;  // 价格的文本
	TextView tv_new;  // 新品的文本
	
    String title = null;  // 几级分类传过来的标题
	
	SearchResultAdapter adapter;  // 商品gv的适配器
	
	/**
	 * Holds every page loaded under the current sort; reflashTextView swaps in a new empty array
	 * and reflashView appends to it, then points the adapter at it again.
	 */
	JSONArray value = new JSONArray();  // 商品列表jsonarray
	
	/**
	 * Together with secquence, decides which tab reflashTextView highlights and whether a repeated
	 * tap in onClick flips the direction.
	 */
	int index = 0;  // 排序导航点击后的框架，0为综合，1为销量，2为价格，3为新品
	int type = 1;  // type为1，返回的分类需求数据
	int sort = 0;  // 当前商品gv的样式，0为两列，1为列表
	/**
	 * Incremented before a pull loads more and decremented when a fetch fails or returns no data,
	 * so a later pull asks for that page again.
	 */
	int page = 1;  // 商品列表分页
	int pageSize = 20;  // 商品列表每页显示数量
	
	/**
	 * Kept so stopAllTask can cancel them after each handler message; each initValue call creates
	 * only one of the two, chosen by isHotBrand.
	 */
	GetProuctByListTask getProuctByListTask = null;  // 分页显示商品列表Task
	GetProductListByBrandTask getProductListByBrandTask = null;  // 品牌热销列表Task

///////////////////////////////////////视图////////////////////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_result);
		mContext = this;
		
		// initView runs first because initValue writes into tv_top_title and its results land in
		// the grid and adapter that initView creates.
		initView();
		// The first load reads category, brand and title from the intent and shows the progress
		// dialog.
		initValue(true, true);
	}
 
	@Override
	public void onDestroy() {
		try {
			// Walks only the item views currently attached to the grid; the catch lets
			// super.onDestroy run even if a lookup throws.
			for(int i=0;i<actualGridView.getChildCount();i++){
				View iv = actualGridView.getChildAt(i).findViewById(R.id.iv_image);
				destroyView(iv);  // 释放item的imageview占用的内存
			}
		} catch (Exception e) {
			
		} finally {
			System.gc();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Uses the same fallback label as the title bar when the intent had no title, so it
		// matches the page name given in onResume.
		StatService.onPageEnd(mContext, title==null?"子分类":title);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, title==null?"子分类":title);
		super.onResume();
	}

	/** 初始化UI */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);  // 返回按钮 
		ll_back.setOnClickListener(this);
		ll_back.setVisibility(View.VISIBLE);
		
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);  // 切换商品样式按钮
		ll_menu.setOnClickListener(this);
		ll_menu.setVisibility(View.VISIBLE);
		
		ll_null = (LinearLayout) findViewById(R.id.ll_null);  // 无内容时显示的linearlayout
		ll_null.setVisibility(View.GONE);
		
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setVisibility(View.VISIBLE);
		
		ll_default = (LinearLayout) findViewById(R.id.ll_default);  // 综合按钮
		ll_default.setOnClickListener(this);
		
		ll_sale = (LinearLayout) findViewById(R.id.ll_sale);  // 销量按钮
		ll_sale.setOnClickListener(this);
		
		ll_price = (LinearLayout) findViewById(R.id.ll_price);  // 价格按钮
		ll_price.setOnClickListener(this);
		
		ll_new = (LinearLayout) findViewById(R.id.ll_new);  // 新品按钮
		ll_new.setOnClickListener(this);
		
		iv_menu = (ImageView) findViewById(R.id.iv_menu);  // 切换商品样式按钮图标
		
		iv_default = (ImageView) findViewById(R.id.iv_default);  // 综合箭头
		iv_sale = (ImageView) findViewById(R.id.iv_sale);  // 销量箭头
		iv_price = (ImageView) findViewById(R.id.iv_price);  // 价格箭头
		iv_new = (ImageView) findViewById(R.id.iv_new);  // 新品箭头
		
		img_top = (ImageView) findViewById(R.id.img_top);
		img_top.setOnClickListener(this);
		
		tv_default = (TextView) findViewById(R.id.tv_default);  // 综合文本
		tv_sale = (TextView) findViewById(R.id.tv_sale);  // 销量文本
		tv_price = (TextView) findViewById(R.id.tv_price);  // 价格文本
		tv_new = (TextView) findViewById(R.id.tv_new);  // 新品文本
		
		gv_search_result = (PullToRefreshGridView) findViewById(R.id.gv_search_result);  // 商品gridview
		adapter = new SearchResultAdapter(SearchResultActivity.this,value);
		// Only pulling from the bottom fires the listener, which is used to load the next page
		// rather than to reload the list.
		gv_search_result.setMode(Mode.PULL_FROM_END);
		actualGridView = gv_search_result.getRefreshableView();
		registerForContextMenu(actualGridView);
		actualGridView.setAdapter(adapter);
		// Loads the next page without re-reading intent extras or showing the dialog; the pull
		// spinner stays until reflashView or the handler's failure branch calls onRefreshComplete.
		gv_search_result.setOnRefreshListener(new OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				page++;
				initValue(false, false);
			}
		});  // pulltorefresh的更新监听器
	}

	/** 
	 * 分类列表初始化数据
	 * @param getCategory  <br>是否读取传入的分类参数
	 * @param showProgressDialog  <br>是否显示加载progressdialog
	 * 
	 */
	final void initValue(boolean getCategory,boolean showProgressDialog) {
		// Only the call from onCreate passes true; later calls reuse the stored isHotBrand,
		// categoryId, brandid and title.
		if(getCategory){   // 读取传入的分类、品牌和标题
			isHotBrand = getIntent().getBooleanExtra("isHotBrand", false);
			categoryId = getIntent().getIntExtra("categoryId", 0);  // 地址传过来的进行筛选的一级分类参数
			brandid = getIntent().getIntExtra("brandid", 0);  // 地址传过来的进行筛选的品牌参数
			title = getIntent().getStringExtra("title");
			tv_top_title.setText(title==null?"子分类":title);
		}
		
		if(showProgressDialog)  // 显示加载progressdialog
			ProgressDialogOperate.showProgressDialog(mContext, handler);
		
		// The order is positional and shared by both tasks. For example, tapping the price tab
		// twice gives sortType 2 and secquence 1 on page 1, so the array is {categoryId, "0", "2",
		// "1", "1", brandid}.
		String[] values = new String[]{ 
				categoryId+"",   // 地址传过来的进行筛选的一级分类参数
				"0",  // keywords，搜索关键词，不需要，默认传0
				sortType+"",   // 排序类型
				page+"", 
				secquence+"",  // 排序顺序
				brandid+"",  // 地址传过来的进行筛选的品牌参数
				};
		// Both tasks post to handler with different what codes, which handleMessage treats alike.
		if(isHotBrand){  // 品牌热销
			getProductListByBrandTask = new GetProductListByBrandTask(mContext, handler);
			getProductListByBrandTask.execute(values);
		}
		else{  //分类列表 
			getProuctByListTask = new GetProuctByListTask(mContext, handler);
			getProuctByListTask.execute(values);
		}
	}	
	
	/** 重新初始化排序导航 */
	private void reflashTextView() {
		// Assigns a new array instead of clearing the old one, so the adapter keeps showing the
		// old list until reflashView assigns the new array to it.
		value = new JSONArray();  // 每次点击筛选条件都清空商品列表
		
		// Each branch colours the chosen tab red and the rest grey, sets the chosen arrow from
		// secquence and shows at most that one arrow; the default tab shows none.
		if(index == 0){  // 点击了综合
			tv_default.setTextColor(getResources().getColor(R.color.ew_main_red));  // 综合字体颜色变化
			tv_sale.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_price.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_new.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			if(secquence == SEARCH_DESC){   // 箭头改变方向
				iv_default.setBackgroundResource(R.drawable.img_uptoup);
			}else{
				iv_default.setBackgroundResource(R.drawable.img_upto11);
			}
			iv_default.setVisibility(View.GONE);
			iv_sale.setVisibility(View.GONE);
			iv_price.setVisibility(View.GONE);
			iv_new.setVisibility(View.GONE);
		}else if(index == 1){  // 点击了销量
			tv_default.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_sale.setTextColor(getResources().getColor(R.color.ew_main_red));
			tv_price.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_new.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			if(secquence == SEARCH_DESC){  // 箭头改变方向
				iv_sale.setBackgroundResource(R.drawable.img_uptoup);
			}else{
				iv_sale.setBackgroundResource(R.drawable.img_upto11);
			}
			iv_default.setVisibility(View.GONE);
			iv_sale.setVisibility(View.VISIBLE);
			iv_price.setVisibility(View.GONE);
			iv_new.setVisibility(View.GONE);
		}else if(index == 2){  // 点击了价格
			tv_default.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_sale.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_price.setTextColor(getResources().getColor(R.color.ew_main_red));
			tv_new.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			if(secquence == SEARCH_DESC){  // 箭头改变方向
				iv_price.setBackgroundResource(R.drawable.img_uptoup);
			}else{
				iv_price.setBackgroundResource(R.drawable.img_upto11);
			}
			iv_default.setVisibility(View.GONE);
			iv_sale.setVisibility(View.GONE);
			iv_price.setVisibility(View.VISIBLE);
			iv_new.setVisibility(View.GONE);
		}else if(index == 3){  // 点击了新品
			tv_default.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_sale.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_price.setTextColor(getResources().getColor(R.color.ew_text_grey1));
			tv_new.setTextColor(getResources().getColor(R.color.ew_main_red));
			if(secquence == SEARCH_DESC){  // 箭头改变方向
				iv_new.setBackgroundResource(R.drawable.img_uptoup);
			}else{
				iv_new.setBackgroundResource(R.drawable.img_upto11);
			}
			iv_default.setVisibility(View.GONE);
			iv_sale.setVisibility(View.GONE);
			iv_price.setVisibility(View.GONE);
			iv_new.setVisibility(View.VISIBLE);
		}
	}
	
	/** handler更新视图方法的分流 */
	final void reflashView(Object value){
		try {
			// The parameter is the message payload and shadows the field, so the accumulated list
			// is reached as this.value.
			JSONObject jobj = new JSONObject(value.toString());
			boolean isGetOK = handleHttpResult(jobj,true,false);
			// On failure the page counter is rolled back, and the empty-content view replaces the
			// grid only if nothing has been loaded under the current sort.
			if(!isGetOK){
				page--;
				if (this.value.length() == 0) {  // 没有内容时隐藏商品gv,显示“无内容”界面
					gv_search_result.setVisibility(View.GONE);
					ll_null.setVisibility(View.VISIBLE);
				}
				gv_search_result.onRefreshComplete();
			}
			else{  // 追加商品列表
				// Appends in server order after pages already loaded; for example, two successful
				// pages of 20 items leave 40 entries in this.value.
				JSONArray jsonArray = jobj.getJSONArray("Data");
				for(int i=0;i<jsonArray.length();i++){
					this.value.put(jsonArray.getJSONObject(i));
				}
				// Needed because reflashTextView may have replaced this.value with an array the
				// adapter does not yet hold.
				adapter.value = this.value;
				adapter.notifyDataSetChanged();
				gv_search_result.setVisibility(View.VISIBLE);
				ll_null.setVisibility(View.GONE);
				gv_search_result.onRefreshComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/** 停止所有http任务 */
    final void stopAllTask() {
    	// Cancels with interruption and drops both references; the handler calls this in its
    	// finally block after every message.
    	if(getProuctByListTask != null){
    		getProuctByListTask.cancel(true);
    		getProuctByListTask = null;
    	}
    	if(getProductListByBrandTask != null){
    		getProductListByBrandTask.cancel(true);
    		getProductListByBrandTask = null;
    	}
    }

	/** Handler处理方法 */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            try {
				super.handleMessage(msg);
				// Dismissed for every message, including pull loads where no dialog was shown.
				ProgressDialogOperate.dismissProgressDialog();
				int msgTag = msg.what;
				switch (msgTag) {
				// Both success codes take one path since reflashView handles either task's payload
				// the same way.
				case 465:   // 获取商品分页信息成功
				case 139:   // 品牌热销商品列表
					reflashView(msg.obj);
					break;
				// Treated as a network failure: the page is rolled back, the pull spinner stops
				// and a toast is shown, while the list is left as it was.
				case 0:
					page--;
					gv_search_result.onRefreshComplete();
					Toast.makeText(mContext, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
		    	e.printStackTrace();
		    	Toast.makeText(mContext, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
			}finally{
				stopAllTask();
			}
        }
    }; 
	
	///////////////////////////////////////监听器////////////////////////////////////////////////

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_back:  // 返回键
				onBackPressed();
				break;
			case R.id.img_top:  // 一键返回顶部
				// scrollTo moves the pull-to-refresh wrapper; setSelection(0) moves the inner grid
				// back to its first item.
				gv_search_result.scrollTo(0, 0);
				actualGridView.setSelection(0);  // 将listview滚动到顶部
				break;
			case R.id.ll_menu:  // 切换商品样式按钮
				if(sort == 0){   // 当前两列商品样式
					sort = 1;  // 切换成列表样式
					actualGridView.setNumColumns(1);
					iv_menu.setBackgroundResource(R.drawable.img_goods_list);  // 更改切换按钮的图标
				}else{  // 当前列表商品样式
					sort = 0;  // 切换成两列样式
					actualGridView.setNumColumns(2);
					iv_menu.setBackgroundResource(R.drawable.img_goods_menu);  // 更改切换按钮的图标
				}
				// A new adapter on the same value array with the new sort mode re-lays out the
				// items without fetching again.
				adapter = new SearchResultAdapter(SearchResultActivity.this,value);  // 切换gv的适配器
				adapter.sort = sort;
				actualGridView.setAdapter(adapter);
				break;
			case R.id.ll_default:  // 综合按钮
				// Unlike the other tabs, a repeated tap does not flip direction; this tab resets
				// to descending and fetches page 1.
				if(index == 0){
					
				}else{
					index = 0;
				}
				page = 1;
				sortType = SEARCH_DEFAULT;
				secquence = SEARCH_DESC;
				reflashTextView();
				initValue(false, true);  // 重新根据排序条件筛选商品
				break;
			case R.id.ll_sale:  // 销量按钮
				if(index == 1){  // 已经是销量排序
					// A repeated tap flips the direction, while coming from another tab starts
					// descending. Example: the first tap on sales sends sortType 3 with secquence
					// 0 and a second tap sends 3 with 1.
					if(secquence == SEARCH_ASC){   // 升序改到降序 
						secquence = SEARCH_DESC;
					}else{  // 降序改到升序
						secquence = SEARCH_ASC;
					}
				}else{
					index = 1;
					secquence = SEARCH_DESC;  // 默认降序
				}
				page = 1;
				sortType = SEARCH_SALE;
				reflashTextView();  // 重新根据排序条件筛选商品
				initValue(false, true);
				break;
			case R.id.ll_price:  // 价格按钮
				if(index == 2){  // 已经是价格排序
					if(secquence == SEARCH_ASC){  // 升序改到降序
						secquence = SEARCH_DESC;
					}else{   // 降序改到升序
						secquence = SEARCH_ASC;
					}
				}else{
					index = 2;
					secquence = SEARCH_DESC;  // 默认降序
				}
				page = 1;
				sortType = SEARCH_PRICE;
				reflashTextView();
				initValue(false, true);
				break;
			case R.id.ll_new:  // 新品按钮
				if(index == 3){  // 已经是新品排序
					if(secquence == SEARCH_ASC){
						secquence = SEARCH_DESC;
					}else{
						secquence = SEARCH_ASC;
					}
				}	
				else{
					index = 3;
					secquence = SEARCH_DESC;  // 默认降序
				}
				page = 1;
				sortType = SEARCH_TIME;
				reflashTextView();	
				initValue(false, true);
				break;
			case R.id.ll_sr:  // 商品点击到商品详细页
				// The tapped view's tag is cast to its product JSONObject, and only its id string
				// goes to the detail page.
				JSONObject obj = (JSONObject) v.getTag();
				Intent intent = new Intent(mContext,GoodsDetailActivity.class);
				intent.putExtra("id", obj.getString("id"));
				startActivity(intent);
				break;		
			default:
				break;
			}
		} catch (Exception e) {
		    // Any failure in a click, such as a missing tag or id, is only logged and the tap does
		    // nothing.
		    e.printStackTrace();
		}
	}
}
