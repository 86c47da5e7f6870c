/*
 * Product-choice list filled with five fixed sample products through ProductListAdapter. Pulling
 * from either end reloads the same samples.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ProductListAdapter;
import com.welretra.hjqs.model.Product;

import java.util.ArrayList;
import java.util.List;

public class ChooseProductActivity extends BaseActivity{
	private PullToRefreshListView productListView;
	private ListView productList;
	private ProductListAdapter productAdapter;

	private LinearLayout backLayout;
	private TextView titleText;

	/**
	 * The adapter keeps this same list, so loadProducts refills it in place and then calls notify.
	 */
	private List<Product> products = new ArrayList<Product>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_choose_product);
		initTopBar();
		initViews();
		loadProducts();
	}
	
	private void initViews(){
		productListView = (PullToRefreshListView) findViewById(R.id.lv_products);
		// Mode.BOTH turns on pull from both ends; the listener reloads the list and ends the refresh.
		productListView.setMode(Mode.BOTH);
		productListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The reload runs at once on this thread, so the refresh can be ended right after
				// it.
				loadProducts();
				productListView.onRefreshComplete();
			}
		});
		productList = productListView.getRefreshableView();
		productAdapter = new ProductListAdapter(context, products);
		productList.setAdapter(productAdapter);
	}

	private void loadProducts() {
		products.clear();
		// Builds items whose names end in 0 to 4, all with the same size, color, price and
		// quantity.
		for (int i = 0; i < 5; i++) {
			Product p = new Product();
			p.setName("秋冬款貂皮" + i);
			p.setSize("M");
			p.setColor("红色");
			p.setPrice("￥120.00");
			p.setQuantity("1");
			products.add(p);
		}
		productAdapter.notifyDataSetChanged();
	}

	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		
		backLayout.setOnClickListener(new ProductBackClickListener(this));
		titleText.setText(R.string.choose_product_share);
	}

}
