/*
 * Fetches the news information list from the store server with an empty parameter map and prints
 * the response to standard output before reporting it. An empty string counts as failure here:
 * only non-null, non-empty text is sent as message code 228, and everything else goes out as code
 * 0.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class GainInformationListTask extends PublicAsyncTask {

    public GainInformationListTask(Context context, Handler handler) {
        super();
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... args) {
        String jsonStr = null;
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();

            jsonStr = HttpUtil.getHttp("/StoreServer/NewsInfo/GainInformationList", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    @Override
    protected void onPostExecute(String result) {
        System.out.println("onPostExecute result =" + result);
        if (result != null  &&   result.length() > 0) {
            try {
                    sendMessage(228, result, 0, 0);

            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }
        }else{
            
            sendMessage(0, null, 0, 0);
        }
    }

}
