/*
 * Posts a product review to the comment-add endpoint off the main thread. The seven execute
 * arguments are read in this order: product id, text, express score, quality score, service score,
 * file list and sub-order number. The raw reply is then passed to the handler through
 * PublicAsyncTask's sendMessage: what 160 with the text on any non-null reply, or what 0 with no
 * object when the request failed.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class SubmitCommentsTask extends PublicAsyncTask {
	
	public SubmitCommentsTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            // Fewer than seven arguments throws inside the try, so resultStr stays null and the
            // caller gets what 0.
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("productid", str[0]);
            paramMap.put("content", str[1]);
            paramMap.put("expressscore", str[2]);
            paramMap.put("qualityscore", str[3]);
            paramMap.put("servicescore", str[4]);
            paramMap.put("filelist", str[5]);
            paramMap.put("suborderno", str[6]);
            
             System.out.println("======================subOrderNo.P[6]="+str[6]);
             
            resultStr = HttpUtil.getHttp("/ProductServer/Comments/AddNewComments", paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
            return;
        }
        try {
            sendMessage(160, result,
                    0, 0);
        } catch (Exception ex) {
            sendMessage(0, null, 0, 0);
        }
    }

}
