/*
 * Passes each reply of the wish list load to dispatchResponse after closing the dialog and
 * releasing the task.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;

import com.welretra.hjqs.dialog.LoadingDialog;

import org.json.JSONException;

/**
 * 心愿列表的任务结果：关闭加载框，放开下一次加载；第一页替换列表，之后的页追加
 */
class WishsHandler extends Handler {
    private final MyWishsActivity activity;

    WishsHandler(MyWishsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LoadingDialog.dismiss();
        activity.cancelTask();
        // 155: the loading dialog was cancelled; the list stays as it is
        if (msg.what == 155) {
            return;
        }
        try {
            // The third argument means append: it is true from page 2 on, and false on page 1 so
            // that the list is replaced.
            MyWishsActivity.dispatchResponse(activity, msg.obj, activity.pageNo > 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
