/*
 * Adapter for one option row of ChooseInfoDialog: it draws each title as a cell and highlights the
 * one at clickTemp, which starts at 0 so the first option is preselected.
 */
package com.welretra.hjqs.util;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;

import java.util.List;

class MyGridAdapter  extends BaseAdapter{
	private final ChooseInfoDialog dialog;
	public int clickTemp = 0;
	private List<String> mlist ;
    public MyGridAdapter(ChooseInfoDialog dialog, List list){
		this.dialog = dialog;
		mlist = list;
	}
    
	@Override
	public int getCount() {
		
		return mlist.size();
	}
	
	@Override
	public Object getItem(int position) {
		
		 return mlist.get(position);
	}
	@Override
	public long getItemId(int position) {
		
		return  position;
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_item;
		// The cell's TextView is kept in the view's tag so recycled views skip the inflate.
		if (convertView == null||convertView.getTag()==null) {
			convertView = LayoutInflater.from(dialog.context).inflate(
					R.layout.gridview_view_choose_info, null);
			tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(tv_item);
		} else {
			tv_item = (TextView) convertView.getTag();
		}
	
		
	if (clickTemp == position) {
			convertView.setBackgroundResource(R.drawable.gridview_choose_bt_true);
			tv_item.setTextColor(dialog.context.getResources().getColor(R.color.withe));
			// Drawing a selected first cell also asks the dialog to refresh price and stock, so
			// the preselected option shows its SKU.
			if(position==0){
				dialog.showChosedPriceAndStock();
			}
		} else {
			convertView.setBackgroundResource(R.drawable.gridview_choose_bt_false);
			tv_item.setTextColor(dialog.context.getResources().getColor(R.color.grey));
		}
		tv_item.setText(mlist.get(position));

		return convertView;
	}

	
	/**
	 * Only records the position; the caller must call notifyDataSetChanged to redraw.
	 */
	public void setSeclection(int position) {
	
		if(clickTemp != position){
			clickTemp = position;
		}
	

	}
}
