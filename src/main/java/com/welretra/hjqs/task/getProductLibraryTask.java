/*
 * Searches the product library. doInBackground maps up to eight execute arguments to request keys,
 * fills defaults for missing optional ones and keeps the page index. onPostExecute picks the
 * handler code from two facts: whether the call succeeded and whether the page was "1". That lets
 * the first page be told apart from later pages.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 搜索货品库货品
 *
 */
public class getProductLibraryTask extends AsyncTask<String, Void, String> {

    Context context = null;
    Handler handler = null;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    String page = null;

    public getProductLibraryTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("storeid", params[0]);
            map.put("pageindex", params[1]);
            // page is stored before params[2] is read. So with only two arguments the call throws,
            // yet the failure code still follows the page rule; with fewer than two, page stays
            // null and counts as a first page.
            page = params[1];
            // A null jgid, catalogueid or sort defaults to "0" and a null keywords defaults to "",
            // while a missing sequence or areaid is simply left out of the request.
            if (params[2] != null) {
                map.put("jgid", params[2]);
            }
            else {
                map.put("jgid", "0");
            }
            if (params.length > 3 && params[3] != null) {
                map.put("catalogueid", params[3]);
            }
            else {
                map.put("catalogueid", "0");
            }
            if (params.length > 4 && params[4] != null) {
                map.put("keywords", params[4]);
            }
            else {
                map.put("keywords", "");
            }
            if (params.length > 5 && params[5] != null) {
                map.put("sort", params[5]);
            }
            else {
                map.put("sort", "0");
            }
            if (params.length > 6 && params[6] != null) {
                map.put("sequence", params[6]);
            }

            // areaid is read only when exactly eight arguments are passed, so with nine or more it
            // is ignored.
            if (params.length == 8 && params[7] != null) {
                map.put("areaid", params[7]);
            }

            result = HttpUtil.getHttp("/ProductServer/Product/GetProductLibrary", map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Message msg = handler.obtainMessage();
        if (result == null) {
            // For example, a null reply for page "3" sends 77, and a null reply for page "1", or
            // when page is null, sends 75.
            if (page != null && !page.equals("1")) {
                msg.what = 77;
            }
            else {
                msg.what = 75;
            }
        }
        else {
            try {
                JSONObject jo = new JSONObject(result);
                // A parsed reply whose ResultCode is not "1000" sets no code, so msg.what keeps
                // the 0 that a freshly obtained message carries.
                if (jo.getString("ResultCode").equals("1000")) // 成功
                {
                    if (page != null && !page.equals("1")) {
                        msg.what = 76;
                    }
                    else {
                        msg.what = 74;
                    }
                }
            } catch (Exception ex) {
                if (page != null && !page.equals("1")) {
                    msg.what = 77;
                }
                else {
                    msg.what = 75;
                }
            }
        }
        // obj is the raw reply in every branch, null only when the request itself failed.
        msg.obj = result;
        msg.arg1 = 0;
        msg.arg2 = 0;
        handler.sendMessageDelayed(msg, 0);
    }
}
