/*
 * Loads a group-buy's detail for the guid in the launching intent. It shows the goods image, name,
 * shop price, group price and the names of those who joined. The load runs through GroupDetailTask
 * with the shared handler. startLoadTask will not start a second task while loadTask is set, and
 * cancelTask clears it. bindData reads the detail field, so detail must be filled before bindData
 * is called. Participant names collect in participantNames, the same list the adapter was given.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ParticipantAdapter;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.GroupDetailTask;
import com.welretra.hjqs.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDetailGroupBuyActivity extends BaseActivity {

	private String guid;
	GroupDetailTask loadTask = null;
	private LinearLayout emptyLayout;
	private ImageView goodsImage;
	private TextView goodsName;
	private TextView nowPrice;
	private TextView groupPrice;
	private GridView participantGrid;
	private ParticipantAdapter participantAdapter;
	/**
	 * Shared with participantAdapter from initViews. bindData appends to it without clearing, so
	 * each call adds the names again.
	 */
	private List<String> participantNames = new ArrayList<String>();
	JSONObject detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(AppInitializer.getInstance().inflate(this,
				R.layout.activity_mygroupdetail, AppInitializer.STYLE_DEFAULT));
		context = this;

		guid = getIntent().getStringExtra("guid");

		initHeader();
		initViews();
		loadData();

		initEmpty();
	}

	private void initEmpty() {

	}

	// 初始化数据
	private void loadData() {
		startLoadTask();
	}

	// 加载拼团详情Task
	private void startLoadTask() {
		// Only one request at a time; loadTask stays set until cancelTask clears it.
		if (loadTask == null) {
			LoadingDialog.show(context, handler);
			loadTask = new GroupDetailTask(context, handler);
			loadTask.execute(guid);
		}
	}

	protected void cancelTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	protected void bindData() {
		try {

			// A missing key throws a JSONException, which jumps to the catch and leaves that view
			// and the later ones unbound. Views set before it keep their new values.
			String goodsImageUrl = detail.getString("Article_Img_X");
			DisplayImageOptions options = UILApplication.getDisplayOptions();
			ImageLoader.getInstance().displayImage(goodsImageUrl, goodsImage,
					options);

			// 绑定商品名称
			goodsName.setText(detail.getString("Article_Title"));
			// 绑定店铺价格
			nowPrice.setText(String.format(context.getResources().getString(
					R.string.mygroup_price),
					detail.getString("Article_Market_Price")));
			// 绑定拼团价格
			groupPrice.setText(String.format(context.getResources().getString(
					R.string.mygroup_group_price), detail.getString("Group_Price")));

			// 绑定已参加拼团的人
			JSONArray joinArray = detail.getJSONArray("GroupParticipants");
			Log.i("MyDetailGroupBuyActivity", "joinArray = " + joinArray.toString());
			for (int i = 0; i < joinArray.length(); i++) {
				JSONObject item = joinArray.getJSONObject(i);
				String groupName = item.getString("Group_Contact_Name");
				participantNames.add(groupName);
			}

			// The adapter receives the same list it already holds and is then told to redraw.
			participantAdapter.setItems(participantNames);
			participantAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			Log.e("MyDetailGroupBuyActivity", e.toString());
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so the handler exists before
	 * onCreate reaches startLoadTask, even though it is declared down here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new GroupBuyHandler(this);

	private void initHeader() {
		TextView titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(R.string.groupon);
		// 设置返回按钮,并添加监听事件
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.ll_null);
		goodsImage = (ImageView) findViewById(R.id.iv_goods_head);
		goodsName = (TextView) findViewById(R.id.tv_goods_name);
		nowPrice = (TextView) findViewById(R.id.tv_now_price);
		groupPrice = (TextView) findViewById(R.id.tv_togetherprice);
		participantGrid = (GridView) findViewById(R.id.gv_join_persons);
		// When the grid has no items, emptyLayout is shown in its place.
		participantGrid.setEmptyView(emptyLayout);
		participantAdapter = new ParticipantAdapter(context, participantNames);
		participantGrid.setAdapter(participantAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.ll_back:
			// Back goes through onBackPressed, so the default back behaviour applies.
			onBackPressed();
			break;
		default:
			break;
		}
	}

}
