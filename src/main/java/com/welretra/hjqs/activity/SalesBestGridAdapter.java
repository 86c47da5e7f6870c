/*
 * Drives a list whose first row is a header and whose later rows each show two products; getCount
 * and getView map row numbers to array indices. The adapter keeps no data of its own: every call
 * reads SalesBestActivity's visibleJsonArray, coverImge, mContext and listener, and building the
 * header writes its tab views back into the activity's fields. Every view carries an ItemTag
 * naming its type and holder, which activity.isTypeCorrect checks before a view is reused. Each
 * product half stores its array index as the view tag for the shared activity.listener.
 */
package com.welretra.hjqs.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.StringUtils;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row 0 is the cover header with the sort tabs. Each later row pairs two consecutive products from
 * visibleJsonArray.
 */
class SalesBestGridAdapter extends BaseAdapter {

	/**
	 * The activity whose fields this adapter reads and writes. Nothing is copied, so changes to
	 * visibleJsonArray appear at the next getCount or getView.
	 */
	final SalesBestActivity activity;
	SalesBestGridAdapter(SalesBestActivity activity) {
		this.activity=activity;
	}

	/**
	 * Reuses the header holder when the recycled view is a cover, else inflates a new one. The
	 * cover image is refreshed either way.
	 */
	private View addCoverView(View moreView) {
		goodCoverView myViews;
		// isTypeCorrect decides from the view's tag whether it can serve as a header; a null
		// moreView skips that call and takes the inflate branch.
		if ((moreView != null) && activity.isTypeCorrect(moreView, ItemType.TYPE_COVER)) {
			myViews = ((ItemTag) moreView.getTag()).itemCover;
			// Re-points the activity's tab fields at the header now shown, so listener and
			// setHeadBackground act on visible views.
			activity.ll_default=myViews.ll_default;
			activity.ll_sales=myViews.ll_sales;
			activity.ll_prices=myViews.ll_prices;
			activity.iv_sales_secquence=myViews.iv_sales_secquence;
			activity.iv_prices_secquence=myViews.iv_prices_secquence;
			activity.tv_default=myViews.tv_default;
			activity.tv_sales=myViews.tv_sales;
			activity.tv_prices=myViews.tv_prices;
		} else {
			// A new header: each view is stored both in the holder, for reuse, and in the activity
			// field of the same name.
			myViews = new goodCoverView(activity);
			moreView = LayoutInflater.from(activity.mContext).inflate(R.layout.xuanpin_salesbest_head, null);
			myViews.im_salebest_cover = (ImageView) moreView.findViewById(R.id.im_salebest_cover);
			activity.ll_default = myViews.ll_default = (LinearLayout) moreView.findViewById(R.id.ll_default);
			activity.ll_sales = myViews.ll_sales = (LinearLayout) moreView.findViewById(R.id.ll_sales);
			activity.ll_prices = myViews.ll_prices = (LinearLayout) moreView.findViewById(R.id.ll_prices);
			activity.iv_sales_secquence = myViews.iv_sales_secquence = (ImageView) moreView.findViewById(R.id.iv_sales_secquence);
			activity.iv_prices_secquence = myViews.iv_prices_secquence = (ImageView) moreView.findViewById(R.id.iv_prices_secquence);
			activity.tv_default = myViews.tv_default = (TextView) moreView.findViewById(R.id.tv_default);
			activity.tv_sales = myViews.tv_sales = (TextView) moreView.findViewById(R.id.tv_sales);
			activity.tv_prices = myViews.tv_prices = (TextView) moreView.findViewById(R.id.tv_prices);


			// The reuse branch above does not set these again, so a recycled header keeps the
			// listeners set here.
			myViews.ll_default.setOnClickListener(activity.listener);
			myViews.ll_sales.setOnClickListener(activity.listener);
			myViews.ll_prices.setOnClickListener(activity.listener);

			// Runs after the activity fields above are set, because setHeadBackground reads them.
			activity.setHeadBackground();

			// isTypeCorrect reads this tag on the next reuse, so it is set before the view is
			// returned.
			ItemTag tag = new ItemTag(activity);
			tag.type = ItemType.TYPE_COVER;
			tag.itemCover = myViews;
			moreView.setTag(tag);
		}

		// Runs for both branches, so a changed coverImge shows up even on a reused header.
		DisplayImageOptions displayImageOptions = UILApplication.setOptions();
		ImageLoader instanceImageLoader = ImageLoader.getInstance();
		// No cover URL shows the default banner.
		if ((activity.coverImge != null) && (!activity.coverImge.isEmpty())){
			instanceImageLoader.displayImage(activity.coverImge, myViews.im_salebest_cover, displayImageOptions);
		}else{
			myViews.im_salebest_cover.setImageResource(R.drawable.default_banner_img);
		}
		return moreView;
	}

	/**
	 * position is the array index of the left product. The right one is position + 1.
	 */
	private View addGoodView(int position, View convertView) {

		BestGoodItemView myViews;

		// getViewTypeCount is not overridden, so a recycled cover view can arrive here. The type
		// check then inflates a new item view.
		if (convertView != null && activity.isTypeCorrect(convertView, ItemType.TYPE_GOOD)) {
			myViews = ((ItemTag) convertView.getTag()).itemGood;
		} else {
			// A new item view; the holder gets the views of both halves so one row can be filled
			// from two array entries.
			myViews=new BestGoodItemView(activity);
			convertView = LayoutInflater.from(activity.mContext).inflate(R.layout.xuanpin_salesbest_item, null);

			myViews.ll_goods_main_left = (LinearLayout) convertView.findViewById(R.id.ll_goods_main_left);
			myViews.tv_goods_name_left = (TextView) convertView.findViewById(R.id.tv_goods_name_left);
			myViews.iv_image_left = (ImageView) convertView.findViewById(R.id.iv_image_left);
			myViews.img_quan_left=(ImageView)convertView.findViewById(R.id.img_quan_left);
			myViews.tv_price_left = (TextView) convertView.findViewById(R.id.tv_price_left);
			myViews.tv_rebates_left = (TextView) convertView.findViewById(R.id.tv_rebates_left);
			myViews.tv_sales_left = (TextView) convertView.findViewById(R.id.tv_sales_left);
			myViews.progressBar_left = (ProgressBar) convertView.findViewById(R.id.iv_image_left_progress);

			myViews.ll_goods_main_right = (LinearLayout) convertView.findViewById(R.id.ll_goods_main_right);
			myViews.tv_goods_name_right = (TextView) convertView.findViewById(R.id.tv_goods_name_right);
			myViews.iv_image_right = (ImageView) convertView.findViewById(R.id.iv_image_right);
			myViews.img_quan_right=(ImageView)convertView.findViewById(R.id.img_quan_right);
			myViews.tv_price_right = (TextView) convertView.findViewById(R.id.tv_price_right);
			myViews.tv_rebates_right = (TextView) convertView.findViewById(R.id.tv_rebates_right);
			myViews.tv_sales_right = (TextView) convertView.findViewById(R.id.tv_sales_right);
			myViews.progressBar_right = (ProgressBar) convertView.findViewById(R.id.iv_image_right_progress);

			// The add-now areas get the same listener and index tag as their product area, so
			// either one reports the same product.
			myViews.ll_image_addnow_left = (LinearLayout) convertView.findViewById(R.id.ll_image_addnow_left);
			myViews.ll_image_addnow_right = (LinearLayout) convertView.findViewById(R.id.ll_image_addnow_right);
			// Marked as a product row so isTypeCorrect accepts it on reuse as TYPE_GOOD.
			ItemTag tag = new ItemTag(activity);
			tag.type = ItemType.TYPE_GOOD;
			tag.itemGood = myViews;
			convertView.setTag(tag);
		}
		// On a JSONException the rest of this row is skipped and only the stack trace is printed;
		// views not yet updated keep their previous content.
		try {
			// getString throws for any of these five keys that is missing, which ends the row
			// through the catch below.
			JSONObject json_left = activity.visibleJsonArray.getJSONObject(position);
			String productName_left = json_left.getString("ProductName");
			String image_left = json_left.getString("Image_300_300");
			String price_left = json_left.getString("SellPrice");
			String rebate_left = json_left.getString("Rebates");
			String virtualSell_left = json_left.getString("VirtualSell");
			//这里判断是否显示优惠券图标
			if (json_left.has("IsEnableUseECoupon")&&json_left.getInt("IsEnableUseECoupon")==1){
				myViews.img_quan_left.setVisibility(View.VISIBLE);

			}else{
				myViews.img_quan_left.setVisibility(View.GONE);
			}

			// Set on every bind; one activity.listener serves every half of every row, and the
			// index tag below is what tells them apart.
			myViews.ll_goods_main_left.setOnClickListener(activity.listener);
			myViews.ll_image_addnow_left.setOnClickListener(activity.listener);

			myViews.tv_goods_name_left.setText(productName_left);
			// Price and sales count are shown as the raw strings from the JSON, with no formatting
			// here.
			myViews.tv_price_left.setText(price_left);
			myViews.tv_rebates_left.setText(StringUtils.buildRebateString(activity.mContext,rebate_left));
			myViews.tv_sales_left.setText(virtualSell_left);

			// The tag carries the array index that the listener parses into pop_index.
			myViews.ll_goods_main_left.setTag(position);
			myViews.ll_image_addnow_left.setTag(position);

			DisplayImageOptions displayImageOptions = UILApplication.setOptions();
			ImageLoader instanceImageLoader = ImageLoader.getInstance();
			// An empty Image_300_300 skips the loader and shows the default product image.
			if (!image_left.isEmpty()) {
				// The listeners show the progress bar when loading starts, move it as bytes
				// arrive, and hide it on success or failure.
				instanceImageLoader.displayImage(image_left, myViews.iv_image_left, displayImageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								myViews.progressBar_left.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								myViews.progressBar_left.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								// Reset to 0 so a recycled bar does not start at the previous
								// image's progress.
								myViews.progressBar_left.setProgress(0);
								myViews.progressBar_left.setVisibility(View.VISIBLE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri, View view, int current, int total) {
								// Float division, so a zero total throws no ArithmeticException.
								// Example: 512 of 2048 bytes gives 25.
								myViews.progressBar_left.setProgress(Math.round(current * 100.0f / total));
							}
						});
			} else {
				myViews.iv_image_left.setImageResource(R.drawable.default_sales_best_img);
			}

			// A right product exists only if position + 1 is inside the array. Example: 5 entries,
			// left index 4, so the right half is hidden.
			if (activity.visibleJsonArray.length() - 1 > position) {
				// Set to VISIBLE because a recycled row may have had its right half hidden by the
				// else branch below.
				myViews.ll_goods_main_right.setVisibility(View.VISIBLE);
				// position + 1 is always inside the array here, by the length check above.
				JSONObject json_right = activity.visibleJsonArray.getJSONObject(position + 1);
				if (json_right.has("IsEnableUseECoupon")&&json_right.getInt("IsEnableUseECoupon")==1){
					myViews.img_quan_right.setVisibility(View.VISIBLE);

				}else{
					myViews.img_quan_right.setVisibility(View.GONE);
				}
				String productName_right = json_right.getString("ProductName");
				String image_right = json_right.getString("Image_300_300");
				String price_right = json_right.getString("SellPrice");
				String rebate_right = json_right.getString("Rebates");
				String virtualSell_right = json_right.getString("VirtualSell");

				myViews.ll_goods_main_right.setOnClickListener(activity.listener);
				myViews.ll_image_addnow_right.setOnClickListener(activity.listener);

				myViews.tv_goods_name_right.setText(productName_right);
				myViews.tv_price_right.setText(price_right);
				myViews.tv_rebates_right.setText(StringUtils.buildRebateString(activity.mContext,rebate_right));
				myViews.tv_sales_right.setText(virtualSell_right);

				// The right half's tags hold position + 1, its own array index, so a tap reports
				// the right product.
				myViews.ll_goods_main_right.setTag(position + 1);
				myViews.ll_image_addnow_right.setTag(position + 1);
				if (!image_right.isEmpty()) {
					instanceImageLoader.displayImage(image_right, myViews.iv_image_right, displayImageOptions,
							new SimpleImageLoadingListener() {
								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									myViews.progressBar_right.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
									myViews.progressBar_right.setVisibility(View.GONE);
								}

								@Override
								public void onLoadingStarted(String imageUri, View view) {
									myViews.progressBar_right.setProgress(0);
									myViews.progressBar_right.setVisibility(View.VISIBLE);
								}
							}, new ImageLoadingProgressListener() {
								@Override
								public void onProgressUpdate(String imageUri, View view, int current, int total) {
									// The same percentage as the left bar: current times 100 over
									// total in float, then rounded.
									myViews.progressBar_right.setProgress(Math.round(current * 100.0f / total));
								}
							});
				} else {
					// An empty URL shows the same default image as the left half.
					myViews.iv_image_right.setImageResource(R.drawable.default_sales_best_img);
				}
			} else {
				// INVISIBLE rather than GONE keeps the left half at its usual width.
				myViews.ll_goods_main_right.setVisibility(View.INVISIBLE);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getCount() {
		Log.i("SalesBestAdapter", "length:"+activity.visibleJsonArray.length());
		// One cover row plus one row per pair, with an odd last entry getting its own row.
		// Examples: 0 → 1, 4 → 3, 5 → 4.
		if (activity.visibleJsonArray.length() % 2 == 0) {
			// The result is never below 1, so the header row shows even when the array is empty.
			return activity.visibleJsonArray.length() / 2 + 1;
		} else {
			return activity.visibleJsonArray.length() / 2 + 2;
		}
	}

	@Override
	public Object getItem(int position) {
		JSONObject jsonObject=null;
		try {
			// Reads the array at position as given, unlike getView, which treats row 0 as the
			// header and pairs entries; an index outside the array prints the exception and
			// returns null.
			jsonObject = activity.visibleJsonArray.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}



	@Override
	public long getItemId(int position) {
		// The row position is the id, so ids follow row order, not product identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row 0 is always the header, whatever the array holds.
		if (position == 0) {
			convertView = addCoverView(convertView);
		} else {
			// Subtraction binds tighter than the shift, so this is (position - 1) * 2. Row 3
			// starts at index 4.
			convertView = addGoodView(position - 1 << 1, convertView);
		}
		return convertView;
	}

}
