/*
 * Lists one store's products, identified by the jgid extra, fetched in pages of ten through
 * getProductByList. A filter bar sorts by time, sales or price and flips the direction on each
 * tap. The fields page, sortType, sequence, position, keywrods and categoryId form the query
 * state: handlers change them, reset page to 0 and call getSearchJson, which increments page
 * before sending. A first-page reply replaces the list, later pages are appended, and tapping an
 * item opens GoodsDetailActivity.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.StoreSearchAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;

/**
 * 门店实体搜索结果
 */
public class StoreSearchActivity extends BaseActivity {

    @BindView(R.id.et_search)
    //搜索框
            EditText et_search;

    @BindView(R.id.img_back)
    //返回按钮
            ImageView iv_back;
    @BindView(R.id.et_search_top_share)
    //上分享
            ImageView img_topShare;  //上分享
    @BindView(R.id.iv_category)
    //上分类
            ImageView img_category;
    @BindView(R.id.img_store_search)
    //搜索图标
            ImageView img_storeSearch;
    @BindView(R.id.tv_search_search)
    //搜索
            TextView tv_search;
    @BindView(R.id.tv_search_time)
    //时间
            TextView tv_time;
    @BindView(R.id.iv_search_time)
    //时间排序图片
            ImageView iv_timeSecquence;
    @BindView(R.id.tv_search_sales)
    //销量
            TextView tv_sales;
    @BindView(R.id.iv_search_sales)
    //销量排序图片
            ImageView iv_salesSecquence;
    @BindView(R.id.tv_search_prices)
    //价格
            TextView tv_prices;
    @BindView(R.id.iv_search_prices)
    //价格排序图片
            ImageView iv_pricesSecquence;
    @BindView(R.id.lv_searchlist)
    //商品列表
            PullToRefreshListView lv_search;


    @BindView(R.id.fl_time)
    /*时间筛选器*/
            FrameLayout fl_time;
    @BindView(R.id.fl_sales)
    /*销量筛选器*/
            FrameLayout fl_sales;
    @BindView(R.id.fl_prices)
    /*价格筛选器*/
            FrameLayout fl_prices;
    @BindView(R.id.et_search_title_layout)
    /*搜索条*/
            LinearLayout title_layout;
    // adapter
    StoreSearchAdapter storeSearchAdapter;
    /**
     * Holds every product loaded so far; it is handed to the adapter on the first page, and later
     * pages are added to this same array.
     */
    JSONArray jsonSearch;
    //获取到传递过来的搜索条件
    String keywrods;
    /**
     * Set in initView and used to show and hide the keyboard for et_search; onStop also relies on
     * it.
     */
    InputMethodManager imm;
    // 判断升/降序的标志位
    private int SEARCH_DESC = 0;
    /**
     * sequence alternates between SEARCH_DESC (0) and SEARCH_ASC (1) and is sent as the sequence
     * parameter.
     */
    private int SEARCH_ASC = 1;
    // 根据什么排列顺势的标志位
    private int sort_def = 0;
    /**
     * These sort ids are sent as sortid; the filter bar only ever selects sort_time, sort_sales
     * and sort_price.
     */
    private int sort_price = 2;
    private int sort_sales = 3;
    private int sort_rebate = 4;
    private int sort_stock = 5;
    private int sort_time = 6;

    private HttpHelper httpHelper;
    /**
     * Store id taken from the starting intent; it is sent with every request and passed on to
     * CategoryListActivity.
     */
    private String jgid;

    private void initView() {

        jgid = getIntent().getStringExtra("jgid");  //继承上一个界面的参数 jgid

        //如果传入了搜索关键字就要设置其中的值
        if (getIntent().hasExtra("keywords")) {
            keywrods = getIntent().getStringExtra("keywords");
        }
        httpHelper = new HttpHelper(this);
        if (getIntent().hasExtra("categoryId")) {
            categoryId = getIntent().getStringExtra("categoryId");
        }

        img_topShare.setVisibility(View.GONE);
        img_category.setVisibility(View.VISIBLE);
        et_search.setVisibility(View.GONE);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //adapter
        storeSearchAdapter = new StoreSearchAdapter(this);
        lv_search.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_view, null));
        lv_search.setAdapter(storeSearchAdapter);
        // Highlights the time filter (position 0) with the descending arrow before any data
        // arrives.
        reflashTextView(position, sequence);
        registerForContextMenu(lv_search);
        // Only pulling up from the bottom refreshes, and because page is not reset there, each
        // pull asks for the next page.
        lv_search.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_search.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override  //监听刷新列表
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getSearchJson();

            }

        });

        // 对EditView添加监听
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Keywords are read on every editor action, even ones that do not start a search,
                // so later page and filter requests also use this text.
                keywrods = et_search.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // A new search starts again at page 1 across all categories; the sort field
                    // and direction stay as they were.
                    page = 0;
                    categoryId = "0";

                    getSearchJson();
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    handle = true;
                }
                return handle;
            }
        });

        // 在list点击对应的条目进行处理
        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the pull-to-refresh header row ahead of the adapter
                // items, so one is subtracted: the first product arrives as position 1 and maps to
                // adapter index 0.
                JSONObject jReq = (JSONObject) storeSearchAdapter.getItem(position - 1);
                Intent intent = new Intent(StoreSearchActivity.this, GoodsDetailActivity.class);
                // The server may send the id as "Id" or as "id"; "Id" wins when both are present.
                intent.putExtra("id", jReq.getString(jReq.containsKey("Id") ? "Id"
                        : "id"));
                /*活动实体标示*/
                if (jReq.containsKey("ActivityId")){

                    // ActivityId must parse as an int, because parseInt throws
                    // NumberFormatException otherwise. Items that have it also pass orderType 5
                    // and orderStyleid 2 to the detail page.
                    intent.putExtra("activityId", Integer.parseInt(jReq.getString("ActivityId")));
                    intent.putExtra("orderType", 5);
                    intent.putExtra("orderStyleid", 2);
                }

                startActivity(intent);
            }
        });
        // Loads the first page once setup is done; page goes from 0 to 1.
        getSearchJson();

    }

    @Override
    @OnClick({R.id.iv_category, R.id.et_search, R.id.img_back, R.id.fl_time, R.id.fl_sales, R.id.fl_prices, R.id.tv_search_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_sales:
                // 切换升/降序标识
                if (sequence == 0) {
                    sequence = 1;
                } else {
                    sequence = 0;
                }
                // position indexes the filter arrays in reflashTextView: 0 is time, 1 is sales and
                // 2 is price.
                position = 1;
                page = 0;
                sortType = sort_sales;
                getSearchJson();
                break;

            case R.id.fl_prices: // 价格
                if (sequence == 0) {
                    sequence = 1;
                } else {
                    sequence = 0;
                }
                position = 2;
                sortType = sort_price;
                page = 0;
                getSearchJson();
                break;
            case R.id.fl_time: // 时间
                if (sequence == 0) {
                    sequence = 1;
                } else {
                    sequence = 0;
                }
                page = 0;
                sortType = sort_time;
                getSearchJson();

                position = 0;
                break;

            //返回
            case R.id.iv_back:
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                finish();
                break;

            // Tapping the search field hides the search label and the share icon and sets the
            // goods search hint.
            case R.id.et_search:
                tv_search.setVisibility(View.GONE);
                img_topShare.setVisibility(View.GONE);
                et_search.setHint(R.string.goods_search);
                break;

            case R.id.tv_search:  //搜索
                et_search.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.GONE);
                et_search.setFocusable(true);
                et_search.setFocusableInTouchMode(true);
                et_search.requestFocus();
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED);
                break;
            case R.id.img_category:  //分类
                imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                Intent intent = new Intent(StoreSearchActivity.this, CategoryListActivity.class);
                intent.putExtra("jgid", jgid);
                startActivity(intent);
                break;
        }
    }


    //筛选器位置
    int position = 0;
    /*页码*/
    int page = 0;
    /*升降序标示位*/
    int sequence = SEARCH_DESC;
    /*筛选位*/
    private int sortType = sort_time;
    /*分类id*/
    String categoryId = "0";

    /**
     * cos must be 0, 1 or 2, because it indexes both three-element arrays. The chosen filter gets
     * the filtbox_bg background and a visible arrow; the others get a white background and an
     * invisible arrow.
     */
    final void reflashTextView(int cos, int seq) {
        FrameLayout[] checkBoxId = {fl_time, fl_sales, fl_prices};
        ImageView[] rightUPImageId = {iv_timeSecquence, iv_salesSecquence, iv_pricesSecquence};

        for (int i = 0; i < checkBoxId.length; i++) {
            if (cos == i) {
                checkBoxId[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.filtbox_bg));
                rightUPImageId[i].setVisibility(View.VISIBLE);
            } else {
                checkBoxId[i].setBackgroundColor(getResources().getColor(R.color.WHITE));
                rightUPImageId[i].setVisibility(View.INVISIBLE);
            }
        }
        //当前筛选器状态
        if (seq == 0) {
            // A seq of 0 shows the descending arrow; any other value shows the ascending one.
            rightUPImageId[cos].setBackgroundResource(R.drawable.desc);
        } else {
            rightUPImageId[cos].setBackgroundResource(R.drawable.asc);
        }

    }

    /**
     * Detaches drawables from a view so they can be collected. All clearing sits inside the
     * background check, so an ImageView's image is cleared only when the view also has a
     * background.
     */
    @Override
    protected void destroyView(View v) {
        if (v == null) {
            System.out.println("=======没有=========");
            return;
        }

        try {
            Drawable mDrawable = v.getBackground();
            if (mDrawable != null) {
                if (v instanceof ImageView) {
                    ImageView iv = (ImageView) v;
                    Drawable dImage = iv.getDrawable();
                    if (dImage != null) {
                        dImage.setCallback(null);
                        iv.setImageDrawable(null);
                        iv.setImageResource(0);
                    }
                }
                mDrawable.setCallback(null);
                v.destroyDrawingCache();
                v.setBackgroundDrawable(null);
                v.setBackgroundResource(0);
                // System.gc only requests a collection; exceptions from any step are printed and
                // ignored.
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 获取搜索商品列表
     */

    public void getSearchJson() {
        HashMap<String, Object> dataMap = new HashMap<String, Object>();
        // Null or empty keywords are left out of the request instead of being sent as an empty
        // string.
        if (!TextUtils.isEmpty(keywrods)) {
            dataMap.put("keywords", keywrods);
        }
        // page is incremented before it is used, so callers that reset it to 0 get page 1; later
        // pull-ups send 2, then 3.
        page++;
        dataMap.put("pageIndex", page);
        dataMap.put("pagesize", "10");
        dataMap.put("jgid", jgid);
        dataMap.put("sortid", sortType);
        dataMap.put("sequence", sequence);
        dataMap.put("categoryId", categoryId);
        dataMap.put("brandid", "0");
        httpHelper.post(httpHelper.getService().getProductByList(ZteUtil.GetHttpParams(dataMap)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String message, int code, int pageSize) {
                // A first-page reply, or any reply when no list exists yet, replaces the whole
                // list and hands the new array to the adapter.
                if (page == 1 || jsonSearch == null) {
                    jsonSearch = JSONObject.parseArray(data.toString());
                    storeSearchAdapter.setJsonSearch(jsonSearch);
                } else {
                    JSONArray dataArray = JSONObject.parseArray(data.toString());
                    int index = jsonSearch.size();
                    for (int i = 0; i < dataArray.size(); i++) {
                        // Duplicates are dropped by text: an item is skipped when its JSON string
                        // appears inside the whole list's JSON string. For example, with the list
                        // [{"id":1},{"id":2}], a reply item {"id":2} is skipped and {"id":3} is
                        // added at the end.
                        if (!jsonSearch.toString().contains(dataArray.get(i).toString())) {
                            jsonSearch.add(index, dataArray.get(i));
                            index++;
                        }
                    }
                }
                // After either branch the adapter is refreshed, the pull indicator is stopped, and
                // the filter highlight is redrawn from the current position and sequence.
                storeSearchAdapter.notifyDataSetChanged();
                lv_search.onRefreshComplete();
                reflashTextView(position, sequence);
            }

            @Override
            public void onEmpty(String message) {
                UiUtils.ToastMessage(message);
                // An empty first page clears earlier results, so a new sort or search does not
                // keep showing old items; an empty later page leaves the list unchanged.
                if (page == 1 && jsonSearch != null) {
                    jsonSearch.clear();
                    storeSearchAdapter.notifyDataSetChanged();
                }
                lv_search.onRefreshComplete();
            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before initView, which uses the bound views right away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Frees the product images of the rows currently laid out before the list is torn down.
        for (int i = 0; i < lv_search.getChildCount(); i++) {
            View itemImgView = lv_search.getChildAt(i).findViewById(R.id.img_goods);
            destroyView(itemImgView);
        }

        lv_search.removeAllViewsInLayout();
        lv_search.destroyDrawingCache();
        destroyView(iv_back);
        unregisterForContextMenu(lv_search);
        getResources().flushLayoutCache();
        httpHelper.cancelPost();
        unregisterForContextMenu(lv_search);
        this.lv_search = null;
        finish();
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each stop hides the keyboard and swaps the edit field back for the search label, so the
        // screen comes back showing the label.
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        et_search.setVisibility(View.GONE);
        tv_search.setVisibility(View.VISIBLE);
    }
}
