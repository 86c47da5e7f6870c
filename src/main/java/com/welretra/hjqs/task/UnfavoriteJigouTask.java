/*
 * Sends the id from the first execute argument as Jgid to the unfavorite endpoint in the
 * background. It reports what 432 with the raw reply, or what 0 with no object when nothing came
 * back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 取消关注机构
 *
 */
public class UnfavoriteJigouTask extends PublicAsyncTask {
	
	
    public UnfavoriteJigouTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("Jgid", str[0]);
          
            resultStr = HttpUtil.getHttp("/StoreServer/StoreMasterInfo/UnfavoriteJigou", paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // The reply is not parsed, so any non-null text, including an error body from the server,
        // is sent as 432.
        if (result == null) {
            sendMessage(0, null, 0, 0);
        }else{
        	sendMessage(432, result,
                    0, 0);
        }
    }
}
