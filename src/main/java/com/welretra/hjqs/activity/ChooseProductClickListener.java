/*
 * One listener serves the back button, the add button and every row. Rows are told apart by an
 * Integer tag holding their position.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.Toast;

import com.welretra.hjqs.R;

import org.json.JSONObject;

/**
 * 选晒单商品页的点击：返回；点一行选中商品；"添加"把选中的商品交给回调并关闭
 */
class ChooseProductClickListener implements View.OnClickListener {
	private final WishSunChooseProductActivity activity;

	ChooseProductClickListener(WishSunChooseProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			activity.finish();
		} else if (v.getId() == R.id.btn_add) {
			JSONObject product = activity.adapter.getSelected();
			if (product == null) {
				Toast.makeText(activity, "请选择晒单商品", Toast.LENGTH_SHORT).show();
				return;
			}
			// callback is static on the activity; when it is unset, the choice is dropped but the
			// screen still closes.
			if (WishSunChooseProductActivity.callback != null) {
				WishSunChooseProductActivity.callback.onProductSelected(product);
			}
			activity.finish();
		} else if (v.getTag() instanceof Integer) {
			activity.adapter.select((Integer) v.getTag());
		}
	}
}
