/*
 * Renders the user's cards as rows of name, number and balance; when buyMode is on, each row also
 * shows a button labelled 使用, or 使用中 for the card whose number appears quoted in cardExtra. Taps
 * on that button go to the CardActivity, which finds the card through the button's tag.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CardActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的卡列表：卡名、卡号、余额；选卡时（buyMode）每张卡有“使用”，当前所用的卡标为“使用中”
 */
public class CardListAdapter extends BaseAdapter {
	private final CardActivity activity;
	public JSONArray cards;
	/**
	 * Read on every getView, so a change shows only after the list is redrawn, for example by
	 * notifyDataSetChanged.
	 */
	public boolean buyMode = true;
	// the card in use, as the JSON text an earlier "use" returned ("" for none)
	private final String cardExtra;

	public CardListAdapter(CardActivity activity, JSONArray cards, String cardExtra) {
		this.activity = activity;
		this.cards = cards;
		this.cardExtra = cardExtra;
	}

	@Override
	public int getCount() {
		return cards.length();
	}

	@Override
	public Object getItem(int position) {
		return cards.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_card, parent, false);
		}
		JSONObject card = cards.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_card_name)).setText(card.optString("CardName"));
		((TextView) convertView.findViewById(R.id.tv_card_no)).setText(card.optString("CardNo"));
		((TextView) convertView.findViewById(R.id.tv_balance)).setText("￥" + card.optString("Balance"));
		TextView use = (TextView) convertView.findViewById(R.id.tv_use);
		use.setVisibility(buyMode ? View.VISIBLE : View.GONE);
		// Matching the number with its quotes avoids partial hits: with cardExtra
		// {"CardNo":"6222"}, card 6222 reads 使用中 but card 622 does not; cardExtra must not be
		// null.
		use.setText(cardExtra.contains("\"" + card.optString("CardNo") + "\"") ? "使用中" : "使用");
		use.setTag(card);
		use.setOnClickListener(activity);
		return convertView;
	}
}
