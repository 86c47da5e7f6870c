/*
 * Requests the available recharge types with no parameters. It maps the reply's ResultCode to a
 * message: 0x1a1 for "1000" and 0x1a2 for "1005", each carrying the raw text.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取充值类型信息
 *
 */
public class GetRechargeTypeInfoTask extends PublicAsyncTask {

	public GetRechargeTypeInfoTask(Context mContext, Handler mHandler) {
		super();
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			result = HttpUtil.getHttp("/PayServer/HeDouPay/GaintRechargeTypeInfo", map);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result is reported as code 0 without any parsing.
		if (result == null) {
			sendMessage(0, null, 0, 0);
		} else {
			try {
				JSONObject jo = new JSONObject(result);
				System.out.println("jo="+jo.toString());
				// Codes "1000" and "1005" produce their own messages. Any other ResultCode
				// is reported to the handler as a failure.
				if(jo.getString("ResultCode").equals("1000")){
                    sendMessage(0x1a1,result,0,0);//充值类型查询成功
                }else if(jo.getString("ResultCode").equals("1005")){
                    sendMessage(0x1a2,result,0,0);
                }else{
                    sendMessage(0, null, 0, 0);
                }

			} catch (Exception e) {
				// Reached when the text is not a JSON object or has no ResultCode, since getString
				// throws for a missing key. The handler then sees the same code 0 as for the other
				// failure paths.
				sendMessage(0, null, 0, 0);
			}
		}
	}		
}
