/*
 * Handles taps in the subcategory list and sets the category filter, then clears the grid, reloads
 * page 1 and closes the menus.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.hjqs.util.SubCategory;

import org.json.JSONArray;

class SecdMenuListOnItemClickListener implements
		AdapterView.OnItemClickListener {
    final AddNewGoodsActivity activity;

    SecdMenuListOnItemClickListener(AddNewGoodsActivity addgoodsactivity)
    {
        activity = addgoodsactivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        SubCategory subCategory = ((SonItemView)view.getTag()).subCategory;
        activity.smenu_select = subCategory.subCategoryId;

        final String subCategoryName = subCategory.subCategoryName;
        // Row 0 is the all entry parseCategory puts first; its id is empty, so the parent
        // category's id is used instead.
        if(position == 0){
            activity.secdall = true;
        }else{
            activity.secdall = false;
        }

        // Filters change only while the category flag is set. Otherwise the query reruns with the
        // filters already in place. Example: row 0 under category 12 filters by 12, and a child
        // with Id 34 filters by 34.
        if(activity.catgBTselect){
            if(position == 0){
                activity.tv_title_type.setText(activity.categoryParentName);
            }else{
                activity.tv_title_type.setText(subCategoryName);
            }
            if(activity.secdall){
                activity.setProductLibraryBySortData(null,
                        activity.catgfmenu_select, null, null);
            }else{
                activity.setProductLibraryBySortData(null,
                        activity.smenu_select, null, null);
            }

        }

        // Clearing comes after the filter is set and before the request, so the grid is empty
        // while loading.
        activity.allJsonArray = new JSONArray();
        activity.adapter.notifyDataSetChanged();
        activity.getProductLibraryBySort();
        activity.drawbackAllMenu();
    }
	
}
