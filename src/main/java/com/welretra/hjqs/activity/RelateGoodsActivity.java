/*
 * Lists one store's goods in a pull-to-refresh list, and shows header details through the adapter:
 * the store's name, logo, reseller count and favourite state. onCreate builds the views, then
 * initValue reads the store id and flags from the launching intent and sends four posts whose
 * callbacks fill the adapter. Sorting taps and pulls at the list end both go through
 * getProductByList, which uses page and the accumulated productJsonArray as shared state. Page 1
 * replaces the list and later pages append to it. The favourite toggle posts to the server and
 * updates isFavorite from the callback, and onBackPressed reports the change to the caller.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.RelateGoodsAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 相关商品
 */
public class RelateGoodsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Page name passed to both StatService.onPageStart and onPageEnd, so the start and the end of
     * a visit carry the same name.
     */
    private final static String PAGE_STATISTIC_NAME = "\u5546\u5bb6\u5e97\u94fa";
    private ListView actualListView = null;
    RelateGoodsAdapter mAdapter = null;
    private Context mContext = null;
    /**
     * 是否收藏
     */
    boolean isFavorite = false;
    /**
     * 打开判断改变收藏状态
     */
    public static boolean isNeedRefresh = false;
    public String productId = null;
    ImageView img_top;
    /**
     * Index of the selected sort column as passed to setSelectSearchData: 0 is time, 1 is sales
     * and 2 is price. Starting at 0 matches the default sortType of sort_time.
     */
    private int index = 0;
    /**
     * Last page requested. getProductByList pre-increments it before each request, so a value of 0
     * means the next request fetches page 1 and replaces the list.
     */
    int page = 0;

    private HttpHelper mHttpHelper;

    /**
     * Store id taken from the launching intent and sent with every request.
     */
    private String jgid;
    private int SEARCH_DESC = 0;
    private int SEARCH_ASC = 1;
    private int sort_def = 0;
    private int sort_price = 2;
    private int sort_sales = 3;
    private int sort_rebate = 4;// 返利率
    private int sort_stock = 5;// 库存
    private int sort_time = 6;
    /**
     * Sort direction sent as the sequence parameter; a newly chosen column always starts
     * descending.
     */
    private int sequence = SEARCH_DESC;
    private int sortType = sort_time;
    PullToRefreshListView ll_pullview;

    /**
     * All goods loaded so far across pages. It is replaced when page 1 arrives and extended by
     * later pages.
     */
    JSONArray productJsonArray = new JSONArray();
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 滚动时一直回调，直到停止滚动时才停止回调。单击时回调一次。滚动刚开始时回调一次。
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Shows the back-to-top button once the list has scrolled past its first row, and
            // hides it again at the top.
            if (firstVisibleItem <= 0) {
                img_top.setVisibility(View.GONE);
            } else {
                img_top.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_goods);
        mHttpHelper = new HttpHelper(this);
        mContext = this;
        initView();
        initValue();
    }

    @Override
    public void onBackPressed() {
        // The local isFavorite holds the state the caller passed in and shadows the field, which
        // holds the current state. RESULT_OK is set only when the store was a favourite on entry
        // and no longer is. For example, entering with true and unfavouriting here leaves the
        // field false, so the result is OK. Entering with false never sets a result.
        Bundle bundle = getIntent().getExtras();
        boolean isFavorite = bundle.getBoolean("isFavourite", false);
        if (isFavorite) {
            if (!this.isFavorite) {
                setResult(RESULT_OK);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_shopGoodsPriceHint:
                sortType = sort_price;
                // Each column maps to a fixed index for setSelectSearchData: price is 2, sales is
                // 1 and time is 0. The sortType set just before is what the reload sends.
                setSelectSearchData(2);
                break;
            case R.id.tv_shopGoodsSaleNum:
                sortType = sort_sales;
                setSelectSearchData(1);
                break;
            case R.id.tv_shopGoodsAddTime:
                sortType = sort_time;
                setSelectSearchData(0);
                break;
            case R.id.img_top:
                // Scrolls the wrapper and selects the first row, so the list jumps back to the
                // top.
                ll_pullview.scrollTo(0, 0);
                actualListView.setSelection(0);
                break;
            case R.id.ll_goods_info:
                Intent intent = new Intent(RelateGoodsActivity.this, GoodsDetailActivity.class);
                // The item view must carry a tag under R.id.tag_relate_good_id, or toString throws on
                // null.
                intent.putExtra("id", v.getTag(R.id.tag_relate_good_id).toString());
                startActivity(intent);
                break;

            case R.id.set_favorite:
                // The click only sends the request; isFavorite changes when the callback arrives.
                if (isFavorite) {
                    unfavoriteJigou();
                } else {
                    favoriteJigou();
                }
                break;

            default:
                break;
        }
    }

    private void initView() {
        img_top = (ImageView) findViewById(R.id.img_top);
        img_top.setOnClickListener(this);

        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
        // Pulling at the list end loads the next page, because the mode set below allows pulling
        // only from the end.
        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getProductByList();
            }
        });
        mAdapter = new RelateGoodsAdapter(this);
        ll_pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(mAdapter);
        actualListView.setOnScrollListener(scrollListener);
    }

    private void initValue() {
        // The intent must carry extras. The store id comes from the key jqid, and isFavourite
        // seeds both the field and the adapter until existsFavoriteJigou's answer replaces it.
        Bundle b = getIntent().getExtras();
        jgid = b.getString("jqid");
        isFavorite = b.getBoolean("isFavourite", false);
        mAdapter.setStoreName(b.getString("JgName"));
        mAdapter.setStoreFavorite(isFavorite);
        // Each of these requests updates its own adapter setter in its callback.
        existsFavoriteJigou();
        grainResellerCount();
        getProductLogo();
        getProductByList();
    }

    /**
     * 排序切换
     *
     * @param index
     */
    private void setSelectSearchData(int index) {
        // Tapping the selected column again flips the direction, while choosing another column
        // switches to it in descending order. For example, from index 0 descending, tapping time
        // gives ascending; tapping price then gives index 2 descending.
        if (this.index == index) {
            if (sequence == SEARCH_ASC) {
                sequence = SEARCH_DESC;
            } else {
                sequence = SEARCH_ASC;
            }
        } else {
            this.index = index;
            sequence = SEARCH_DESC;
        }
        // Resetting page to 0 makes the next request fetch page 1, which replaces the list instead
        // of appending to it.
        page = 0;
        mAdapter.refreshSequenceView(this.index, sequence);
        getProductByList();
    }

    /**
     * 查询商铺和用户收藏关系
     */
    private void existsFavoriteJigou() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Jgid", this.jgid);
        mHttpHelper.post(mHttpHelper.getService().existsFavoriteJigou(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                        // Only a response of 1, in any letter case, counts as favourited; any
                        // other value clears the flag.
                        isFavorite = data.toString().equalsIgnoreCase("1");
                        mAdapter.setStoreFavorite(isFavorite);
                    }

                    @Override
                    public void onEmpty(String message) {

                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null, false);
    }

    /**
     * 收藏商铺
     */
    private void favoriteJigou() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Jgid", this.jgid);
        mHttpHelper.post(mHttpHelper.getService().favoriteJigou(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                    }

                    @Override
                    public void onEmpty(String message) {
                        // The favourite change is applied in onEmpty, where the server's message
                        // is shown as a toast. onSucceed changes nothing.
                        UiUtils.ToastMessage(message);
                        isFavorite = true;
                        mAdapter.setStoreFavorite(isFavorite);
                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null);
    }

    /**
     * 取消收藏商铺
     */
    private void unfavoriteJigou() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Jgid", this.jgid);
        mHttpHelper.post(mHttpHelper.getService().unfavoriteJigou(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                    }

                    @Override
                    public void onEmpty(String message) {
                        // As in favoriteJigou, the state is cleared only in onEmpty, after its
                        // message is toasted.
                        UiUtils.ToastMessage(message);
                        isFavorite = false;
                        mAdapter.setStoreFavorite(isFavorite);
                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null, false);
    }

    /**
     * 商家Logo
     */
    private void getProductLogo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("Jgid", this.jgid);
        mHttpHelper.post(mHttpHelper.getService().getProductLogo(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                        // The response text is passed to the adapter as the logo value.
                        mAdapter.setStoreLogo(data.toString());
                    }

                    @Override
                    public void onEmpty(String message) {

                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null, false);
    }

    /**
     * 该商家的分销商数量
     */
    private void grainResellerCount() {
        HashMap<String, Object> params = new HashMap<>();
        // This request keys the store id as lowercase jgid, unlike the Jgid key used by the store
        // requests above.
        params.put("jgid", jgid);
        mHttpHelper.post(mHttpHelper.getService().grainResellerCount(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                        // The reseller count is passed on as text.
                        mAdapter.setShopResellersNum(data.toString());
                    }

                    @Override
                    public void onEmpty(String message) {

                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null, false);
    }

    /**
     * 获取商品以后刷新界面
     */
    final void getProductByList() {
        HashMap<String, Object> params = new HashMap<>();
        // page is incremented before it is sent. After a reset the first request asks for page 1,
        // and each later pull asks for the next page, six goods at a time.
        params.put("pageIndex", (++page));
        params.put("pagesize", "6");
        params.put("jgid", jgid);// 机构id
        params.put("sortid", sortType);
        params.put("sequence", sequence);
        params.put("categoryId", "0");
        params.put("brandid", "0");
        mHttpHelper.post(mHttpHelper.getService().getProductByList(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {

                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                        try {
                            // Page 1 replaces the list and updates the goods total from
                            // totalCount; later pages are merged into productJsonArray.
                            if (page == 1) {
                                productJsonArray = new JSONArray(data.toString());
                                mAdapter.setShopGoodsNum(String.valueOf(totalCount));
                                mAdapter.setJSONArray(productJsonArray);
                            } else {
                                JSONArray productJsonArrayMore = new JSONArray(data.toString());
                                int addSize = productJsonArray.length();
                                for (int i = 0; i < productJsonArrayMore.length(); i++) {
                                    // An item is appended only if its JSON text does not already
                                    // appear in the serialized array, so a repeated item from
                                    // overlapping pages is dropped. addSize tracks the next free
                                    // index as items are added.
                                    if (!productJsonArray.toString().contains(productJsonArrayMore.get(i).toString())) {
                                        productJsonArray.put(addSize, productJsonArrayMore.get(i));
                                        addSize++;
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                ll_pullview.onRefreshComplete();
                            }
                        } catch (JSONException e) {
                            // A response that is not a valid JSON array is only logged, and the
                            // list stays as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEmpty(String message) {
                        // An empty result is shown as a load-more failure, and the pull indicator
                        // is released.
                        UiUtils.ToastMessage(R.string.load_more_failed);
                        ll_pullview.onRefreshComplete();
                    }

                    @Override
                    public void onEmptyCode(String message, int code) {
                    }
                }, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, PAGE_STATISTIC_NAME);
        // Because isNeedRefresh is public and static, it can be set from outside this instance.
        // When it is set, it is cleared here and the favourite state is fetched again on return.
        if (isNeedRefresh) {
            isNeedRefresh = false;
            existsFavoriteJigou();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(mContext, PAGE_STATISTIC_NAME);
    }

    private void destroyView(View v) {

        // Only views with a background are touched. The drawable's callback is detached and the
        // background removed before System.gc is requested, and any exception is logged.
        if (v != null) {
            try {
                Drawable background = v.getBackground();
                if (background != null) {
                    background.setCallback(null);
                    v.destroyDrawingCache();
                    v.setBackgroundDrawable(null);
                    v.setBackgroundResource(0);
                    System.gc();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        // Pending posts are cancelled through the helper before the list's views are torn down.
        mHttpHelper.cancelPost();
        try {
            // For each attached row, the view with id img_category_head_list has its background
            // released.
            for (int i = 0; i < actualListView.getChildCount(); i++) {
                View childV = actualListView.getChildAt(i).findViewById(R.id.img_category_head_list);
                destroyView(childV);
            }
            actualListView.removeAllViewsInLayout();
            actualListView.destroyDrawingCache();

            ll_pullview.removeAllViewsInLayout();
            ll_pullview.destroyDrawingCache();

            destroyView(img_top);
            unregisterForContextMenu(actualListView);
            getResources().flushLayoutCache();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so it still runs when teardown throws.
        super.onDestroy();
    }
}
