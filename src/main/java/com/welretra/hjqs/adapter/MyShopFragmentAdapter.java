/*
 * A list adapter for a shop screen whose first row is a header and whose other rows show products.
 * The header shows shop details read from the "myshop" preference JSON, rebate totals, six action
 * buttons and five sort tabs. Each later row shows one product from productJsonArray, or a single
 * empty-state row when the array is empty. Every click listener is the owning fragment, which can
 * read a row index or URL from the clicked view's tag. The header's rebate texts and sort tabs are
 * kept in adapter fields so that setRebate, refreshSequenceView and defaultOnClick can reach them
 * outside getView. Those fields are set only once the header row has been inflated.
 */
package com.welretra.hjqs.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MyShopFragment;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.StringUtils;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.widget.CircleImageViewNew;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two view kinds share the recycler, so each inflated row carries an ItemTag naming its kind;
 * isTypeCorrect uses it to decide whether a recycled view can be reused.
 */
public class MyShopFragmentAdapter extends BaseAdapter {

	/**
	 * Both strings must be empty or numeric text; refreshRebate skips empty ones and passes the
	 * rest to Float.valueOf.
	 */
	private String sumProfit = "";
	private String thisMonthProfit = "";
	/**
	 * Kept as fields instead of in MyShopView so that refreshRebate can write new totals directly.
	 */
	private TextView tv_total_rebate, tv_rebate_month;
	/**
	 * Starts empty, so getCount returns 2 (header plus empty-state row) until setJSONArray is
	 * called.
	 */
	private JSONArray productJsonArray = new JSONArray();
	private String storeLogo;
	private String storeName = "";
	private FragmentActivity mActivity;
	private MyShopFragment mMyShopFragment;
	/**
	 * index picks the highlighted tab, 0 to 4 in the order default, sales, prices, time, rebates;
	 * secquence 0 selects b_up for its arrow and any other value selects a_up.
	 */
	private int index;
	private int secquence;
	private FrameLayout fl_default,fl_sales,fl_prices,fl_time,fl_rebates;
	private ImageView iv_default_secquence,iv_sales_secquence,iv_prices_secquence,iv_time_secquence,iv_rebates_secquence;
	
	/**
	 * The fragment must already be attached, since its activity is captured here and used for
	 * every inflate and resource lookup.
	 */
	public MyShopFragmentAdapter(MyShopFragment temp) {
		mActivity = temp.getActivity();
		mMyShopFragment = temp;
	}
	
	/**
	 * Writes the new totals at once if the header exists, then notifies so the header is rebound
	 * with them.
	 */
	public void setRebate(String totalRebate, String monthRebate) {
		sumProfit = totalRebate;
		thisMonthProfit = monthRebate;
		refreshRebate();
		notifyDataSetChanged();
	}

	/**
	 * Only id 0 acts, simulating a tap on the default tab; fl_default is null until the header row
	 * has been inflated.
	 */
	public void defaultOnClick(int id) {
		if (id == 0) {
			fl_default.performClick();
		}
	}

	@Override
	public int getCount() {
		// One header row plus one row per product, or header plus the empty-state row: 3 products
		// give 4, none gives 2.
		return productJsonArray.length() == 0 ? 2 : productJsonArray.length() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the product array by position with no header offset; a position past the end
		// throws a JSONException, which is caught here, so the method returns null.
		JSONObject jb = null;
		try {
			jb = productJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row 0 is always the header; with products, list position p shows product p-1; with none,
		// only position 1 shows the empty-state view.
		if (position == 0)
			convertView = initViewMyShop(convertView);
		else if (productJsonArray.length() > 0)
			convertView = addViewShopGood(convertView, position - 1);
		else if (position == 1 && productJsonArray.length() == 0)
			convertView = initShopGoodNullView(convertView);
		return convertView;
	}

	private View initViewMyShop(View convertView) {

		MyShopView myShopView = new MyShopView();

		// A recycled header view is reused with its stored holder. The fields assigned below keep
		// pointing at the views from the most recent inflate.
		if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_MyShop)) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_myshopfragment, null);
			myShopView.img_perspective = (ImageView) convertView.findViewById(R.id.img_perspective);
			myShopView.logo = (CircleImageViewNew) convertView.findViewById(R.id.logo);
			myShopView.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			tv_total_rebate = (TextView) convertView.findViewById(R.id.total_rebate);
			tv_rebate_month = (TextView) convertView.findViewById(R.id.rebate_month);
			myShopView.tv_total_rebate_unit = (TextView) convertView.findViewById(R.id.total_rebate_unit);
			myShopView.tv_rebate_month_unit = (TextView) convertView.findViewById(R.id.rebate_month_unit);
			myShopView.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
			myShopView.tv_order = (TextView) convertView.findViewById(R.id.tv_order);
			myShopView.tv_customer = (TextView) convertView.findViewById(R.id.tv_customer);
			myShopView.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
			myShopView.tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
			myShopView.tv_contribution = (TextView) convertView.findViewById(R.id.tv_contribution);
			fl_default= (FrameLayout) convertView.findViewById(R.id.fl_default);
			iv_default_secquence=(ImageView) convertView.findViewById(R.id.iv_default_secquence);
			fl_sales= (FrameLayout) convertView.findViewById(R.id.fl_sales);
			iv_sales_secquence=(ImageView) convertView.findViewById(R.id.iv_sales_secquence);
			fl_prices= (FrameLayout) convertView.findViewById(R.id.fl_prices);
			iv_prices_secquence=(ImageView) convertView.findViewById(R.id.iv_prices_secquence);
			fl_time= (FrameLayout) convertView.findViewById(R.id.fl_time);
			iv_time_secquence=(ImageView) convertView.findViewById(R.id.iv_time_secquence);
			fl_rebates= (FrameLayout) convertView.findViewById(R.id.fl_rebates);
			iv_rebates_secquence=(ImageView) convertView.findViewById(R.id.iv_rebates_secquence);
			// Storing the type lets isTypeCorrect reject this view when a product row asks for
			// reuse.
			ItemTag mTag = new ItemTag();
			mTag.type = ItemType.TYPE_MyShop;
			mTag.myShopView = myShopView;
			convertView.setTag(mTag);
		} else {
			myShopView = ((ItemTag) convertView.getTag()).myShopView;
		}

		try {

			DisplayImageOptions options = UILApplication.setOptionsWithDrawable(R.drawable.no_icon);
			ImageLoader loader = ImageLoader.getInstance();
			// Called after the rebate fields are bound so stored totals show on a freshly inflated
			// header.
			refreshRebate();
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_icon), myShopView.tv_add);
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_order), myShopView.tv_order);
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_customer), myShopView.tv_customer);
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_sale), myShopView.tv_sale);
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_bank), myShopView.tv_bank);
			setDrawable(mActivity.getResources().getDrawable(R.drawable.fragment_third_conhutribution), myShopView.tv_contribution);
			// The fragment handles all these clicks and must tell them apart by view.
			myShopView.logo.setOnClickListener(mMyShopFragment);
			myShopView.tv_shopname.setOnClickListener(mMyShopFragment);
			myShopView.tv_add.setOnClickListener(mMyShopFragment);
			myShopView.tv_order.setOnClickListener(mMyShopFragment);
			myShopView.tv_customer.setOnClickListener(mMyShopFragment);
			myShopView.tv_sale.setOnClickListener(mMyShopFragment);
			myShopView.tv_bank.setOnClickListener(mMyShopFragment);
			myShopView.tv_contribution.setOnClickListener(mMyShopFragment);
			fl_default.setOnClickListener(mMyShopFragment);
			fl_sales.setOnClickListener(mMyShopFragment);
			fl_prices.setOnClickListener(mMyShopFragment);
			fl_time.setOnClickListener(mMyShopFragment);
			fl_rebates.setOnClickListener(mMyShopFragment);
			// 获取商家信息
			String myshop = SharedPreferencesHelper.getInstance(mActivity).getStringValue("myshop");
			if (myshop != null && !myshop.isEmpty()) {
				JSONObject jb = new JSONObject(myshop);
				storeName = jb.getString("storeName");
				storeLogo = jb.getString("storeLogo");
				// An empty logo URL shows a bundled icon; otherwise the loader fetches it with
				// no_icon as placeholder.
				if (storeLogo.isEmpty())
					myShopView.logo.setImageResource(R.drawable.my_shop_icon);
				else {
					loader.displayImage(storeLogo, myShopView.logo, options);
				}
				// An empty store name falls back to another stored preference value.
				myShopView.tv_shopname.setText(storeName.isEmpty() ? SharedPreferencesHelper.getInstance(mActivity).getStringValue(" username") : storeName);
				// The shop URL rides on the view's tag for the fragment to read when it is
				// clicked.
				myShopView.img_perspective.setTag(jb.getString("storeUrl"));
				// When IsDlgwry is 1 the first label pair is shown and the contribution button
				// appears. Any other value uses the second label pair, hides that button too, and
				// makes the two rebate figures clickable.
				if (jb.getInt("IsDlgwry") == 1) {
					myShopView.tv_total_rebate_unit.setText(mActivity.getString(R.string.rebate_money));
					myShopView.tv_rebate_month_unit.setText(mActivity.getString(R.string.rebate_month));
					myShopView.tv_bank.setVisibility(View.GONE);
					myShopView.tv_contribution.setVisibility(View.VISIBLE);
				} else {
					myShopView.tv_total_rebate_unit.setText(mActivity.getString(R.string.rebate_money2));
					myShopView.tv_rebate_month_unit.setText(mActivity.getString(R.string.rebate_month2));
					myShopView.tv_contribution.setVisibility(View.GONE);
					myShopView.tv_bank.setVisibility(View.GONE);
					tv_total_rebate.setOnClickListener(mMyShopFragment);
					tv_rebate_month.setOnClickListener(mMyShopFragment);
				}
			}
			myShopView.img_perspective.setOnClickListener(mMyShopFragment);
			// Applies the current tab highlight each time the header is bound.
			reflashTextView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private View initShopGoodNullView(View convertView) {

		// Inflated fresh each time and never tagged, so isTypeCorrect returns false for it and a
		// later row always inflates its own layout.
		convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_listview_null, null);

		ShopGoodNullView shopGoodNullView = new ShopGoodNullView();

		shopGoodNullView.ll_null_add = (LinearLayout) convertView.findViewById(R.id.ll_null_add);
		shopGoodNullView.ll_null = (LinearLayout) convertView.findViewById(R.id.ll_null);
		// Shows the add-product prompt and hides the plain empty layout of this shared layout.
		shopGoodNullView.ll_null_add.setVisibility(View.VISIBLE);
		shopGoodNullView.ll_null.setVisibility(View.GONE);
		String nullInfo = mActivity.getString(R.string.shop_good_null);
		shopGoodNullView.tv_add_info = (TextView) convertView.findViewById(R.id.tv_add_info);
		shopGoodNullView.tv_add_info.setText(nullInfo);

		return convertView;
	}

	private View addViewShopGood(View convertView, int position) {
		GoodItemView goodItemView = null;
		// Same reuse rule as the header: only a view tagged as a product row keeps its holder.
		if (convertView == null || !isTypeCorrect(convertView, ItemType.TYPE_Pro)) {
			goodItemView = new GoodItemView();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_myshopfragment_listview, null);
			goodItemView.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
			goodItemView.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);
			goodItemView.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			goodItemView.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			goodItemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			goodItemView.tv_rebates = (TextView) convertView.findViewById(R.id.tv_rebates);
			goodItemView.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
			goodItemView.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
			goodItemView.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
			final GoodItemView temp = goodItemView;
			ItemTag mTag = new ItemTag();
			mTag.type = ItemType.TYPE_Pro;
			mTag.itemView = temp;
			convertView.setTag(mTag);
		} else {
			ItemTag mTag2 = (ItemTag) convertView.getTag();
			goodItemView = mTag2.itemView;
		}

		try {

			// position here is already the product index, because getView subtracted the header
			// row.
			JSONObject jb = productJsonArray.getJSONObject(position);
			// Always two decimals and at least one integer digit: "3.5" gives "3.50", "0.456"
			// gives "0.46".
			DecimalFormat df = new DecimalFormat("#######0.00");
			String productName = jb.getString("productName");
			String rebates = jb.getString("rebates");
			String img_url = jb.getString("productImage_688_320");
			String productPrice = jb.getString("productPrice");
			DisplayImageOptions options = UILApplication.setOptions();
			ImageLoader loader = ImageLoader.getInstance();
			// A final copy so the anonymous loader listeners can reach this row's progress bar.
			final GoodItemView temp = goodItemView;
			// A product without the coupon key is treated as not coupon-enabled, and the badge is
			// hidden.
			if (jb.has("IsEnableUseECoupon") && jb.getInt("IsEnableUseECoupon") == 1)
				goodItemView.img_quan.setVisibility(View.VISIBLE);
			else
				goodItemView.img_quan.setVisibility(View.GONE);
			if (img_url.isEmpty()) {
				temp.img_goods.setImageResource(R.drawable.no_icon);
			} else {
				loader.displayImage(img_url, temp.img_goods, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						temp.progress.setProgress(0);
						temp.progress.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						temp.progress.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						temp.progress.setVisibility(View.GONE);
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
						// Converts bytes to a percentage: 512 of 2048 gives 25.
						temp.progress.setProgress(Math.round(100.0f * current / total));
					}
				});
			}

			goodItemView.tv_goods_name.setText(productName);
			// productPrice must be numeric text; Float.valueOf throws NumberFormatException, which
			// the JSONException handler does not catch.
			goodItemView.tv_price.setText(mActivity.getString(R.string.product_price) + df.format(Float.valueOf(productPrice)));
			goodItemView.tv_rebates.setText(StringUtils.buildRebateString(mActivity, rebates));
			// Each clickable view carries the product index, not the list position, so the
			// fragment can index productJsonArray directly.
			goodItemView.tv_share.setTag(position);
			goodItemView.tv_share.setOnClickListener(mMyShopFragment);
			goodItemView.tv_delete.setTag(position);
			goodItemView.tv_delete.setOnClickListener(mMyShopFragment);
			goodItemView.img_goods.setTag(position);
			goodItemView.img_goods.setOnClickListener(mMyShopFragment);
			goodItemView.tv_more.setTag(position);
			goodItemView.tv_more.setOnClickListener(mMyShopFragment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Keeps the caller's array object itself, so later changes to it show up after the next
	 * notify.
	 */
	public void setJSONArray(JSONArray productJsonArray) {
		this.productJsonArray = productJsonArray;
		notifyDataSetChanged();
	}

	/**
	 * Does nothing for a figure whose header view is not inflated yet or whose string is empty;
	 * "12.5" becomes "12.50".
	 */
	private void refreshRebate() {
		DecimalFormat df = new DecimalFormat("#######0.00");
		if (tv_total_rebate != null && !sumProfit.isEmpty())
			tv_total_rebate.setText(df.format(Float.valueOf(sumProfit)));
		if (tv_rebate_month != null && !thisMonthProfit.isEmpty())
			tv_rebate_month.setText(df.format(Float.valueOf(thisMonthProfit)));
	}

	private void setDrawable(Drawable drawable, TextView view) {
		// Bounds are required because setCompoundDrawables draws a drawable at its own bounds;
		// here a 30dp square placed above the text.
		drawable.setBounds(0, 0, UiUtils.dip2px(mActivity, 30.0f), UiUtils.dip2px(mActivity, 30.0f));
		view.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * Only stores the tab state; it becomes visible when the header is rebound and reflashTextView
	 * runs.
	 */
	public void refreshSequenceView(int index,int secquence) {
		this.index = index;
		this.secquence=secquence;
		notifyDataSetChanged();
	}
	
	/**
	 * A view whose tag is null, such as the empty-state row, is never reused.
	 */
	private boolean isTypeCorrect(View view, int typeTarget) {
		if (view == null)
			return false;
		if (view.getTag() == null)
			return false;
		ItemTag mTag = (ItemTag) view.getTag();
		int typeOld = mTag.type;
		return typeOld == typeTarget ? true : false;
	}

	private void reflashTextView() {
		FrameLayout[]arrFL=new FrameLayout[]{fl_default,fl_sales,fl_prices,fl_time,fl_rebates};
		ImageView[]arrIV=new ImageView[]{iv_default_secquence,iv_sales_secquence,iv_prices_secquence,iv_time_secquence,iv_rebates_secquence};
		// The selected tab gets the highlight background and the others white. Only its arrow can
		// show, and never for tab 0, which has no direction.
		for (int i = 0; i <arrFL.length; i++) {
			if (index == i){
				arrFL[i].setBackground(mActivity.getResources().getDrawable(R.drawable.logo_item_bgdrawable));
				arrIV[i].setVisibility(i>0?View.VISIBLE:View.GONE);
			}else{
				arrFL[i].setBackgroundColor(mActivity.getResources().getColor(R.color.white));
				arrIV[i].setVisibility(View.GONE);
			}	
		}
		// index must be 0 to 4 here. For index 2 and secquence 0, the prices tab is highlighted
		// and its visible arrow uses b_up.
		if (secquence == 0) {
			arrIV[index].setBackgroundResource(R.drawable.b_up);
		}else{
			arrIV[index].setBackgroundResource(R.drawable.a_up);
		} 
	}
	
	/**
	 * Holder for header views that the adapter does not also keep in fields.
	 */
	class MyShopView {
		ImageView img_perspective;
		CircleImageViewNew logo;
		TextView tv_shopname;
		TextView tv_total_rebate_unit, tv_rebate_month_unit;
		TextView tv_add;
		TextView tv_order;
		TextView tv_customer;
		TextView tv_sale;
		TextView tv_bank, tv_contribution;
	}

	class GoodItemView {
		ImageView img_goods, img_quan;
		ProgressBar progress;
		TextView tv_goods_name, tv_price, tv_rebates, tv_share, tv_delete, tv_more;
	}

	/**
	 * Only the holder matching type is set: myShopView for header rows, itemView for product rows.
	 */
	class ItemTag {
		int type;
		MyShopView myShopView;
		GoodItemView itemView;
	}

	/**
	 * Values stored in ItemTag.type to tell header views from product views.
	 */
	static class ItemType {
		public static final int TYPE_MyShop = 0;
		public static final int TYPE_Pro = 1;
	}

	// 无数据显示的布局
	class ShopGoodNullView {
		TextView tv_add_info;
		LinearLayout ll_null, ll_null_add;
	}
}
