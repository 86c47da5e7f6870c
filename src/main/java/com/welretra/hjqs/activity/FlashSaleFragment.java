/*
 * Shows one slot's product list as a bare ListView. setData can run before or after onCreateView.
 * It always stores the status and products in fields, and pushes them to the adapter only if one
 * already exists. onCreateView seeds its new adapter from those same fields, so the data is shown
 * whichever order the two calls come in.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welretra.hjqs.adapter.FlashSaleAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 限时抢购：一个场次的商品列表；只有正在抢购的场次（状态1）点商品进入商品详情
 */
public class FlashSaleFragment extends Fragment {

    private FlashSaleAdapter mAdapter;
    private JSONArray mProducts = new JSONArray();
    /**
     * Defaults to 3 so that rows cannot be tapped until real data arrives.
     */
    private int mStatus = 3;
    private String mActivityId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new FlashSaleAdapter(this, mProducts);
        mAdapter.setData(mProducts, mStatus);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mStatus != 1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                // The product id is the adapter's getItemId for the row, passed on as a string.
                intent.putExtra("id", String.valueOf(mAdapter.getItemId(position)));
                // mActivityId must be set and numeric by now; a null or non-numeric id makes
                // parseInt throw NumberFormatException.
                intent.putExtra("activityId", Integer.parseInt(mActivityId));
                intent.putExtra("orderType", 5);
                intent.putExtra("orderStyleid", 2);
                startActivity(intent);
            }
        });
        return listView;
    }

    /**
     * slotJson: {time, date, status, products[...]}; may come before the view exists.
     */
    public void setData(String slotJson, String activityId) {
        mActivityId = activityId;
        try {
            JSONObject slot = new JSONObject(slotJson);
            // A missing status falls back to 3, the non-tappable default, and a missing products
            // array becomes an empty one.
            mStatus = slot.optInt("status", 3);
            JSONArray products = slot.optJSONArray("products");
            mProducts = products == null ? new JSONArray() : products;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Before onCreateView there is no adapter yet; onCreateView reads the stored fields
        // instead.
        if (mAdapter != null) {
            mAdapter.setData(mProducts, mStatus);
        }
    }
}
