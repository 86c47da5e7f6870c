/*
 * Builds the search screen in onCreate, starts GainTop10HotKeywordTask with handler, and fills an
 * initially empty keyword grid when the task's result arrives. The Search key, the search button
 * and a tap on a hot keyword all end in search, which starts StoreSearchActivity with the keyword
 * in the keywords extra. Typed text is trimmed first; an empty box is passed on as an empty
 * string.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainTop10HotKeywordTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索界面: a keyword box and the ten hot keywords; a typed or tapped keyword opens the goods
 * search (StoreSearchActivity).
 */
public class SearchActivity extends BaseActivity {

	private EditText et_search;
	private ArrayAdapter<String> hotAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_keyword);
		mContext = this;

		et_search = (EditText) findViewById(R.id.et_search);
		// Both clicks go to this activity's onClick, which switches on the view id.
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// IME_NULL also covers an Enter key press; returning true consumes the event so no
				// other handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
					search(et_search.getText().toString().trim());
					return true;
				}
				return false;
			}
		});

		// Starts empty; add on an ArrayAdapter refreshes the grid by itself when the handler fills
		// it.
		hotAdapter = new ArrayAdapter<String>(this, R.layout.item_search_hot, new ArrayList<String>());
		GridView gv_hot = (GridView) findViewById(R.id.gv_hot);
		gv_hot.setAdapter(hotAdapter);
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter returns the keyword text of the tapped cell, which is searched as
				// received, without trimming.
				search(hotAdapter.getItem(position));
			}
		});
		// The task's result comes back as a message to handler.
		new GainTop10HotKeywordTask(handler, this).execute();
	}

	private void search(String keywords) {
		Intent intent = new Intent(this, StoreSearchActivity.class);
		intent.putExtra("keywords", keywords);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_search:
			search(et_search.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled on
	 * that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 456 carries the keyword list; any other message is ignored.
			if (msg.what != 456) {
				return;
			}
			try {
				// Expects an object whose Data is an array of strings. A parse error before clear
				// leaves the old keywords; one inside the loop leaves only those added so far.
				JSONArray keywords = new JSONObject(msg.obj.toString()).getJSONArray("Data");
				// Cleared first so a later result replaces the list instead of adding to it.
				hotAdapter.clear();
				for (int i = 0; i < keywords.length(); i++) {
					hotAdapter.add(keywords.getString(i));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
