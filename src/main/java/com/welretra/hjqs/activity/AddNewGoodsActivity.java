/*
 * Shows a paged grid of products and lets the user add a listed product to their store. Four sort
 * buttons, three dropdown filters and a search box write into shared filter fields, then call
 * getProductLibraryBySort. That method starts a background task with the store id, page and
 * filters. Every task started here is given the single handler, which fills or extends
 * allJsonArray (the list the grid adapter reads) or builds the menu data. The menu adapters and
 * item-click listeners are separate classes that read and write this activity's fields directly.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.AddProductsTask;
import com.welretra.hjqs.task.GetBusinessTask;
import com.welretra.hjqs.task.GetCategoryTask;
import com.welretra.hjqs.task.GetProductAreaListTask;
import com.welretra.hjqs.task.getProductLibraryTask;
import com.welretra.hjqs.util.Business;
import com.welretra.hjqs.util.Category;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.SubCategory;
import com.welretra.hjqs.util.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加商品
 */
public class AddNewGoodsActivity extends FragmentActivity {
	String TAG = "lihe";
	private static final int RESULT_ADD_GOODS = 1;
	Context mContext = null;
	/** 标题栏*/
	private LinearLayout Top = null;
	private LinearLayout ll_back = null;
	private LinearLayout ivSearch = null;
	private RelativeLayout topSearchBar = null;
	private TextView tvTopTitle = null;
	EditText etSearchText = null;
	boolean isTopSearchBarShown = false;

	TextView tv_title_type = null;
	TextView tv_title_city = null;
	TextView tv_title_brand = null;
	MyGridAdapter adapter = null;
	private GridView actualGridView = null;

	/**
	 * These are the two values sequence takes, and sequence goes to the server as a string with
	 * each request.
	 */
	int SEARCH_ASC = 1;
	int SEARCH_DESC = 0;
	int index = 0;// 0,1,2,3 销量，价格，佣金，库存
	int sequence = SEARCH_ASC;// 排序方向
	private String ciyId = null;// 城市ID
	private int item = 0 ;
	/**
	 * Page sent with the next request: 1 starts a new listing, each pull-up increments it, and the
	 * handler resets it or steps it back depending on the result.
	 */
	int page = 1;
	int pop_index = 0;// 待添加商品的位置
	int pop_index_for_addbackground = 0;// 点击的商品位置
	public String productId = null;
	String categoryParentName = null;//第一分类
	String busParentName = null;//品牌
	List<JSONObject> listjson = new ArrayList<JSONObject>();

	// 存放商品列表jsonarray
	JSONArray allJsonArray = new JSONArray();

	/** 加载界面Fmenu菜单 */
	private ListView listview_pars = null;
	PullToRefreshGridView ll_pullview;
	LinearLayout ll_null_goods;
	ListView listview_son = null;

	CityFMenuListAdapter mCityFMenuListAdapter;
	CatgFMenuListAdapter catgFlistAdp = null;
	BusinessFMenuListAdapter busFlistAdp = null;

	private SecondMenuListAdapter secdlistAdp = null;
	private LinearLayout lay_menu_bg = null;
	private RelativeLayout lay_goods = null;
	private LinearLayout lay_menu = null;
	String busifmenu_select = null; // 品牌
	String catgfmenu_select = null; // 分类
	String smenu_select = null; // 第二分类

	/**
	 * Open flags for the three dropdowns. The expand methods set them, the drawback methods clear
	 * them, and the title tabs and onBackPressed read them to choose between closing and opening.
	 */
	boolean busiBTselect = false; // 品牌
	boolean catgBTselect = false; // 分类
	boolean cityBTselect = false; // 地市

	/**
	 * Menu data kept after the first fetch. Each menu adapter's getCount reads its list directly,
	 * so the list must be non-null before that menu opens.
	 */
	ArrayList<Business> business = null;
	ArrayList<Category> category = null;
	JSONArray cityJSONArray = null;
	private String addProID = null;
	private String searchText = null;
	/**
	 * Filters sent with each request: jgid gets the brand id from the brand menu, catalogueid a
	 * category or subcategory id, and ciyId a city id. setProductLibraryBySortData replaces all of
	 * them together.
	 */
	private String jgid = null;
	private String catalogueid = null;
	/**
	 * Sort code sent to the server: the sales, price, rebate and stock buttons set 4, 3, 2 and 1.
	 */
	int mSort = 4;
	private FrameLayout fl_sales, fl_prices, fl_rebates, fl_stock;
	private ImageView iv_sales_secquence, iv_prices_secquence,
			iv_rebates_secquence, iv_stock_secquence;
	private Intent cbintent ;
	private Button btn_category;
	private Button btn_business;
	private Button btn_search;
	private String mRebates;
	private String mIds;
	boolean secdall = false;
	private boolean mTopSearch = false;
	boolean addgoodSuc = false;
	SharedPreferencesHelper sharedPreferencesHelper;
	AddProductsTask addProductsTask = null;
	private GetBusinessTask getBusinessTask = null;
	private GetCategoryTask getCategoryTask = null;
	private GetProductAreaListTask mGetProductAreaListTask = null;
	private getProductLibraryTask getProductLibraryTask_ = null;
	/**
	 * Receives the results of the tasks and progress dialog that are given this handler. msg.what
	 * selects the case, and msg.obj, when present, is first parsed as a JSON object.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject object = null;
			try {
				// When msg.obj is null, object stays null, and any case that reads it throws into
				// the outer catch.
				if (msg.obj != null)
					object = new JSONObject(msg.obj.toString());
				switch (msg.what) {
				case 0:
					ProgressDialogOperate.dismissProgressDialog();
					UiUtils.ToastMessage(R.string.loading_fail);
					// Stopping all tasks also nulls their fields, so the run methods' null guards
					// allow new fetches afterwards.
					stopAllTask();
					break;

				// Page 1 replaces the list and later pages are appended; an empty product array
				// leaves the list as it was.
				case 18: {
					ProgressDialogOperate.dismissProgressDialog();
					JSONArray products = object.getJSONArray("product");
					if (products.length() != 0) {
						if (page == 1) {
							allJsonArray = products;
						} else {
							for (int i = 0; i < products.length(); i++) {
								allJsonArray.put(products.getJSONObject(i));
							}
						}
					}
					break;
				}

				// Replaces the whole list with the Data array. A Data text of null or empty counts
				// as no products, and then the empty-state layout is shown instead of the grid.
				case 74:
					try {
						ProgressDialogOperate.dismissProgressDialog();
						listjson.clear();
						allJsonArray = new JSONArray();
						if (!object.getString("Data").equalsIgnoreCase("null")
								&& object.getString("Data").length() > 0) {
							JSONArray j = object.getJSONArray("Data");
							allJsonArray = j;
						}
						// Resetting page here means the next pull-up asks for page 2.
						page = 1;
						if (allJsonArray.length() == 0) {
							ll_null_goods.setVisibility(View.VISIBLE);
							ll_pullview.setVisibility(View.GONE);
						} else {
							ll_null_goods.setVisibility(View.GONE);
							ll_pullview.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						Log.i("lihe", "yichang :" + e.toString());
						UiUtils.ToastMessage(R.string.loading_fail);
					}
					break;

				// A failure that puts page back to 1 and stops any pull-up spinner.
				case 75:
					ProgressDialogOperate.dismissProgressDialog();
					page = 1;
					UiUtils.ToastMessage(R.string.loading_fail);
					ll_pullview.onRefreshComplete();
					break;
				// Appends a further page after a pull-up. An empty Data array only toasts that
				// there is nothing new and ends the spinner.
				case 76:
					ProgressDialogOperate.dismissProgressDialog();
					JSONArray j = null;
					try {
						j = new JSONArray();
						if (!object.getString("Data").equalsIgnoreCase("null")
								&& object.getString("Data").length() > 0) {
							j = object.getJSONArray("Data");
						}
						Log.i(TAG, "REFRASH_PRODUCT_LIBRARY_SUCCESSj.length()"
								+ j.length());
						if (j.length() == 0) {
							UiUtils.ToastMessage(R.string.refresh_no_news);
							ll_pullview.onRefreshComplete();
						} else if (j.length() > 0) {
							// 跳过已在列表中的商品
							int count = allJsonArray.length();
							// An item is skipped when its JSON text already occurs in the text of
							// the whole current list, and count is the next free index. With 10
							// items and an answer of three where one repeats, the other two land
							// at indexes 10 and 11.
							for (int i = 0; i < j.length(); i++) {
								if (allJsonArray.toString().contains(
										j.get(i).toString())) {
									continue;
								} else {
									allJsonArray.put(count++, j.get(i));
								}
							}
							adapter.notifyDataSetChanged();
							ll_pullview.onRefreshComplete();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				// Steps page back by one, undoing the increment made in onRefresh, so the next
				// pull-up requests the same page again.
				case 77:
					ProgressDialogOperate.dismissProgressDialog();
					page--;
					ll_pullview.onRefreshComplete();
					UiUtils.ToastMessage(R.string.loading_fail);
					break;
				/** 获取品牌 */
				case 70:
					// The brand, category and city cases store the parsed list, and open their
					// menu only if its open flag is already set.
					business = parseBusiness(object);
					if (busiBTselect) {
						expendBusMenu();
					}
					break;
				/** 获取分类 */
				case 72:
					category = parseCategory(object);
					if (catgBTselect) {
						expandCatgMenu();
					}
					break;

				/** 获取城市 */
				case 466:
					// Builds cityJSONArray with a synthetic entry of Id 0 at index 0 and the
					// server's cities shifted up by one. Three cities give four rows, and menu
					// position 0 always means all cities.
					JSONArray c =  new JSONArray();
					JSONObject all = new JSONObject();
					cityJSONArray = new JSONArray();
					all.put("Name", "全部地市");
					all.put("Id","0");
					cityJSONArray.put(0, all);
					c = object.getJSONArray("Data");
					for(int i=0;i<c.length();i++){
						cityJSONArray.put(i+1, c.getJSONObject(i));
					}
					if (cityBTselect) {
						expandCityMenu();
					}
					break;

				/** 添加商品 */
				case 124:
					// Clearing addProductsTask lets runAddProductsTask accept the next add; the
					// added product is then removed from the grid.
					ProgressDialogOperate.dismissProgressDialog();
					addgoodSuc= true;
					addProductsTask = null;
					MyShopFragment.setRefreshGoods();
					JSONArray j1 = new JSONArray();
					// Copies every item except the one at pop_index. With five items and pop_index
					// 2, the new list holds the old items 0, 1, 3 and 4.
					for (int i = 0; i < allJsonArray.length(); i++) {
						if (i == pop_index)
							continue;
						j1.put(allJsonArray.get(i));
					}
					allJsonArray = j1;
					adapter.notifyDataSetChanged();
					UiUtils.ToastMessage(object.getString("Message"));
					break;
				case 125:
					ProgressDialogOperate.dismissProgressDialog();
					// Clearing the task field lets the user retry the add.
					addProductsTask = null;
					UiUtils.ToastMessage(object.getString("Message"));
					break;

				case 155:
					stopAllTask();
					break;

				// Any other code only closes the dialog and the pull-up spinner.
				default:
					ProgressDialogOperate.dismissProgressDialog();
					ll_pullview.onRefreshComplete();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ProgressDialogOperate.dismissProgressDialog();
				UiUtils.ToastMessage(R.string.loading_fail);
				stopAllTask();
			}
		};
	};

	/**
	 * Dispatches clicks from the title bar, the three filter tabs and the four sort buttons by
	 * view id. lay_menu_bg and lay_menu are also registered but have no case, so taps on them do
	 * nothing.
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back:
				// Back first leaves search mode and clears the typed text; it closes the screen
				// only when the search bar is hidden.
				if (isTopSearchBarShown) {
					etSearchText.setText("");
					hideTopSearchBar();
				} else {
					finish();
				}
				break;

			case R.id.iv_search:
				// The search icon opens the bar on the first tap and runs the search on the next.
				if (isTopSearchBarShown) {
					searchProduct();
				} else {
					showTopSearchBar();
				}
				break;
			// Each filter tab highlights itself, resets the other two labels and closes their
			// menus, then toggles its own. An open menu closes; otherwise cached data opens it, or
			// a fetch starts.
			case R.id.tv_title_type:
				setTitleTextColor(tv_title_city, false);
				setTitleTextColor(tv_title_brand, false);
				setTitleTextColor(tv_title_type,true);
				tv_title_brand.setText("全部品牌");
				tv_title_city.setText("地市");
				if(busiBTselect)drawbackBusinessBT();
				if(cityBTselect)drawbackCityBT();
				// The other menus are closed first because all three share lay_menu_bg and
				// listview_pars.
				if(catgBTselect)drawbackCategoryBT();
				else if(category!=null&&category.size() > 0)expandCatgMenu();
				else runGetCategoryTask();
				break;
			case R.id.tv_title_city:
				setTitleTextColor(tv_title_city, true);
				setTitleTextColor(tv_title_brand, false);
				setTitleTextColor(tv_title_type, false);
				tv_title_brand.setText("全部品牌");
				tv_title_type.setText("分类");
				if(catgBTselect) drawbackCategoryBT();
				if(busiBTselect) drawbackBusinessBT();
				if(cityBTselect) drawbackCityBT();
				else {
					if(cityJSONArray!=null&&cityJSONArray.length() > 0)expandCityMenu();
				else  runGetProductAreaListTask();
				}
				break;
			case R.id.tv_title_brand:
				setTitleTextColor(tv_title_city, false);
				setTitleTextColor(tv_title_brand, true);
				setTitleTextColor(tv_title_type, false);
				tv_title_type.setText("分类");
				tv_title_city.setText("地市");
				if(catgBTselect) drawbackCategoryBT();
				if(cityBTselect) drawbackCityBT();
				if(busiBTselect) drawbackBusinessBT();
				else {
					if(business!=null && business.size() > 0)expendBusMenu();
				else runGetBrandCategory();
				}
				break;
			// Tapping the active sort column flips its direction; tapping another column selects
			// it, starting descending. For example, with sales active and descending, another tap
			// on sales asks for ascending. Either way the grid is cleared and page 1 is requested
			// again.
			case R.id.fl_sales:
				if (index == 0) {
					if (sequence == SEARCH_DESC)
						sequence = SEARCH_ASC;
					else
						sequence = SEARCH_DESC;
				} else {
					index = 0;
					sequence = SEARCH_DESC;
				}
				setTextColor(index);
				allJsonArray = new JSONArray();
				adapter.notifyDataSetChanged();
				page = 1;
				mSort = 4;
				getProductLibraryBySort();
				break;
			case R.id.fl_prices:
				if (index == 1) {
					if (sequence == SEARCH_DESC)
						sequence = SEARCH_ASC;
					else
						sequence = SEARCH_DESC;
				} else {
					index = 1;
					sequence = SEARCH_DESC;
				}
				setTextColor(index);
				allJsonArray = new JSONArray();
				adapter.notifyDataSetChanged();
				page = 1;
				mSort = 3;
				getProductLibraryBySort();
				break;
			case R.id.fl_rebates:
				if (index == 2) {
					if (sequence == SEARCH_DESC)
						sequence = SEARCH_ASC;
					else
						sequence = SEARCH_DESC;
				} else {
					index = 2;
					sequence = SEARCH_DESC;
				}
				setTextColor(index);
				allJsonArray = new JSONArray();
				adapter.notifyDataSetChanged();
				page = 1;
				mSort = 2;
				getProductLibraryBySort();
				break;
			case R.id.fl_stock:
				if (index == 3) {
					if (sequence == SEARCH_DESC)
						sequence = SEARCH_ASC;
					else
						sequence = SEARCH_DESC;
				} else {
					index = 3;
					sequence = SEARCH_DESC;
				}
				setTextColor(index);
				allJsonArray = new JSONArray();
				adapter.notifyDataSetChanged();
				page = 1;
				mSort = 1;
				getProductLibraryBySort();
				break;
			}
		}
	};

	HashMap<String, ArrayList<SubCategory>> subsMap = new HashMap<String, ArrayList<SubCategory>>();

	/** 添加的点击事件 */
	View.OnClickListener listener = new View.OnClickListener() {
		// Shared by every grid cell's add icon. The position comes from the tag MyGridAdapter
		// sets, so it must match the index in allJsonArray.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.goodstip:
				pop_index = Integer.parseInt(v.getTag().toString());
				onAddGoods();
				break;
			}
		}
	};

	/**
	 * Releases a view's background: clearing the drawable's callback drops its reference to the
	 * view before the background is removed. Views without a background are left alone.
	 */
	private void destroyView(View view) {
		try {
			if (view != null) {
				Drawable d = view.getBackground();
				if (d != null) {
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
	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation. At density 1.5,
	 * 30 dp gives 45.5 and so 45, and 0.5 dp gives 1.25 and so 1.
	 */
	final int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * Closes whichever menu is open; all three share the lay_menu_bg overlay, so hiding it hides
	 * them all.
	 */
	final void drawbackAllMenu() {
		this.cityBTselect = false;
		this.catgBTselect = false;
		this.busiBTselect = false;
		this.lay_menu_bg.setVisibility(View.GONE);
	}

	/**
	 * Each single drawback clears only its own flag but still hides the shared overlay.
	 */
	final void drawbackBusinessBT() {
		this.busiBTselect = false;
		this.lay_menu_bg.setVisibility(View.GONE);
	}

	final void drawbackCategoryBT() {
		this.catgBTselect = false;

		this.lay_menu_bg.setVisibility(View.GONE);
	}

	final void drawbackCityBT() {
		this.cityBTselect = false;
		this.lay_menu_bg.setVisibility(View.GONE);
	}
	/** 分页加载商品 */
	final void getProductLibraryBySort() {
		// Sends the store id, page, brand, category, search text, sort code, direction and city,
		// in that order, to the task.
		ProgressDialogOperate.showProgressDialog(
				AddNewGoodsActivity.this, handler);
		String[] params = new String[] {getStroeID(), 
				String.valueOf(page), jgid, catalogueid, searchText, mSort + "", 
				String.valueOf(sequence),ciyId };
		getProductLibraryTask_ = new getProductLibraryTask(AddNewGoodsActivity.this, handler);
		getProductLibraryTask_.execute(params);
	}
	/**
	 * Store id read from shared preferences under the key storeid.
	 */
	private String getStroeID(){
		return sharedPreferencesHelper.getStringValue("storeid");
	}

	final void hideTopSearchBar() {
		isTopSearchBarShown = false;
		topSearchBar.setVisibility(View.GONE);
		tvTopTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * Back and search buttons share mListener, and Enter in the search box runs searchProduct.
	 */
	private void initTitleBar() {
		Top = (LinearLayout) findViewById(R.id.top);
		tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTopTitle.setText(R.string.addnewgood);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(mListener);
		ll_back.setVisibility(View.VISIBLE);

		isTopSearchBarShown = false;
		topSearchBar = (RelativeLayout) findViewById(R.id.rlayout_top_search_bar);
		ivSearch = (LinearLayout) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(mListener);
		ivSearch.setVisibility(View.VISIBLE);
		// 搜索
		etSearchText = (EditText) findViewById(R.id.et_top_search_text);
		etSearchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// 按下回车键时搜索
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// Only ACTION_DOWN triggers this, so one press searches once; returning true
					// keeps the Enter key from reaching the text box.
					searchProduct();
					return true;
				}
				return false;
			}
		});
	}
	/** 初始化列表数据 */
	private void initValue() {
		// The first sales click turns sequence from its initial ascending to descending and loads
		// page 1; the three menu lists are then fetched in advance.
		fl_sales.performClick();// 默认点击销量
		runGetCategoryTask();
		runGetProductAreaListTask();
		runGetBrandCategory();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		// Must run before initValue, because the default sales click needs the sort buttons, the
		// listener and the grid adapter set up here.
		ll_null_goods = (LinearLayout) this.findViewById(R.id.ll_null_goods);
		tv_title_type = (TextView) findViewById(R.id.tv_title_type);
		tv_title_city = (TextView) findViewById(R.id.tv_title_city);
		tv_title_brand = (TextView) findViewById(R.id.tv_title_brand);
		tv_title_type.setOnClickListener(mListener);
		tv_title_city.setOnClickListener(mListener);
		tv_title_brand.setOnClickListener(mListener);
		// Each tab gets a 30 dp square icon above its text.
		setDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_down),tv_title_type);
		setDrawable(mContext.getResources().getDrawable(R.drawable.icon_map_down),tv_title_city);
		setDrawable(mContext.getResources().getDrawable(R.drawable.icon_brand_down),tv_title_brand);
		lay_menu_bg = (LinearLayout) this.findViewById(R.id.lay_menu_bg);
		lay_menu = (LinearLayout) this.findViewById(R.id.lay_menu);
		listview_pars = (ListView) this.findViewById(R.id.list_pars);
		listview_son = (ListView) this.findViewById(R.id.list_son);

		lay_menu_bg.setOnClickListener(mListener);
		lay_menu.setOnClickListener(mListener);
		ll_pullview = (PullToRefreshGridView) this
				.findViewById(R.id.ll_pullview);
		// Pull-up from the end is the only refresh mode. Each pull advances page and reloads with
		// the current filters, and the handler either appends the result or steps page back.
		ll_pullview
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// 上拉加载下一页
				page++;
				getProductLibraryBySort();
			}
		});

		Log.i(TAG, "call-MyListAdapter=");
		adapter = new MyGridAdapter(this, this);
		ll_pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		actualGridView = ll_pullview.getRefreshableView();
		registerForContextMenu(actualGridView);
		actualGridView.setAdapter(adapter);
		
		//以下是四个排序按钮
		fl_sales = (FrameLayout) this.findViewById(R.id.fl_sales);
		iv_sales_secquence = (ImageView) this.findViewById(R.id.iv_sales_secquence); 
		fl_prices = (FrameLayout) this.findViewById(R.id.fl_prices);
		iv_prices_secquence = (ImageView) this.findViewById(R.id.iv_prices_secquence); 
		fl_rebates = (FrameLayout) this.findViewById(R.id.fl_rebates);
		iv_rebates_secquence = (ImageView) this.findViewById(R.id.iv_rebates_secquence); 
		fl_stock = (FrameLayout) this.findViewById(R.id.fl_stock);
		iv_stock_secquence = (ImageView) this.findViewById(R.id.iv_stock_secquence); 
		fl_sales.setOnClickListener(mListener);
		fl_prices.setOnClickListener(mListener);
		fl_rebates.setOnClickListener(mListener);
		fl_stock.setOnClickListener(mListener);
	}

	/** 添加商品 */
	final void onAddGoods() {
		// Shows the progress dialog unless one is already up, then reads the product id at
		// pop_index, which the add-icon listener set. A JSON error there toasts a failure and
		// starts nothing.
		try {
			if (!ProgressDialogOperate.isShowing())
				ProgressDialogOperate.showProgressDialog(
						AddNewGoodsActivity.this, handler);
			addProID = allJsonArray.getJSONObject(pop_index)
					.getString("id");
			runAddProductsTask();
		} catch (JSONException e) {
			e.printStackTrace();
			UiUtils.ToastMessage(R.string.loading_fail);
		}
	}

	/**
	 * Turns the Data array into brands, each holding its Categorys as subcategories after an all
	 * entry with id 0, and puts an all-brands entry with id 0 first. A Data text of null or empty
	 * gives an empty list with no all entry; any parse error gives null.
	 */
	final ArrayList<Business> parseBusiness(JSONObject object) {
		ArrayList<Business> arrayList = null;
		try {
			subsMap.clear();
			arrayList = new ArrayList<Business>();
			if (!object.getString("Data")
					.equalsIgnoreCase("null")&&object.getString("Data").length()>0) {
				JSONArray jsonArray = new JSONArray(
						object.getString("Data"));
				Log.i("shb", "abc:" + jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					Business business = new Business();
					business.id = jsonArray.getJSONObject(i).getString("BrandId");
					business.businessName = jsonArray.getJSONObject(i).getString("BrandName");
					business.businessSortId = jsonArray.getJSONObject(i).getString("BrandId");
					JSONArray sonjsonArray = jsonArray.getJSONObject(i)
							.getJSONArray("Categorys");
					for (int j = 0; j < sonjsonArray.length(); j++) {
						JSONObject object2 = sonjsonArray.getJSONObject(j);
						SubCategory subCategory = new SubCategory();
						subCategory.subCategoryId= object2
								.getString("Id");
						subCategory.subCategoryName = object2.getString("Name");
						subCategory.subCategorySortId = "0";
						business.subcategory.add(subCategory);
					}
					SubCategory subCategory = new SubCategory();
					subCategory.subCategoryId = "0";
					subCategory.subCategoryName = getString(R.string.allType);
					subCategory.subCategorySortId = "0";
					business.subcategory.add(0, subCategory);
					arrayList.add(business);
					}
					Business business = new Business();
					business.id = "0";
					business.businessName = getString(R.string.allbusinesss);
					business.businessSortId = "0";
					arrayList.add(0, business);
				}
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("shb", e.toString());
			arrayList = null;
		}
		return arrayList;
	}
	private ArrayList<Business> parseBusinessOld(JSONObject object) {
		ArrayList<Business> arrayList = null;
		try {
			arrayList = new ArrayList<Business>();
			JSONArray jsonArray = new JSONArray(
					object.getString("business"));
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object2 = jsonArray.getJSONObject(i);
				if (i == 0) {
					Business business = new Business();
					business.id = "";
					business.businessName = getString(R.string.allType);
					business.businessSortId = "0";
					arrayList.add(business);
				}
				Business business = new Business();
				business.id = object2.getString("id");
				business.businessName = object2.getString("businessName");
				business.businessSortId = object2
						.getString("businessSortId");
				JSONArray sonjsonArray = new JSONArray(object2.getString("category"));
				SubCategory subCategory = new SubCategory();
				subCategory.subCategoryId = "";
				subCategory.subCategoryName = getString(R.string.allType);
				subCategory.subCategorySortId = "0";
				business.subcategory.add(subCategory);
				for (int j = 0; j < sonjsonArray.length(); j++) {
					JSONObject object3 = sonjsonArray.getJSONObject(j);
					SubCategory subCategory2 = new SubCategory();
					subCategory2.subCategoryId = object3
							.getString("categoryId");
					subCategory2.subCategoryName = object3
							.getString("categoryName");
					subCategory2.subCategorySortId = object3
							.getString("categorySortId");
					business.subcategory.add(subCategory2);
				}
				sortBussSubCategory(business);
				arrayList.add(business);
			}
			sortBussiness(arrayList);
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * Builds categories from Data, each holding its Childs as subcategories after an all entry
	 * with an empty id, and adds an all-types category before the first. That category is added
	 * inside the loop, so an empty array yields no entries. A null or empty Data text gives an
	 * empty list, and any error, such as a non-numeric Id met while sorting, gives null.
	 */
	final ArrayList<Category> parseCategory(JSONObject object) {
		ArrayList<Category> arrayList = null;
		try {
			arrayList = new ArrayList<Category>();
			if (!object.getString("Data").equalsIgnoreCase("null")
					&& object.getString("Data").length() > 0) {
				JSONArray jsonArray = new JSONArray(object
						.getString("Data"));
				Log.i(TAG, "parseCategory-size=" + jsonArray.length());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object2 = jsonArray.getJSONObject(i);
					if (i == 0) {
						Category stuCategory = new Category();
						stuCategory.categoryId = "";
						stuCategory.categoryName = getString(R.string.allType);
						stuCategory.categoryParentId = "0";
						stuCategory.categorySortId = "0";
						arrayList.add(stuCategory);
					}
					Category category = new Category();
					category.categoryId = object2.getString("Id");
					category.categoryName = object2.getString("Name");
					category.categoryParentId = object2.getString("Pid");
					// The sort key is the category's own Id, so categories are ordered by numeric
					// Id; the all entry's key 0 puts it first when every Id is positive.
					category.categorySortId = object2.getString("Id");
					JSONArray sonjsonArray = new JSONArray(object2
							.getString("Childs"));
					SubCategory subCategory = new SubCategory();
					subCategory.subCategoryId = "";
					subCategory.subCategoryName = getString(R.string.allType);
					subCategory.subCategorySortId = "0";
					category.subcategory.add(subCategory);
					for (int j = 0; j < sonjsonArray.length(); j++) {
						JSONObject object3 = sonjsonArray.getJSONObject(j);
						SubCategory subCategory2 = new SubCategory();
						subCategory2.subCategoryId = object3
								.getString("Id");
						subCategory2.subCategoryName = object3
								.getString("Name");
						subCategory2.subCategoryParentId = object3
								.getString("Pid");
						subCategory2.subCategorySortId = "0";
						category.subcategory.add(subCategory2);
					}
					arrayList.add(category);
				}
				sortCategory(arrayList);
			}
		} catch (Exception e) {
			e.printStackTrace();
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * Only one add runs at a time: while addProductsTask is set, further taps only toast, and the
	 * handler's add cases clear the field.
	 */
	private void runAddProductsTask() {
		if (addProductsTask == null) {
			if (!ProgressDialogOperate.isShowing())
				ProgressDialogOperate.showProgressDialog(
						AddNewGoodsActivity.this, handler);
			addProductsTask = new AddProductsTask(AddNewGoodsActivity.this, handler);
			String[] params = new String[] { addProID};
			addProductsTask.execute(params);
		} else {
			UiUtils.ToastMessage(R.string.goodsaddingtip);
		}
	}
	/** 获取品牌信息 */
	final void runGetBrandCategory() {
		// Each fetch starts only when its task field is null. Only stopAllTask clears these
		// fields, so after one fetch, later calls do nothing unless the tasks were stopped.
		if (getBusinessTask == null) {
			getBusinessTask = new GetBusinessTask(AddNewGoodsActivity.this, handler);
			getBusinessTask.execute();
		}
	}
	/** 获取第一分类 */
	final void runGetCategoryTask() {
		if (getCategoryTask == null) {
			String[] params = new String[] { "0", "0" };
			getCategoryTask = new GetCategoryTask(AddNewGoodsActivity.this, handler);
			getCategoryTask.execute(params);
		}
	}
	/** 获取城市 */
	final void runGetProductAreaListTask() {
		if (mGetProductAreaListTask == null) {
			mGetProductAreaListTask = new GetProductAreaListTask(AddNewGoodsActivity.this, handler);
			mGetProductAreaListTask.execute();
		}
	}
	
	/**搜索栏*/
	final void searchProduct() {

		// Records a stats event, resets every tab label and color, then runs a search-only query.
		// setProductLibraryBySortData clears brand, category and city, so a search never combines
		// with a menu filter.
		StatService.onEvent(AddNewGoodsActivity.this, "addGoodsSearch", "添加商品搜索次数");
		searchText = etSearchText.getText().toString().trim();
		Log.i(TAG, "text_search="+searchText);
		setTitleTextColor(tv_title_city, false);
		setTitleTextColor(tv_title_brand, false);
		setTitleTextColor(tv_title_type,false);
		tv_title_brand.setText("全部品牌");
		tv_title_type.setText("分类");
		tv_title_city.setText("地市");
		allJsonArray = new JSONArray();
		adapter.notifyDataSetChanged();
		setProductLibraryBySortData(null, null, searchText,null);
		getProductLibraryBySort();
	}

	/* 显示全部商品 */
	final void selectAllGoods() {
		// Clears every filter and closes the menus; position 0 of each first-level menu comes
		// here.
		allJsonArray = new JSONArray();
		adapter.notifyDataSetChanged();
		setProductLibraryBySortData(null, null, null, null);
		getProductLibraryBySort();
		drawbackAllMenu();
	}
	private void setDrawable(Drawable paramDrawable,TextView paramTextView) {
		paramDrawable.setBounds(0, 0, dip2px(mContext,30), dip2px(mContext, 30));
		paramTextView.setCompoundDrawables(null, paramDrawable, null, null);
	}
	/**
	 * Replaces all four filters at once and resets paging and sorting to page 1, sales,
	 * descending, then repaints the sort buttons to match. Callers pass null for the filters they
	 * don't use.
	 */
	final void setProductLibraryBySortData( String jgid,
			String catalogueid, String searchText, String ciyId) {
		this.index = 0;
		this.page = 1;
		this.jgid = jgid;
		this.catalogueid = catalogueid;
		this.searchText = searchText;
		this.mSort = 4;
		this.sequence = SEARCH_DESC;
		this.ciyId=ciyId;
		setTextColor(index);
	}
	/**设置4个排序按钮的颜色*/
	final void setTextColor(int position) {
		// Both arrays are in index order, so position 0 to 3 picks the sales, price, rebate or
		// stock button. Only that button gets the header background and a visible arrow, and the
		// arrow's image follows sequence.
		FrameLayout[] linearlayout = new FrameLayout[] { fl_sales, fl_prices,
				fl_rebates, fl_stock};
		ImageView[] iv = new ImageView[] {iv_sales_secquence, iv_prices_secquence,
				iv_rebates_secquence, iv_stock_secquence};
	
		for(int i=0;i<4;i++){
			if (position == i) {
				linearlayout[i].setBackground(getResources().getDrawable(R.drawable.goods_list_head_backgroud));
				iv[i].setVisibility(View.VISIBLE);
			} else {
				linearlayout[i].setBackgroundColor(getResources().getColor(
						R.color.the_white));
				iv[i] .setVisibility(View.GONE);
			}
		}
		// The arrow update is skipped for a position past the four buttons.
		if (position < 4) {
			if (sequence == SEARCH_DESC)
				iv[position].setBackgroundResource(R.drawable.icon_desc_sequence);
			else
				iv[position].setBackgroundResource(R.drawable.icon_asc_sequence);
		}
	}

	final void setTitleTextColor(TextView view, Boolean isSelected) {
		view.setTextColor(mContext.getResources().getColor(
				isSelected ? R.color.the_title_text_color_press : R.color.the_title_text_color));
	}

	final void showTopSearchBar() {
		isTopSearchBarShown = true;
		tvTopTitle.setVisibility(View.GONE);
		topSearchBar.setVisibility(View.VISIBLE);
	}

	// 子分类排序，“全部”排在最前
	private void sortBussSubCategory(Business business) {
		Comparator<SubCategory> comparator = new Comparator<SubCategory>() {
			@Override
			public int compare(SubCategory lhs, SubCategory rhs) {
				int cGroups;
				if (lhs.subCategoryName
						.equals(getString(R.string.allType))) {
					cGroups = -1;
				} else if (rhs.subCategoryName
						.equals(getString(R.string.allType))) {
					cGroups = 1;
				} else {
					int lsort = Integer.parseInt(lhs.subCategorySortId);
					int rsort = Integer.parseInt(rhs.subCategorySortId);
					if (lsort != rsort) {
						cGroups = lsort - rsort;
					} else {
						cGroups = 0;
					}
				}
				return cGroups;
			}
		};
		Collections.sort(business.subcategory, comparator);
	}

	private void sortBussiness(ArrayList<Business> business) {
		Comparator<Business> comparator = new Comparator<Business>() {
			@Override
			public int compare(Business lhs, Business rhs) {
				int cGroups;
				int lsort = Integer.parseInt(lhs.businessSortId);
				int rsort = Integer.parseInt(rhs.businessSortId);
				if (lsort != rsort) {
					cGroups = lsort - rsort;
				} else {
					cGroups = 0;
				}
				return cGroups;
			}
		};
		Collections.sort(business, comparator);
	}

	private void sortCategory(ArrayList<Category> category) {
		// Orders by categorySortId parsed as an integer, ascending; Collections.sort is stable, so
		// equal keys keep their parse order.
		Comparator<Category> comparator = new Comparator<Category>() {
			@Override
			public int compare(Category lhs, Category rhs) {
				int cGroups;
				int lsort = Integer.parseInt(lhs.categorySortId);
				int rsort = Integer.parseInt(rhs.categorySortId);
				if (lsort != rsort) {
					cGroups = lsort - rsort;
				} else {
					cGroups = 0;
				}
				return cGroups;
			}
		};
		Collections.sort(category, comparator);
	}

	private void sortCategorySubCategory(Category category) {
		Comparator<SubCategory> comparator = new Comparator<SubCategory>() {
			@Override
			public int compare(SubCategory lhs, SubCategory rhs) {
				int cGroups;
				if (lhs.subCategoryName
						.equals(getString(R.string.allType))) {
					cGroups = -1;
				} else if (rhs.subCategoryName
						.equals(getString(R.string.allType))) {
					cGroups = 1;
				} else {
					int lsort = Integer.parseInt(lhs.subCategorySortId);
					int rsort = Integer.parseInt(rhs.subCategorySortId);
					if (lsort != rsort) {
						cGroups = lsort - rsort;
					} else {
						cGroups = 0;
					}
				}
				return cGroups;
			}
		};
		Collections.sort(category.subcategory, comparator);
	}

	/**
	 * Cancels each running task and nulls its field, which is what lets the run methods' null
	 * guards start new fetches later.
	 */
	final void stopAllTask() {
		if (addProductsTask != null) {
			addProductsTask.cancel(true);
			addProductsTask = null;
		}
		if (getBusinessTask != null) {
			getBusinessTask.cancel(true);
			getBusinessTask = null;
		}
		if (mGetProductAreaListTask != null) {
			mGetProductAreaListTask.cancel(true);
			mGetProductAreaListTask = null;
		}
		if (getCategoryTask != null) {
			getCategoryTask.cancel(true);
			getCategoryTask = null;
		}
		if (getProductLibraryTask_ != null) {
			getProductLibraryTask_.cancel(true);
			getProductLibraryTask_ = null;
		}
	}
	/**
	 * Weight sum 2 leaves room for the subcategory list, which stays hidden until a category row
	 * is tapped. A fresh adapter each time clears the earlier highlight. With an empty list the
	 * flag is set but nothing is shown.
	 */
	public void expandCatgMenu() {
		catgBTselect = true;
		if (category.size() > 0) {
			lay_menu.setWeightSum(2);
			lay_menu_bg.setVisibility(View.VISIBLE);
			listview_pars.setVisibility(View.VISIBLE);
			listview_son.setVisibility(View.GONE);
			listview_pars
					.setOnItemClickListener(new CatgFirstMenuListOnItemClickListener(this));
			catgFlistAdp = new CatgFMenuListAdapter(AddNewGoodsActivity.this,
					this);
			listview_pars.setAdapter(catgFlistAdp);
		}
	}
	/**
	 * The city and brand menus show a single list, so their weight sum is 1.
	 */
	public void expandCityMenu() {
		cityBTselect = true;
			if (cityJSONArray != null && cityJSONArray.length() > 0) {
				lay_menu.setWeightSum(1);
				lay_menu_bg.setVisibility(View.VISIBLE);
				listview_pars.setVisibility(View.VISIBLE);
				listview_son.setVisibility(View.GONE);
				listview_pars
						.setOnItemClickListener(new CityFirstMenuListOnItemClickListener(this));
				mCityFMenuListAdapter = new CityFMenuListAdapter(AddNewGoodsActivity.this, this);
				listview_pars.setAdapter(mCityFMenuListAdapter);
			}
		
	}
	public void expendBusMenu() {
		busiBTselect = true;
		if (business.size() > 0) {
			lay_menu.setWeightSum(1);
			lay_menu_bg.setVisibility(View.VISIBLE);
			listview_pars.setVisibility(View.VISIBLE);
			listview_son.setVisibility(View.GONE);
			listview_pars
					.setOnItemClickListener(new BusFirstMenuListOnItemClickListener(this));
			busFlistAdp = new BusinessFMenuListAdapter(AddNewGoodsActivity.this,
					this);
			listview_pars.setAdapter(busFlistAdp);
		}
	}
	

	@Override
	public void onBackPressed() {
		// Back closes an open menu before it can leave the screen.
		if (busiBTselect || catgBTselect || cityBTselect) {
			drawbackAllMenu();
		} else {
			super.onBackPressed();
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.activity_addnewgoods);
		// mContext and sharedPreferencesHelper must be set before initView and initValue, which
		// use them for icon sizes and the store id.
		mContext = this;
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(mContext);

		/* 标题栏 */
		initTitleBar();

		/* 初始化 */
		initView();
		
		/* 初始化数据 */
		initValue();

	}
	

	@Override
	public void onDestroy() {
		// Cancels tasks first, then releases the grid cell and title bar backgrounds. Everything
		// sits in one try, so a failure still reaches super.onDestroy.
		try {
			stopAllTask();

			for (int j = 0; j < actualGridView.getChildCount(); j++) {
				View view = actualGridView.getChildAt(j);
				destroyView(view.findViewById(R.id.iv_image));
			}
			actualGridView.removeAllViewsInLayout();
			actualGridView.destroyDrawingCache();

			ll_pullview.removeAllViewsInLayout();
			ll_pullview.destroyDrawingCache();
			

			destroyView(lay_menu);
			unregisterForContextMenu(actualGridView);

			/** 标题栏的子控件回收 */
			destroyView(this.findViewById(R.id.img_top_back_back));
			destroyView(this.findViewById(R.id.img_top_menu_logo));
			destroyView(this.findViewById(R.id.et_top_search_text));
			destroyView(this.findViewById(R.id.img_top_share));
			destroyView(this.findViewById(R.id.img_top_add));
			destroyView(this.findViewById(R.id.img_top_preview));
			destroyView(this.findViewById(R.id.img_top_find));
			if (Top != null) {
				Top.removeAllViews();
				Top.removeAllViewsInLayout();
			}

			getResources().flushLayoutCache();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page timing for the stats service; the start in onResume and this end use the same page
		// name.
		StatService.onPageEnd(mContext, "添加商品");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(mContext, "添加商品");
	}
}
