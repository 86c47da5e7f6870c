/*
 * Shows one row per logistics record with its order number, and the express company and tracking
 * number joined by a space. setData swaps the array silently, while clear empties it and refreshes
 * at once.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActLogistics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物流信息列表：订单编号、快递公司和物流单号
 */
public class LogisticsAdapter extends BaseAdapter {
    private final ActLogistics activity;
    private JSONArray mItems = new JSONArray();

    public LogisticsAdapter(ActLogistics activity) {
        this.activity = activity;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must; data must not be null because
     * getCount reads its length.
     */
    public void setData(JSONArray data) {
        mItems = data;
    }

    public void clear() {
        // A fresh array rather than emptying the old one, so the array passed to setData is left
        // untouched.
        mItems = new JSONArray();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.length();
    }

    @Override
    public Object getItem(int position) {
        return mItems.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_logistics, parent, false);
        }
        JSONObject item = mItems.optJSONObject(position);
        ((TextView) convertView.findViewById(R.id.tv_logistics_order_no)).setText("订单编号: " + item.optString("orderNo"));
        ((TextView) convertView.findViewById(R.id.tv_logistics_express)).setText(item.optString("expressname") + " " + item.optString("expressno"));
        return convertView;
    }
}
