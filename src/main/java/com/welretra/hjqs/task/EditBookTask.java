/*
 * Updates a saved delivery address on the server. doInBackground maps fourteen positional
 * arguments onto the EditBook fields listed in its doc comment, converting only isdefult to an
 * integer. onPostExecute sends 192 when ResultCode is "1000", 193 for any other code, and 0 when
 * no usable reply came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 编辑地址
 */
public class EditBookTask extends PublicAsyncTask {

    public EditBookTask(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * 商家详细信息-地址列表编辑
     * consignee_id 收货人地址编号
     * pay_username 收货人
     * pay_usertel 收货人电话
     * isdefult 是否默认 0非默认 1默认
     * receiveUserName 取货人
     * receiveUserTel 取货人电话
     * provice 省份
     * provicecode 省份代码
     * city 城市
     * citycode 城市代码
     * deliveryArea 区县
     * deliveryAreacode 区县代码
     * deliveryAddress 收货地址
     * deliveryZip 邮政编码
     */
    @Override
    protected String doInBackground(String... param) {
        String result = null;
        try {
            Map<String, Object> jsonvalue = new HashMap<String, Object>();
            // The argument order must match the doc comment exactly; a shorter array throws before
            // the request is sent.
            jsonvalue.put("consignee_id", param[0]);
            jsonvalue.put("pay_username", param[1]);
            jsonvalue.put("pay_usertel", param[2]);
            // Integer.parseInt throws for "", null or non-numeric text such as "yes". The catch
            // below then leaves result null, so no request is sent and the caller gets 0; pass "0"
            // or "1".
            jsonvalue.put("isdefult", Integer.parseInt(param[3]));
            jsonvalue.put("receiveUserName", param[4]);
            jsonvalue.put("receiveUserTel", param[5]);
            jsonvalue.put("provice", param[6]);
            jsonvalue.put("provicecode", param[7]);
            jsonvalue.put("city", param[8]);
            jsonvalue.put("citycode", param[9]);
            jsonvalue.put("deliveryArea", param[10]);
            jsonvalue.put("deliveryAreacode", param[11]);
            jsonvalue.put("deliveryAddress", param[12]);
            jsonvalue.put("deliveryZip", param[13]);
            result = HttpUtil.getHttp("/StoreServer/Store/EditBook", jsonvalue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 1000 编辑邮寄地址信息处理成功
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result == null) {
            sendMessage(0, null, 0, 0);
        } else {
            try {
                // A reply without ResultCode throws here and is reported as 0, not 193.
                JSONObject obj = new JSONObject(result);
                String resultCode = obj.getString("ResultCode");

                if (resultCode.equals("1000")) {
                    sendMessage(192, result, 0, 0);
                } else {
                    sendMessage(193, result, 0, 0);
                }
            } catch (Exception e) {
                sendMessage(0, null, 0, 0);
            }

        }
    }

}
