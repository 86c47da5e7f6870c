/*
 * Lists the items of one order inside ActOrderInfo2, one row per org.json object, with image,
 * title, price, specs, quantity and optional review and show buttons. The activity supplies the
 * data through addJsonArray and records reviewed products through addProductCommentStatus, and
 * getView reads both. The row buttons send their clicks back to the activity, which receives the
 * row's JSON object in the button's tag. Rows are recycled through a ViewHolders object kept in
 * the view's tag, so each bind sets the coupon mark, buttons, listeners and sku line again. Any
 * error inside getView is caught, and the row is returned as far as it was filled.
 */
package com.welretra.hjqs.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单详情适配器
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OrderInfoAdapter extends BaseAdapter {
	/**
	 * The owning activity inflates rows, supplies resources, receives the button clicks and starts
	 * the detail screen.
	 */
	ActOrderInfo2 mContext;
	/**	数据源	**/
	private JSONArray  mItems; //数据集合
	@SuppressWarnings("unused")
	private static final String TAG = "OrderInfoAdapter";
	/**	承接布局对象	**/
	private JSONObject item = null;

	private ImageLoader mImageLoader;
	
	/**
	 * Keyed by item id; an entry with true marks the product as already reviewed.
	 */
	private HashMap<String, Boolean> productCommentStatus = new HashMap<String, Boolean>();
	
	public OrderInfoAdapter(ActOrderInfo2 context) {
		mContext = context;
		mImageLoader = BaseActivity.mImageLoader; 
	}	

	/** 获取数据,对应ListView
	 * @param  const_jsonArray
	 */
	public void addJsonArray(JSONArray  const_jsonArray) {
		mItems = const_jsonArray ;
		notifyDataSetChanged();
	}
	
	/**
	 * 添加商品评价状态
	 * @param productId
	 * @param state
	 */
	public void addProductCommentStatus(String productId, boolean state) {
		// Removing and then putting leaves one entry per id holding the latest state, so a later
		// call with false turns the review button back on at the next bind.
		if (productCommentStatus.containsKey(productId)) {
			productCommentStatus.remove(productId);
		}
		productCommentStatus.put(productId, state);
	}

	@Override
	public int getCount() {
		// A null array, as before addJsonArray, yields zero rows.
		try {
			if (mItems != null)
				return mItems.length();
		} catch (Exception e) {

		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		try {
			// A null array or an out-of-range position ends in the catch and yields null.
			return mItems.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		final ViewHolders holder;

		try {
			// If this get fails, the catch skips inflation, and the method returns whatever
			// convertView was.
			item = (JSONObject) mItems.get(position);
			if (rowView != null) {
				holder = (ViewHolders) rowView.getTag();
			} else {
				holder = new ViewHolders();
				rowView = mContext.getLayoutInflater().inflate(R.layout.item_myorder_list, parent, false);

				holder.mHttpImages = (ImageView) rowView.findViewById(R.id.hjqs_httpImages);
				holder.img_quan = (ImageView) rowView.findViewById(R.id.img_quan);
				holder.mTitle = (TextView) rowView.findViewById(R.id.hjqs_title);
				holder.mSku = (TextView) rowView.findViewById(R.id.hjqs_sku);
				holder.mPrice = (TextView) rowView.findViewById(R.id.hjqs_price);
				holder.mCount = (TextView) rowView.findViewById(R.id.hjqs_quantity);
				holder.mGift = (TextView) rowView.findViewById(R.id.hjqs_gift);

				// 晒单
				holder.mSunBtn = (Button) rowView.findViewById(R.id.hjqs_order_sun);
				holder.mAppraiseBtn = (Button) rowView.findViewById(R.id.hjqs_order_appraise);
				// The button's text and colours as inflated are saved once here, so a recycled row
				// can get them back after showing a reviewed item.
				holder.appraiseText = holder.mAppraiseBtn.getText();
				holder.appraiseColors = holder.mAppraiseBtn.getTextColors();
				holder.mCancelBtn = (Button) rowView.findViewById(R.id.hjqs_order_cancel);
				holder.line_view = rowView.findViewById(R.id.line_view);
				holder.ll_btn = (LinearLayout) rowView.findViewById(R.id.ll_btn);
				
				rowView.setTag(holder);
			}

			if (!TextUtils.isEmpty(item.toString())) {
				// getInt and getString throw when a key is missing or has the wrong type, so such
				// a row is left partly filled by the catch below.
				int isCanJudge = item.getInt("isCanJudge");
				int isCanShow = item.getInt("isCanShow");
				final String id =item.getString("id");
				
				// The coupon mark shows only for rows that allow e-coupons, so a recycled row
				// does not keep it.
				if(item.has("IsEnableUseECoupon") && item.getInt("IsEnableUseECoupon") == 1){
					// 显示惠聚券标志
					holder.img_quan.setVisibility(View.VISIBLE);
				} else {
					holder.img_quan.setVisibility(View.GONE);
				}
				
				if(item.getInt("order_status") == 4){
					// 显示评价
					holder.line_view.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.VISIBLE);
					holder.mAppraiseBtn.setVisibility(View.VISIBLE);
					holder.mAppraiseBtn.setTag(item);
					holder.mAppraiseBtn.setOnClickListener(mContext);
					ActOrderInfo2.instance.runJudgeComments(holder.mAppraiseBtn, id);
				} else {
					// Clearing the listener stops a hidden, recycled button from still reporting
					// clicks for the row's earlier item.
					holder.mAppraiseBtn.setOnClickListener(null);
					holder.mAppraiseBtn.setVisibility(View.GONE);
				}
				
				if (isCanShow == 1) {
					// 显示晒单
					holder.line_view.setVisibility(View.VISIBLE);
					holder.ll_btn.setVisibility(View.VISIBLE);
					holder.mSunBtn.setVisibility(View.VISIBLE);
					holder.mSunBtn.setTag(item);
					holder.mSunBtn.setOnClickListener(mContext);
				} else {
					holder.mSunBtn.setOnClickListener(null);
					holder.mSunBtn.setVisibility(View.GONE);
				}
				
				// A recycled row holding an unreviewed item gets the button's original state back.
				if (productCommentStatus.containsKey(id) && productCommentStatus.get(id) == true) {
					holder.mAppraiseBtn.setText("已评价");
					holder.mAppraiseBtn.setTextColor(Color.GRAY);
					holder.mAppraiseBtn.setEnabled(false);
				} else {
					holder.mAppraiseBtn.setText(holder.appraiseText);
					holder.mAppraiseBtn.setTextColor(holder.appraiseColors);
					holder.mAppraiseBtn.setEnabled(true);
				}

				// 商品图片 处理
				String productImage_300_300 = item.getString("productImage_300_300");
				mImageLoader.displayImage(productImage_300_300, holder.mHttpImages);

				// 商品标题
				String productName = item.getString("productName");
				holder.mTitle.setText(productName);

				// 商品价格
				String productPrice = item.getString("productPrice");
				// The text is the currency mark from resources followed by the raw price string,
				// for example the mark followed by "12.50".
				holder.mPrice.setText(mContext.getResources().getString(R.string.money_mark)+ productPrice);

				// 商品详情
				String specs = item.getString("specs");
				// An empty specs string hides the sku line, and a recycled row shows it again when
				// specs are present.
				if (specs.isEmpty()) {
					holder.mSku.setVisibility(View.GONE);
				} else {
					holder.mSku.setVisibility(View.VISIBLE);
					holder.mSku.setText(specs); 
				}
				
				String order_quantity = item.getString("quantity");
				holder.mCount.setText("数量："+ order_quantity); 

				String url = item.getString("previewUrl");

				// 点击
				rowView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(mContext,GoodsDetailActivity.class);
						intent.putExtra("id", id);
						mContext.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.toString();
		}

		return rowView;
	}

	public void remove(int position) {
		mItems.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of the views found once in getView, plus the review button's original text and
	 * colours.
	 */
	class ViewHolders {
		ImageView mHttpImages;
		ImageView img_quan;//代金券
		TextView  mTitle;
		TextView  mSku;
		TextView  mPrice;
		TextView  mCount;
		TextView  mGift;
		Button    mSunBtn;
		Button    mAppraiseBtn;
		CharSequence appraiseText;
		ColorStateList appraiseColors;
		Button    mCancelBtn;
		View	  line_view;//分割线
		LinearLayout ll_btn;//晒呗 评价 
	}
}
