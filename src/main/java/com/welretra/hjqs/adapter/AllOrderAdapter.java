/*
 * Renders the buyer's order list from a fastjson JSONArray with one row per order object, and
 * sends button taps to the owning MyBuyFragment or to new activities. getView inflates or recycles
 * a row whose ItemView holder caches the widgets. It fills the store, status, price and quantity
 * text and checks the goods' Jgid values to decide whether the store header is clickable. setBtn
 * then shows the buttons for the order's status, and initGoodsView draws either a single product
 * row or a horizontal grid of up to five images. Each clickable view carries its order JSONObject
 * as its tag, and mOnClickListener reads that tag back, switching on the view id and order_status.
 */
package com.welretra.hjqs.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActAppraise2;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.ActRefund;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.MyBuyFragment;
import com.welretra.hjqs.activity.RelateGoodsActivity02;
import com.welretra.hjqs.util.UiUtils;

/**
 * 我的购买订单列表 adapter
 */
public class AllOrderAdapter extends BaseAdapter {

    /**
     * Holds the fragment's activity, which is used for inflating views, reading strings and
     * starting activities, and is cast to Activity wherever a result is expected.
     */
    protected Context mContext;
    /**
     * Holds the order rows and stays null until addJsonArray runs. The caller's array itself is
     * stored, so remove() changes that same array.
     */
    protected JSONArray mItems;
    /**
     * Holds the shared loader read from BaseActivity.mImageLoader when the adapter is constructed.
     */
    protected ImageLoader mImageLoader;
    /**
     * Handles payment, delivery, confirm-arrival, cancel and logistics actions for the right and
     * left buttons.
     */
    protected MyBuyFragment fragment;

    /**
     * When this is set to false, the review button stays hidden even for orders with status 4.
     */
    public boolean isVisAppriase = true;

    /**
     * Records whether every goods entry of the row being bound shares one Jgid. It is recomputed
     * at the start of each getView binding, so it only describes the latest row.
     */
    protected boolean isVisJg =true;

    /**
     * 功能描述：逻辑处理
     */
    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each view given this listener carries its order as its tag. A missing tag or field
            // throws, the exception is caught at the end, and the tap does nothing.
            try {
                JSONObject orderObject = (JSONObject) v.getTag();
                // This is read before the switch because both the right and left buttons branch on
                // it. A missing order_status makes the unboxing throw.
                int orderStatus = orderObject.getInteger("order_status");
                String order_id;
                // A type of 1 is a main order identified by order_no, and any other type uses
                // sub_order_no. A missing type throws on unboxing.
                if (orderObject.getInteger("type") == 1) {//主订单
                    order_id = orderObject.getString("order_no");
                } else {
                    order_id = orderObject.getString("sub_order_no");
                }

                switch (v.getId()) {
                    // The product image and the buy button share one branch. It opens the detail
                    // page of the first Goods entry, or of the order's own Goods_Id when the order
                    // has no Goods key.
                    case R.id.iv_product://点击商品进入商品详情
                    case R.id.tv_btn_buy:
                        String goodId = "";
                        if (orderObject.containsKey("Goods")) {
                            //取第一个商品
                            JSONArray array = orderObject.getJSONArray("Goods");
                            goodId = array.getJSONObject(0).getString("Goods_Id");
                        } else {
                            goodId = orderObject.getString("Goods_Id");
                        }
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id", goodId);
                        mContext.startActivity(intent);
                        break;

                    // The store header only gets this listener when all goods share one Jgid, so
                    // the first entry's Jgid stands for the whole order.
                    case R.id.ll_Store:
                        Intent intent2 = new Intent(mContext, RelateGoodsActivity02.class);
                        intent2.putExtra("jqid",orderObject.getJSONArray("Goods").getJSONObject(0).getString("Jgid"));
                        intent2.putExtra("JgName",orderObject.getString("OrderName"));
                        mContext.startActivity(intent2);
                        break;

                    // These actions match the labels set by setBtn. Status 1 pays with the whole
                    // order as JSON, 2 triggers delivery, 3 confirms arrival, and 4 opens the
                    // refund screen. Any other status does nothing.
                    case R.id.tv_btn_right://去付款、发货、确认到货或申请退款

                        if (orderStatus == 1) {//待付款
                            fragment.payOrder(orderObject.toString());
                        } else if (orderStatus == 2) {//待发货中
                            //我要发货订单
                            fragment.onDelivery(order_id);
                        } else if (orderStatus == 3) {//运输中
                            //确认到货
                            fragment.onSureDelivery(order_id, orderObject);

                        } else if (orderStatus == 4) {
                            //申请退款
                            Intent drawIntent = new Intent();
                            drawIntent.setClass(mContext, ActRefund.class);
                            drawIntent.putExtra("weidain_xml", orderObject.toString());
                            mContext.startActivity(drawIntent);
                            break;
                        }
                        break;

                    // Status 1 cancels the order by its id, while statuses 3 and 4 both open the
                    // logistics page at orderStatusUrl. Status 2 gets no left button from setBtn.
                    case R.id.tv_btn_left: //取消订单or物流

                        if (orderStatus == 1) {
                            fragment.closeOrder(order_id);//取消待付款订单
                        } else if (orderStatus == 3) {
                            //普通订单
                            fragment.onTransport(orderObject.getString("orderStatusUrl"));
                        } else if (orderStatus == 4) {
                            //已发货
                            fragment.onTransport(orderObject.getString("orderStatusUrl"));
                        }

                        break;

                    // initGoodsView shows this refund button for statuses 2 and 3. It sends the
                    // full order as a JSON string under weidain_xml, the same way the status 4
                    // right button does.
                    case R.id.tv_btn_middle://申请退款
                        Intent draw2Intent = new Intent();
                        draw2Intent.setClass(mContext, ActRefund.class);
                        //传递整个对象
                        draw2Intent.putExtra("weidain_xml", orderObject.toString());
                        mContext.startActivity(draw2Intent);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 根据订单状态设置按钮文字和事件
     *
     * @param dataObj
     * @param btn_buy
     * @param btn_left
     * @param btn_right
     */
    private void setBtn(JSONObject dataObj, TextView btn_buy, TextView btn_left, TextView btn_right) {

        try {
            // All three buttons are hidden first because rows are recycled. Without this, a button
            // shown for an earlier order would stay visible.
            btn_buy.setVisibility(View.GONE);
            btn_left.setVisibility(View.GONE);
            btn_right.setVisibility(View.GONE);

            // A status outside 1 to 4 matches no case and leaves all three buttons hidden.
            int orderStatus = dataObj.getInteger("order_status");
            switch (orderStatus) {
                case 1:   //待付款
                    btn_left.setVisibility(View.VISIBLE);//取消订单
                    btn_right.setVisibility(View.VISIBLE);
                    btn_left.setText(mContext.getString(R.string.tv_btn_cancel_order));
                    btn_right.setText(mContext.getString(R.string.tv_btn_pay));
                    break;
                case 2:   //待发货
                    btn_right.setVisibility(View.VISIBLE);
                    btn_right.setText(mContext.getString(R.string.tv_btn_delivery));
                    break;
                case 3:   // 运输中
                    btn_left.setVisibility(View.VISIBLE);//物流
                    btn_right.setVisibility(View.VISIBLE);//确认到货
                    btn_left.setText(mContext.getString(R.string.tv_btn_transport));
                    btn_right.setText(mContext.getString(R.string.tv_btn_receipt));
                    break;
                case 4:

                    // getIntValue yields 0 when isCanDrawback is absent, which keeps the refund
                    // button hidden.
                    int isDraw  =  dataObj.getIntValue("isCanDrawback");
                    btn_left.setVisibility(View.VISIBLE);//物流
                    if (isDraw==1){//可以申请退款时才显示退款按钮
                        btn_right.setVisibility(View.VISIBLE);
                    }
                    btn_left.setText(mContext.getString(R.string.tv_btn_transport));
                    // The label is set no matter what, and visibility alone decides whether it
                    // shows.
                    btn_right.setText("申请退款");
                    break;
            }

            //点击事件
            btn_buy.setTag(dataObj);
            btn_buy.setOnClickListener(mOnClickListener);

            // Tags and listeners are reset on every bind, so a recycled button always acts on the
            // current order.
            btn_left.setTag(dataObj);
            btn_left.setOnClickListener(mOnClickListener);

            btn_right.setTag(dataObj);
            btn_right.setOnClickListener(mOnClickListener);
        } catch (JSONException e) {
            // A missing order_status throws a NullPointerException on unboxing, which is not a
            // JSONException, so it reaches getView's catch.
            e.printStackTrace();
        }

    }

    /**
     * 功能描述：订单列表项视图
     */
    protected static class ItemView {
        /**
         * Acts as the row holder and is stored as the convertView tag, so recycled rows skip
         * findViewById. Because the class is static, it keeps the adapter as an explicit field.
         */
        final AllOrderAdapter adapter;

        protected ItemView(AllOrderAdapter adapter) {
            this.adapter = adapter;
        }

        LinearLayout lv_btn_gro;

        LinearLayout ll_Store;
        TextView tv_business_name;//商家名称
        TextView tv_Goodcount;
        TextView tv_order_status;//订单状态
        ImageView img_shoplogo;
        ImageView img_storeEven;

        LinearLayout ll_product;//商品
        LinearLayout ll_single_product;//单独商品行
        ImageView img_product;//单独商品
        TextView tv_product_name;//单独商品名称
        TextView tv_price;
        //多行商品
        HorizontalScrollView hs_products;
        GridView mygrid;
        //按钮操作
        TextView tv_btn_buy;
        TextView tv_btn_left;
        TextView tv_btn_right;
        TextView tv_btn_up;
        TextView tv_btn_middle;

        LinearLayout ll_order;
    }

    public AllOrderAdapter(MyBuyFragment paraFragment) {
        // getActivity() is read once here, so the fragment must already be attached or mContext
        // stays null.
        this.mContext = paraFragment.getActivity();
        fragment = paraFragment;
        this.mImageLoader = BaseActivity.mImageLoader;
    }

    /**
     * 设置item项数据
     */
    public void addJsonArray(JSONArray para) {
        // Replaces the data without calling notifyDataSetChanged, so the caller must notify the
        // adapter for the list to refresh.
        this.mItems = para;
    }

    /**
     * 移除指定Item项数据
     *
     * @param position
     */
    public void remove(int position) {
        // A null mItems or an out-of-range position throws here. On success the list refreshes
        // right away.
        this.mItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 构造视图
     */
    protected View buildConverView(ItemView itemView) {

        // The layout is inflated with a null parent, so the root's layout_ attributes from
        // item_order are not applied.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
        //店铺
        itemView.img_shoplogo = (ImageView) convertView.findViewById(R.id.iv_shop_image);
        itemView.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);//商家名称
        itemView.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);//订单状态
        //单行商品
        itemView.ll_single_product = (LinearLayout) convertView.findViewById(R.id.ll_product);//商品
        itemView.img_product = (ImageView) convertView.findViewById(R.id.iv_product);//单商品图片
        itemView.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);//商品描述信息

        //多行商品
        itemView.hs_products = (HorizontalScrollView) convertView.findViewById(R.id.hs_products);
        itemView.mygrid = (GridView) convertView.findViewById(R.id.mygridview);//多商品

        itemView.tv_price = (TextView) convertView.findViewById(R.id.product_price);

        itemView.tv_btn_buy = (TextView) convertView.findViewById(R.id.tv_btn_buy);//再次购买
        itemView.tv_btn_left = (TextView) convertView.findViewById(R.id.tv_btn_left);//左按钮
        itemView.tv_btn_right = (TextView) convertView.findViewById(R.id.tv_btn_right);//右按钮
        itemView.tv_btn_up = (TextView) convertView.findViewById(R.id.tv_btn_up);//去评价
        itemView.tv_btn_middle = (TextView) convertView.findViewById(R.id.tv_btn_middle);//中间按钮 退款

        itemView.ll_Store = (LinearLayout) convertView.findViewById(R.id.ll_Store);//点击进入商店  || store
        itemView.tv_Goodcount = (TextView) convertView.findViewById(R.id.tv_goods_count);//商品数量
        itemView.img_storeEven = (ImageView) convertView.findViewById(R.id.iv_arr);//相同

        // In getView this area gets the click that opens the order detail screen.
        itemView.ll_order = (LinearLayout) convertView.findViewById(R.id.ll_order);//跳转订单详情
        return convertView;
    }

    /**
     * 功能描述：初始化商品视图
     *
     * @param view
     * @param orderObject
     * @param gpArray
     */
    protected void initGoodsView(ItemView view, JSONObject orderObject, JSONArray gpArray) {
        // More than one goods entry switches to the image grid, and exactly one uses the single
        // product row. An empty array takes the single branch, and get(0) then throws into
        // getView's catch after the buttons are already set.
        if (gpArray.size() > 1) {
            //多行
            view.ll_single_product.setVisibility(View.GONE);
            view.hs_products.setVisibility(View.VISIBLE);
            // The grid holds at most five images. For example, 8 goods give 5 columns and 3 goods
            // give 3.
            if (gpArray.size() > 5) {
                setGridView(view.mygrid, 5, orderObject);
            } else {
                setGridView(view.mygrid, gpArray.size(), orderObject);
            }

        } else {
            //单行
            view.hs_products.setVisibility(View.GONE);
            view.ll_single_product.setVisibility(View.VISIBLE);
            JSONObject object = (JSONObject) gpArray.get(0);

            mImageLoader.displayImage(object.getString("Sku_Img_Bak"), view.img_product);
            view.tv_product_name.setText(object.getString("Goods_Title"));

            // The whole order is set as the tag so the shared listener can pick the first goods id
            // from it.
            view.img_product.setTag(orderObject);//主订单数据
            view.img_product.setOnClickListener(mOnClickListener);

        }


        // The values 8 and 0 are View.GONE and View.VISIBLE. The review button only shows for
        // status 4 while isVisAppriase is true.
        int orStatus = orderObject.getInteger("order_status");
        int appriVis = 8;
        if (orStatus == 4 && isVisAppriase) {
            appriVis = 0;
        }

        // Review data is always taken from the first goods entry, even when the order has several.
        JSONObject temObject = orderObject.getJSONArray("Goods").getJSONObject(0);
        // A value of 1 enables the review button, and any other value shows a grey, disabled
        // label. A missing IsEstimate throws on unboxing.
        final int isAppraise = temObject.getInteger("IsEstimate");//判断是不是已评价  1 是未评价
        final JSONObject appriaObj = new JSONObject();
        appriaObj.put("sub_order_no", orderObject.getString("sub_order_no"));
        appriaObj.put("id", temObject.getString("Goods_Id"));
        appriaObj.put("productImage_300_300", temObject.getString("Sku_Img_Bak"));
        appriaObj.put("productPrice", temObject.getString("Goods_Price"));
        // specs joins the three *_Bak titles with no separator, and a missing title adds the text
        // null.
        appriaObj.put("specs", temObject.getString("Unit_Basetitle_Bak") + temObject.getString("Color_Basetitle_Bak") + temObject.getString("Color_Title_Bak"));


        view.tv_btn_up.setVisibility(appriVis);
        if (isAppraise == 1) {
            view.tv_btn_up.setText("去评价");
            view.tv_btn_up.setBackgroundResource(R.drawable.check_blue);
            view.tv_btn_up.setTextColor(mContext.getResources().getColor(R.color.text_blue));
            view.tv_btn_up.setClickable(true);
            view.tv_btn_up.setEnabled(true);
        } else {
            view.tv_btn_up.setText("已评价");
            view.tv_btn_up.setBackgroundResource(R.drawable.check_grey);
            view.tv_btn_up.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            view.tv_btn_up.setClickable(false);
            view.tv_btn_up.setEnabled(false);
        }
        // A new listener is set on every bind and captures this row's appriaObj and temObject.
        // While the button is disabled, its clicks are not delivered.
        view.tv_btn_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Activity activity = (Activity) mContext;
                intent.setClass(mContext, ActAppraise2.class);
                intent.putExtra("weidain_xml", appriaObj.toString());
                //商品评价
                intent.putExtra("sub_order_no", appriaObj.getString("sub_order_no"));
                intent.putExtra("img_url", temObject.getString("Sku_Img_Bak"));
                intent.putExtra("goods_id", temObject.getString("Goods_Id"));
                // The activity is started for a result with ActOrderInfo2's review request code,
                // so the hosting activity's onActivityResult receives it.
                activity.startActivityForResult(intent, ActOrderInfo2.REQUEST_CODE_ACT_APPRAISE);
            }
        });


        int orderStatus = orderObject.getInteger("order_status");//父对象的状态
        int isMiddView = 8;
        // The middle refund button shows only for status 2 (awaiting delivery) and status 3 (in
        // transit), and is hidden for all others.
        if (orderStatus == 2 || orderStatus == 3) {//（待发货，运输中）可以退款
            isMiddView = View.VISIBLE;
        }

        view.tv_btn_middle.setVisibility(isMiddView);
        //点击事件
        view.tv_btn_middle.setTag(orderObject);
        view.tv_btn_middle.setOnClickListener(mOnClickListener);

        //点击事件
        view.mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 获取goods id
                String goodId = (String) parent.getItemAtPosition(position);
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", goodId);
                mContext.startActivity(intent);
            }
        });


    }


    /**
     * 设置Gridview
     */
    @SuppressWarnings("deprecation")
    private void setGridView(GridView gridView, final int length,
                             final JSONObject orderObject) {
        // The width in dp is 65 per column minus 15, that is a 50dp image plus a 15dp gap per
        // column with no gap after the last. For example, 3 columns give 65*3-15 = 180dp before
        // conversion to pixels.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dip2px(mContext, 65 * length - 15), LinearLayout.LayoutParams.MATCH_PARENT));
        gridView.setColumnWidth(UiUtils.dip2px(mContext, 50));// 设置列表项宽
        gridView.setHorizontalSpacing(UiUtils.dip2px(mContext, 15));// 设置列表项水平间距
        // NO_STRETCH keeps each column at exactly 50dp, so the columns fill the computed width
        // exactly.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(length); // 设置列数量=列表集合数
        // A new grid adapter is created on every bind so the grid always reflects the current
        // order.
        gridView.setAdapter(new GridViewAdapter(AllOrderAdapter.this, length, orderObject));

    }

    // -----------------gridview adapter
    static class GridViewAdapter extends BaseAdapter {
        /**
         * Holds the column count passed from setGridView, at most 5. getCount reports it, so only
         * the first goods images are drawn.
         */
        private int account = 0;
        private JSONObject mJSONObject;
        final AllOrderAdapter adapter;

        public GridViewAdapter(AllOrderAdapter adapter, int length, JSONObject orderObject) {
            this.account = length;
            this.mJSONObject = orderObject;
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return account;
        }

        @Override
        public Object getItem(int position) {
            // Returns the Goods_Id string rather than the JSON object, and the grid's item click
            // handler depends on that.
            JSONArray array = mJSONObject.getJSONArray("Goods");
            return array.getJSONObject(position).getString("Goods_Id");
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageview = null;
            // Uses the same holder pattern as the rows, with the ImageView itself stored as the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(adapter.mContext).inflate(
                        R.layout.item_order_image, null);
                imageview = (ImageView) convertView.findViewById(R.id.img_goods);
                convertView.setTag(imageview);
            } else {
                imageview = (ImageView) convertView.getTag();
            }

            try {
                JSONArray ary = (JSONArray) mJSONObject.get("Goods");
                JSONObject object = (JSONObject) ary.get(position);
                adapter.mImageLoader.displayImage(object.getString("Sku_Img_Bak"), imageview);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }


    @Override
    public int getCount() {
        // Returns 0 until addJsonArray supplies data.
        return (mItems == null) ? 0 : mItems.size();
    }

    @SuppressLint("NewApi")
    @Override
    public Object getItem(int position) {
        Object obj = null;
        try {
            // A null mItems or an out-of-range position returns null instead of throwing.
            obj = mItems.get(position);
        } catch (Exception e) {
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;

        if (convertView == null) {
            itemView = new ItemView(this);
            convertView = buildConverView(itemView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }

        try {
            //订单信息--------------==================================
            final JSONObject orderObject = (JSONObject) mItems.get(position);
            // If Goods is missing, gpArray is null and the loop below throws, so the bind stops
            // and the exception is caught at the end.
            final JSONArray gpArray = (JSONArray) orderObject.get("Goods");

            itemView.tv_business_name.setText(orderObject.getString("OrderName"));//商家名字
            itemView.tv_order_status.setText(orderObject.getString("orderStatusName"));//状态
            // The price is shown as the prefix_rmb string followed by order_amount.
            itemView.tv_price.setText(mContext.getString(R.string.prefix_rmb) + orderObject.getString("order_amount"));

            itemView.tv_Goodcount.setText(orderObject.getString("quantity"));//数量

            // Comparing neighbours is enough, because if every adjacent pair has equal Jgid then
            // all do. For example, A, A, B fails at the second pair. With zero or one goods the
            // loop never runs and the flag stays true.
            isVisJg = true;
            //判断所有商品是否是一家

            for (int i=0;i<gpArray.size()-1;i++){
                //比较相邻两个是不是相等
                String tempString = gpArray.getJSONObject(i).getString("Jgid");
                String tempString1 = gpArray.getJSONObject(i+1).getString("Jgid");
                if (!tempString.equals(tempString1)){
                    isVisJg = false;
                    break;
                }
            }

            // The null check lets a layout without a store header skip this block.
            if (itemView.ll_Store != null) {
                  if (isVisJg){
                      itemView.ll_Store.setClickable(true);
                      itemView.ll_Store.setEnabled(true);
                      itemView.ll_Store.setOnClickListener(mOnClickListener);
                      itemView.ll_Store.setTag(orderObject);//供应商
                      itemView.img_shoplogo.setImageResource(R.drawable.gohome);
                      itemView.img_storeEven.setVisibility(View.VISIBLE);
                  }else{
                      // A disabled header keeps any listener from an earlier bind, but its clicks
                      // are not delivered.
                      itemView.ll_Store.setClickable(false);
                      itemView.ll_Store.setEnabled(false);
                      itemView.img_shoplogo.setImageResource(R.drawable.cangku);
                      itemView.img_storeEven.setVisibility(View.GONE);
                  }
            }


            // The order is stored under a keyed tag so it does not replace the ItemView holder
            // stored as the plain tag.
            convertView.setTag(R.string.data_type, orderObject);//订单数据

            // The listener is recreated on each bind, capturing this row's final orderObject.
            itemView.ll_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String order_id;

                        JSONObject obj = orderObject;

                        // Uses the same id rule as the shared listener: order_no for type 1,
                        // otherwise sub_order_no.
                        if (obj.getInteger("type") == 1) {//主订单
                            order_id = obj.getString("order_no");
                        } else {//子订单
                            order_id = obj.getString("sub_order_no");
                        }
                        Intent intent = new Intent(mContext, ActOrderInfo2.class);
                        intent.putExtra("orderNo", order_id);
                        // The status is sent as an int extra, and a missing field throws inside
                        // the try and is only printed.
                        intent.putExtra("order_status", obj.getInteger("order_status"));
                        mContext.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Buttons are set before the goods view, so a throw in initGoodsView cannot leave them
            // with the recycled row's order.
            setBtn(orderObject, itemView.tv_btn_buy, itemView.tv_btn_left, itemView.tv_btn_right);
            // 商品信息-----------------------------========
            initGoodsView(itemView, orderObject, gpArray);


        } catch (Exception e) {
            // Any failure is printed and the row is returned bound only up to the step that threw.
            e.printStackTrace();
        }

        return convertView;
    }
}
