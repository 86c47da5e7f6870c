/*
 * Shows the signed-in user's favourite brand stores as a list that loads one more page of 20 each
 * time the user pulls up from the bottom. gainFavoriteJigouList sends the request. Its callback
 * replaces or extends favouriteJsonArray and passes it to the adapter, while page and
 * totalBrandCount decide whether another pull fetches more. Tapping a row opens
 * RelateGoodsActivity02 for that store. A RESULT_OK coming back from that screen resets page to 0,
 * so the list reloads from page 1. onCreate fixes the order: bind views, set up the top bar and
 * list, then fetch the first page.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.MyFavouriteAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavouriteActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.pull_list)
    PullToRefreshListView pull_list;

    private ListView actualList;
    /**
     * Request code for RelateGoodsActivity02; onActivityResult reloads only when this code comes
     * back with RESULT_OK.
     */
    private int REQUEST_FAVORITE = 1;

    private HttpHelper mHttpHelper;
    MyFavouriteAdapter adapter;
    /**
     * Total favourites reported by the server, saved only from a page-1 response; the refresh
     * listener compares it with the number of rows loaded.
     */
    int totalBrandCount = 0;
    /**
     * Last page requested; 0 means nothing has been requested yet, because each call
     * pre-increments it before sending.
     */
    int page = 0;
    /**
     * All rows loaded so far. A page-1 response replaces it and later pages are appended to it.
     */
    JSONArray favouriteJsonArray = new JSONArray();

    /**
     * 获取品牌店列表
     */
    final void gainFavoriteJigouList() {
        Map<String, Object> files = new HashMap<>();
        // Pre-increment, so the first call asks for pageIndex 1 and each later call asks for the
        // next page.
        files.put("pageIndex", ++page);
        files.put("pagesize", 20);
        Map<String, Object> encryptString = ZteUtil.GetHttpParams(files);

        mHttpHelper.post(mHttpHelper.getService().gainFavoriteJigouList(encryptString), new ResponseCallback() {

            @Override
            public void onSucceed(Object result, String msg, int code, int totalCount) {
                try {
                    JSONArray jsonArray = new JSONArray(result.toString());
                    // Pages after the first are appended, e.g. page 2 adds rows 21 to 40 after the
                    // first 20. Page 1 replaces the array and records the server's total.
                    if (page > 1) {
                        for (int i = 0; i < jsonArray.length(); i++)
                            favouriteJsonArray.put(jsonArray.getJSONObject(i));
                    } else {
                        totalBrandCount = totalCount;
                        favouriteJsonArray = jsonArray;
                    }
                    adapter.setJSONArray(favouriteJsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try/catch, so the pull indicator is dismissed even when the
                // response fails to parse.
                pull_list.onRefreshComplete();
            }

            @Override
            public void onEmpty(String msg) {
                UiUtils.ToastMessage(msg);
                // An empty response clears the list by giving the adapter a new empty array.
                adapter.setJSONArray(new JSONArray());
                pull_list.onRefreshComplete();
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null);
    }

    private void initValue() {
        gainFavoriteJigouList();
    }

    private void initView() {
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Fetches more only while the server total exceeds the loaded rows. With a total
                // of 45 and 40 rows loaded, a pull requests page 3. Once 45 rows are loaded, the
                // pull shows the toast instead.
                if (totalBrandCount > favouriteJsonArray.length())
                    gainFavoriteJigouList();
                else {
                    UiUtils.ToastMessage("收藏的品牌商已全部显示！");
                    // Keeps the pull indicator visible for one second after the toast, then
                    // dismisses it, since no request will finish it.
                    refreshView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            pull_list.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        // The adapter must exist before initValue runs, because the request callback writes into
        // it.
        adapter = new MyFavouriteAdapter(this);
        // Pulling is allowed only from the bottom of the list, so a pull always means "load the
        // next page".
        pull_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualList = pull_list.getRefreshableView();
        // Paired with unregisterForContextMenu in onDestroy.
        registerForContextMenu(actualList);
        actualList.setAdapter(adapter);
    }

    /**
     * 打开关联商品页面
     */
    private void openRelatedGoodsActivity(View view) {
        try {
            Intent intent = new Intent(mContext, RelateGoodsActivity02.class);
            // The clicked view's tag must be the row's JSONObject. If id, DisplayName or
            // MobilePhone is missing, a JSONException is caught and nothing is opened.
            JSONObject jsonObject = (JSONObject) view.getTag();
            intent.putExtra("jqid", jsonObject.getString("id"));
            intent.putExtra("JgName", jsonObject.getString("DisplayName"));
            intent.putExtra("jgPhone", jsonObject.getString("MobilePhone"));
            intent.putExtra("isFavourite", true);
            // Started for a result, so onActivityResult can reload the list when that screen
            // reports RESULT_OK.
            startActivityForResult(intent, REQUEST_FAVORITE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTopView() {
        tvTopTitle.setText(getString(R.string.my_conllection));
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FAVORITE && resultCode == Activity.RESULT_OK) {
            // Resetting page to 0 makes the next call request page 1, which replaces the whole
            // list and refreshes the total.
            page = 0;
            gainFavoriteJigouList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Clicks on views with id rl_my_favourite arrive here and open the related-goods page
            // for the row in their tag.
            case R.id.rl_my_favourite:
                openRelatedGoodsActivity(view);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the required views can't be found.
        setContentView(R.layout.activity_my_favourite_collection);
        mHttpHelper = new HttpHelper(this);
        ButterKnife.bind(this);
        // mContext must be set before any click, because openRelatedGoodsActivity builds its
        // Intent from it.
        mContext = this;
        initTopView();
        initView();
        initValue();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration from initView, then calls cancelPost on the helper before the
        // activity is torn down.
        unregisterForContextMenu(actualList);
        mHttpHelper.cancelPost();
        super.onDestroy();
    }
}
