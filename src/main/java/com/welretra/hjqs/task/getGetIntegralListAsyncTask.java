/*
 * Fetches the integral list from its endpoint with no parameters. It extends AsyncTask directly
 * and builds the handler message itself, sending what 60 with the reply or what 61 with a null
 * object.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

public class getGetIntegralListAsyncTask extends AsyncTask<Void, Void, String> {

    Context context = null;
    Handler handler = null;

    public getGetIntegralListAsyncTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected String doInBackground(Void... params) {
        String result = null;
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            result = HttpUtil.getHttp("/ProductServer/Integral/GainIntegralList", map);
        } catch (Exception ex) {
        }
        // Exceptions in the try are swallowed without logging, leaving result null and so
        // producing what 61.
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The handler passed to the constructor must be non-null, since it is used here on the
        // main thread without a check.
        Message msg = handler.obtainMessage();
        if (result == null) {
            msg.what = 61;
        }
        else {
            msg.what = 60;
        }
        msg.obj = result;
        msg.arg1 = 0;
        msg.arg2 = 0;
        handler.sendMessageDelayed(msg, 0);
    }

}
