/*
 * Asks the server to drop one product from the shopping cart and turns the reply into a message
 * code. doInBackground sends param[0] as productid off the UI thread. onPostExecute reads
 * ResultCode and sends 200 with the raw reply for "1000" and 201 for any other code. It sends 0
 * with no payload when the call failed or the reply isn't JSON with a ResultCode.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 根据产品编号清空购物车
 *
 */
public class ClearShopCartByProductIdTask extends PublicAsyncTask {


    public ClearShopCartByProductIdTask(Context context,
                                        Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }


    @Override
    protected String doInBackground(String... param) {
        String result = null;
        try {
            Map<String, Object> mapparam = new HashMap<String, Object>();
            // Calling execute() with no argument throws here; the catch leaves result null, so the
            // caller gets code 0.
            mapparam.put("productid", param[0]);
            result = HttpUtil.getHttp("/ProductServer/ShopCart/ClearShopCartByProductId", mapparam);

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
                    sendMessage(200, result, 0, 0);
                } else {
                    sendMessage(201, result, 0, 0);
                }

            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
