/*
 * Lists products in a pull-to-refresh list from which the user picks one. onCreate sets up the
 * title bar and list and then loads page pageNo through ProductListTask, which reports to
 * ChooseProductHandler. One ChooseProductClickListener serves the back button, the add button and
 * the adapter's rows. A static callback, set with setCallback, is shared by all instances.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.dialog.LoadingDialog;

/**
 * 心愿单--秀绽放，选择商品
 */
public class WishSunChooseProductActivity extends BaseActivity {
	private TextView titleView;
	private LinearLayout backLayout;
	private Button addButton;
	private ListView refreshableView = null;

	com.welretra.hjqs.adapter.ChooseProductAdapter adapter;
	com.welretra.hjqs.task.ProductListTask productTask;
	int pageNo = 1;
	/**
	 * Static, so every instance uses the same callback until setCallback replaces it.
	 */
	static ChooseProductCallback callback;
	PullToRefreshListView listView;
	private Handler handler = new ChooseProductHandler(this);
	private ChooseProductClickListener clickListener = new ChooseProductClickListener(this);
	public static void setCallback(ChooseProductCallback chooseCallback){
		callback = chooseCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wishsun_choose_product);
		context = this;
		initTitleBar();
		initViews();
		loadProducts();
	}
	private void initViews() {
		addButton = (Button)findViewById(R.id.btn_add);
		addButton.setOnClickListener(clickListener);
		listView = (PullToRefreshListView)findViewById(R.id.pull_ref_product_list);
		// BOTH allows pulling from the top and from the bottom, each reported to
		// ChooseProductRefreshListener.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new ChooseProductRefreshListener(this));
		adapter = new com.welretra.hjqs.adapter.ChooseProductAdapter(context,clickListener);
		refreshableView = listView.getRefreshableView();
		refreshableView.setAdapter(adapter);
	}

	final void loadProducts(){
		// Ignored while a product task is still held; pageNo is sent as text, e.g. page 1 becomes
		// "1".
		if(productTask==null){
			LoadingDialog.show(context);
			productTask = new com.welretra.hjqs.task.ProductListTask(context, handler);
			String[] params = new String[1];
			params[0] = new StringBuilder(String.valueOf(pageNo)).toString();
			productTask.execute(params);
		}
	}

	protected void initTitleBar(){
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.wish_see_my_share_order));
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(clickListener);
	}
}
