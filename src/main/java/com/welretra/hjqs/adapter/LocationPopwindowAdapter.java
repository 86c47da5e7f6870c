/*
 * Lists city names and highlights, ignoring case, the one equal to the selected city. setCities
 * replaces the list without a refresh, while setCity stores the selection and refreshes, so
 * calling setCities and then setCity redraws both.
 */
package com.welretra.hjqs.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.MyApplication;

import java.util.ArrayList;

public class LocationPopwindowAdapter extends BaseAdapter {

    private ArrayList<String> cities = new ArrayList<>();
    /**
     * Must be set before any row is drawn, because getView calls equalsIgnoreCase on it.
     */
    private String city;

    public LocationPopwindowAdapter() {
        super();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView tv_city;
        if (view == null) {
            // Inflated with the application instance from MyApplication rather than a passed-in
            // context.
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.location_popwindow_item, null);
            tv_city = (TextView) view.findViewById(R.id.tv_city);
            // The TextView itself is the tag, since it is the only view a row needs.
            view.setTag(tv_city);
        } else {
            tv_city = (TextView) view.getTag();

        }
        tv_city.setText(cities.get(i));
        if (city.equalsIgnoreCase(cities.get(i))){
            tv_city.setBackgroundDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.location_list_item_shape));//设置选中城市的背景
        } else {
            // Clearing the background is needed because a recycled row may still carry the
            // highlight from the selected city.
            tv_city.setBackgroundDrawable(null);
        }
        return view;
    }

    public void setCities(ArrayList<String> cities) {
        this.cities = cities;
    }

    public void setCity(String city) {
        this.city = city;
        notifyDataSetChanged();
    }
}
