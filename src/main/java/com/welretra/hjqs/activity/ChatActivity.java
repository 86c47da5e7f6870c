/*
 * Chat screen for the store whose id comes in the "storeid" extra. It loads pages of messages with
 * LoadChatTask, asks for new ones with NewChatTask, posts comments with PostCommentTask, and shows
 * them through ChatListAdapter. Each request method shows the loading dialog if it is not already
 * up, then starts its task only when that task's field is null. receiveMessages and
 * addOlderMessages merge a reply's Data array into messages and move the currentTime and lastTime
 * cursors that later requests send. The first receiveMessages call posts pollRunnable on uiHandler
 * two seconds later, and onDestroy removes it.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ChatListAdapter;
import com.welretra.hjqs.task.LoadChatTask;
import com.welretra.hjqs.task.NewChatTask;
import com.welretra.hjqs.task.PostCommentTask;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.ui.widget.FaceRelativeLayout;
import com.welretra.hjqs.util.DateUtil;
import com.welretra.hjqs.util.FontUtil;
import com.welretra.hjqs.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ChatActivity extends BaseActivity{
	private JSONArray messages = new JSONArray();
	ChatUiHandler uiHandler = new ChatUiHandler(this);
	PostCommentTask commentTask = null;
	LoadChatTask loadTask = null;
	NewChatTask newChatTask;
	private String storeId = "";
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Sent by sendMessage; starts as the time at creation, and both merge methods move it.
	 */
	private String currentTime = "";
	/**
	 * Sent by loadHistory; it is empty on the first request.
	 */
	private String lastTime = "";
	private LinearLayout bottomLayout;
	private EditText commentInput;
	private Button submitButton;
	FaceRelativeLayout faceLayout;
	PullToRefreshListView chatListView;
	ListView chatList = null;
	private ChatListAdapter chatAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailchat);
		storeId = getIntent().getStringExtra("storeid");
		startWorker();
		initList();
		initTime();
	}
	
	private void startWorker(){
		new Thread(new ChatStartRunnable(this)).start();
	}

	private void initTime() {
		// Formats now as, for example, "2020-01-05 14:03:09", then requests the first page.
		currentTime = DateUtil.format(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		loadHistory();
	}

	final void sendMessage() {
		if(!LoadingDialog.isShowing())
			LoadingDialog.show(context, uiHandler);
		if (newChatTask == null) {
			newChatTask = new NewChatTask(ChatActivity.this, uiHandler);

			// NewChatTask params are the store id and currentTime, in that order.
			String[] params = { storeId, currentTime };
			newChatTask.execute(params);
		}
	}

	final void loadHistory() {
		if(!LoadingDialog.isShowing())
			LoadingDialog.show(context, uiHandler);
		if (loadTask == null) {
			loadTask = new LoadChatTask(ChatActivity.this, uiHandler);

			// Params are storeId, the page size as the string "20", and lastTime.
			String[] params = { storeId, String.valueOf(pageSize), lastTime };
			loadTask.execute(params);
		}
	}

	private void postComment(String msgText) {
		if(!LoadingDialog.isShowing())
			LoadingDialog.show(context, uiHandler);
		if (commentTask == null) {
			commentTask = new PostCommentTask(ChatActivity.this, uiHandler);

			String[] params = { storeId, msgText };
			commentTask.execute(params);
		}
	}

	protected void initTitleBar() {
		String shopname = getIntent().getStringExtra("name");
		TextView tv = (TextView) findViewById(R.id.tv_top_title);
		tv.setText(shopname == null ? "" : shopname);
		FontUtil.applyFont(tv, this, "fonts/zhunyuan.ttf");
		LinearLayout backButton = (LinearLayout) findViewById(R.id.ll_back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}

	private void initList() {
		initTitleBar();
		initInput();
		chatListView = (PullToRefreshListView) this
				.findViewById(R.id.pull_detailchat_list);

		// Pulling down from the top runs ChatPullRefreshListener.
		chatListView.setMode(Mode.PULL_FROM_START);
		chatListView.setOnRefreshListener(new ChatPullRefreshListener(this));
		chatList = chatListView.getRefreshableView();
		registerForContextMenu(chatList);
		// 设置适配器
		WeakReference<Context> ctx = new WeakReference<Context>(this);
		chatAdapter = new ChatListAdapter(ctx);
		chatList.setAdapter(chatAdapter);
		chatList.setFocusable(false);
		chatAdapter.notifyDataSetChanged();
	}

	private void initInput() {
		bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
		commentInput = (EditText) bottomLayout.findViewById(R.id.etNewComment);
		faceLayout = (FaceRelativeLayout) bottomLayout.findViewById(R.id.frl_custom);
		faceLayout.editText = commentInput;
		faceLayout.editText.addTextChangedListener(faceLayout.textWatcher);
		commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		FontUtil.applyFont(commentInput, this, "fonts/zhunyuan.ttf");
		FontUtil.applyFont(submitButton, this, "fonts/xiyuan.ttf");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The text is trimmed and sanitized before posting. The input is cleared even when
			// postComment skips because a comment task is still held.
			postComment(StringUtil.sanitize(commentInput.getText().toString().trim()));
			commentInput.setText("");
		
			break;
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}

	private boolean polling = false;
	Runnable pollRunnable = new ChatRefreshRunnable(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a pending poll so pollRunnable cannot run on the destroyed activity.
		uiHandler.removeCallbacks(pollRunnable);
		this.cancelTasks();
		ActivityCleanup.cleanup();
	}

	final void cancelTasks() {
		if (commentTask != null) {
			commentTask.cancel(true);
			commentTask = null;
		}
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	public void receiveMessages(JSONObject msgObj) throws JSONException {
		String data = msgObj.getString("Data");
		// An empty Data leaves the list alone and does not start polling.
		if (data == null || data.equals("")) {
			return;
		}

		JSONArray rcvMessages = new JSONArray(data);
		int count = rcvMessages.length();
		// lastTime comes from the last element of the batch as received.
		lastTime = rcvMessages.getJSONObject(count - 1).getString("CreateTime");

		JSONArray msgList = new JSONArray();
		// The batch is reversed and the existing messages follow it. For example, received [a,b,c]
		// with messages [x,y] gives [c,b,a,x,y], so currentTime is then taken from y.
		for (int i = rcvMessages.length() - 1; i >= 0; i--) {
			JSONObject obj = rcvMessages.getJSONObject(i);
			msgList.put(obj);
		}

		for (int i = 0; i < messages.length(); i++) {
			JSONObject obj = messages.getJSONObject(i);
			msgList.put(obj);
		}

		messages = msgList;
		currentTime = messages.getJSONObject(messages.length() - 1)
				.getString("CreateTime");

		chatAdapter.setMessages(messages);
		chatAdapter.notifyDataSetChanged();
		// Position count-1 is the last entry of the reversed batch, which is received element 0.
		chatList.setSelection(count - 1);

		// The polling flag makes sure only the first batch schedules the poll here.
		if (!polling) {
			schedulePoll();
		}
	}

	private void schedulePoll() {
		polling = true;
		uiHandler.postDelayed(pollRunnable, 2000);
	}

	public void addOlderMessages(JSONObject msgObj) throws JSONException {
		String data = msgObj.getString("Data");
		if (data == null || data.equals("")) {
			return;
		}
		JSONArray rcvMessages = new JSONArray(data);
		// currentTime comes from the first received element; lastTime is copied from it only when
		// the list was empty.
		currentTime = rcvMessages.getJSONObject(0).getString(
				"CreateTime");
		if (messages != null && messages.length() == 0) {
			lastTime = currentTime;
		}
		// Older messages are reversed and added at the end. For example, messages [x] with
		// received [a,b] becomes [x,b,a].
		for (int i = rcvMessages.length() - 1; i >= 0; i--) {
			JSONObject obj = rcvMessages.getJSONObject(i);
			messages.put(obj);
		}

		chatAdapter.setMessages(messages);
		chatAdapter.notifyDataSetChanged();

	}

	/**
	 * Sets pageIndex back to 1 and requests new messages with the current currentTime.
	 */
	public void resetPaging() {
		pageIndex = 1;
		sendMessage();
	}

	public String getStoreId() {
		return storeId;
	}
}
