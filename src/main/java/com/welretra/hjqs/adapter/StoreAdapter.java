/*
 * Draws each store of dataArray as a tile of name and logo, passing the mipmap img_shop_round
 * drawable to the image options. Because dataArray is static, every StoreAdapter shows the same
 * stores, and whoever fills it must call notifyDataSetChanged on the adapter in view.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 明星店铺: one tile per store of dataArray; a tap goes to the context, which must be a
 * View.OnClickListener, with the store's JSONObject as the tile's tag.
 */
public class StoreAdapter extends BaseAdapter {

	/**
	 * Static and public: shared by all instances and filled or replaced from outside.
	 */
	public static JSONArray dataArray = new JSONArray();
	private Context context;

	public StoreAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		return dataArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root's layout parameters come from the grid rather
			// than from the layout file.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_star_store, null);
		}
		LinearLayout ll_starstore = (LinearLayout) convertView.findViewById(R.id.ll_starstore);
		JSONObject store = dataArray.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.tv_store_name)).setText(store.optString("name"));
		ImageLoader.getInstance().displayImage(store.optString("logo"), (ImageView) convertView.findViewById(R.id.iv_store_logo),
				UILApplication.setOptionsWithDrawable(R.mipmap.img_shop_round));
		ll_starstore.setTag(store);
		// The cast fails with ClassCastException unless the context implements
		// View.OnClickListener.
		ll_starstore.setOnClickListener((View.OnClickListener) context);
		return convertView;
	}
}
