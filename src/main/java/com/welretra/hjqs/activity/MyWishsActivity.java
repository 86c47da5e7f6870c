/*
 * Shows the user's wishes in a grid that pulls in both directions, loading pages with WishListTask
 * and feeding WishAdapter. loadData runs one request at a time using pageNo and the storeid
 * preference. handleResponse replaces the adapter's items or, when more is true, appends only the
 * items not already present. On a null or failed response pageNo is stepped back one. The public
 * static needRefresh flag makes onResume reload page 1.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.WishAdapter;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.dialog.LoadingDialog;
import com.welretra.hjqs.task.WishListTask;
import com.welretra.hjqs.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：心愿列表界面
 */
public class MyWishsActivity extends BaseActivity {

    private PullToRefreshGridView refreshGrid;
    private GridView gridView;
    private WishAdapter adapter;

    private WishListTask loadTask = null;

    private JSONArray wishArray = new JSONArray();
    int pageNo = 1;


    //是否需要刷新
  public static boolean needRefresh = false;
    //返回按钮
    private LinearLayout backLayout;

    private TextView titleView;

    Handler handler = new WishsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppInitializer.getInstance().inflate(this, R.layout.activity_my_wishs,
                AppInitializer.STYLE_DEFAULT));
        context = this;
        initTitleBar();
        initViews();
        bindListeners();
        reloadFirstPage();
    }

    @Override
    protected void onResume() {
        // The reload and the flag reset both happen before super.onResume is called.
        if (needRefresh) {
            pageNo = 1;
            loadData();
            needRefresh = false;
        } ;
        super.onResume();
    }


    // 加载数据
    final void loadData() {
        if (loadTask == null) {
            LoadingDialog.show(context, handler);
            loadTask = new WishListTask(context, handler);
            // The storeid preference goes as the second argument, after the page number.
            String userId = PreferenceHelper.getInstance(context).getString("storeid");
            loadTask.execute(String.valueOf(pageNo), userId);
        }
    }

    private void reloadFirstPage() {
        pageNo = 1;
        loadData();
    }

    protected void cancelTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    private void bindListeners() {
        refreshGrid.setOnRefreshListener(new WishsRefreshListener(this));
    }



    @Override
    protected void initTitleBar() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleView = (TextView) findViewById(R.id.tv_top_title);

        backLayout.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new WishsBackClickListener(this));
        titleView.setText(R.string.MyWish);

    }

    private void initViews() {
        refreshGrid = (PullToRefreshGridView) findViewById(R.id.gv_wish_mywishs);
        refreshGrid.setMode(PullToRefreshBase.Mode.BOTH);
        gridView = refreshGrid.getRefreshableView();

        adapter = new WishAdapter(context, wishArray);
        gridView.setAdapter(adapter);

    }

    // 供回调Handler处理返回结果
    static void dispatchResponse(MyWishsActivity activity, Object obj, boolean more) throws JSONException {
        activity.handleResponse(obj, more);
    }

    private void handleResponse(Object obj, boolean more) throws JSONException {
        // A null result counts as a failed request: pageNo goes back one and the pull animation
        // stops.
        if (obj == null) {
            pageNo--;
            refreshGrid.onRefreshComplete();
        } else {
            // The result is reparsed from its text, so any object whose toString is a JSON object
            // works.
            JSONObject jsonObject = new JSONObject(obj.toString());
            // Success needs ResultCode 1000 and a Data whose text is neither "null" nor empty. An
            // empty array passes as "[]" and simply adds or shows nothing.
            if (jsonObject.getString("ResultCode").equals("1000") && !jsonObject.getString("Data").equalsIgnoreCase("null") && jsonObject.getString("Data").length() > 0) {
                //如果返回代码正确跳入
                JSONArray jsonArray = jsonObject.getJSONArray("Data");
                if (more) {

                    // Appending edits the adapter's own array in place. Example: 6 items held and
                    // a page of 4 with 1 already present puts new items at 6, 7 and 8, and count
                    // ends at 9. Presence is a substring match on serialized JSON.
                    JSONArray old = adapter.getItems();
                    int count = old.length();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        if (!old.toString().contains((jsonArray.get(i)).toString())) {
                            old.put(count, jsonArray.get(i));
                            count = count + 1;
                        }
                    }

                    adapter.setItems(old);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setItems(jsonArray);
                    adapter.notifyDataSetChanged();
                }
                refreshGrid.onRefreshComplete();
            } else {
                Toast toast = Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
                toast.show();
                // The server Message is shown and pageNo is rolled back one.
                pageNo--;
                refreshGrid.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancel the running request before teardown.
        cancelTask();
        super.onDestroy();
    }
}
