/*
 * Fetches the comments of one product, whose id is the first execute argument, from the
 * product-comment endpoint in the background. It hands the raw reply to the handler as what 442,
 * or sends what 0 with no object when the call threw or returned null.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class SubmitJudgeCommentsTask extends PublicAsyncTask {
	
	public SubmitJudgeCommentsTask(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}
	
    @Override
    protected String doInBackground(String... str) {
        String resultStr = null;
        try {
            HashMap<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("productid", str[0]);
          
            resultStr = HttpUtil.getHttp("/ProductServer/Comments/ProductComment", paramMap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The reply is printed before the null check, so a failed call prints null here.
        System.out.println("JudgeCommentInfo_SUCCESS: "+result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
            return;
        }
        try {
            sendMessage(442, result,
                    0, 0);
        } catch (Exception ex) {
            sendMessage(0, null, 0, 0);
        }
    }

}
