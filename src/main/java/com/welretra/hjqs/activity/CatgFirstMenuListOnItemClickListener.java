/*
 * Handles taps in the category menu. Row 0 clears all filters; any other row records the category
 * and opens its subcategories in the second list, where the actual query is started.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.welretra.hjqs.util.Category;

class CatgFirstMenuListOnItemClickListener
        implements AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        activity.catgFlistAdp.setSelectedPosition(i);
        activity.catgFlistAdp.notifyDataSetInvalidated();
        Category parentsView = null;
        // Position 0 is the all-types entry; it sets a fixed label and loads every product.
        if(i == 0)
        {
            activity.selectAllGoods();
            activity.tv_title_type.setText("所有商品");
        } else
        {
            parentsView = ((CatgParsItemView)view.getTag()).category;
            activity.catgfmenu_select = parentsView.categoryId;
            // Every parsed category gets an all entry first, so this check holds for each of them.
            // The name kept here labels the tab if that all entry is chosen.
            if(parentsView.subcategory.size() > 0)
            {
                activity.categoryParentName = parentsView.categoryName;
                activity.listview_son.setVisibility(View.VISIBLE);
                activity.listview_son.setOnItemClickListener(new SecdMenuListOnItemClickListener(activity));
                SecondMenuListAdapter madapter = new SecondMenuListAdapter(activity,activity, parentsView.subcategory);
                activity.listview_son.setAdapter(madapter);
            }
        }
    }

    CatgFirstMenuListOnItemClickListener(AddNewGoodsActivity addgoodsactivity)
    {
        activity = addgoodsactivity;
    }
    final AddNewGoodsActivity activity;
}
