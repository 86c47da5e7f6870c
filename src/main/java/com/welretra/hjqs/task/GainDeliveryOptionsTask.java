/*
 * Asks the product server for delivery options, given a city code in args[0] and a pId_skuId_qty
 * string in args[1]. The response text goes to the handler as message code 452, or as code 0 when
 * it is null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.LoginLogoutAction;

import java.util.HashMap;

public class GainDeliveryOptionsTask extends PublicAsyncTask {

    public GainDeliveryOptionsTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("citycode", args[0]);
            params.put("pId_skuId_qty", args[1]);
            // When LoginLogoutAction.isLoginSuccess() returns false, the request adds IsH5Get set
            // to "1". When it returns true, the key is left out entirely.
            if (!LoginLogoutAction.isLoginSuccess()) {
				params.put("IsH5Get", "1");
			}
            jsonStr = HttpUtil.getHttp("/ProductServer/Product/GainDeliveryOptions", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            sendMessage(452, result, 0, 0);
        }
    }

}
