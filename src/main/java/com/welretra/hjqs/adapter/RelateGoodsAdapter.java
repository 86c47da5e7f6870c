/*
 * Feeds a list with one shop header row followed by one row per product in a JSONArray. getView
 * sends position 0 to addHeaderView and every later position to addProductView, shifting the index
 * down by one. Both builders inflate a new layout only when the recycled view's ItemTag does not
 * match the wanted row type; otherwise they reuse the holder stored in that tag. The owning
 * activity pushes shop data and products in through the setters. It also receives the clicks,
 * since it is registered as the listener on the header controls and the product rows.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.RelateGoodsActivity;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关商品列表Adapter
 */
public class RelateGoodsAdapter extends BaseAdapter {
    /**
     * Used both as the Context for inflation and resources and as the click listener for header
     * controls and product rows.
     */
    private RelateGoodsActivity mActivity;
    private String jgLogo;//机构logo地址
    private String jgName;//机构名
    private boolean isFavorite = false;//是否收藏店铺
    private String shop_goods_num = null;//小铺直播商品数目
    private String shop_resellers_num = null;//创客店铺数目
    /**
     * These are assigned each time a header layout is newly inflated, so they point at the most
     * recently inflated header.
     */
    private ImageView iv_time_secquence, iv_sales_secquence, iv_prices_secquence;
    private FrameLayout fl_sales, fl_prices, fl_time;
    /**
     * Written only by refreshSequenceView.
     */
    private int index;
    private int secquence;

    /**
     * Starts empty, so before setJSONArray is called getCount is 1 and only the header is shown.
     */
    private JSONArray productJsonArray = new JSONArray();

    public RelateGoodsAdapter(RelateGoodsActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // The extra row is the header at position 0.
        return productJsonArray.length() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the array entry at the raw position, or null when getJSONObject throws for that
        // index.
        JSONObject jsonObject = null;
        try {
            jsonObject = productJsonArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (position == 0) {
            convertView = addHeaderView(convertView);
        } else {
            // Converts a list position to an array index; for example, position 3 binds
            // productJsonArray entry 2.
            convertView = addProductView(position-1, convertView);
        }
        return convertView;
    }

    /**
     * getViewTypeCount is not overridden, so the list may hand back a header view for a product
     * row or the reverse. This check forces a fresh inflate unless the tag is an ItemTag of the
     * requested type.
     */
    private boolean isTypeCorrect(View convertView, int type) {
        if (convertView == null) return false;
        if (convertView.getTag() == null) return false;
        if (((ItemTag) convertView.getTag()).type != type)
            return false;
        return true;
    }

    private View addHeaderView(View convertView) {
        HeaderItemView holder;
        if (!isTypeCorrect(convertView, ItemType.TYPE_HEADER)) {
            holder = new HeaderItemView(this);
            // Inflated with a null parent.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.shop_info_header,null);
            holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name_com);
            holder.iv_set_favourite = (ImageView) convertView.findViewById(R.id.set_favorite);
            holder.tv_shop_goods_num = (TextView) convertView.findViewById(R.id.tv_shop_goods_num);
            holder.tv_shop_resellers_num = (TextView) convertView.findViewById(R.id.tv_shop_resellers_num);
            holder.iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
            // The three sort buttons are wired only when the header is inflated, and their clicks
            // go to the activity.
            convertView.findViewById(R.id.tv_shopGoodsPriceHint).setOnClickListener(mActivity);
            convertView.findViewById(R.id.tv_shopGoodsSaleNum).setOnClickListener(mActivity);
            convertView.findViewById(R.id.tv_shopGoodsAddTime).setOnClickListener(mActivity);
            //排序切换View
            fl_prices = (FrameLayout) convertView.findViewById(R.id.fl_price_goods_info);
            fl_sales = (FrameLayout) convertView.findViewById(R.id.fl_sales_goods_info);
            iv_time_secquence = (ImageView) convertView.findViewById(R.id.iv_time_goods_info);
            iv_prices_secquence = (ImageView) convertView.findViewById(R.id.iv_price_goods_info);
            iv_sales_secquence = (ImageView) convertView.findViewById(R.id.iv_sales_goods_info);
            ItemTag tag = new ItemTag(this);
            tag.type = ItemType.TYPE_HEADER;
            tag.item = holder;
            convertView.setTag(tag);
        } else {
            ItemTag tag = (ItemTag) convertView.getTag();
            holder = (HeaderItemView) tag.item;
        }

        // setText with null, before the setters have run, shows empty text.
        holder.tv_shop_goods_num.setText(shop_goods_num);
        holder.tv_shop_resellers_num.setText(shop_resellers_num);
        holder.tv_shop_name.setText(jgName);
        // Shows the pressed icon while the shop is marked as a favorite.
        holder.iv_set_favourite.setImageResource(isFavorite?R.mipmap.favourite_press:R.mipmap.favourite);
        // Until setStoreLogo has been called, the header shows the error picture instead of
        // loading an image.
        if (jgLogo == null) {
            holder.iv_header.setImageResource(R.mipmap.error_picture);
        } else {
            // Loads asynchronously through Universal Image Loader, passing error_picture to the
            // options helper.
            ImageLoader.getInstance().displayImage(jgLogo, holder.iv_header, UILApplication.setOptionsWithDrawable(R.mipmap.error_picture));
        }

        // Listeners are set again on every bind, whether the view was inflated or recycled.
        holder.iv_back.setOnClickListener(mActivity);//返回按钮监听
        holder.iv_set_favourite.setOnClickListener(mActivity);//收藏店铺按钮监听

        return convertView;
    }

    private View addProductView(final int index, View convertView){
        GoodItemView holder;
        if (!isTypeCorrect(convertView, ItemType.TYPE_GOOD)) {
            holder = new GoodItemView(this);
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.goods_info_item, null);
            holder.ll_good = (LinearLayout) convertView.findViewById(R.id.ll_goods_info);
            holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_goods_info_item_pic);
            holder.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);
            holder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_goods_info_item_name);
            holder.tv_good_price = (TextView) convertView.findViewById(R.id.tv_goods_info_item_price);
            holder.tv_good_sales = (TextView) convertView.findViewById(R.id.rb_goods_info_item_sale);
            holder.tv_good_rebate = (TextView) convertView.findViewById(R.id.tv_goods_info_item_rebate);
            holder.tv_good_rebate_title = (TextView) convertView.findViewById(R.id.tv_goods_info_item_rebate_title);

            ItemTag tag = new ItemTag(this);
            tag.type = ItemType.TYPE_GOOD;
            tag.item = holder;
            convertView.setTag(tag);
        } else {
            ItemTag tag = (ItemTag) convertView.getTag();
            holder = (GoodItemView) tag.item;
        }
        // Every product after the first gets a 0.5dp top padding, converted to pixels, which
        // separates it from the row above. Index 0 gets no padding.
        if (index > 0) {
            holder.ll_good.setPadding(0, UiUtils.dip2px(mActivity, 0.5f), 0, 0);
        } else {
            holder.ll_good.setPadding(0, 0, 0, 0);
        }
        /* 店主类型为"0"时不显示返利 */
        if (LoginLogoutAction.isLoginSuccess()) {
            // Reads the stored "myshop" JSON. When its storeMasterType is "0", the rebate text and
            // title are hidden. A parse failure or a missing key is only printed.
            try {
                JSONObject jObject = new JSONObject(SharedPreferencesHelper.getInstance(mActivity).getStringValue("myshop"));
                String StoreMasterType = jObject.getString("storeMasterType");
                if (StoreMasterType.equals("0")) {
                    holder.tv_good_rebate.setVisibility(View.GONE);
                    holder.tv_good_rebate_title.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // A missing index or any missing key throws here. The rest of this row's binding is
            // then skipped and the exception is only printed.
            JSONObject jsonObject = productJsonArray.getJSONObject(index);
            String tvGoodName = jsonObject.getString("productName");
            String tvGoodRebate = jsonObject.getString("rebates");
            String photoURL = jsonObject.getString("productImage_300_300");
            String id = jsonObject.getString("id");
            String tvGoodPrice = jsonObject.getString("productPrice");
            String tvGoodSales = jsonObject.getString("virtual_sell");
            String flag = jsonObject.getString("flage");
            /**
             * Coupons objects available
             */
            if(jsonObject.has("IsEnableUseECoupon")){
                // Visibility is set in every branch because the holder may come from a recycled
                // row: 1 shows the coupon badge, while any other value or an absent key hides it.
                if(jsonObject.getInt("IsEnableUseECoupon") == 1){
                    holder.img_quan.setVisibility(View.VISIBLE);
                }else{
                    holder.img_quan.setVisibility(View.GONE);
                }
            } else {
                holder.img_quan.setVisibility(View.GONE);
            }
            DisplayImageOptions options = UILApplication.setOptions();
            ImageLoader.getInstance().displayImage(photoURL, holder.iv_good, options);
            holder.tv_good_name.setText(tvGoodName);
            holder.tv_good_rebate.setText(tvGoodRebate);
            // The price is prefixed with the rmb string, and the sales count is suffixed with the
            // good_sale string.
            holder.tv_good_price.setText(mActivity.getResources().getString(R.string.rmb) + tvGoodPrice);
            holder.tv_good_sales.setText(tvGoodSales + mActivity.getResources().getString(R.string.good_sale));
            // The product id is stored on the row under tag_relate_good_id so the activity's click
            // handler can read it.
            holder.ll_good.setTag(R.id.tag_relate_good_id, id);
            holder.ll_good.setOnClickListener(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * description: 刷新排序状态
     * param:
     *
     */
    public void refreshSequenceView(int isNewGoodsTop,int priceSequence){
        // Stores the sort state and redraws the list.
        this.index = isNewGoodsTop;
        this.secquence = priceSequence;
        notifyDataSetChanged();
    }

    /**
     * description: 给适配器设定数据
	 * param:
	 *
	 */
    public void setJSONArray(JSONArray jsonArray){
        // Replaces the whole data set, and getCount becomes the new length plus one.
        this.productJsonArray = jsonArray;
        notifyDataSetChanged();
    }

    /**
	 * description: 给适配器设定商家logo
	 * param:
	 *
	 */
    public void setStoreLogo(String storeLogo){
        // Strips every double-quote character, so a value stored as "\"logo.png\"" becomes
        // logo.png.
        jgLogo = storeLogo.replace("\"","");
    }

    /**
	 * description: 给适配器设定商家名称
	 * param:
	 *
	 */
    public void setStoreName(String storeName){
        // Does not notify, so the new name appears on the next redraw, for example after
        // setJSONArray, setStoreFavorite or refreshSequenceView.
        this.jgName = storeName;
    }

    /**
	 * description: 给适配器设定收藏按钮
	 * param:
	 *
	 */
    public void setStoreFavorite(boolean isFav){
        isFavorite = isFav;
        // Redraws at once so the header's favorite icon switches immediately.
        notifyDataSetChanged();
    }

    /**
	 * description: 设定小铺商品数目
	 * param:
	 *
	 */
    public void setShopGoodsNum(String goodNum){
        // Like setStoreName, this takes effect only on the next redraw.
        shop_goods_num = goodNum;
    }

    /**
	 * description: 设定创客店铺数目
	 * param:
	 *
	 */
    public void setShopResellersNum(String resellersNum){
        // Also shown only after a later notifyDataSetChanged.
        shop_resellers_num = resellersNum;
    }


}
