/*
 * Routes task replies to MySellFragment by message code. Code 258 carries order JSON for
 * onJsonProcessing, codes 302 and 304 show the reply's Message field, and codes 0 and 259 show
 * fixed error texts. Whatever the code, it then dismisses the progress dialog, ends the pull
 * indicator and stops all of the fragment's tasks.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UiUtils;

import org.json.JSONObject;

class SellHandler extends Handler {
    final MySellFragment fragment;

    SellHandler(MySellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {

            switch (msg.what) {
                case 0:
                    Toast.makeText(BaseFragment.mContext, fragment.getString(R.string.json_error), Toast.LENGTH_SHORT).show();
                    break;
                case 258:
                    fragment.onJsonProcessing(new JSONObject(msg.obj.toString()));
                    break;
                case 259:
                    UiUtils.ToastMessage(fragment.getString(R.string.gain_data_error));
                    break;
                case 302:
                    Toast.makeText(BaseFragment.mContext, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 304:
                    Toast.makeText(BaseFragment.mContext, new JSONObject(msg.obj.toString()).getString("Message"), Toast.LENGTH_SHORT)
                            .show();
                    break;
            }
        } catch (Exception e) {
            // getString needs the fragment attached to an activity, so the error text is shown
            // only while it is added.
            if (fragment.isAdded()) {
                UiUtils.ToastMessage(fragment.getString(R.string.json_error));
            }
        } finally {
            // Runs for every message, even an unknown code, so a new request can follow any reply.
            ProgressDialogOperate.dismissProgressDialog();
            fragment.mPullRefreshList.onRefreshComplete();
            fragment.stopAllTask();
        }
    }
}
