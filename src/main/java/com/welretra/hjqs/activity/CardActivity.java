/*
 * Lists the user's cards, lets the user add a new one, and returns a chosen card to the screen
 * that opened it. loadData reads the "card" and "buy" extras and starts CardListTask with the
 * shared handler. handleCardList and handleAddResult parse a JSON reply in which ResultCode "1000"
 * means success, then rebuild or extend the cards array behind CardListAdapter. The empty notice,
 * the pull-to-refresh list and the add form share the content area, and each step switches their
 * visibility. useCard sends the tapped view's tag back as the "card" result and finishes.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.CardListAdapter;
import com.welretra.hjqs.task.CardAddTask;
import com.welretra.hjqs.task.CardListTask;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.util.FontUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardActivity extends BaseActivity{	
	private LinearLayout topBar;
	private TextView titleText;
	
	private LinearLayout emptyLayout;
	private LinearLayout backLayout; // 返回
	private LinearLayout cardLayout; // 添加卡

	private PullToRefreshListView cardListView;
	private ListView cardList;
	private CardListAdapter cardAdapter;

	/**
	 * Stays null until a list or add reply succeeds; after an add it is the same array the adapter
	 * is given.
	 */
	private JSONArray cards = null;

	/**
	 * Passed to every new CardListAdapter; loadData makes sure it is never null.
	 */
	private String cardExtra = "";

	/**
	 * Copied into the adapter whenever an adapter is built or refreshed.
	 */
	Boolean buyMode = true;

	// 新增优惠券
	private LinearLayout addLayout; // 新增卡窗口
	private EditText numberInput, pwdInput;
	private TextView noCardText, confirmText;
	private ImageView noCardImage;

	private CardAddTask addTask = null;
	private CardListTask listTask = null;

	Handler handler = new CardHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_card);
		initViews();
		loadData();

	}
	
	@Override
	public void onBackPressed() {
		// When the add form is hidden this is a normal back. Otherwise it closes the form and
		// shows either the list or the empty notice, depending on whether cards has entries, and
		// the activity stays open.
		if (addLayout.getVisibility() == View.GONE) {
			super.onBackPressed();
		} else {
			if (cards != null && cards.length() > 0) {
				emptyLayout.setVisibility(View.GONE);
				cardListView.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.VISIBLE);
				cardListView.setVisibility(View.GONE);
				addLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			submitCard();
			break;

		case R.id.ll_card:
			emptyLayout.setVisibility(View.GONE);
			cardListView.setVisibility(View.GONE);
			addLayout.setVisibility(View.VISIBLE);
			titleText.setText(R.string.card_add);
			cardLayout.setVisibility(View.GONE);
			break;

		case R.id.tv_use:
			useCard(v);
			break;

		case R.id.ll_back:
			// The title is reset first because opening the add form changed it to card_add.
			titleText.setText(R.string.card_title);
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		// cardList is set only once a list is shown, so the loop can throw; the empty catch makes
		// sure super.onDestroy still runs.
		try {
			recycleImage(findViewById(R.id.tv_nocard));
			recycleImage(findViewById(R.id.iv_nocard));
			for(int i = 0; i < cardList.getChildCount(); i++){
				recycleImage(cardList.getChildAt(i).findViewById(R.id.iv_image));
			}
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	
	private void initViews(){
		topBar = (LinearLayout) findViewById(R.id.view_top);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(R.string.card_title);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);
		cardLayout.setVisibility(View.VISIBLE);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_none);
		addLayout = (LinearLayout) findViewById(R.id.ll_add);
		noCardText = (TextView) findViewById(R.id.tv_nocard);
		noCardImage = (ImageView) findViewById(R.id.iv_nocard);
		confirmText = (TextView) findViewById(R.id.tv_confirm);
		cardListView = (PullToRefreshListView) findViewById(R.id.lv_card);
		numberInput = (EditText) findViewById(R.id.et_number);
		pwdInput = (EditText) findViewById(R.id.et_pwd);
		
		backLayout.setOnClickListener(this);
		cardLayout.setOnClickListener(this);
		confirmText.setOnClickListener(this);
		
		FontUtil.applyFont(cardLayout, this, "fonts/zhunyuan.ttf");
		FontUtil.applyFont(titleText, context, "fonts/zhunyuan.ttf");
		FontUtil.applyFont(confirmText, context, "fonts/zhunyuan.ttf");
		FontUtil.applyFont(numberInput, context, "fonts/xiyuan.ttf");
		FontUtil.applyFont(pwdInput, context, "fonts/xiyuan.ttf");

		cardListView.setVisibility(View.GONE);

	}

	private void loadData() {
		// getStringExtra returns null when the extra is absent, and the check below turns that
		// into "".
		cardExtra = getIntent().getStringExtra("card");
		buyMode = getIntent().getBooleanExtra("buy", true);
		if (cardExtra == null) {
			cardExtra = "";
		}
		LoadingDialog.show(context, handler);
		listTask = new CardListTask(context, handler);
		listTask.execute();
	}

	void handleCardList(Object data) throws JSONException {
		cardLayout.setVisibility(View.VISIBLE);
		if (data != null) {
			JSONObject result = new JSONObject(data.toString());
			// A reply with ResultCode "1000" but Data equal to "null" or empty goes to the else
			// branch and shows its Message as a toast.
			if (result.getString("ResultCode").equals("1000")
					&& (!result.getString("Data").equalsIgnoreCase("null"))
					&& result.getString("Data").length() > 0) {
				JSONArray items = result.getJSONArray("Data");
				// A fresh array replaces any earlier list, and each item of Data is copied into
				// it.
				cards = new JSONArray();
				for (int i = 0; i < items.length(); i++) {
					JSONObject obj = items.getJSONObject(i);
					cards.put(obj);
				}

				if (cards != null && cards.length() > 0) {
					emptyLayout.setVisibility(View.GONE);
					cardListView.setVisibility(View.VISIBLE);
					// Only pulling at the end of the list is allowed; this screen registers no
					// refresh listener.
					cardListView.setMode(Mode.PULL_FROM_END);
					cardList = cardListView.getRefreshableView();
					registerForContextMenu(cardList);
					cardAdapter = new CardListAdapter(CardActivity.this, cards,
							cardExtra);
					cardAdapter.buyMode = buyMode;
					cardListView.setAdapter(cardAdapter);
				} else {
					emptyLayout.setVisibility(View.VISIBLE);
					cardListView.setVisibility(View.GONE);
				}
			} else {
				Toast.makeText(context, result.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	void handleAddResult(Object data) throws JSONException {
		if (data != null) {
			JSONObject result = new JSONObject(data.toString());
			// The server Message is shown whatever the ResultCode.
			Toast.makeText(context, result.getString("Message"),
					Toast.LENGTH_SHORT).show();
			if (result.getString("ResultCode").equals("1000")) {
				numberInput.setText("");
				pwdInput.setText("");

				emptyLayout.setVisibility(View.GONE);
				cardListView.setVisibility(View.VISIBLE);
				addLayout.setVisibility(View.GONE);
				cardLayout.setVisibility(View.VISIBLE);
				// With existing cards, the new Data object is appended and the current adapter is
				// told to redraw. With none, the first card gets a new adapter, set up the same
				// way handleCardList does it.
				if (cards != null && cards.length() > 0) {
					cards.put(result.getJSONObject("Data"));
					cardAdapter.cards = cards;
					cardAdapter.buyMode = buyMode;
					cardAdapter.notifyDataSetChanged();
					cardListView.onRefreshComplete();

				} else {
					cards = new JSONArray();
					cards.put(result.getJSONObject("Data"));
					cardListView.setMode(Mode.PULL_FROM_END);
					cardList = cardListView.getRefreshableView();
					registerForContextMenu(cardList);
					cardAdapter = new CardListAdapter(CardActivity.this, cards,
							cardExtra);
					cardAdapter.buyMode = buyMode;
					cardListView.setAdapter(cardAdapter);
				}
			}
		}
	}

	private void submitCard() {
		// Both fields must be non-empty; the task gets the number first and the password second.
		if (!TextUtils.isEmpty(numberInput.getText().toString())
				&& !TextUtils.isEmpty(pwdInput.getText().toString())) {
			LoadingDialog.show(context, handler);
			addTask = new CardAddTask(context, handler);
			String[] params = new String[] { numberInput.getText().toString(),
					pwdInput.getText().toString() };
			addTask.execute(params);
		} else {
			Toast.makeText(context, getString(R.string.card_add_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void useCard(View v) {
		JSONObject obj = (JSONObject) v.getTag();
		Intent result = new Intent();
		// The tag's string form becomes the "card" extra, and RESULT_OK closes this screen.
		result.putExtra("card", v.getTag().toString());
		setResult(RESULT_OK, result);
		this.finish();
	}

	/**
	 * Cancels any running add or list task and clears its field.
	 */
	final void cancelTasks() {
		if (addTask != null) {
			addTask.cancel(true);
			addTask = null;
		}

		if (listTask != null) {
			listTask.cancel(true);
			listTask = null;
		}
	}
}
