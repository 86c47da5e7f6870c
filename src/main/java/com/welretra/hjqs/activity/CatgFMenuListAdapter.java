/*
 * Lists the activity's top-level categories in the first menu column, reusing rows through a
 * holder stored as each row's tag. The row at selectedPosition is shown selected with a white
 * background.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.Category;

public class CatgFMenuListAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row; -1 from the constructor means no row is highlighted until a
     * tap sets one.
     */
    private int selectedPosition;
    final AddNewGoodsActivity activity;
    LayoutInflater layoutInflater;

    public CatgFMenuListAdapter(AddNewGoodsActivity addnewgoodsactivity,Context context)
    {
        super();
        selectedPosition = -1;
        activity = addnewgoodsactivity;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
        // Counts the activity's category list live, so it must be non-null while attached; row 0
        // is the all-types entry parseCategory adds.
        return activity.category.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        CatgParsItemView itemview;
        Category categorys;
        if(convertView == null)
        {
            itemview = new CatgParsItemView();
            convertView = layoutInflater.inflate( R.layout.fmenu_listitem, null);
            itemview.tvLayout = (LinearLayout)convertView.findViewById( R.id.parents_layout);
            itemview.tv_parents_munu = (TextView)convertView.findViewById(R.id.tv_parents_munu);
            convertView.setTag(itemview);
        } else
        {
            itemview = (CatgParsItemView)convertView.getTag();
        }
        // The holder keeps the bound category so the first-level click listener can read it from
        // the tapped view.
        itemview.category = (Category)activity.category.get(position);
        itemview.tv_parents_munu.setText((new StringBuilder(" ")).append(itemview.category.categoryName).toString());
        // Each bind resets both state and color, because a reused row may carry the highlight of
        // another position.
        if(selectedPosition == position)
        {
            itemview.tv_parents_munu.setSelected(true);
            itemview.tv_parents_munu.setPressed(true);
            itemview.tv_parents_munu.setBackgroundColor(activity.getResources().getColor( R.color.the_white));
        } else
        {
            itemview.tv_parents_munu.setSelected(false);
            itemview.tv_parents_munu.setPressed(false);
            itemview.tv_parents_munu.setBackgroundColor( activity.getResources().getColor( R.color.menu_bg_color));
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedposition)
    {
        selectedPosition = selectedposition;
    }
}
