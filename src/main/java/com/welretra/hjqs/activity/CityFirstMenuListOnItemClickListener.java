/*
 * Handles taps in the city menu: row 0, the synthetic all-cities entry, clears all filters, and
 * any other row filters by that city's Id.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;

class CityFirstMenuListOnItemClickListener implements
		AdapterView.OnItemClickListener {
    final AddNewGoodsActivity activity;
	CityFirstMenuListOnItemClickListener(AddNewGoodsActivity addnewgoodsactivity)
    {
    	activity=addnewgoodsactivity;
    }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.mCityFMenuListAdapter.setSelectedPosition(position);
		activity.mCityFMenuListAdapter.notifyDataSetInvalidated();
		// The grid is cleared and the menus closed before either branch queries, so the old
		// products never stay visible.
		activity.allJsonArray = new JSONArray();
		activity.adapter.notifyDataSetChanged();
		activity.drawbackAllMenu();
		// selectAllGoods clears every filter; any other row sets only the city, which drops brand,
		// category and search.
		if(position == 0){
			activity.selectAllGoods();
			activity.tv_title_city.setText("全部地市");
		}else{
			try {
				String city=activity.cityJSONArray.getJSONObject(position).getString("Name");
				activity.tv_title_city.setText(city);
				activity.setProductLibraryBySortData(null, null,null,
						activity.cityJSONArray.getJSONObject(position).getString("Id"));
				activity.getProductLibraryBySort();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
