/*
 * Binds a JSON array of seller orders to list rows, one order per row, showing its name, status,
 * amount, a status-driven action area and either a single goods image with title or a strip of
 * goods images. getView fills a cached AllOrderItemView, calls setBtn for the action area, and
 * calls setGridView for multi-goods orders, which hands the order to the inner
 * AllOrderGridViewAdapter. Each click finds its order's JSONObject through a view tag: a row opens
 * ActOrderInfo2, a goods image opens GoodsDetailActivity, and the right button calls back into the
 * owning MySellFragment. The order number used is order_no when type is 1 and sub_order_no
 * otherwise.
 */
package com.welretra.hjqs.adapter;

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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActOrderInfo2;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.MySellFragment;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderFAdapter extends BaseAdapter {

    /**
     * Activity of the owning fragment, used to inflate rows, read strings and start activities.
     */
    Context mContext;
    /**
     * Backing data; each element is an order JSONObject holding a Goods array. While it is null,
     * getCount reports zero rows.
     */
    private JSONArray mItems;
    /**
     * Shared loader read once from BaseActivity when the adapter is built.
     */
    ImageLoader mImageLoader;
    /**
     * Receives the right-button actions: pay reminder, delivery and transport lookup.
     */
    MySellFragment fragment;

    /**
     * The fragment must already be attached, because its activity becomes the context for all
     * later work.
     */
    public AllOrderFAdapter(MySellFragment fragment) {
        this.mContext = fragment.getActivity();
        this.fragment = fragment;
        this.mImageLoader = BaseActivity.mImageLoader;
    }

    /**
     * Replaces the backing array outright rather than appending to it. Unlike remove, it does not
     * call notifyDataSetChanged.
     */
    public void addJsonArray(JSONArray jsonArray) {
        this.mItems = jsonArray;
    }

    public void remove(int position) {
        mItems.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Swaps in an empty array, so getCount drops to 0 once the list next refreshes.
     */
    public void removeAll() {
        this.mItems = new JSONArray();
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.length();
    }

    /**
     * Any failure, such as an index out of range, is swallowed and yields null.
     */
    @Override
    public Object getItem(int position) {
        Object o = null;
        try {
            o = mItems.get(position);
        } catch (Exception e) {
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder stored in a recycled row's plain tag, then rebinds every field from the
     * order at this position. Any JSON failure is caught and printed, which leaves the row partly
     * bound with the previous values still showing.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AllOrderItemView holder;
        if (convertView == null) {
            holder = new AllOrderItemView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_all, null);
            holder.img_shoplogo = (ImageView) convertView.findViewById(R.id.img_shoplogo);
            holder.tv_business_name = (TextView) convertView.findViewById(R.id.tv_business_name);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.ll_single_product = (LinearLayout) convertView.findViewById(R.id.ll_single_product);
            holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.hs_products = (HorizontalScrollView) convertView.findViewById(R.id.hs_products);
            holder.mygrid = (GridView) convertView.findViewById(R.id.mygrid);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_tip = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.tv_btn_left = (TextView) convertView.findViewById(R.id.tv_btn_left);
            holder.tv_btn_right = (TextView) convertView.findViewById(R.id.tv_btn_right);
            convertView.setTag(holder);
        } else {
            holder = (AllOrderItemView) convertView.getTag();
        }
        try {
            JSONObject orderJson = (JSONObject) mItems.get(position);
            JSONArray goodsArray = (JSONArray) orderJson.get("Goods");
            holder.tv_business_name.setText(orderJson.getString("OrderName"));
            holder.tv_order_status.setText(orderJson.getString("orderStatusName"));
            holder.tv_price.setText(mContext.getString(R.string.ammount) + orderJson.getString("order_amount"));
            // Runs before the goods branch, so the action area is bound even when the Goods array
            // is empty.
            setBtn(orderJson, holder.tv_tip, holder.tv_btn_left, holder.tv_btn_right);
            // Two or more goods show as a horizontal image strip; exactly one shows image and
            // title. An empty Goods array throws at get(0) and the rest of the row is left unbound.
            if (goodsArray.length() > 1) {
                holder.ll_single_product.setVisibility(View.GONE);
                holder.hs_products.setVisibility(View.VISIBLE);
                setGridView(holder.mygrid, goodsArray.length(), orderJson);
            } else {
                holder.hs_products.setVisibility(View.GONE);
                holder.ll_single_product.setVisibility(View.VISIBLE);
                JSONObject jsonObject = (JSONObject) goodsArray.get(0);
                mImageLoader.displayImage(jsonObject.getString("Sku_Img_Bak"), holder.img_product);
                holder.tv_product_name.setText(jsonObject.getString("Goods_Title"));
                holder.img_product.setTag(orderJson);
                holder.img_product.setOnClickListener(mOnClickListener);
            }
            // The grid's item is the Goods_Id string that AllOrderGridViewAdapter.getItem returns,
            // so a tapped image opens that goods' detail page.
            holder.mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String str = (String) parent.getItemAtPosition(position);//str即为当前点击的item
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("id", str);
                    mContext.startActivity(intent);
                }
            });
            // Stored under a keyed tag because the plain tag already holds the view holder.
            convertView.setTag(R.id.tag_jsonobject, orderJson);
            // Type 1 marks a whole order and any other value a sub-order, which decides whether
            // order_no or sub_order_no opens ActOrderInfo2.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jsonObject = (JSONObject) v.getTag(R.id.tag_jsonobject);
                        String orderNo = "";
                        if (jsonObject.getInt("type") == 1) {//订单
                            orderNo = jsonObject.getString("order_no");
                        } else {//子订单
                            orderNo = jsonObject.getString("sub_order_no");
                        }
                        Intent intent = new Intent(mContext, ActOrderInfo2.class);
                        intent.putExtra("orderNo", orderNo);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * All three controls are hidden first, so a recycled row never keeps the buttons of the order
     * it showed before. Statuses 1 to 3 then show the right button with a status-specific label,
     * and status 5 shows only the tip. The left button is never shown here, and the other statuses
     * leave everything hidden.
     */
    private void setBtn(JSONObject orderJson, TextView tv_tip, TextView tv_btn_left, TextView tv_btn_right) {
        try {
            tv_tip.setVisibility(View.GONE);
            tv_btn_left.setVisibility(View.GONE);
            tv_btn_right.setVisibility(View.GONE);
            int orderStatus = orderJson.getInt("order_status");
            switch (orderStatus) {
                case 1://待付款
                    tv_btn_right.setVisibility(View.VISIBLE);
                    tv_btn_right.setText("催付款");
                    break;
                case 2://待发货
                    tv_btn_right.setVisibility(View.VISIBLE);
                    tv_btn_right.setText(mContext.getString(R.string.send_product));
                    break;
                case 3://待收货
                    tv_btn_right.setVisibility(View.VISIBLE);
                    tv_btn_right.setText(mContext.getString(R.string.orderinfo4));
                    break;
                case 4://未评论 可评论
                    break;
                case 5://交易成功
                    tv_tip.setVisibility(View.VISIBLE);
                    break;
                case 6://已取消
                    break;
                case 7://退款中
                    break;
                case 8://退款失败
                    break;
                case 9://已退款
                    break;
                default:
                    break;
            }
            // The tag and listener are set for every status, but mOnClickListener acts only on
            // statuses 1 to 3.
            tv_btn_right.setTag(orderJson);
            tv_btn_right.setOnClickListener(mOnClickListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setGridView(GridView mygrid, int length, JSONObject jsonObject) {
        // The width fits exactly length columns of 50 dp with 15 dp gaps between them, for example
        // 3 goods give 65*3-15 = 180 dp = 3*50 + 2*15. This lets the HorizontalScrollView scroll
        // through the strip instead of wrapping it.
        mygrid.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dip2px(mContext, (65 * length-15)), LinearLayout.LayoutParams.MATCH_PARENT));
        mygrid.setColumnWidth(UiUtils.dip2px(mContext, 50));
        mygrid.setHorizontalSpacing(UiUtils.dip2px(mContext, 15));
        mygrid.setStretchMode(GridView.NO_STRETCH);
        mygrid.setNumColumns(length);
        mygrid.setAdapter(new AllOrderGridViewAdapter(length, jsonObject));
    }

    /**
     * Shared by the single-goods image and the right button, each tagged with its order
     * JSONObject. The order number is resolved before the view id is checked, so an order lacking
     * its number key ignores clicks on both views because the exception is caught.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                JSONObject tagJson = (JSONObject) view.getTag();
                int orderStatus = tagJson.getInt("order_status");
                String orderNo = "";
                if (tagJson.getInt("type") == 1) {
                    orderNo = tagJson.getString("order_no");
                } else {
                    orderNo = tagJson.getString("sub_order_no");
                }
                switch (view.getId()) {
                    case R.id.img_product:
                        // Only the first goods is opened, which matches the single-goods layout
                        // this image belongs to.
                        JSONArray goodsArray = tagJson.getJSONArray("Goods");
                        String goodsId = goodsArray.getJSONObject(0).getString("Goods_Id");
                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id", goodsId);
                        mContext.startActivity(intent);
                        break;
                    case R.id.tv_btn_right:
                        // Status 3 uses the order's orderStatusUrl instead of its number.
                        if (orderStatus == 1) {//催付款
                            fragment.onPayWait(orderNo);
                        } else if (orderStatus == 2) {//去发货
                            fragment.onDelivery(orderNo);
                        } else if (orderStatus == 3) {//物流信息
                            fragment.onTransport(tagJson.getString("orderStatusUrl"));
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Feeds one image per goods to the grid of a multi-goods order. The count is fixed at
     * construction to the Goods length, while the items are read again from the order on each
     * call.
     */
    class AllOrderGridViewAdapter extends BaseAdapter {

        private int account = 0;
        private JSONObject mJSONObject;

        public AllOrderGridViewAdapter(int account, JSONObject jsonObject) {
            this.account = account;
            this.mJSONObject = jsonObject;
        }

        @Override
        public int getCount() {
            return account;
        }

        /**
         * Returns the goods' Goods_Id, which the row's grid click listener sends to
         * GoodsDetailActivity. It returns null when the lookup fails.
         */
        @Override
        public Object getItem(int position) {
            String goodsId = null;
            try {
                JSONArray goodsArray = mJSONObject.getJSONArray("Goods");
                goodsId = goodsArray.getJSONObject(position).getString("Goods_Id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return goodsId;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The plain tag holds the ImageView directly, since each cell has only one view to bind.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView email_ness_show;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_all_image, null);
                email_ness_show = (ImageView) convertView.findViewById(R.id.email_ness_show);
                convertView.setTag(email_ness_show);
            } else {
                email_ness_show = (ImageView) convertView.getTag();
            }
            try {
                JSONArray jsonArray;
                jsonArray = (JSONArray) mJSONObject.get("Goods");
                JSONObject goodsJSON = (JSONObject) jsonArray.get(position);
                mImageLoader.displayImage(goodsJSON.getString("Sku_Img_Bak"), email_ness_show);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
