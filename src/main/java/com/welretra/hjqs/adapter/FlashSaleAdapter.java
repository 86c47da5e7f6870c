/*
 * Shows flash-sale products from a JSON array, with image, title, price and stock in each row. The
 * buy button in every row is styled from one tab-wide status held by the adapter rather than from
 * the product itself. The owning fragment changes both the list and that status together through
 * setData, which also refreshes the list. getView uses the ButterKnife-bound FlashSaleItemView as
 * its holder.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welretra.hjqs.R;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleAdapter extends BaseAdapter{

    private static final String TAG="FlashSaleAdapter";

    private Fragment mFragment;

    private JSONArray mJsonArray;

    /**
     * Shared by every row: 1 means the sale is running, 2 means it starts soon, 3 means tomorrow's
     * preview. Any other value falls to the default branch.
     */
    private int mOutSideStatus;//外层tab所在的状态  正在秒杀1  即将秒杀2  明日预告3

    /**
     * The status starts at 3, so rows show as a disabled preview until setData supplies the real
     * tab status.
     */
    public FlashSaleAdapter( Fragment fragment,JSONArray jsonArray){
        mOutSideStatus=3;
        this.mFragment=fragment;
        mJsonArray=jsonArray;
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    /**
     * Hands back the backing array itself, so changes made through it show on the next refresh.
     */
    public JSONArray getData(){
        return  mJsonArray;
    }

    /**
     * Returns null when the index has no JSONObject.
     */
    @Override
    public JSONObject getItem(int i) {
        try {
            return mJsonArray.getJSONObject(i);
        }
        catch (JSONException e){
            e.toString();
        }
        return null;
    }

    /**
     * Uses the product's productId as the id and falls back to 0 when the key is missing.
     */
    @Override
    public long getItemId(int i) {
        long result=0;
        try {
            JSONObject object=getItem(i);
            result=object.getLong("productId");
        }
        catch (JSONException e){
            e.toString();
        }
        return result;
    }

    /**
     * The parent's context is used for inflating and for resources, so the adapter needs no stored
     * context. A missing key stops binding at that field, and the later fields keep the values of
     * the recycled row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Context viewContext = viewGroup.getContext();
        FlashSaleItemView flashSaleItemView;
        if(view==null){
            view=LayoutInflater.from(viewContext).inflate(R.layout.activity_flash_sale_list_item, null);
            flashSaleItemView=new FlashSaleItemView(view);
            view.setTag(flashSaleItemView);
        }
        else {
            flashSaleItemView=(FlashSaleItemView)view.getTag();
        }
        JSONObject object=getItem(i);
        try {
            GlideHelper.getInstance().showImage(MyApplication.getInstance(),object.getString("img_url"),R.drawable.goods_default_icon,flashSaleItemView.iv_pic);
            flashSaleItemView.tv_name.setText(object.getString("title"));
            flashSaleItemView.tv_price.setText(ZteUtil.getUnitMoney(object.getString("sell_price")));
            // stock_quantity must be an integer or something that parses as one; otherwise the
            // status styling below is skipped.
            flashSaleItemView.tv_stock.setText("库存剩余："+object.getInt("stock_quantity"));
            new StringBuilder("---tbuy456565:       ").append(i);
            updateSaleItemStatus(viewContext,flashSaleItemView);
        }
        catch (JSONException e){
            e.toString();
        }
        return view;
    }

    /**
     * Changes the rows and the tab status together and then redraws, so old rows never show with
     * the new status.
     */
    public void setData(JSONArray jsonArray,int outSideStatus){
        mJsonArray=jsonArray;
        mOutSideStatus=outSideStatus;
        notifyDataSetChanged();
    }



    /**
     * Applies the tab-wide status to one row. Only status 1 enables the button and shows the stock
     * line; every other branch disables the button and hides the stock line.
     */
    private void updateSaleItemStatus(Context context,FlashSaleItemView flashSaleItemView) {
        switch (mOutSideStatus) {
            case 1://正在秒杀
                flashSaleItemView.tv_buy.setEnabled(true);//tbuy按钮可点击
                flashSaleItemView.tv_buy.setText(R.string.flash_sale_buy);//按钮立即抢购
                flashSaleItemView.tv_buy.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                flashSaleItemView.tv_buy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.button_shape));
                flashSaleItemView.tv_stock.setVisibility(View.VISIBLE);
                break;
            case 2://即将秒杀
                flashSaleItemView.tv_buy.setEnabled(false);//tbuy按钮不可点击
                flashSaleItemView.tv_buy.setText(R.string.flash_sale_buywillbe);//按钮即将开始
                flashSaleItemView.tv_buy.setTextColor(context.getResources().getColor(R.color.color_333333));
                flashSaleItemView.tv_buy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pre_sale_button_shape));
                flashSaleItemView.tv_stock.setVisibility(View.GONE);
                break;
            case 3://明日预告
                flashSaleItemView.tv_buy.setEnabled(false);//tbuy按钮不可点击
                flashSaleItemView.tv_buy.setText(R.string.flash_sale_buywillnothing);
                flashSaleItemView.tv_buy.setTextColor(0xffbebebe);
                flashSaleItemView.tv_buy.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pre_sale_button_grey_shape));
                flashSaleItemView.tv_stock.setVisibility(View.GONE);
                break;
            default://即将来袭
                flashSaleItemView.tv_buy.setEnabled(false);//tbuy按钮不可点击
                flashSaleItemView.tv_buy.setText(R.string.flash_sale_buywillnothing);
                flashSaleItemView.tv_stock.setVisibility(View.GONE);
                break;
        }
    }

}
