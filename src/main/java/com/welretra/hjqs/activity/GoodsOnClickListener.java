/*
 * Opens a tapped product: a web page when it has a LinkUrl, otherwise the product detail screen.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsOnClickListener implements View.OnClickListener {
    final AddNewGoodsActivity activity;
    String id;
    JSONObject json;

    public GoodsOnClickListener(AddNewGoodsActivity addnewgoodsactivity, JSONObject jsonobject, String s)
    {
        activity = addnewgoodsactivity;
        json = jsonobject;
        id = s;
    }

    public void onClick(View view)
    {
        try {
                // Stores the tapped cell's position, read from the tag MyGridAdapter sets.
                activity.pop_index_for_addbackground = Integer.parseInt(view.getTag().toString());
				String url = json.getString("LinkUrl");
				// A missing LinkUrl key throws and is only logged, so no screen opens.
				if (url != null && !url.equals("")) {
					Intent jumpIntent = new Intent(activity, H5WebActivity.class);
					String regcode = "telphone="+activity.sharedPreferencesHelper.getStringValue(" username");
					// The query string is the Base64 form of telphone= followed by a stored
					// preference value.
					jumpIntent.putExtra("url", url + "?"
							+ new String(Base64.encode(regcode.getBytes(), Base64.DEFAULT)));
					activity.startActivity(jumpIntent);
				} else {
					url = json.getString("previewUrl");
					Intent i = new Intent(activity,GoodsDetailActivity.class);
					// The detail screen gets the product id passed to the constructor and a flag
					// to show the rebate.
					i.putExtra("id", id);
					i.putExtra("isRebateShown",true);
					activity.startActivity(i);
				}
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	
}
