/*
 * Edits a store product group through HttpUtil.getHttpObject, which is given a method name plus
 * the context rather than a URL path. doInBackground sends groupId, title, productId and
 * description from param[0..3]. onPostExecute forwards any non-null reply as 130 without parsing
 * it and reports a null result as 131.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑产品分组
 *
 */
public class EditStoreProductGroupTask extends PublicAsyncTask{
    /**
     * 获得context和handler
     */
    public EditStoreProductGroupTask(Context context,
                            Handler handler) {
        this.mContext=context;
        this.mHandler=handler;
    }
    //    后台异步执行程序，返回一个Json字符串,这个方法在后台异步线程中执行而不是ui线程
    @Override
    protected String doInBackground(String... param) {
        String result =null;
        try {
            // 参数组装
            Map<String, Object> mapparam = new HashMap<String, Object>();
            mapparam.put("groupId", param[0]);
            mapparam.put("title", param[1]);
            mapparam.put("productId", param[2]);
            mapparam.put("description", param[3]);
            // A missing argument throws before this call, leaving result null and producing 131.
            result = HttpUtil.getHttpObject("EditStoreProductGroup", mapparam,mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    //    执行之后，运行在UI线程中，更新ui界面
    @Override
    protected void onPostExecute(String result) {
        //如果返回值是空
        if(result==null){
            sendMessage(131, null, 0, 0);
        }
        else{
            // 启动一个handler执行，发送更新界面的数据
            sendMessage(130, result, 0, 0);

        }
    }

}
