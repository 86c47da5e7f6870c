/*
 * Shows one store. onCreate wires the back control and the title, then loadStore fetches the store
 * named by the storeid extra on a background task. When the reply arrives, showStore fills the
 * name, the logo and a plain text list of the store's products. The task is kept in loadTask so
 * onDestroy can cancel it.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.PublicAsyncTask;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.UILApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 店铺展示: the store of the extra storeid (its name, logo and goods). */
public class ShopShowActivity extends BaseActivity {

	private TextView tv_shop_name;
	private ImageView iv_shop_logo;
	private ListView lv_shop_goods;
	/**
	 * Always set in onCreate through loadStore, so onDestroy can cancel it without a null check.
	 */
	private PublicAsyncTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_show);
		mContext = this;
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.shop_star_title);
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
		iv_shop_logo = (ImageView) findViewById(R.id.iv_shop_logo);
		lv_shop_goods = (ListView) findViewById(R.id.lv_shop_goods);
		// The extra is passed as is; a missing one goes into the request map as null.
		loadStore(getIntent().getStringExtra("storeid"));
	}

	private void loadStore(final String storeid) {
		loadTask = new PublicAsyncTask() {
			@Override
			protected String doInBackground(String... params) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("storeid", storeid);
				// Any network exception becomes a null result, which showStore then reports.
				try {
					return HttpUtil.getHttp("/StoreServer/Store/GainStoreInfo", map);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				showStore(result);
			}
		};
		loadTask.execute();
	}

	/**
	 * A null or non-JSON result makes the constructor throw, which lands in the catch and shows
	 * the no-internet toast; a reply rejected by handleHttpResult returns without touching the
	 * views.
	 */
	final void showStore(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!handleHttpResult(jsonObject, false, true)) {
				return;
			}
			JSONObject store = jsonObject.getJSONObject("Data");
			tv_shop_name.setText(store.getString("name"));
			ImageLoader.getInstance().displayImage(store.getString("logo"), iv_shop_logo,
					UILApplication.setOptionsWithDrawable(R.mipmap.img_shop_round));
			JSONArray goods = store.getJSONArray("products");
			List<String> rows = new ArrayList<String>();
			for (int i = 0; i < goods.length(); i++) {
				JSONObject good = goods.getJSONObject(i);
				// Each row is the product name, two spaces, the rmb string and the price, shown as
				// one line of simple_list_item_1.
				rows.add(good.getString("productName") + "  " + getString(R.string.rmb) + good.getString("productPrice"));
			}
			lv_shop_goods.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		} catch (Exception e) {
			Toast.makeText(mContext, getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		loadTask.cancel(true);
		super.onDestroy();
	}
}
