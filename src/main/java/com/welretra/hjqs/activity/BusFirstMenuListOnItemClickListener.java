/*
 * Handles taps in the brand menu: position 0, the all-brands entry, clears every filter, and any
 * other row filters the grid by that brand.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.hjqs.util.Business;

import org.json.JSONArray;

class BusFirstMenuListOnItemClickListener implements
		AdapterView.OnItemClickListener {
    final AddNewGoodsActivity activity;

    BusFirstMenuListOnItemClickListener(AddNewGoodsActivity addnewgoodsactivity)
    {
        activity = addnewgoodsactivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // notifyDataSetInvalidated redraws every row so the new selection is highlighted.
        activity.busFlistAdp.setSelectedPosition(position);
        activity.busFlistAdp.notifyDataSetInvalidated();
        Business parentsView;
        if(position == 0)
        {
            activity.selectAllGoods();
            activity.tv_title_brand.setText("全部品牌");
        } else
        {
            // Reads the brand back from the row holder that BusinessFMenuListAdapter stores as the
            // view's tag.
            parentsView = ((BusParsItemView)view.getTag()).business;
            activity.busifmenu_select = parentsView.id;
            activity.busParentName = parentsView.businessName;
            activity.tv_title_brand.setText(activity.busParentName);
            // The grid is emptied before the new filter is set; setProductLibraryBySortData also
            // drops any category, search or city filter.
            activity.allJsonArray = new JSONArray();
            activity.adapter.notifyDataSetChanged();
            activity.setProductLibraryBySortData( activity.busifmenu_select, null, null, null);
            activity.getProductLibraryBySort();
            activity.drawbackAllMenu();
        }
    }
}
