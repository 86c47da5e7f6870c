/*
 * Shows a fastjson array of store search results in the big-image row layout, reading each
 * product's image, name, price and sales count by position. The array comes in through
 * setJsonSearch and may be null, which counts as an empty list. The ViewHolder's fields are bound
 * by ButterKnife when a row is first inflated, and the holder is then reused through the view's
 * tag.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.StoreSearchActivity;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.ZteUtil;

public class StoreSearchAdapter extends BaseAdapter implements View.OnClickListener {
    private JSONArray jsonSearch;
    StoreSearchActivity storeSearchActivity;
    public StoreSearchAdapter(StoreSearchActivity storeSearchActivity) {
        this.storeSearchActivity = storeSearchActivity;
    }

    public void setJsonSearch(JSONArray jsonSearch) {
        this.jsonSearch = jsonSearch;
    }

    @Override
    public int getCount() {
        // A null array reports zero rows, so the list asks for no row views until data is set.
        return jsonSearch==null?0:jsonSearch.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's JSON object; getItemId is simply the position.
        return jsonSearch.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(storeSearchActivity).inflate(
                    R.layout.activity_seach_result_big_img, null);
            // ButterKnife fills the holder's annotated fields from this view once, and reused rows
            // take the holder back from the tag.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each field reads the row's JSON object again by position. The image URL goes to
        // ImageLoader with options built around a default product drawable.
        ImageLoader.getInstance().displayImage(jsonSearch.getJSONObject(position).getString("productImage"),
                holder.iv_product,
                UILApplication.setOptionsWithDrawable(R.drawable.default_recommend_product));
        holder.tv_des.setText(jsonSearch.getJSONObject(position).getString("productName"));
        // The price shows a yuan sign followed by whatever ZteUtil.getUnitMoney returns for the
        // raw productPrice string.
        holder.tv_price.setText("￥"+ZteUtil.getUnitMoney(jsonSearch.getJSONObject(position).getString("productPrice")));
        holder.tv_sale.setText("已售"+jsonSearch.getJSONObject(position).getString("virtual_sell")+"件");
        return convertView;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fields are package-private so the binding class in the same package can assign and clear
     * them directly.
     */
    static class ViewHolder {
        @BindView(R.id.ll_sr)
        LinearLayout ll_searchResult;
        @BindView(R.id.tv_des)
        TextView tv_des;
        @BindView(R.id.iv_product)
        ImageView iv_product;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_sale)
        TextView tv_sale;
        @BindView(R.id.img_e_quan)
        ImageView img_quan;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
