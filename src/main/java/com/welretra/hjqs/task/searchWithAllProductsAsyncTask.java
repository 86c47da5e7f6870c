/*
 * Searches all products for the keyword in the first execute argument, using the page index fixed
 * in the constructor. It reports the raw reply as what 164 for page 1 and 166 for any other page,
 * or what 0 with no object when nothing came back.
 */
package com.welretra.hjqs.task;

import android.content.Context;
import android.os.Handler;

import com.welretra.hjqs.util.HttpUtil;

import java.util.HashMap;

/**
 * 商品搜索
 *
 */
public class searchWithAllProductsAsyncTask extends PublicAsyncTask {

    /**
     * The page is fixed for the lifetime of a task instance, so each further page is requested by
     * constructing a new task.
     */
    int page = 0;

    public searchWithAllProductsAsyncTask(Context context, Handler handler, int page) {
        mContext = context;
        mHandler = handler;
        this.page = page;
    }

    @Override
    protected String doInBackground(String... str) {
         String resultStr = null;
         try {
             HashMap<String, Object> paramMap = new HashMap<String, Object>();
             paramMap.put("keyword", str[0]);
             paramMap.put("pageIndex", page);
             resultStr = HttpUtil.getHttp(
                     "/ProductServer/Product/SearchWithAllProducts",
                     paramMap);
         } catch (Exception ex) {
             ex.printStackTrace();
         }
         return resultStr;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            sendMessage(0, null, 0, 0);
        }else{
            try {
                // Only page 1 counts as the first page, so a page of 0 or any negative value also
                // gets 166.
                if (page == 1) {
                    sendMessage(164, result,
                            0, 0);
                } else {
                    sendMessage(166, result,
                            0, 0);

                }
            } catch (Exception ex) {
                sendMessage(0, null, 0, 0);
            }
        }
    }

}
