/*
 * Parses a brace-wrapped Alipay reply of the form resultStatus=...;memo=...;result=... and checks
 * the RSA signature in its result part. Build it with the raw reply and a key, then call
 * parseResult before getResultStatus, getMemo or getResultCode, which stay null until then.
 * getResult instead re-extracts the memo text from the raw reply on each call.
 */
package com.welretra.hjqs.pay.alipay;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Result {
    private static final Map<String, String> sResultStatus;

    static {
        sResultStatus = new HashMap<String, String>();
        sResultStatus.put("9000", "操作成功");
        sResultStatus.put("4000", "系统异常");
        sResultStatus.put("4001", "数据格式不正确");
        sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        sResultStatus.put("4004", "该用户已解除绑定");
        sResultStatus.put("4005", "绑定失败或没有绑定");
        sResultStatus.put("4006", "订单支付失败");
        sResultStatus.put("4010", "重新绑定账户");
        sResultStatus.put("6000", "支付服务正在进行升级操作");
        sResultStatus.put("6001", "用户中途取消支付操作");
        sResultStatus.put("7001", "网页支付失败");
    }

    private String mResult;

    String resultStatus = null;
    String memo = null;
    String result = null;
    String resultCode = null;
    boolean isSignOk = false;
    private String key;

    public Result(String result, String key) {
        mResult = result;
        this.key = key;
    }

    /**
     * Splits result on & into key/value JSON and signs everything before "&sign_type=". It strips
     * quotes from sign_type and sign, and only for RSA calls Rsa.doCheck. Any exception, including
     * a missing "&sign_type=", returns false.
     */
    private boolean checkSign(String result) {
        boolean isSign = false;
        try {
            JSONObject json = string2JSON(result, "&");

            String tobeSigned = result.substring(0, result.indexOf("&sign_type="));

            String sign_type = json.getString("sign_type").replace("\"", "");
            String sign = json.getString("sign").replace("\"", "");
            if (sign_type.equalsIgnoreCase("RSA"))
                isSign = Rsa.doCheck(tobeSigned, sign, key);
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("Exception =").append(e);
        }
        new StringBuilder("checkSign =").append(isSign);
        return isSign;
    }

    /**
     * Returns the text after tag up to the first tag1, or to the end when tag1 is null. Example:
     * "resultStatus=9000;memo=x" with "resultStatus=" and ";memo" gives "9000". If substring
     * throws, the input is returned unchanged.
     */
    private String getContent(String response, String tag, String tag1) {
        int nstart = response.indexOf(tag);

        int istart = tag.length();
        try {
            if (tag1 != null) {
                int nend = response.indexOf(tag1);
                response = response.substring(nstart + istart, nend);
            } else {
                response = response.substring(nstart + istart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        String tmp = mResult.replace("{", "");
        tmp = tmp.replace("}", "");

        return getContent(tmp, "memo=", ";result");
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void parseResult() {
        try {
            String src = mResult.replace("{", "");
            src = src.replace("}", "");
            String resultCode = getContent(src, "resultStatus=", ";memo");
            this.resultCode = resultCode;
            if (sResultStatus.containsKey(resultCode)) {
                resultStatus = sResultStatus.get(resultCode);
            } else {
                resultStatus = "其他错误";
            }
            // Example: code 6001 gives 用户中途取消支付操作(6001), and an unknown 1234 gives 其他错误(1234).
            resultStatus += "(" + resultCode + ")";
            memo = getContent(src, "memo=", ";result");
            result = getContent(src, "result=", null);

            isSignOk = checkSign(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();

        try {
            String[] arr = src.split(split);
            for (int i = 0; i < arr.length; i++) {
                String[] arrKey = arr[i].split("=");
                // The value is everything after the first =, so sign=ab=c keeps ab=c, and a
                // repeated key keeps its last value. A piece with no = throws, which ends the loop
                // and returns the keys parsed so far.
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
