/*
 * Supplies the activity's list rows: one cover image row at position 0, then one row per entry of
 * the activity's dataJsonArray. Each entry is an activity with a name and an ActivitiesProducts
 * array, and its row shows up to four of those products in a two-by-two grid. Recycled views are
 * recognised through an ItemTag set on their root view, so each view's holder is found again
 * instead of being looked up. Clicks on the "more" link and on the product cells go to the
 * activity's onClick. The data they need travels in view tags: an Integer index on the link and
 * the product JSON string on each cell.
 */
package com.welretra.hjqs.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 滚动区域适配器
 *
 */
class SpecialActivitiesGoodsActivity$MyListAdapter extends BaseAdapter {
    /**
     * The adapter reads dataJsonArray, CoverImage and mContext straight from the activity on every
     * call, so new data is applied by replacing those fields and then calling
     * notifyDataSetChanged.
     */
    final SpecialActivitiesGoodsActivity activity;

    SpecialActivitiesGoodsActivity$MyListAdapter(SpecialActivitiesGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Adds one row for the cover. With the initial empty array the list shows only the cover;
        // with 3 activities it shows 4 rows.
        return activity.dataJsonArray.length()+1;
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
        // Position 0 is the cover; position n binds dataJsonArray entry n-1, so position 3 shows
        // entry 2.
        if(position==0){//开始页
            return addCoverView(convertView);
        }else{//商品片段
            return addGoodView(position-1,convertView);
        }
    }

    /**
     * 判断条目布局与type是否一致
     * @param convertView 当前布局
     * @param type 类型
     * @return true正确
     */
    private boolean isTypeCorrect(View convertView, int type) {
        // getViewTypeCount is not overridden, so the ListView may hand a cover view to a product
        // position or the reverse. This check makes such a view, or one without a tag, get a fresh
        // layout instead.
        if (convertView == null)
            return false;
        if (convertView.getTag() == null)
            return false;
        // The tag is cast to ItemTag, so any other object set as the root tag of a recycled row
        // would throw here.
        return ((SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag) convertView.getTag()).type == type;
    }

    /**
     * 加入开始页
     *
     */
    private View addCoverView(View convertView) {
        View coverView;
        SpecialActivitiesGoodsActivity$MyListAdapter$goodCoverView itemCover;
        if (convertView != null && isTypeCorrect(convertView,SpecialActivitiesGoodsActivity$MyListAdapter$ItemType.TYPE_COVER)) {//视图可复用且类型一致
            // 负责复用，节省开销
            coverView = convertView;
            itemCover = ((SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag) convertView.getTag()).itemCover;
        } else {
            // 负责创建新的条目项，每个条目只负责显示一个数据实例
            itemCover = new SpecialActivitiesGoodsActivity$MyListAdapter$goodCoverView(this);
            // Inflated with no parent, so the row's root layout parameters come from the ListView
            // when it is added.
            coverView = LayoutInflater.from(activity.mContext).inflate(R.layout.item_salebest_cover, null);
            itemCover.im_salebest_cover = (ImageView) coverView.findViewById(R.id.im_salebest_cover);
            itemCover.title_layout = (LinearLayout) coverView.findViewById(R.id.title_layout);

            //隐藏标题部分
            itemCover.title_layout.setVisibility(View.GONE);

            // The tag carries the row type and the holder, which lets a later call pass the check
            // above and reach the holder without findViewById.
            SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag tag = new SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag(this);
            tag.type = SpecialActivitiesGoodsActivity$MyListAdapter$ItemType.TYPE_COVER;
            tag.itemCover = itemCover;

            // 利用setTag()来实现View的复用
            coverView.setTag(tag);
        }
        // 绑定业务数据
        DisplayImageOptions bitmapOptions = UILApplication.setOptions();
        // The image is bound on both the fresh and the reused path, so a recycled cover view never
        // keeps an image that was set earlier.
        ImageLoader imageLoader = ImageLoader.getInstance();
        // An empty cover URL shows the bundled placeholder; otherwise the universal image loader
        // fetches the image asynchronously into the view.
        if(activity.CoverImage.isEmpty()){
            itemCover.im_salebest_cover.setImageResource(R.drawable.loadingdefaut);
        }else{
            imageLoader.displayImage(activity.CoverImage, itemCover.im_salebest_cover, bitmapOptions);
        }
        return coverView;
    }

    /**
     * 加入商品片段布局
     * @param currPosition 当前显示第几条商品片段
     * @param convertView 当前布局
     * @return 商品布局片段
     */
    private View addGoodView(int currPosition,View convertView) {
        View goodView;
        SpecialActivitiesGoodsActivity$MyListAdapter$GoodItemView itemGood;
        if (convertView != null && isTypeCorrect(convertView,SpecialActivitiesGoodsActivity$MyListAdapter$ItemType.TYPE_GOOD)) {//视图可复用且类型一致
            // 负责复用，节省开销
            goodView = convertView;
            itemGood = ((SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag) convertView.getTag()).itemGood;
        } else {
            // 负责创建新的条目项，每个条目只负责显示一个数据实例
            itemGood = new SpecialActivitiesGoodsActivity$MyListAdapter$GoodItemView(this);
            // Inflated with no parent, like the cover row; the lookups below run only for a newly
            // inflated view.
            goodView = LayoutInflater.from(activity.mContext).inflate(R.layout.item_good, null);

            itemGood.rl_title = (RelativeLayout) goodView.findViewById(R.id.rl_title);
            itemGood.tv_title_img = (TextView) goodView.findViewById(R.id.tv_title_img);
            itemGood.tv_title = (TextView) goodView.findViewById(R.id.tv_title);
            itemGood.tv_title_more= (TextView) goodView.findViewById(R.id.tv_title_more);

            itemGood.ll_more = (LinearLayout) goodView.findViewById(R.id.ll_more);
            itemGood.ll_goods_12 = (LinearLayout) goodView.findViewById(R.id.ll_goods_12);

            itemGood.ll_goods_main_1 = (LinearLayout) goodView.findViewById(R.id.ll_goods_main_1);
            itemGood.iv_image_1 = (ImageView) goodView.findViewById(R.id.iv_image_1);
            itemGood.img_quan1= (ImageView) goodView.findViewById(R.id.img_quan1);
            itemGood.tv_goods_name_1 = (TextView) goodView.findViewById(R.id.tv_goods_name_1);
            itemGood.tv_price_1 = (TextView) goodView.findViewById(R.id.tv_price_1);
            itemGood.tv_sales_1 = (TextView) goodView.findViewById(R.id.tv_sales_1);

            itemGood.ll_goods_main_2 = (LinearLayout) goodView.findViewById(R.id.ll_goods_main_2);
            itemGood.iv_image_2 = (ImageView) goodView.findViewById(R.id.iv_image_2);
            itemGood.img_quan2= (ImageView) goodView.findViewById(R.id.img_quan2);
            itemGood.tv_goods_name_2 = (TextView) goodView.findViewById(R.id.tv_goods_name_2);
            itemGood.tv_price_2 = (TextView) goodView.findViewById(R.id.tv_price_2);
            itemGood.tv_sales_2 = (TextView) goodView.findViewById(R.id.tv_sales_2);

            itemGood.ll_goods_34 = (LinearLayout) goodView.findViewById(R.id.ll_goods_34);

            itemGood.ll_goods_main_3 = (LinearLayout) goodView.findViewById(R.id.ll_goods_main_3);
            itemGood.iv_image_3 = (ImageView) goodView.findViewById(R.id.iv_image_3);
            itemGood.img_quan3= (ImageView) goodView.findViewById(R.id.img_quan3);
            itemGood.tv_goods_name_3 = (TextView) goodView.findViewById(R.id.tv_goods_name_3);
            itemGood.tv_price_3 = (TextView) goodView.findViewById(R.id.tv_price_3);
            itemGood.tv_sales_3 = (TextView) goodView.findViewById(R.id.tv_sales_3);

            itemGood.ll_goods_main_4 = (LinearLayout) goodView.findViewById(R.id.ll_goods_main_4);
            itemGood.iv_image_4 = (ImageView) goodView.findViewById(R.id.iv_image_4);
            itemGood.img_quan4= (ImageView) goodView.findViewById(R.id.img_quan4);
            itemGood.tv_goods_name_4 = (TextView) goodView.findViewById(R.id.tv_goods_name_4);
            itemGood.tv_price_4 = (TextView) goodView.findViewById(R.id.tv_price_4);
            itemGood.tv_sales_4 = (TextView) goodView.findViewById(R.id.tv_sales_4);

            // All five clickable areas share the activity as their listener. It tells them apart
            // by view id and reads the tags set during binding.
            itemGood.ll_more.setOnClickListener(activity);
            itemGood.ll_goods_main_1.setOnClickListener(activity);
            itemGood.ll_goods_main_2.setOnClickListener(activity);
            itemGood.ll_goods_main_3.setOnClickListener(activity);
            itemGood.ll_goods_main_4.setOnClickListener(activity);

            // Marks the view as a product-group row so only product positions reuse it.
            SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag tag = new SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag(this);
            tag.type = SpecialActivitiesGoodsActivity$MyListAdapter$ItemType.TYPE_GOOD;
            tag.itemGood = itemGood;

            // 利用setTag()来实现View的复用
            goodView.setTag(tag);
        }

        // 绑定业务数据
        if(currPosition%8==1){
            // Title accent colors cycle over eight resources by index mod 8. Index 1 gets first, 7
            // gets seventh, and 0, 8 and 16 get eighth, so the first activity row uses the eighth
            // color. Because the index is never negative, every row gets one of the branches.
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.first));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.first));

        }else if(currPosition%8==2){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.second));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.second));

        }else if(currPosition%8==3){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.third));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.third));

        }else if(currPosition%8==4){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.fourth));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.fourth));

        }else if(currPosition%8==5){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.fifth));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.fifth));

        }else if(currPosition%8==6){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.sixth));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.sixth));

        }else if(currPosition%8==7){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.seventh));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.seventh));

        }else if(currPosition%8==0){
            itemGood.tv_title_img.setBackgroundColor(activity.getResources().getColor(R.color.eighth));
            itemGood.tv_title.setTextColor(activity.getResources().getColor(R.color.eighth));
        }

        // A missing key or wrong type throws JSONException, which is only printed. The row is then
        // returned with the views set before the failure updated, while the rest keep whatever a
        // recycled view last showed.
        try {
            JSONObject jsonObject = activity.dataJsonArray.getJSONObject(currPosition);
            itemGood.tv_title.setText(jsonObject.getString("ActivityName"));
            // openSpecialActivitiesGoodsActivity casts this tag back to Integer and uses it to
            // look up the same entry of dataJsonArray.
            itemGood.ll_more.setTag(currPosition);
            JSONArray jsonArray = jsonObject.getJSONArray("ActivitiesProducts");
            // Only the first four products are shown; any further entries in the array are
            // ignored.
            int jsonLength = jsonArray.length();
            if(jsonLength>0){
                // These are set to VISIBLE explicitly because a recycled row may have been bound
                // to an activity with no products, which hid them.
                itemGood.ll_goods_12.setVisibility(View.VISIBLE);
                itemGood.ll_goods_main_1.setVisibility(View.VISIBLE);
                JSONObject obj0 = jsonArray.getJSONObject(0);
                // The badge shows only when the key is present and its value is 1. An absent key
                // or any other number hides it, and a non-numeric value throws.
                if(obj0.has("IsEnableUseECoupon")){
                    if(obj0.getInt("IsEnableUseECoupon")==1){
                        itemGood.img_quan1.setVisibility(View.VISIBLE);
                    }else{
                        itemGood.img_quan1.setVisibility(View.GONE);
                    }
                }else{
                    itemGood.img_quan1.setVisibility(View.GONE);
                }
                // An empty image string shows the bundled loading drawable; otherwise the shared
                // loader and options from BaseActivity fetch the image.
                String iv_image_1_str = obj0.getString("Image_300_300");
                if(iv_image_1_str.isEmpty()){
                    itemGood.iv_image_1.setImageResource(R.drawable.theme_mobile_loading);
                }else{
                    BaseActivity.mImageLoader.displayImage(iv_image_1_str, itemGood.iv_image_1, BaseActivity.mOptions);
                }
                itemGood.tv_goods_name_1.setText(obj0.getString("ProductName"));
                itemGood.tv_price_1.setText(obj0.getString("SellPrice"));
                itemGood.tv_sales_1.setText(obj0.getString("VirtualSell"));
                // The whole product object is stored as a string; openGoodsDetailActivity parses
                // it back to read Id and ActivityId.
                itemGood.ll_goods_main_1.setTag(obj0.toString());

                if(jsonLength>1){
                    itemGood.ll_goods_main_2.setVisibility(View.VISIBLE);
                    JSONObject obj1 = jsonArray.getJSONObject(1);
                    if(obj1.has("IsEnableUseECoupon")){
                        if(obj1.getInt("IsEnableUseECoupon")==1){
                            itemGood.img_quan2.setVisibility(View.VISIBLE);
                        }else{
                            itemGood.img_quan2.setVisibility(View.GONE);
                        }
                    }else{
                        itemGood.img_quan2.setVisibility(View.GONE);
                    }
                    String iv_image_2_str = obj1.getString("Image_300_300");
                    if(iv_image_2_str.isEmpty()){
                        itemGood.iv_image_2.setImageResource(R.drawable.theme_mobile_loading);
                    }else{
                        BaseActivity.mImageLoader.displayImage(iv_image_2_str, itemGood.iv_image_2, BaseActivity.mOptions);
                    }
                    itemGood.tv_goods_name_2.setText(obj1.getString("ProductName"));
                    itemGood.tv_price_2.setText(obj1.getString("SellPrice"));
                    itemGood.tv_sales_2.setText(obj1.getString("VirtualSell"));
                    itemGood.ll_goods_main_2.setTag(obj1.toString());
                }else{
                    // INVISIBLE keeps the empty second cell's space in the first row, instead of
                    // removing it as GONE would.
                    itemGood.ll_goods_main_2.setVisibility(View.INVISIBLE);
                }

                if(jsonLength>2){
                    // The second row must be re-shown here because the branches for 0 to 2
                    // products set it GONE, possibly on this same recycled view.
                    itemGood.ll_goods_34.setVisibility(View.VISIBLE);
                    itemGood.ll_goods_main_3.setVisibility(View.VISIBLE);
                    JSONObject obj2 = jsonArray.getJSONObject(2);
                    if(obj2.has("IsEnableUseECoupon")){
                        if(obj2.getInt("IsEnableUseECoupon")==1){
                            itemGood.img_quan3.setVisibility(View.VISIBLE);
                        }else{
                            itemGood.img_quan3.setVisibility(View.GONE);
                        }
                    }else{
                        itemGood.img_quan3.setVisibility(View.GONE);
                    }
                    String iv_image_3_str = obj2.getString("Image_300_300");
                    if(iv_image_3_str.isEmpty()){
                        itemGood.iv_image_3.setImageResource(R.drawable.theme_mobile_loading);
                    }else{
                        BaseActivity.mImageLoader.displayImage(iv_image_3_str, itemGood.iv_image_3, BaseActivity.mOptions);
                    }
                    itemGood.tv_goods_name_3.setText(obj2.getString("ProductName"));
                    itemGood.tv_price_3.setText(obj2.getString("SellPrice"));
                    itemGood.tv_sales_3.setText(obj2.getString("VirtualSell"));
                    itemGood.ll_goods_main_3.setTag(obj2.toString());
                }else{
                    // With 1 or 2 products the whole second row collapses. Cell 3's own visibility
                    // is left as it was, because its parent is gone.
                    itemGood.ll_goods_34.setVisibility(View.GONE);
                }

                if(jsonLength>3){
                    itemGood.ll_goods_main_4.setVisibility(View.VISIBLE);
                    JSONObject obj3 = jsonArray.getJSONObject(3);
                    if(obj3.has("IsEnableUseECoupon")){
                        if(obj3.getInt("IsEnableUseECoupon")==1){
                            itemGood.img_quan4.setVisibility(View.VISIBLE);
                        }else{
                            itemGood.img_quan4.setVisibility(View.GONE);
                        }
                    }else{
                        itemGood.img_quan4.setVisibility(View.GONE);
                    }
                    String iv_image_4_str = obj3.getString("Image_300_300");
                    if(iv_image_4_str.isEmpty()){
                        itemGood.iv_image_4.setImageResource(R.drawable.theme_mobile_loading);
                    }else{
                        BaseActivity.mImageLoader.displayImage(iv_image_4_str, itemGood.iv_image_4, BaseActivity.mOptions);
                    }
                    itemGood.tv_goods_name_4.setText(obj3.getString("ProductName"));
                    itemGood.tv_price_4.setText(obj3.getString("SellPrice"));
                    itemGood.tv_sales_4.setText(obj3.getString("VirtualSell"));
                    itemGood.ll_goods_main_4.setTag(obj3.toString());
                }else{
                    // With exactly 3 products, the first row shows cells 1 and 2 and the second
                    // row shows cell 3, while cell 4 stays INVISIBLE to hold its place.
                    itemGood.ll_goods_main_4.setVisibility(View.INVISIBLE);
                }

            }else{
                // With no products only the title bar and the "more" link remain.
                itemGood.ll_goods_12.setVisibility(View.GONE);
                itemGood.ll_goods_34.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodView;
    }
}
