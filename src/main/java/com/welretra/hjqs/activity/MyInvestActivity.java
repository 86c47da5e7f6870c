/*
 * Shows the user's investment records in a list that refreshes by pulling down, fetched with
 * InvestListTask. requestInvestList starts at most one task at a time and shows the loading dialog
 * only if it is not already up. handleResult replaces the whole list with the Data it receives.
 * InvestRefreshListener and InvestHandler are both built with this activity, and the handler is
 * shared by the dialog and the task.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.InvestAdapter;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.InvestListTask;
import com.welretra.hjqs.util.DensityUtil;
import com.welretra.hjqs.util.FontUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的投资收益界面
 */

public class MyInvestActivity extends BaseActivity {

    PullToRefreshListView investList;
    private InvestAdapter adapter;
    InvestListTask loadTask;
    /**
     * Given to the adapter in initList. handleResult later replaces it with a freshly parsed array
     * and passes that array to the adapter through setItems.
     */
    private JSONArray investArray = new JSONArray();


    private Handler handler = new InvestHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppInitializer.getInstance().inflate(this, R.layout.activity_myinvest,
                AppInitializer.STYLE_ALTERNATE));

        initTitleBar();
        initList();
        loadInitialData();
    }

    /**
     * Data is read as text and parsed. An empty string leaves the list as it was, while text that
     * is not a JSON array throws. Example: Data holding a two-object array gives two rows and
     * drops all earlier rows.
     */
    protected void handleResult(JSONObject result) throws JSONException {
        String data = result.getString("Data");
        if (data != null && !data.equals("")) {
            investArray = new JSONArray(data);
            adapter.setItems(investArray);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadInitialData() {
        requestInvestList();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        TextView titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText(getString(R.string.invest_record));
        FontUtil.setFont(titleView, this, "fonts/zhunyuan.ttf");

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
    }

    final void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    final void requestInvestList() {
        // Checking first avoids a second dialog when a refresh arrives while one is already shown.
        if (!LoadingDialog.isShowing()) {
            LoadingDialog.show(context, handler);
        }

        // While a task is set, further calls only touch the dialog. cancelTask clears loadTask so
        // a new request can start.
        if (loadTask == null) {
            loadTask = new InvestListTask(this, handler);
            // The task gets the screen width as text and the fixed type "1", in that order.
            String screenWidth = String.valueOf(DensityUtil.getScreenWidth(this));
            String type = "1";
            loadTask.execute(screenWidth, type);
        }
    }

    private void initList() {
        investList = (PullToRefreshListView) findViewById(R.id.pull_myinvest_list);
        // Only pull-down is enabled, so the list is reloaded, never extended.
        investList.setMode(Mode.PULL_FROM_START);
        TextView emptyView = (TextView) findViewById(R.id.empty_view);
        investList.setEmptyView(emptyView);
        investList.setOnRefreshListener(new InvestRefreshListener(this));

        ListView listView = investList.getRefreshableView();
        registerForContextMenu(listView);// 给listView注册上下文菜单
        adapter = new InvestAdapter(investArray, this);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                // The override comes right after finish so the slide animations replace the
                // default exit animation.
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            default:
                break;
        }
    }

}
