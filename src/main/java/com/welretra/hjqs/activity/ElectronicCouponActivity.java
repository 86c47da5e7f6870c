/*
 * Shows the products of one promotion that can be bought with an electronic coupon, in a
 * pull-to-refresh list whose first row is a header with the coupon balance, two tabs and a
 * category grid. onCreate builds the views, then initValue starts two background tasks, one for
 * the balance and one for the categories. Each task reports through the shared handler, whose
 * success methods update JSON arrays held in fields and notify the two adapters. The fields
 * cate_id, sellPrice and page form the current product query; the right tab and each category
 * click reset them directly, while the left tab resets them through the reloaded categories. A
 * non-null task field marks a request in flight, so a second request of that kind is skipped until
 * the handler clears it.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.task.GainActivityByIdTask;
import com.welretra.hjqs.task.GainActivityProductCategory;
import com.welretra.hjqs.task.GainEcouponValue;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.MyGridView;
import com.welretra.hjqs.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *功能：电子劵购物Activity
 *详细：这里对电子劵购物进行展示。
 */
public class ElectronicCouponActivity extends BaseActivity{
	
	private static final String TAG = "ElectronicCouponActivity";
	
	/**
	 * Price filter sent with product requests while the right tab is active; the category views
	 * send 0 instead.
	 */
	private final int goodsPrice = 50;
	/**
	 * Largest number of categories shown while the grid is collapsed; the full list stays in
	 * tempCategoryJsonArray.
	 */
	private final int categoryShowNum = 8;
	/**
	 * Number of grid columns the screen width is divided by when sizing a category cell.
	 */
	private final int gridviewNum = 4;
	/**
	 * Promotion id read from the Id extra and sent with the category, product and share requests.
	 */
	private String ActivityId;
	/**
	 * Coupon balance, the server's amt divided by 100, shown in tv_value.
	 */
	private float EcouponValue;
	/**
	 * Assigned only when the header row is inflated, so code that runs earlier must allow null.
	 */
	private TextView tv_value;
	ImageView iv_top;
	int screenWidth;
	int cate_id;
	int sellPrice;
	/**
	 * Last product page requested; runGainProducts raises it before sending, so 0 means nothing
	 * loaded yet, and failure paths step it back.
	 */
	int page;
	/**
	 * Title of the chosen category; grid cells with a matching title are highlighted, and null
	 * means the right tab's price view.
	 */
	String selectCatrgory = null;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private TopBar topBar;
	ListView actualListView = null;
	private HttpHelper mHttpHelper;
	/**
	 * Each task field is non-null only while its request is pending; the run methods check it and
	 * the handler resets it.
	 */
	GainActivityByIdTask gainProductsByIdTask = null;
	GainActivityProductCategory gainCategoryByIdTask = null;
	JSONArray productsJsonArray;
	JSONArray categoryJsonArray;
	
	/**
	 * Holds the grid's list while a category click has emptied the grid; addCategory puts it back
	 * once the product request ends.
	 */
	JSONArray selectCatrgoryJsonArray;
	/**
	 * Full category list from the last response, used by the expand and collapse bar.
	 */
	JSONArray tempCategoryJsonArray;
	PullToRefreshListView ll_pullview;
	private TextView tv_coupon;
	ElectronicCouponAdapter mAdapter;
	GridAdapter mGridAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electroniccoupon);
		mHttpHelper = new HttpHelper(this);
		mContext = this;
		// Views and adapters must exist before initValue starts tasks, because their results go
		// straight to ll_pullview and the adapters.
		initView();
		initValue();
	}
	
	private void initValue() {
		DisplayMetrics metrics = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        // Used to size grid cells: on a 1080 pixel wide screen each of the four cells is 270
        // pixels wide.
        screenWidth = metrics.widthPixels;
        
		cate_id = 0;
		// The initial query is the price view, category 0 with the goodsPrice filter, until the
		// category response replaces it.
		sellPrice = goodsPrice;
		page = 0;
		ActivityId = this.getIntent().getStringExtra("Id");
		productsJsonArray = new JSONArray();
		categoryJsonArray = new JSONArray();
		// Both requests start together; products are fetched only after the categories arrive.
		runGainEcouponValue();
		runGainCategory();
	}

	private void initView() {
		topBar = (TopBar)findViewById(R.id.topBar);
		topBar.setTitle(getIntent().getStringExtra("ActivityName"));
        // Sharing is offered only when the IsShared extra is 1; otherwise the top bar's right
        // button is hidden.
        if (getIntent().getIntExtra("IsShared", 0) == 1) {
        	topBar.setRightClick(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					gainShareInfo();
				}
			});
		} else {
			topBar.setRightImageButtonVisible(View.GONE);
		}
        iv_top = (ImageView) findViewById(R.id.iv_top);
        iv_top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both the pull view and its inner list are moved so the display returns to the
				// header row.
				ll_pullview.scrollTo(0, 0);
				actualListView.setSelection(0);
			}
		});
		
		
		ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
		mAdapter = new ElectronicCouponAdapter();
		mGridAdapter = new GridAdapter();
		// Only a pull from the end triggers onRefresh, so a refresh always means loading the next
		// page.
		ll_pullview.setMode(Mode.PULL_FROM_END);
		actualListView = ll_pullview.getRefreshableView();
		registerForContextMenu(actualListView);
		actualListView.setAdapter(mAdapter);
		actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}
			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int arg2, int arg3) {
				// The back-to-top button appears once the header row is no longer the first
				// visible row.
				if(firstVisibleItem<=0){
					iv_top.setVisibility(View.GONE);
				}else {
					iv_top.setVisibility(View.VISIBLE);
				}
			}
		});
		ll_pullview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				runGainProducts();
			}
		});
		ll_pullview.onRefreshComplete();
		
		options = UILApplication.setOptions();
		imageLoader = ImageLoader.getInstance();
	}
	private boolean isTypeCorrect(View view, int type) {
		// A reused row must carry an ItemTag of the requested type; an untagged view or one of the
		// other type returns false so the caller inflates a new one.
		return view == null ? false
				: view.getTag() == null ? false
						: ((ItemTag) view.getTag()).type == type;
	}
	final void runGainEcouponValue(){
		// Skipped while a balance request is pending; the handler dismisses the progress dialog
		// when the result arrives.
		if (gainEcouponValueTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			gainEcouponValueTask = new GainEcouponValue(mContext, handler);
			gainEcouponValueTask.execute(LoginLogoutAction.gainUserName());
		}
	}
	/**
	 * Handles the category response: keeps the full list in tempCategoryJsonArray, fills the
	 * grid's list, selects the first category and starts loading its first page of products.
	 */
	final void gainCategorySuccess(JSONObject jsonData) throws JSONException {
		gainCategoryByIdTask = null;
		// A result code other than 1000, or a Data field that is null or empty, shows the server
		// message and leaves the lists untouched.
		if (!jsonData.getString("ResultCode").equals("1000") || jsonData.getString("Data").equalsIgnoreCase("null") || jsonData.getString("Data").length() <= 0) {
			Toast.makeText(mContext, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
			ll_pullview.onRefreshComplete();
			return;
		}
		JSONArray data = jsonData.getJSONArray("Data");
		tempCategoryJsonArray = jsonData.getJSONArray("Data");
		// With twelve categories, for example, the first eight are copied and the rest are
		// revealed by the bottom bar; with eight or fewer the response array itself is used.
		if (tempCategoryJsonArray.length()>8) {
			for (int i = 0; i < categoryShowNum; i++) {
				categoryJsonArray.put(tempCategoryJsonArray.get(i));
			}
		}else {
			categoryJsonArray = tempCategoryJsonArray;
		}

		mGridAdapter.notifyDataSetChanged();
		JSONObject jo = categoryJsonArray.optJSONObject(0);
		page = 0;
		cate_id = jo.getInt("cate_id");
		selectCatrgory = jo.getString("new_title");
		// sellPrice 0 switches the query from the price view to the chosen category, and page 0
		// makes the next request page 1, which replaces the list.
		sellPrice = 0;
		productsJsonArray = new JSONArray();
		mAdapter.notifyDataSetChanged();
		runGainProducts();
	}
	/**
	 * Handles a product page: first restores any grid list a category click emptied, then replaces
	 * or extends productsJsonArray depending on page.
	 */
	final void gainProductsSuccess(JSONObject jsonData) throws JSONException {
		gainProductsByIdTask = null;
		addCategory();
		if (!jsonData.getString("ResultCode").equals("1000") || jsonData.getString("Data").equalsIgnoreCase("null") || jsonData.getString("Data").length() <= 0) {
			Toast.makeText(mContext, getResources().getString(R.string.ProActivity_gainProductsByIdTask_noInfo), Toast.LENGTH_SHORT).show();
			ll_pullview.onRefreshComplete();
			// Stepping page back makes the next pull ask for the same page again; page 0 stays 0.
			if (page != 0) {
				page--;
			}
			return;
		}
		// An empty page means the end was reached, so page is stepped back and the list is left as
		// it is.
		if (jsonData.getJSONArray("Data").length() == 0) {
			if (page != 0) {
				page--;
			}
		} else if (page == 1) {
			// Page 1 starts a fresh query, so the response array replaces the list.
			productsJsonArray = jsonData.getJSONArray("Data");
		}else {
			// Later pages are appended at index j, skipping any item whose JSON text already
			// appears in the list's text; if page 2 repeats one item from page 1, only the other
			// items are added.
			int j = productsJsonArray.length();
			for (int i = 0; i < jsonData.getJSONArray("Data").length(); i++) {
				if (!productsJsonArray.toString().contains(jsonData.getJSONArray("Data").get(i).toString())) {
					productsJsonArray.put(j, jsonData.getJSONArray("Data").get(i));
					j++;
				}
			}
		}
		mAdapter.notifyDataSetChanged();
		ll_pullview.onRefreshComplete();
	}
	/**
	 * Handles the balance response; Data must hold state 1, otherwise its msg text is shown.
	 */
	final void gainEcouponValueSuccess(JSONObject jsonData) throws JSONException{
		gainEcouponValueTask = null;
		if (!jsonData.getString("ResultCode").equals("1000") || jsonData.getString("Data").equalsIgnoreCase("null") || jsonData.getString("Data").length() < 0) {
			Toast.makeText(mContext, jsonData.getString("Message"), Toast.LENGTH_SHORT).show();
			return;
		}
		JSONObject jsonObject = jsonData.getJSONObject("Data");
		if (!jsonObject.getString("state").equals("1")) {
			Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		// amt arrives as a string and is divided by 100; for example "2550" gives 25.5.
		EcouponValue = Float.parseFloat(jsonObject.getString("amt")) / 100;
		// The header may not be inflated yet; addTopView writes EcouponValue again when it is.
		if (tv_value != null) {
			tv_value.setText(String.valueOf(EcouponValue));
		}
	}
	GainEcouponValue gainEcouponValueTask = null;
	final void  runGainCategory(){
		// Skipped while a category request is pending.
		if (gainCategoryByIdTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			gainCategoryByIdTask = new GainActivityProductCategory(mContext, handler);
			gainCategoryByIdTask.execute(ActivityId);
		}
	}
	final void  runGainProducts() {
		if (gainProductsByIdTask == null) {
			ProgressDialogOperate.showProgressDialog(mContext, handler);
			// page is raised before the task is built, so the task carries the page being
			// requested, and failure paths undo the step.
			page++;
			gainProductsByIdTask = new GainActivityByIdTask(mContext, handler, page);
			// The second argument is always empty; the category id and price filter come from the
			// current query fields.
			gainProductsByIdTask.execute(ActivityId,"",String.valueOf(cate_id),String.valueOf(sellPrice));
		}
	}
	/**
	 * Dismisses the dialog and cancels whichever tasks are pending, clearing their fields so the
	 * run methods can start them again; a pending product request also steps page back.
	 */
	final void stopAllTask(){
		ProgressDialogOperate.dismissProgressDialog();
		if (gainProductsByIdTask != null) {
			UiUtils.ToastMessage(R.string.ProActivity_gainProductsByIdTask_noInfo);
			page--;
			gainProductsByIdTask.cancel(true);
			gainProductsByIdTask = null;
		}
		if (gainCategoryByIdTask != null) {
			gainCategoryByIdTask.cancel(true);
			gainCategoryByIdTask = null;
		}
		if (gainEcouponValueTask != null) {
			UiUtils.ToastMessage(R.string.ElectronicCouponActivity_gainEcouponValueSuccess_runing);
			gainEcouponValueTask.cancel(true);
			gainEcouponValueTask = null;
		}
	}
	/**
	 * Receives every task result. msg.obj is parsed as JSON when present; message 444 goes to the
	 * category handler, 169 to products, 445 to the balance, and 0 stops all tasks. Each result
	 * case dismisses the dialog and clears its task field before the success method runs.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			JSONObject jsonData = null;
			try {
				if (msg.obj !=null) {
					jsonData = new JSONObject(msg.obj.toString());
				}
				Log.i(TAG, "msg.what="+msg.what);
				switch (msg.what) {
				case 444:
					ProgressDialogOperate.dismissProgressDialog();
					gainCategoryByIdTask = null;
					gainCategorySuccess(jsonData);
					break;
				case 169:
					ProgressDialogOperate.dismissProgressDialog();
					gainProductsByIdTask = null;
					gainProductsSuccess(jsonData);
					break;
				case 445:
					ProgressDialogOperate.dismissProgressDialog();
					gainEcouponValueTask = null;
					gainEcouponValueSuccess(jsonData);
					break;
				case 0:
					ProgressDialogOperate.dismissProgressDialog();
					// Restores any grid list a category click emptied before the pending tasks are
					// cancelled.
					addCategory();
					stopAllTask();
					ll_pullview.onRefreshComplete();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ProgressDialogOperate.dismissProgressDialog();
				Toast.makeText(mContext, getString(R.string.alert_net_error), Toast.LENGTH_SHORT).show();
				stopAllTask();
			}
		}
	};
	
	/**
	 * Marks the left (category) tab as the selected one and shows the category grid and its bar.
	 */
	private void showCategoryTab(ItemView itemView) {
		// Disabling the left tab stops it from reloading categories while it is the selected one.
		itemView.tv_left_quan.setTextColor(getResources().getColor(R.color.red));
		itemView.tv_right_quan.setTextColor(getResources().getColor(R.color.white));
		itemView.tv_left_quan.setEnabled(false);
		itemView.tv_right_quan.setEnabled(true);
		itemView.gridview_quan.setVisibility(View.VISIBLE);
		itemView.rl_gridview_bottom.setVisibility(View.VISIBLE);
	}

	final void addCategory(){
		// Acts only after a category click has stashed the grid list; clearing the stash makes
		// later calls do nothing.
		if (selectCatrgoryJsonArray !=null) {
			categoryJsonArray = selectCatrgoryJsonArray;
			mGridAdapter.notifyDataSetChanged();
			selectCatrgoryJsonArray = null;
		}
	}
	
	/**
	 * Row 0 is always the header, so the count is the product count plus one.
	 */
	class ElectronicCouponAdapter extends BaseAdapter {
		private int count = 0;
		@Override
		public int getCount() {
			if (productsJsonArray != null)
				count = productsJsonArray.length();
			return count + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Product rows are shifted down by one: list position 3 shows product index 2.
			return position == 0 ? addTopView(convertView) : addGoodsView(position - 1, convertView);
		}
	}
	
	/**
	 * Shows categoryJsonArray as cells of the header's grid; length keeps the last count and
	 * getView binds only positions below it.
	 */
	class GridAdapter extends BaseAdapter{
		
		private int length = 0;
		@Override
		public int getCount() {
			if (categoryJsonArray != null) {
				length = categoryJsonArray.length();
			}
			return length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemView itemView;
			if (convertView == null) {
				itemView = new ItemView();
				// Cell width is set once at inflation; recycled cells keep it.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_itme_electronic_coupon_gridview, null);
				itemView.ll_category_dropdown = (LinearLayout) convertView.findViewById(R.id.ll_category_dropdown);
				itemView.tv_item1 = (TextView) convertView.findViewById(R.id.tv_item1);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth/gridviewNum, AbsListView.LayoutParams.WRAP_CONTENT);
				itemView.ll_category_dropdown.setLayoutParams(params);
				convertView.setTag(itemView);
			}else {
				itemView = (ItemView) convertView.getTag();
			}
			JSONObject jo = categoryJsonArray.optJSONObject(position);
			try {
				if (position<length) {
					ItemsTag itemsTag = new ItemsTag();
					itemsTag.cate_id = jo.getInt("cate_id");
					itemsTag.selectCatrgory = jo.getString("new_title");
					itemView.tv_item1.setTag(itemsTag);
					// The cell whose title matches selectCatrgory, ignoring case, gets the
					// highlight colour and outline.
					if (selectCatrgory != null && selectCatrgory.equalsIgnoreCase(jo.getString("new_title"))) {
						itemView.tv_item1.setTextColor(getResources().getColor(R.color.red));
						itemView.tv_item1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_conner_rectan_green_btn_stroke3));
					}
					itemView.tv_item1.setText(jo.getString("new_title"));
					// Picking a category stashes the grid list and empties the grid until the
					// product response arrives, then resets the query to this category with page 0
					// and price filter 0.
					itemView.tv_item1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ItemsTag itemsTag = (ItemsTag) v.getTag();
							selectCatrgory = itemsTag.selectCatrgory;
							selectCatrgoryJsonArray = categoryJsonArray;
							categoryJsonArray = new JSONArray();
							mGridAdapter.notifyDataSetChanged();
							page = 0;
							cate_id = itemsTag.cate_id;
							sellPrice = 0;
							productsJsonArray = new JSONArray();
							mAdapter.notifyDataSetChanged();
							runGainProducts();
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return convertView;
		}
	}
	
	/**
	 * Row types stored in ItemTag, so isTypeCorrect can reject a recycled row of the other kind.
	 */
	class ItemType {
		public static final int TYPE_TOPVIEW = 0;
		public static final int TYPE_GOODSVIEW = 1;

		private ItemType() {
		}
	}
	/**
	 * One holder for the views of all three layouts; each layout fills only the fields it has.
	 */
	class ItemView {
		TextView tv_item1;
		TextView tv_logo;
		LinearLayout ll_category_dropdown;
		ImageView iv_logo;
		LinearLayout ll_goods;
		TextView tv_username;
		TextView tv_right_quan;
		TextView tv_left_quan;
		ImageView iv_eCoupon_product;
		ImageView iv_eCoupon_quan;
		TextView tv_eCoupon_profuctName;
		TextView tv_eCoupon_profuct_price;
		TextView tv_eCoupon_buyNow;
		MyGridView gridview_quan;
		RelativeLayout rl_gridview_bottom;
	}
	class ItemTag {
		int type;
		ItemView itemView;
	}
	
	/**
	 * Tag on clickable views: goods rows set jo, and category cells set cate_id and
	 * selectCatrgory.
	 */
	class ItemsTag {
		JSONObject jo;
		String selectCatrgory;
		int  cate_id;
	}
	
	final View addGoodsView(int position, View convertView) {
		ItemView itemView;
		// A header view cannot serve as a goods row, so anything not tagged as a goods row is
		// replaced by a fresh inflation.
		if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_GOODSVIEW)) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_itme_electronic_coupon, null);
			itemView.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
			itemView.tv_eCoupon_profuctName = (TextView) convertView.findViewById(R.id.tv_eCoupon_profuctName);
			itemView.tv_eCoupon_profuct_price = (TextView) convertView.findViewById(R.id.tv_eCoupon_profuct_price);
			itemView.tv_eCoupon_buyNow = (TextView) convertView.findViewById(R.id.tv_eCoupon_buyNow);
			itemView.iv_eCoupon_product = (ImageView) convertView.findViewById(R.id.iv_eCoupon_product);
			itemView.iv_eCoupon_quan = (ImageView) convertView.findViewById(R.id.iv_eCoupon_quan);
			ItemTag itemTag = new ItemTag();
			itemTag.itemView = itemView;
			itemTag.type = ItemType.TYPE_GOODSVIEW;
			convertView.setTag(itemTag);
		} else {
			itemView = ((ItemTag) convertView.getTag()).itemView;
		}
		try {
			JSONObject jo =productsJsonArray.getJSONObject(position);
			// The coupon badge shows only when IsEnableUseECoupon is present and equal to 1.
			if (jo.has("IsEnableUseECoupon") && jo.getInt("IsEnableUseECoupon") == 1) {
				itemView.iv_eCoupon_quan.setVisibility(View.VISIBLE);
			} else {
				itemView.iv_eCoupon_quan.setVisibility(View.GONE);
			}
			// The row's JSON is kept on the clickable view, so a recycled row opens the product it
			// currently shows.
			ItemsTag itemsTag = new ItemsTag();
			itemsTag.jo = jo;
			itemView.ll_goods.setTag(itemsTag);
			itemView.tv_eCoupon_profuctName.setText(jo.getString("ProductName"));
			itemView.tv_eCoupon_profuct_price.setText(mContext.getString(R.string.electronic_coupon_shop_price_text) + ":" +jo.getString("SellPrice"));
			imageLoader.displayImage(jo.getString("Image_688_320"),itemView.iv_eCoupon_product, options);
			itemView.ll_goods.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ItemsTag itemsTag = (ItemsTag) v.getTag();
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					try {
						// Passes the product id, the promotion id as an int, and fixed order style
						// 2 and order type 5 to the detail screen.
						intent.putExtra("id", itemsTag.jo.getString("Id"));
						intent.putExtra("activityId", Integer.parseInt(itemsTag.jo.getString("ActivityId")));
						intent.putExtra("orderStyleid", 2);
						intent.putExtra("orderType", 5);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.activity_anim_right_to_current, R.anim.activity_anim_none);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	final View addTopView(View convertView){
		ItemView itemView;
		if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_TOPVIEW)) {
			itemView = new ItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_electroniccoupon_topview, null);
			// tv_value and tv_coupon go into fields rather than the holder, so the balance handler
			// can update the header without a row reference.
			tv_value = (TextView) convertView.findViewById(R.id.tv_value);
			itemView.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
			tv_coupon = (TextView) convertView.findViewById(R.id.tv_coupon);
			itemView.tv_left_quan = (TextView) convertView.findViewById(R.id.tv_left_quan);
			itemView.tv_right_quan = (TextView) convertView.findViewById(R.id.tv_right_quan);
			itemView.gridview_quan = (MyGridView) convertView.findViewById(R.id.gridview_quan);
			itemView.rl_gridview_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_gridview_bottom);
			itemView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			itemView.tv_logo = (TextView) convertView.findViewById(R.id.tv_logo);
			ItemTag itemTag = new ItemTag();
			itemTag.itemView = itemView;
			itemTag.type = ItemType.TYPE_TOPVIEW;
			convertView.setTag(itemTag);
		} else {
			itemView = ((ItemTag) convertView.getTag()).itemView;
		}
		// The grid adapter is attached again and refreshed each time the header is bound.
		itemView.gridview_quan.setAdapter(mGridAdapter);
		mGridAdapter.notifyDataSetChanged();
		tv_value.setText(String.valueOf(EcouponValue));
		itemView.tv_username.setText(LoginLogoutAction.gainUserName());
		tv_coupon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				runGainEcouponValue();
			}
		});
		// Each tab and the bottom bar carry the holder as their tag, so the listeners act on this
		// header's views.
		itemView.tv_left_quan.setTag(itemView);
		itemView.tv_left_quan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemView itemView = (ItemView) v.getTag();
				showCategoryTab(itemView);
				// The left tab clears both lists and reloads categories; the category handler then
				// picks the first category and fetches its products.
				categoryJsonArray = new JSONArray();
				mGridAdapter.notifyDataSetChanged();
				productsJsonArray = new JSONArray();
				mAdapter.notifyDataSetChanged();
				runGainCategory();
			}
		});
		itemView.tv_right_quan.setTag(itemView);
		itemView.tv_right_quan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemView itemView = (ItemView) v.getTag();
				itemView.tv_left_quan.setTextColor(getResources().getColor(R.color.white));
				itemView.tv_right_quan.setTextColor(getResources().getColor(R.color.red));
				itemView.tv_left_quan.setEnabled(true);
				itemView.tv_right_quan.setEnabled(false);
				itemView.gridview_quan.setVisibility(View.GONE);
				itemView.rl_gridview_bottom.setVisibility(View.GONE);
				// The right tab returns to the price view: no category, cate_id 0, price filter
				// goodsPrice, starting again at page 1.
				selectCatrgory = null;
				cate_id = 0;
				sellPrice = goodsPrice;
				page = 0;
				productsJsonArray = new JSONArray();
				mAdapter.notifyDataSetChanged();
				runGainProducts();
			}
		});
		itemView.rl_gridview_bottom.setTag(itemView);
		itemView.rl_gridview_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ItemView itemView = (ItemView) v.getTag();
				// The bar toggles only when there are more than eight categories; the tv_logo text
				// tells which state the grid is in, expanding to the full list or collapsing back
				// to the first eight.
				if (tempCategoryJsonArray != null && tempCategoryJsonArray.length()>categoryShowNum) {
					// Clearing selectCatrgory removes the highlight from every cell that is
					// rebound.
					selectCatrgory = null;
					if (itemView.tv_logo.getText().toString().equalsIgnoreCase(getResources().getString(R.string.item_details_see_content_logy_up))) {
						categoryJsonArray = tempCategoryJsonArray;
						mGridAdapter.notifyDataSetChanged();
						itemView.iv_logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_mouth_up));  
						itemView.tv_logo.setText(getResources().getString(R.string.electronicCoupon_list));
					}else {
						categoryJsonArray = new JSONArray();
						for (int i = 0; i < categoryShowNum; i++) {
							try {
								categoryJsonArray.put(tempCategoryJsonArray.get(i));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						mGridAdapter.notifyDataSetChanged();
						itemView.iv_logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_mouth_down));  
						itemView.tv_logo.setText(getResources().getString(R.string.item_details_see_content_logy_up));
					}
				}else {
					Toast.makeText(mContext, getString(R.string.electronicCoupon_list_no), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// When a category is selected but the left tab is still enabled (such as a freshly
		// inflated header), the left tab is shown as selected so its state matches, without
		// reloading anything.
		if (selectCatrgory != null && itemView.tv_left_quan.isEnabled()) {
			showCategoryTab(itemView);
		}
		
		return convertView;
	}
	
	/**
	 * Posts the promotion id with share type 2 and hands the returned JSON to the share helper;
	 * empty responses are ignored.
	 */
	final void gainShareInfo() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", ActivityId);
		params.put("sharetype", 2);
		
		mHttpHelper.post(mHttpHelper.getService()
				.gainShareInfo(ZteUtil.GetHttpParams(params)),
				new ResponseCallback() {
					@Override
					public void onSucceed(Object data, String message,
							int code, int pages) {
						try {
							JSONObject jsonObject = new JSONObject(data.toString());
							SharePlatformUtil.onShareGoods(mContext, jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onEmpty(String message) {

					}

					@Override
					public void onEmptyCode(String message, int code) {

					}
				}, null);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any HTTP post still pending, such as the share request.
		mHttpHelper.cancelPost();
	}
	@Override
	protected void onPause() {
		// Statistics page timing ends here and starts in onResume, both under the same title
		// string.
		StatService.onPageEnd(mContext, mContext.getString(R.string.activity_electronic_coupon_title));
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onPageStart(mContext, mContext.getString(R.string.activity_electronic_coupon_title));
		super.onResume();
	}
}
