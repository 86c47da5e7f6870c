/*
 * Lists the user's wish share orders in a two-column grid using ShareListTask. Pulling down
 * reloads page 1 and pulling up fetches the next page. Each request sends the page number, a page
 * size of 10, and the store id read from preferences under storeid. A static needRefresh flag lets
 * other code ask for a reload the next time this screen resumes. Tapping an item opens
 * WishSunInfoActivity for that share order.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ShareAdapter;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.ShareListTask;
import com.welretra.hjqs.ui.widget.PullToRefreshGridViewHeaderAndFooter;
import com.welretra.hjqs.ui.widget.WishGridView;
import com.welretra.hjqs.util.PreferenceHelper;

/****
 * 我的心愿晒单
 */
@SuppressLint({"HandlerLeak","InflateParams"})
public class  MyWishSunActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,OnRefreshListener2<WishGridView>
{

    ShareAdapter adapter;
    PullToRefreshGridViewHeaderAndFooter refreshGrid;
    ShareListTask loadTask;

    //门店ID
    private String storeId;

    int pageNo = 1;
    private int pageSize = 10;

    JSONArray shareArray = new JSONArray();
    Handler handler = new WishSunHandler(this);
    // Static, so one flag covers every instance. It is set through setNeedRefresh and cleared in
    // onResume before the reload.
    private static boolean needRefresh=false;
    //偏好设置
    private PreferenceHelper prefs;


    public static void setNeedRefresh(boolean need){
        needRefresh=need;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppInitializer.getInstance().inflate(this, R.layout.fragment_wishsun, AppInitializer.STYLE_ALTERNATE));
        initTopBar();
        initGrid();
        initData();

    }

    private LinearLayout backLayout;
    private TextView titleView;

    private void initData(){
        // prefs must be set before loadStoreId reads it, and storeId must be set before loadList
        // sends it.
        prefs=PreferenceHelper.getInstance(context);
        loadStoreId();
        loadList(storeId);
    }

    // 获取门店ID
    private void loadStoreId(){
        storeId = prefs.getString("storeid");
    }



    private void initTopBar() {
        findViewById(R.id.top_view).setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        backLayout = (LinearLayout)findViewById(R.id.ll_back);

        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.wish_see_my_share_order));
        backLayout.setOnClickListener(new WishSunBackClickListener(this));

    }

    private void loadList(String storeId){
        // At most one request runs. While loadTask is set, calls are ignored, including those from
        // the pull handlers and the onResume reload.
        if (loadTask == null) {
            LoadingDialog.show(this, handler);
            loadTask = new ShareListTask(MyWishSunActivity.this, handler);
            // Arguments in order are page number, page size and store id; for the third page these
            // are "3", "10" and the stored id.
            String[] args = {String.valueOf(pageNo),String.valueOf(pageSize),storeId};
            loadTask.execute(args);
        }
    }

    private void initGrid(){
        refreshGrid = (PullToRefreshGridViewHeaderAndFooter) findViewById(R.id.pull_gridview);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);

        ((WishGridView) refreshGrid.getRefreshableView()).setNumColumns(2);
        adapter = new ShareAdapter(MyWishSunActivity.this);
        ((WishGridView)refreshGrid.getRefreshableView()).setAdapter(adapter);
        refreshGrid.setOnRefreshListener(this);
        ((WishGridView) refreshGrid.getRefreshableView()).setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<WishGridView> refreshView){
        pageNo = 1;
        loadList(storeId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<WishGridView> refreshView){
        // The page is advanced before the request, so pageNo names the page being fetched.
        pageNo++;
        loadList(storeId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        JSONObject item = (JSONObject)adapter.getItem(position);
        Intent intent = new Intent(MyWishSunActivity.this,WishSunInfoActivity.class);
        // The item is a fastjson JSONObject. Its shareOrderID goes to the detail screen under the
        // extra key weidain_xml.
        intent.putExtra("weidain_xml",item.getString("shareOrderID"));
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reload keeps the current pageNo rather than resetting it to 1.
        if (needRefresh){
            needRefresh=false;
            loadList(storeId);
        }
    }
}
