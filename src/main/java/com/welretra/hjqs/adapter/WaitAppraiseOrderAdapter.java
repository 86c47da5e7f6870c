/*
 * Shows orders that are waiting for an appraisal, reusing the order row logic of AllOrderAdapter
 * and overriding how the row view is built and how its goods are listed. For each order,
 * initGoodsView builds one line per goods entry, shows the image and title, and sets an appraise
 * button that is enabled only while the goods is not yet rated. Tapping the button opens
 * ActAppraise2 for a result, carrying the data the appraisal screen needs.
 */
package com.welretra.hjqs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAppraise2;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.MyBuyFragment;

public class WaitAppraiseOrderAdapter extends AllOrderAdapter {

	public WaitAppraiseOrderAdapter(MyBuyFragment fragment) {
		super(fragment);
	}

	/**
	 * Inflates a new view for every goods entry instead of reusing one, since initGoodsView clears
	 * the container before adding lines.
	 */
	private View buildGoodView(final JSONObject goods, final JSONObject order) {
		WaitAppraiseOrderAdapter$GoodItemView item = new WaitAppraiseOrderAdapter$GoodItemView(this);
		View converView = LayoutInflater.from(mContext).inflate(
				R.layout.act_item_wait_appraise_list, null);
		item.img_product = (ImageView) converView
				.findViewById(R.id.iv_product);
		item.tv_product_name = (TextView) converView.findViewById(R.id.name);
		item.tv_btn_up = (TextView) converView
				.findViewById(R.id.bt_up);

		mImageLoader.displayImage(goods.getString("Sku_Img_Bak"),
				item.img_product);
		item.tv_product_name.setText(goods.getString("Goods_Title"));

		// Copies the order's status, numbers and type into the goods object, so the shared image
		// click listener can see the order from the tag alone.
		goods.put("order_status", order.getInteger("order_status"));
		goods.put("order_no", order.getString("order_no"));
		goods.put("sub_order_no", order.getString("sub_order_no"));
		goods.put("type", order.getInteger("type"));

		item.img_product.setTag(goods);
		item.img_product.setOnClickListener(mOnClickListener);

		// "IsEstimate":1-未评价,2-已评价
		int isEstimate = goods.getInteger("IsEstimate");
		
		// Collects the fields handed to the appraisal screen; "specs" is the unit, color base and
		// color titles joined with no separator.
		final JSONObject appraiseJson = new JSONObject();
		appraiseJson.put("sub_order_no", order.getString("sub_order_no"));
		appraiseJson.put("id", goods.getString("Goods_Id"));
		appraiseJson.put("productImage_300_300", goods.getString("Sku_Img_Bak"));
		appraiseJson.put("productPrice", goods.getString("Goods_Price"));
		appraiseJson.put("specs", goods.getString("Unit_Basetitle_Bak") + goods.getString("Color_Basetitle_Bak") + goods.getString("Color_Title_Bak"));
		// Only IsEstimate 1 enables the button; any other value shows it as already rated and
		// disabled, so its listener does not run.
		if (isEstimate == 1) {
			item.tv_btn_up.setText("去评价");
			item.tv_btn_up.setBackgroundResource(R.drawable.btn_shape_yellow);
			item.tv_btn_up
					.setTextColor(mContext.getResources().getColor(R.color.color_222222));
			item.tv_btn_up.setClickable(true);
			item.tv_btn_up.setEnabled(true);
		} else {
			item.tv_btn_up.setText("已评价");
			item.tv_btn_up.setBackgroundResource(R.drawable.btn_shape_evaluate);
			item.tv_btn_up.setTextColor(mContext.getResources().getColor(
					R.color.gray_999999));
			item.tv_btn_up.setClickable(false);
			item.tv_btn_up.setEnabled(false);
		}
		item.tv_btn_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// mContext must be an Activity, because the result of the appraisal goes back
				// through startActivityForResult.
				Activity act =(Activity) mContext;
				intent.setClass(mContext, ActAppraise2.class);
				// Passes the whole appraiseJson as JSON text, plus some of its fields again as
				// separate extras.
				intent.putExtra("weidain_xml", appraiseJson.toString());
				intent.putExtra("sub_order_no", appraiseJson.getString("sub_order_no"));
				intent.putExtra("img_url", goods.getString("Sku_Img_Bak"));
				intent.putExtra("goods_id", goods.getString("Goods_Id"));
				act.startActivityForResult(intent,ActOrderInfo2.REQUEST_CODE_ACT_APPRAISE);
			}
		});

		return converView;
	}

	@Override
	protected View buildConverView(ItemView holder) {
		View converView = LayoutInflater.from(mContext).inflate(
				R.layout.act_item_allorder_list, null);
		holder.img_shoplogo = (ImageView) converView.findViewById(R.id.square_small_row2_big);
		holder.tv_business_name = (TextView) converView.findViewById(R.id.txt_category);
		holder.tv_order_status = (TextView) converView.findViewById(R.id.name_big);
		holder.ll_product = (LinearLayout) converView
				.findViewById(R.id.ll_product);
		holder.ll_Store = (LinearLayout) converView.findViewById(R.id.ll_Store);
		holder.tv_Goodcount = (TextView) converView
				.findViewById(R.id.tv_goodcount);
		holder.tv_price = (TextView) converView.findViewById(R.id.tv_price);
		holder.tv_btn_buy = (TextView) converView.findViewById(R.id.tv_btn_buy);
		holder.tv_btn_left = (TextView) converView.findViewById(R.id.tv_btn_left);
		holder.tv_btn_right = (TextView) converView.findViewById(R.id.tv_btn_right);
		holder.tv_btn_up = (TextView) converView.findViewById(R.id.bt_up);
		holder.tv_btn_middle = (TextView) converView
				.findViewById(R.id.tv_btn_middle);
		holder.img_storeEven = (ImageView) converView
				.findViewById(R.id.square_small_row1_big);
		holder.img_shoplogo = (ImageView) converView
				.findViewById(R.id.square_small_row2_big);
		
		holder.ll_order = (LinearLayout) converView
				.findViewById(R.id.ll_orderlist);
		return converView;
	}

	@Override
	protected void initGoodsView(ItemView holder, JSONObject order,
			JSONArray sub_order_list) {
		int size = sub_order_list.size();
		// Clears the goods lines left from an earlier order when the row view is reused, so the
		// lines are not shown twice.
		holder.ll_product.removeAllViews();
		// Adds one line per sub-order goods entry; an empty list leaves the product area empty.
		for (int i = 0; i < size; i++) {
			JSONObject goods_gata = sub_order_list.getJSONObject(i);
			View v = buildGoodView(goods_gata, order);
			holder.ll_product.addView(v);
		}
	}
}
