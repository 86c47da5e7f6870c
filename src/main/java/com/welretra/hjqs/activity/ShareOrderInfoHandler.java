/*
 * Runs on the main thread with the replies of three tasks of the share detail page: the share
 * itself, its comment list and a new comment. Each reply first clears the matching task field on
 * the activity, then is read as JSON whose ResultCode must be "1000". The share fills the header,
 * product, summary and up to three pictures, and the comments rebuild the list. A posted comment
 * clears the input and reloads the comments, which come back through this handler as a
 * comment-list reply.
 */
package com.welretra.hjqs.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.AddCommentTask;
import com.welretra.hjqs.task.ShareOrderDetailTask;
import com.welretra.hjqs.task.ShareOrderInfoTask;
import com.welretra.hjqs.util.DensityUtil;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 晒单详情的任务结果：详情填头像、商品、总结和图片（ll_comment_1..3 各一张）；评论列在
 * ll_comment_user_list；发表评论成功后重新读评论
 */
class ShareOrderInfoHandler extends Handler {
	private final WishSunInfoActivity activity;

	ShareOrderInfoHandler(WishSunInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is closed for every message, even one with an unknown what that the
		// first switch then drops.
		LoadingDialog.dismiss();
		// The task field is cleared before any check, so it is released even when the reply is
		// missing, rejected or unreadable.
		switch (msg.what) {
		case ShareOrderInfoTask.RESULT:
			activity.orderInfoTask = null;
			break;
		case ShareOrderDetailTask.RESULT:
			activity.orderDetailTask = null;
			break;
		case AddCommentTask.RESULT:
			activity.commentTask = null;
			break;
		default:
			return;
		}
		// A null obj stops here with the network toast; the task field above is already cleared.
		if (msg.obj == null) {
			Toast.makeText(activity, R.string.net_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject result = new JSONObject(msg.obj.toString());
			// Any other code shows the server's Message; a missing ResultCode or Message throws
			// and ends in the parse-failure toast.
			if (!result.getString("ResultCode").equals("1000")) {
				Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				return;
			}
			switch (msg.what) {
			case ShareOrderInfoTask.RESULT:
				showInfo(result.getJSONObject("Data"));
				break;
			case ShareOrderDetailTask.RESULT:
				showComments(result.getJSONArray("Data"));
				break;
			// Only the comment reply reaches this branch, since the first switch returned for
			// every other what.
			default:
				Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
				activity.commentEdit.setText("");
				activity.loadOrderDetail();
				break;
			}
		} catch (Exception e) {
			Toast.makeText(activity, R.string.data_parsing_failed, Toast.LENGTH_SHORT).show();
		}
	}

	private void showInfo(JSONObject info) throws Exception {
		// orderJson is kept for later clicks, such as the header listener that reads ownerUrl from
		// it.
		activity.orderJson = info;
		activity.orderId = info.getString("orderId");
		activity.shareId = info.getString("orderId");
		activity.productId = info.getString("productId");
		activity.storeId = info.getString("storeId");
		activity.userId = info.getString("storeId");
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(info.getString("ownerLogo"), activity.userHeaderView, UILApplication.getDefaultOptions());
		((TextView) activity.findViewById(R.id.tv_name)).setText(info.getString("ownerName"));
		((TextView) activity.findViewById(R.id.tv_product)).setText(info.getString("productName"));
		((TextView) activity.findViewById(R.id.tv_wish_desc)).setText(info.getString("summary"));
		loader.displayImage(info.getString("productPic"), (ImageView) activity.findViewById(R.id.iv_product),
				UILApplication.getDefaultOptions());
		// Only the first three entries are shown: with two images, slots 0 and 1 each get one
		// picture and slot 2 is gone; a fourth image is never displayed.
		JSONArray images = info.getJSONArray("images");
		LinearLayout[] slots = {activity.commentLayout1, activity.commentLayout2, activity.commentLayout3};
		for (int i = 0; i < slots.length; i++) {
			// Each slot is emptied first, so a second info reply does not stack pictures on top of
			// the old ones.
			slots[i].removeAllViews();
			slots[i].setVisibility(i < images.length() ? View.VISIBLE : View.GONE);
			if (i < images.length()) {
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				slots[i].addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DensityUtil.dip2px(activity, 300)));
				loader.displayImage(images.getString(i), image, UILApplication.getDefaultOptions());
			}
		}
	}

	private void showComments(JSONArray comments) throws Exception {
		activity.commentsArray = comments;
		// The list is rebuilt from scratch each time, so a reload after posting a comment replaces
		// the rows rather than adding to them.
		activity.userListLayout.removeAllViews();
		for (int i = 0; i < comments.length(); i++) {
			JSONObject comment = comments.getJSONObject(i);
			TextView line = new TextView(activity);
			line.setPadding(0, 0, DensityUtil.dip2px(activity, 16), 0);
			// Each row reads userName, a full-width colon, then content; a comment missing either
			// key stops the loop, keeps the rows built so far and shows the parse-failure toast.
			line.setText(comment.getString("userName") + "：" + comment.getString("content"));
			activity.userListLayout.addView(line);
		}
	}
}
