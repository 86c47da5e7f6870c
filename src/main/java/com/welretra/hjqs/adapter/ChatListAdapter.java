/*
 * Shows chat messages with their time and emoji-formatted content, colouring and aligning each
 * bubble by whether IsMine is 1. The context is held weakly, so rows can only be built while it is
 * still alive. setMessages swaps the array without refreshing, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 聊天消息：时间和内容（带表情），自己发的靠右，对方的靠左
 */
public class ChatListAdapter extends BaseAdapter {
	private final WeakReference<Context> context;
	private JSONArray messages = new JSONArray();

	public ChatListAdapter(WeakReference<Context> context) {
		this.context = context;
	}

	public void setMessages(JSONArray messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.length();
	}

	@Override
	public Object getItem(int position) {
		return messages.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Null once the context is gone, and the inflater and resource calls below would then
		// fail.
		Context ctx = context.get();
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_chat, parent, false);
		}
		JSONObject message = messages.optJSONObject(position);
		// A missing or non-1 IsMine counts as the other side, so the bubble goes left.
		boolean mine = message.optInt("IsMine") == 1;
		((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(message.optString("CreateTime"));
		TextView content = (TextView) convertView.findViewById(R.id.tv_chat_content);
		content.setText(StringUtil.formatText(ctx, message.optString("Content")));
		// Background, text colour and gravity are set for both cases so a recycled row never keeps
		// the other side's look; the gravity cast needs the content view's parent to be a
		// LinearLayout.
		content.setBackgroundResource(mine ? R.color.colorPrimary : R.color.bg_item_white);
		content.setTextColor(ctx.getResources().getColor(mine ? R.color.bg_item_white : R.color.app_black));
		((LinearLayout.LayoutParams) content.getLayoutParams()).gravity = mine ? Gravity.RIGHT : Gravity.LEFT;
		return convertView;
	}
}
