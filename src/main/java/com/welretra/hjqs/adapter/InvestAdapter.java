/*
 * Lists investment records as rows of name, time, amount and income, with the money values
 * prefixed by 投资 ￥ and 收益 ￥ and shown exactly as the server's text. setItems replaces the array
 * but does not refresh, so callers call notifyDataSetChanged.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投资收益列表：项目、投资金额、收益、时间
 */
public class InvestAdapter extends BaseAdapter {
	private final Context context;
	private JSONArray items;

	/**
	 * Note the argument order: the array comes before the context.
	 */
	public InvestAdapter(JSONArray items, Context context) {
		this.items = items;
		this.context = context;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_invest, parent, false);
		}
		// optString gives empty text for a missing key, so a row with no Amount reads 投资 ￥ with
		// nothing after it.
		JSONObject item = items.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_invest_name)).setText(item.optString("InvestName"));
		((TextView) convertView.findViewById(R.id.tv_invest_time)).setText(item.optString("CreateTime"));
		((TextView) convertView.findViewById(R.id.tv_invest_amount)).setText("投资 ￥" + item.optString("Amount"));
		((TextView) convertView.findViewById(R.id.tv_invest_income)).setText("收益 ￥" + item.optString("Income"));
		return convertView;
	}
}
