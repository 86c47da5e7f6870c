/*
 * Shows allJsonArray as product cells. Each cell binds name, image, price, sales, a coupon badge
 * and a rebate shown only to logged-in users, and wires taps to the detail and add handlers.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.StringUtils;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

class MyGridAdapter extends BaseAdapter {
    final AddNewGoodsActivity activity;
    LayoutInflater layoutInflater;

    public MyGridAdapter(AddNewGoodsActivity addnewgoodsactivity, Context context)
    {
        super();
        activity = addnewgoodsactivity;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // Reads the activity's array on each call, so replacing allJsonArray shows nothing new
        // until notifyDataSetChanged is called.
        return activity.allJsonArray.length();
    }

    public Object getItem(int i)
    {
        // A bad index is logged and null is returned.
        JSONObject jobject = null;
        try {
            jobject = activity.allJsonArray.getJSONObject(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobject;
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ItemView itemView;
        if(convertView == null){
            itemView = new ItemView(activity);
            convertView = LayoutInflater.from(activity).inflate(R.layout.fmenu_listgoods, null);
            itemView.tv_goods_name = (TextView)convertView.findViewById(R.id.tv_goods_name);
            itemView.iv_image = (ImageView)convertView.findViewById(R.id.img_goods);
            itemView.img_quan = (ImageView)convertView.findViewById(R.id.img_quan);
            itemView.img_add = (ImageView)convertView.findViewById(R.id.goodstip);
            itemView.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            itemView.tv_rebates = (TextView)convertView.findViewById(R.id.tv_rebates);
            itemView.tv_sales = (TextView)convertView.findViewById(R.id.tv_sales);
            itemView.ll_goods = (LinearLayout)convertView.findViewById(R.id.goods_layout);
            convertView.setTag(itemView);
        }else{
            itemView = (ItemView)convertView.getTag();
        }
        // Every cell but the first gets a 0.5 dp top padding. After dip2px rounding that is at
        // least 1 px when density is 1 or more.
        if(position>0){
            itemView.ll_goods.setPadding(0, activity.dip2px(activity.mContext, 0.5f), 0, 0);
        }else{
            itemView.ll_goods.setPadding(0, 0, 0, 0);
        }
        try
        {
            JSONObject goodsjson = activity.allJsonArray.getJSONObject( position);
            String name = goodsjson.getString("productName");
            String rebates = goodsjson.getString("rebates");
            String sales = goodsjson.getString("virtual_sell");
            String imagePath = goodsjson.getString("productImage_300_300");
            String id = goodsjson.getString("id");
            String productPrice = goodsjson.getString("productPrice");
            /*是否可用电子券*/

            if (goodsjson.has("IsEnableUseECoupon")
                    && goodsjson.getInt("IsEnableUseECoupon") == 1) {
                // The coupon badge shows only when IsEnableUseECoupon exists and equals 1.
                itemView.img_quan.setVisibility(View.VISIBLE);
            } else {
                itemView.img_quan.setVisibility(View.GONE);
            }
            // 显示商品图片
            DisplayImageOptions options = UILApplication.setOptions();
            ImageLoader.getInstance().displayImage(imagePath, itemView.iv_image, options);
            //商品名称
            itemView.tv_goods_name.setText(name+"\n");
            itemView.tv_price.setText(activity.getResources().getString(R.string.price)+productPrice);

            //佣金
            if(LoginLogoutAction.isLoginSuccess()){
                // Logged-out users get INVISIBLE rather than GONE, so the rebate line keeps its
                // space and cells stay the same height.
                itemView.tv_rebates.setVisibility(View.VISIBLE);
                itemView.tv_rebates.setText(StringUtils.buildRebateString(
                        activity.mContext, rebates));
            }else{
                itemView.tv_rebates.setVisibility(View.INVISIBLE);
            }
            //销量
            itemView.tv_sales.setText(sales+activity.getResources().getString(R.string.addnewgood_sales));

            // Both tags hold the position, so the shared add listener and GoodsOnClickListener
            // know which allJsonArray entry was tapped. For example, a tap on cell 3 sets
            // pop_index to 3, and onAddGoods reads item 3's id.
            itemView.ll_goods.setTag(position);
            itemView.ll_goods.setOnClickListener(new GoodsOnClickListener(activity, goodsjson,id));
            itemView.img_add.setTag(position);
            itemView.img_add.setOnClickListener(activity.listener);

        } catch(Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
