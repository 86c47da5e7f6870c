/*
 * Turns a JSON array of sale activities, each holding a list of products, into rows for a
 * flash-sale list. The constructor runs handleData once to flatten the array into dataList, with
 * one ItemData per product. getView then binds each row from that list. It first calls
 * initTitleData, which picks a not-started, running or ended state from the activity's start, end
 * and server times. After that, the sold-out check on stock can override the buy button. The
 * activity type read from the first activity chooses both the row layout and the button artwork
 * for every row, showTitleView colours the header on the first product of each activity, and
 * onPreview opens product details.
 */
package com.welretra.hjqs.adapter;

import android.content.Intent;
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
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.SaleFlashActivity;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.widget.TimeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleFlashAdapter extends BaseAdapter {
    private static final String TAG = "SaleFlashAdapter";
	/**
	 * Raw activities array; only handleData reads it, and handleData runs from the constructor.
	 */
	private JSONArray value = null;
	/**
	 * Banner image URL for row 0. getView reads it with no null check, so setCoverImageUrl must be
	 * called before the first row is bound.
	 */
	private String imgUrl;
	/**
	 * Read from the first activity only and tested with contains("9") to pick layouts and button
	 * drawables for every row.
	 */
	private String mActivityType;
	/**
	 * One entry per product across all activities, in array order; getCount and getView index into
	 * it.
	 */
	private ArrayList<ItemData> dataList = new ArrayList<ItemData>();
	BaseActivity activity = null;
    public SaleFlashAdapter(BaseActivity activity, JSONArray value) {
		this.activity = activity;
		this.value = value;
		handleData();
	}
    
    /**
     * Flattens activities into product rows. For example, two activities with 2 and 3 products
     * give 5 entries, and positions 0 and 2 carry the activity titles.
     */
    private void handleData() {
		try {
			dataList.clear();
			// An empty array throws here. dataList then stays empty and mActivityType stays null,
			// so getCount returns 0 and no row is bound.
			mActivityType = value.getJSONObject(0).getString("ActivityType");
			for( int i= 0; i < value.length(); i++ ) {
				JSONObject jo = value.getJSONObject(i);
				JSONArray goodsJA = jo.getJSONArray("ActivitiesProducts");
				for (int j = 0; j < goodsJA.length(); j++) {
					ItemData data = new ItemData();
					// Only the first product of each activity carries the header, so an activity's
					// title appears once, above its products.
					if(j == 0) {
						data.showTitle = true;
						data.title = jo.getString("ActivityName");
					} else {
						data.showTitle = false;
					}
					// Each product copies its activity's times, so each row can work out its own
					// state without looking back at the activity.
					data.startTime = jo.getString("StartTime");
					data.endTime = jo.getString("EndTime");
					data.serverTime = jo.getString("ServerTime");
					data.goodJson = goodsJA.getJSONObject(j);
					dataList.add(data);
				}
				
			}
		} catch (JSONException e) {
			// A malformed activity stops the loop, and products added before it stay in the list.
			e.printStackTrace();
		}
	}
    //更新每条数据的title部分的UI视图显示
	private void initTitleData(int position, ItemView itemViewHolder, ItemData data, JSONObject goodJson) throws JSONException, ParseException {
		// All three times come from the server and are parsed in one format, so the device clock
		// plays no part. A ParseException goes up to getView's catch, and the rest of that row is
		// then not bound.
		String startTime = data.startTime;
		String endTime = data.endTime;
		String serverTime = data.serverTime;
		SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		SimpleDateFormat sdf1 =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		long startTimeMillionSeconds = sdf.parse(startTime).getTime();
		long endTimeMillionSeconds = sdf.parse(endTime).getTime();  

		long serverTimeMillionSeconds = sdf1.parse(serverTime).getTime();
		
		// Both differences are in milliseconds. Example: server 10:00:00, start 10:30:00 and end
		// 12:00:00 give a countdown of 1,800,000 and a remainder of 7,200,000, so the not-started
		// branch runs and the timer counts toward the start.
		Long remindSecondsLong  = endTimeMillionSeconds-serverTimeMillionSeconds;
		// Against the 0.0001 thresholds, the not-started branch needs at least 1 ms before the
		// start, and the ended branch takes any remainder of 0 or less. With server 11:00:00 in
		// the same example, the countdown is negative and the remainder is 3,600,000, so the
		// running branch counts toward the end.
		Long CountDownSecondsLong = startTimeMillionSeconds-serverTimeMillionSeconds;
		
		itemViewHolder.tv_time.setTimeBuyFlag(true);
		itemViewHolder.tv_time.setActivity(activity);
			//如果startTimeMillionSeconds > serverTimeMillionSeconds
		if (CountDownSecondsLong > 0.0001) {
			//倒计时显示
			itemViewHolder.tv_time.setVisibility(View.VISIBLE);
			//将立即抢购按钮设置为不可用
			itemViewHolder.tv_buy.setClickable(false);
			//将button文本显示为距离下场开始
			itemViewHolder.tv_time_tip.setText(activity.getString(R.string.lately_phase));
			//item不可点击
			itemViewHolder.ll_sale_flash.setClickable(false);
			//启动倒计时模式
			itemViewHolder.tv_time.setTimeBuyFlag(true);
			// Both countdown branches give the TimeView a zero server time and the remaining
			// milliseconds as its end time.
			itemViewHolder.tv_time.setServerTime(0l);
			itemViewHolder.tv_time.setEndTime(CountDownSecondsLong);
			//将立即抢购按钮图标设置为灰色
			if (mActivityType.contains("9")) {

				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.preheat_gray_button);

			}else {

				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.buy_gray_button);

			}
		} else if (remindSecondsLong < 0.0001) {
			// Ended: the timer is hidden, and neither the button nor the row takes clicks.
			itemViewHolder.tv_time.setVisibility(View.GONE);
			//将立即抢购按钮设置为不可用
			itemViewHolder.tv_buy.setClickable(false);
			//item不可点击
			itemViewHolder.ll_sale_flash.setClickable(false);
			if(mActivityType.contains("9")) {
				itemViewHolder.tv_time_tip.setText("距离本场结束：");
				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.preheat_gray_button);
			} else {
				//将立即抢购按钮图标设置为灰色
				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.buy_gray_button);
				itemViewHolder.tv_time_tip.setText(activity.getString(R.string.sale_finished));
			}
		} else {
			// Running: the row and the button take clicks again. This matters because a recycled
			// view may have been disabled by an earlier row.
			itemViewHolder.tv_time.setVisibility(View.VISIBLE);
			itemViewHolder.tv_time_tip.setText("距离本场结束：");
			itemViewHolder.tv_buy.setClickable(true);
			itemViewHolder.ll_sale_flash.setClickable(true);
			itemViewHolder.tv_time.setTimeBuyFlag(true);
			itemViewHolder.tv_time.setServerTime(0l);
			itemViewHolder.tv_time.setEndTime(remindSecondsLong);
			if (mActivityType.contains("9")) {

				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.preheat_buy_button);

			}else {

				itemViewHolder.tv_buy.setBackgroundResource(R.drawable.buy_button);
			}
		}
	}
	 
	//点击抢购按钮后进入商品详情页面
	  final void onPreview(JSONObject json) {
				// Opens product details for the tapped product. The hosting activity must be a
				// SaleFlashActivity whose activity id parses as an int. Only JSONException is
				// caught here, so a failed cast or parse is thrown out of the click.
				try {
					Intent detail = new Intent(activity, GoodsDetailActivity.class);
					detail.putExtra("id", json.getString("Id"));
					detail.putExtra("isFromTimeBuy", true);
					detail.putExtra("activityId", Integer.parseInt(((SaleFlashActivity)activity).getActivityId()));
					detail.putExtra("orderType", 5);
					detail.putExtra("orderStyleid", 2);
					activity.startActivity(detail);
				} catch (JSONException e) {
					e.toString();
				}
		}

	  /**
	   * Shows the header and picks its colour from the row position, cycling through eight
	   * colours. Position 9 gives 9 % 8 = 1 and salecolor_1; position 16 gives 0 and salecolor_8.
	   * The colour follows the list position, not the activity's index.
	   */
	  private void showTitleView(int position, ItemView saleFlashItemView, ItemData data) {
			saleFlashItemView.ll_title.setVisibility(View.VISIBLE);
			int modój = position % 8;
			if((modój) == 1) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_1));
			}else if((modój) == 2) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_2));
			}else if((modój) == 3) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_3));
			}else if((modój) == 4) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_4));
			}else if((modój) == 5) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_5));
			}else if((modój) == 6) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_6));
			}else if((modój) == 7) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_7));
			}else if((modój) == 0) {
				saleFlashItemView.tv_title_color.setBackgroundColor(activity.getResources().getColor(R.color.salecolor_8));
			}
			saleFlashItemView.tv_title.setText(data.title);
		}

	@Override
	public int getCount() {
		// Counts products, not activities.
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemView itemViewHolder;
		try {
			// A row view is inflated only when none is offered for reuse. Its layout depends on
			// mActivityType, which is fixed for the adapter, so reused views always match.
			if (convertView == null) {
				itemViewHolder = new ItemView();
				if(mActivityType.contains("9")){
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.activity_saleflash_view, null);
				}else{
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.activity_seckill_view, null);
				}
				itemViewHolder.ll_sale_flash = (LinearLayout)convertView.findViewById(R.id. ll_sale_flash);
				itemViewHolder.ll_title = (LinearLayout) convertView.findViewById(R.id.ll_title);
				itemViewHolder.tv_title_color = (TextView) convertView.findViewById(R.id.tv_title_color);
				itemViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				itemViewHolder.tv_time_tip = (TextView) convertView.findViewById(R.id.tv_sale_flash_tip);
				itemViewHolder.tv_time = (TimeView) convertView.findViewById(R.id.tv_time);
				itemViewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
				itemViewHolder.iv_sale = (ImageView) convertView.findViewById(R.id.iv_sale);
				itemViewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				itemViewHolder.tv_price_ori = (TextView) convertView.findViewById(R.id.tv_price_ori);
				itemViewHolder.tv_sale_progress = (TextView) convertView.findViewById(R.id.tv_sale_progress);
				itemViewHolder.pb_progress = (ProgressBar)convertView.findViewById(R.id.pb_progress);
				itemViewHolder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
				itemViewHolder.tv_sale_hint_num = (TextView)convertView.findViewById(R.id.tv_sale_hint_num);
				itemViewHolder.tv_discount = (TextView)convertView.findViewById(R.id.tv_discount);
				itemViewHolder.img_quan = (ImageView)convertView.findViewById(R.id.img_e_quan);
				itemViewHolder.img_tip = (ImageView)convertView.findViewById(R.id.img_tip);

				// The holder is kept in the view's tag so reused rows skip the findViewById
				// lookups.
				convertView.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemView) convertView.getTag();
			}

			if(mActivityType.contains("9")){
				itemViewHolder.tv_time_tip.setText("距离本场结束：");
			}
			ItemData data = dataList.get(position);
			final JSONObject goodJson = data.goodJson;
			// The listener is replaced on every bind, so a reused button opens the product now
			// shown rather than the one it was first bound to.
			itemViewHolder.tv_buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onPreview(goodJson);
					
				}
			});
			//初始化标题数据及其显示设置
			initTitleData(position, itemViewHolder, data, goodJson);
			// The coupon icon shows only when the flag exists and equals 1; a missing flag hides
			// it.
			boolean ECoupon = false;
			if(goodJson.has("IsEnableUseECoupon")) {
				if (goodJson.getInt("IsEnableUseECoupon") == 1) {
					ECoupon = true;
				}
			}
			if(ECoupon) {
				itemViewHolder.img_quan.setVisibility(View.VISIBLE);
			} else {
				itemViewHolder.img_quan.setVisibility(View.GONE);
			}
			if(data.showTitle) {
				showTitleView(position, itemViewHolder, data);
			} else {
				itemViewHolder.ll_title.setVisibility(View.GONE);
			}
			//根据Discount值，显示对应的折扣值。
			if(goodJson.has("Discount")) {
				itemViewHolder.tv_discount.setText(goodJson.getString("Discount"));
			} else {
				itemViewHolder.tv_discount.setText("");
			}
			// getString throws if ProductName, SellPrice, MarketPrice, VirtualSell or Stock is
			// missing. The outer catch then leaves the rest of the row as it was.
			itemViewHolder.tv_product_name.setText(goodJson.getString("ProductName"));//商品名称
			itemViewHolder.tv_price.setText(activity.getString(R.string.ren_min_bi)+goodJson.getString("SellPrice"));//商品的现价

			itemViewHolder.tv_price_ori.setText(activity.getString(R.string.ren_min_bi)+goodJson.getString("MarketPrice"));//商品原价
			String virtualSell = goodJson.getString("VirtualSell");
			itemViewHolder.tv_sale_hint_num.setText(virtualSell);
			String stockString = goodJson.getString("Stock");
		
			int salePercent = 0;
			// A Stock of "0" maps straight to 100. This also keeps the division away from a zero
			// divisor when VirtualSell is 0 as well.
			if (stockString.equalsIgnoreCase("0")) {
				salePercent = 100;
			}else {
				// Share sold as an integer percent, rounded down. VirtualSell 30 and Stock 70 give
				// 3000 / 100 = 30; VirtualSell 1 and Stock 2 give 33. A non-numeric value throws
				// NumberFormatException into the outer catch.
				salePercent = Integer.parseInt(virtualSell) * 100 / ( Integer.parseInt(stockString) + Integer.parseInt(virtualSell));
			}
			//100%
			if (salePercent == 100 ) {

				// This runs after initTitleData, so a sold-out product stays unclickable and grey
				// even while the sale is running.
				itemViewHolder.tv_buy.setClickable(false);
				
				if (mActivityType.contains("9")) {
					
					itemViewHolder.tv_buy.setText(activity.getString(R.string.sold_out));
					itemViewHolder.tv_buy.setBackgroundResource(R.drawable.preheat_gray_button);

				}else {

					itemViewHolder.tv_buy.setBackgroundResource(R.drawable.buy_gray_button);
				}
				
			}else {
				
				// Not sold out: only the label changes here, and clickability and artwork stay as
				// initTitleData set them.
				if (mActivityType.contains("9")) {
					
					itemViewHolder.tv_buy.setText(activity.getString(R.string.preheat_buy));

				}else {

					itemViewHolder.tv_buy.setText(activity.getString(R.string.buy_now));
				}
				
			}
			
			itemViewHolder.tv_sale_progress.setText(salePercent+"%");
			itemViewHolder.pb_progress.setProgress(salePercent);
			DisplayImageOptions options = UILApplication.setOptions();
			//加载特卖网络图片
			ImageLoader imageLoader = ImageLoader.getInstance();
			String url = goodJson.getString("Image_300_300");
			// An empty image URL shows the built-in placeholder instead of starting a load.
			if (url.isEmpty()) {
                itemViewHolder.iv_sale.setImageResource(R.drawable.default_product_icon);
            }else {
                imageLoader.displayImage(url,itemViewHolder.iv_sale,options);
            }

			// Only row 0 shows the banner. Other rows hide it so that reused views don't carry it
			// along.
			if (position == 0) {

				itemViewHolder.img_tip.setVisibility(View.VISIBLE);
				if (imgUrl.isEmpty()) {
					itemViewHolder.img_tip.setImageResource(R.drawable.byimgtipimg2);
				}else {

					imageLoader.displayImage(imgUrl,itemViewHolder.img_tip,options);
				}

			}else {
				itemViewHolder.img_tip.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure is only logged, and the view is still returned, possibly only partly
			// bound.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Must be called before row 0 is first bound; an empty string selects the built-in banner.
	 */
	public void setCoverImageUrl(String url){
		this.imgUrl = url;
	}

	public void setValue(JSONArray value) {
		this.value = value;
	}

	/**
	 * Data for one product row, copied from its activity by handleData.
	 */
	class ItemData {
		boolean showTitle;
		String title;
		String startTime;
		String endTime;
		String serverTime;
		JSONObject goodJson;
	}

	/**
	 * View references for one row, looked up once at inflation and kept in the row's tag.
	 */
	class ItemView {
		LinearLayout ll_sale_flash;//item整体
		LinearLayout ll_title;//标题
		TextView tv_title_color;//标题色值
		TextView tv_title;//标题
		TextView tv_time_tip;//时间提示通常为离本场结束
		TimeView tv_time;
		TextView tv_product_name;//商品名称
		ImageView iv_sale;//商品图片
		TextView tv_price;//商品价格
		TextView tv_price_ori;//商品原价
		TextView tv_sale_progress;//疯抢百分比
		ProgressBar pb_progress;//疯抢进度条
		TextView tv_buy;//立即抢购按钮
		TextView tv_sale_hint_num;//疯抢提示num
		TextView tv_discount;//折扣
		ImageView img_quan;//支持优惠券
		ImageView img_tip;
	}

}
