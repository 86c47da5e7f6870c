/*
 * Handles the replies of the store list task for MoreStarStoreActivity. A failure ends the
 * pull-to-refresh and takes back the page step, while a reply is parsed and passed to
 * dispatchResponse. loadTask is cleared either way.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;

import org.json.JSONObject;

class StoreHandler extends Handler {
	final MoreStarStoreActivity activity;

	StoreHandler(MoreStarStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LoadingDialog.dismiss();
		try {
			// 1 carries StoreListTask's reply, 0 means no reply.
			switch (msg.what) {
				case 0:
					activity.refreshGrid.onRefreshComplete();
					// Undoes the step made by the refresh listener: a failed page-3 load goes back
					// to page 2, and page 1 is never stepped below.
					if (activity.page != 1) {
						activity.page--;
					}
					Toast.makeText(activity, activity.getString(R.string.nointernet), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					MoreStarStoreActivity.dispatchResponse(activity, new JSONObject(msg.obj.toString()));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			activity.loadTask = null;
		}
	}
}
