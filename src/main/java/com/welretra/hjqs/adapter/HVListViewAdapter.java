/*
 * Shows up to twelve goods from a JSON array followed by one footer row. getCount and
 * getItemViewType together cap the list at 13 rows and put the footer at index 12, or right after
 * the last item when there are fewer. Two view types let the list recycle item rows and footer
 * rows separately, so a footer view is never rebound as a goods row. setData swaps the array
 * without notifying the list.
 */
package com.welretra.hjqs.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class HVListViewAdapter extends BaseAdapter {
    /**
     * May be null, in which case the list shows only the footer.
     */
    private JSONArray mItems;

    static final int TYPE_ITEM = 0;
    static final int TYPE_FOOTER = 1;


    public HVListViewAdapter(JSONArray items) {
        this.mItems = items;
    }

    @Override
    public int getItemViewType(int position) {
        // without data only the footer is shown
        if (mItems == null)
            return TYPE_FOOTER;
        // E.g. 5 items put goods at 0 to 4 and the footer at 5; 20 items put goods at 0 to 11 and
        // the footer at 12, and the rest are never shown.
        if ((mItems.length() > 12 && position == 12) || position == mItems.length())
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Matches getItemViewType: a null array gives 1 row, more than 12 items give 13, otherwise
        // the item count plus one for the footer.
        if (mItems == null)
            return 1;
        if (mItems.length() > 12)
            return 13;
        return mItems.length() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Any exception, for the footer position or a null array, is swallowed and leaves the
        // result null.
        Object item = null;
        try {
            item = mItems.get(position);
        } catch (Exception e) {

        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A footer's holder keeps null view fields; it still gets set as the tag so a recycled
        // footer is read back the same way.
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == TYPE_ITEM) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_sell, null);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_goods_logo);

                holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            } else if (getItemViewType(position) == TYPE_FOOTER) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_sell_last, null);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getItemViewType(position) == TYPE_ITEM) {
            try {
                JSONObject goods = mItems.getJSONObject(position);
                DisplayImageOptions options = UILApplication.setOptions();

                ImageLoader.getInstance()
                        .displayImage(goods.getString("ImageUrl"), holder.iv_pic, options);
                holder.tv_goods_name.setText(goods.getString("ProductName"));
                // Float.valueOf throws NumberFormatException on a non-numeric price, which the
                // JSONException catch does not handle.
                float p = Float.valueOf(goods.getString("SellPrice"));
                UiUtils.DataShowWithTwoPoints(holder.tv_price, p);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    public void setData(JSONArray items) {
        // Does not call notifyDataSetChanged, so the list redraws only when the caller triggers
        // it.
        this.mItems = items;
    }

    public JSONArray getData() {
        return mItems;
    }

    static class ViewHolder {
        ImageView iv_pic;
        TextView tv_price, tv_goods_name;
    }

}
