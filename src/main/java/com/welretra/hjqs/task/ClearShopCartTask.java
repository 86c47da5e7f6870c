/*
 * Clears the whole shopping cart on the server: doInBackground calls the ClearShopCart endpoint
 * with an empty parameter map, and onPostExecute maps the reply to 202 when ResultCode is "1000",
 * 203 for any other ResultCode, and 0 when the call returned nothing or the reply lacks a readable
 * ResultCode.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 清空购物车
 *
 */
public class ClearShopCartTask extends PublicAsyncTask {


    public ClearShopCartTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }


    @Override
    protected String doInBackground(String... param) {
        String result = null;
        try {
            Map<String, Object> mapparam = new HashMap<String, Object>();
            // The map stays empty because the call takes no parameters; any arguments given to
            // execute() are ignored.
            result = HttpUtil.getHttp("/ProductServer/ShopCart/ClearShopCart", mapparam);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("ResultCode");

                if (resultCode.equals("1000")) {
                    sendMessage(202, result, 0, 0);
                } else {
                    sendMessage(203, result, 0, 0);
                }

            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
