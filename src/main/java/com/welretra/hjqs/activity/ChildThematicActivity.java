/*
 * Shows the products of one activity in a three-column grid below a cover image, with default,
 * price and sales tabs in a header that re-sort the list. onCreate binds the views, then initView
 * builds the adapter and grid, and only after that does initValue read the intent extras and
 * request the first page, because the reply is written into mAdapter. Every fetch moves pageIndex
 * on one page and sends it with sortid and sequencen. The adapter's load-more listener calls back
 * for the next page. Tapping a tab resets pageIndex, swaps in a fresh adapter, redraws the header
 * and fetches from page one.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ChildThematicAdapter;
import com.welretra.hjqs.bean.ChildThematicProductsList;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 专题活动
 */
public class ChildThematicActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.topBarL)
    TopBar topBar;
    @BindView(R.id.sv_activity_view)
    ScrollView sv_activity_view;
    @BindView(R.id.img_activity_view)
    ImageView img_activity_view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.ll_default)
    LinearLayout llDefault;
    @BindView(R.id.tv_sales)
    TextView tvSales;
    @BindView(R.id.iv_sales_sequence)
    ImageView ivSalesSecquence;
    @BindView(R.id.ll_sales)
    LinearLayout llSales;
    @BindView(R.id.tv_prices)
    TextView tvPrices;
    @BindView(R.id.iv_prices_sequence)
    ImageView ivPricesSecquence;
    @BindView(R.id.ll_prices)
    LinearLayout llPrices;
    @BindView(R.id.title_Layout)
    LinearLayout titleLayout;

    ChildThematicAdapter mAdapter;
    private List<ChildThematicProductsList> mData;
    private HttpHelper mHttpHelper;

    private String activityId;
    /**
     * Last page requested, where 0 means none yet; gainActivitiesProductList raises it before
     * sending, so the first request is page 1.
     */
    int pageIndex = 0;    //页号
    //默认分页长度
    private int pagesize = 6;
    //排序参数
    private int sequencen = 1;
    //排序的内容参数
    private int sortid = 0;

    private float mInitialMotionY;
    private float mLastMotionX;
    private boolean isMove;
    /**
     * Never changed in the shown code, so move tracking follows the pointer whose id is 0.
     */
    private int activePointerId = 0;
    private int pointerIndex;
    /**
     * Paging touch slop in pixels from the device configuration, the vertical distance
     * dispatchTouchEvent must see before it counts a gesture as a move.
     */
    private int mTouchSlop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_childthematic);
        mHttpHelper = new HttpHelper(this);
        // Binding has to follow setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);
        mContext = this;
        final ViewConfiguration configuration = ViewConfiguration.get(this);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // initView must run before initValue, because initValue starts the first fetch and that
        // fetch's callback calls notifyDataChangedAfterLoadMore on mAdapter.
        initView();
        initValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHttpHelper.cancelPost();
    }

    /**
     * 获取活动商品列表
     */
    private void gainActivitiesProductList() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("activityId", activityId);
        // The pre-increment advances the shared page counter before it is sent, so callers reset
        // pageIndex to 0 to start again at page 1.
        params.put("pageindex", ++pageIndex);
        params.put("pagesize", pagesize);
        params.put("sortid", sortid);
        params.put("sequence", sequencen);

        mHttpHelper.post(mHttpHelper.getService().gainActivitiesProductList(ZteUtil.GetHttpParams(params)),
                new ResponseCallback<List<ChildThematicProductsList>>() {
                    @Override
                    public void onSucceed(List<ChildThematicProductsList> data, String message, int code, int totalCount) {
                        // The adapter keeps load-more open only while the page just fetched is
                        // below the number of pages; the reply's TotalCount counts products, so it
                        // is turned into pages of pagesize first.
                        if (pageIndex < (totalCount + pagesize - 1) / pagesize) {
                            // Example: totalCount 14 with pagesize 6 gives (14 + 5) / 6 = 3 pages,
                            // so pages 1 and 2 keep load-more open and page 3 closes it.
                            mAdapter.notifyDataChangedAfterLoadMore(data, true);
                        } else {
                            mAdapter.notifyDataChangedAfterLoadMore(data, false);
                        }
                    }

                    // When the server reports an error code or an empty result, the page number
                    // is stepped back and the adapter is told loading has finished.
                    @Override
                    public void onEmptyCode(String errorMessage, int errorCode) {
                        // Undoing the pre-increment means the next load-more asks for the same
                        // page again.
                        pageIndex--;
                        mAdapter.notifyDataChangedAfterLoadMore(new ArrayList<ChildThematicProductsList>(), false);
                    }

                    @Override
                    public void onEmpty(String errorMessage) {
                        pageIndex--;
                        mAdapter.notifyDataChangedAfterLoadMore(new ArrayList<ChildThematicProductsList>(), false);
                    }
                }, ChildThematicProductsList.class);
    }

    final void gainShareInfo() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", activityId);
        params.put("sharetype", 2);
        // The reply is turned to text and parsed as a JSON object for
        // SharePlatformUtil.onShareGoods. A parse failure is only printed, and error or empty
        // replies do nothing, so no share is offered in those cases.
        mHttpHelper.post(mHttpHelper.getService().gainShareInfo(ZteUtil.GetHttpParams(params)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object data, String message, int code, int totalCount) {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            SharePlatformUtil.onShareGoods(mContext, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEmptyCode(String errorMessage, int errorCode) {

                    }

                    @Override
                    public void onEmpty(String errorMessage) {

                    }
                }, null);
    }

    /**
     * 初始化 Adapter
     */
    private void initAdapter() {
        // Each call replaces mAdapter with a new adapter over mData, dropping the old one and its
        // loaded items, so callers must also hand it to recyclerView, as initRecyclerView and
        // onClick do.
        mAdapter = new ChildThematicAdapter(mData);

        mAdapter.openLoadAnimation(3);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        // The page size given to load-more matches the pagesize sent with each request.
        mAdapter.openLoadMore(pagesize, true);
        mAdapter.setOnLoadMoreListener(this);
    }

    private void initHeadBackground() {
        // The activity handles these clicks in onClick. The default tab starts disabled because
        // the list opens in default order, and setHeadBackground enables it again once another tab
        // is chosen.
        llPrices.setOnClickListener(this);
        llDefault.setOnClickListener(this);
        llDefault.setEnabled(false);
        llSales.setOnClickListener(this);
    }

    /**
     * 初始化RecycleView
     */
    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());// 设置item动画
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 初始化页面数据
     */
    private void initValue() {
        activityId = getIntent().getStringExtra("Id");
        String DisplayColor = getIntent().getStringExtra("DisplayColor");

        // Pure black, or a value shorter than "#RRGGBB" (an empty one included), is replaced by a
        // light grey background. A null or other malformed DisplayColor extra throws here.
        if (DisplayColor.length() < 7 || DisplayColor.equalsIgnoreCase("#000000")) {
            sv_activity_view.setBackgroundColor(Color.parseColor("#EEEEEE"));
        } else {
            sv_activity_view.setBackgroundColor(Color.parseColor(DisplayColor));
        }
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), getIntent().getStringExtra("CoverImage"),
                R.drawable.default_image_timeliness, img_activity_view);

        gainActivitiesProductList();
    }

    /**
     * 初始化试图
     */
    private void initView() {
        topBar.setTitle(getIntent().getStringExtra("ActivityName"));
        // Only an IsShared value of 1 turns sharing on; a missing extra reads as 0 and hides the
        // right-hand button.
        if (getIntent().getIntExtra("IsShared", 0) == 1) //0不开启1开启
        {
            topBar.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gainShareInfo();
                }
            });
        } else {
            topBar.setRightImageButtonVisible(View.GONE);
        }

        initAdapter();
        initRecyclerView();
        initHeadBackground();
    }

    private void setHeadBackground() {
        // Highlights the chosen tab in themeColor and the others in the title colour, and shows
        // the direction icon only on the chosen tab. A sortid other than 0, 2 or 3 leaves the
        // header as it was.
        switch (sortid) {
            case 0:
                // The default case also resets paging, which onClick has already done before
                // calling here.
                pageIndex = 0;
                tvDefault.setTextColor(getResources().getColor(R.color.themeColor));
                tvSales.setTextColor(getResources().getColor(R.color.title));
                tvPrices.setTextColor(getResources().getColor(R.color.title));
                ivSalesSecquence.setVisibility(View.GONE);
                ivPricesSecquence.setVisibility(View.GONE);
                llDefault.setEnabled(false);

                break;
            case 2:
                tvDefault.setTextColor(getResources().getColor(R.color.title));
                tvSales.setTextColor(getResources().getColor(R.color.title));
                tvPrices.setTextColor(getResources().getColor(R.color.themeColor));
                ivPricesSecquence.setVisibility(View.VISIBLE);
                ivSalesSecquence.setVisibility(View.GONE);
                llDefault.setEnabled(true);
                if (sequencen == 0) {
                    ivPricesSecquence.setBackgroundResource(R.drawable.list_images_upward);
                } else {
                    ivPricesSecquence.setBackgroundResource(R.drawable.list_pattern_downward);
                }

                break;
            case 3:
                tvDefault.setTextColor(getResources().getColor(R.color.title));
                tvSales.setTextColor(getResources().getColor(R.color.themeColor));
                tvPrices.setTextColor(getResources().getColor(R.color.title));
                llDefault.setEnabled(true);
                ivPricesSecquence.setVisibility(View.GONE);
                ivSalesSecquence.setVisibility(View.VISIBLE);
                if (sequencen == 0) {
                    ivSalesSecquence.setBackgroundResource(R.drawable.list_images_upward);
                } else {
                    ivSalesSecquence.setBackgroundResource(R.drawable.list_pattern_downward);
                }

                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down and move positions are recorded so that a vertical drag beyond mTouchSlop sets
        // isMove; every event still goes on to super, so normal touch handling is unchanged.
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                float x = MotionEventCompat.getX(ev, pointerIndex);
                float y = MotionEventCompat.getY(ev, pointerIndex);
                mLastMotionX = x;
                mInitialMotionY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = MotionEventCompat.findPointerIndex(
                        ev, activePointerId);
                // findPointerIndex returns a negative index when the tracked pointer is not in
                // this event, and coordinates cannot be read with it, so the move is skipped.
                if (activePointerIndex < 0) {
                    break;
                }
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float xDiff = Math.abs(x - mLastMotionX);
                final float y = MotionEventCompat.getY(ev, activePointerIndex);
                final float yDiff = Math.abs(y - mInitialMotionY);
                // Example: with a slop of 16 pixels, moving from y 100 to y 120 gives yDiff 20 and
                // marks the gesture as a move; horizontal travel is not checked.
                if (yDiff > mTouchSlop) {
                    isMove = true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view, including ids not handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_default:
                // The default tab leaves sequencen as it was last set, so its request carries
                // whichever direction was chosen last.
                sortid = 0;
                pageIndex = 0;
                initAdapter();
                recyclerView.setAdapter(mAdapter);
                break;
            case R.id.ll_prices:
                sortid = 2;
                pageIndex = 0;
                initAdapter();
                recyclerView.setAdapter(mAdapter);
                // Price and sales share one direction. Starting from 1, the first price tap sends
                // 0 with the upward icon and a second tap sends 1; going from price at 0 to sales
                // flips it to 1.
                if (sequencen == 1) {
                    sequencen = 0;
                } else {
                    sequencen = 1;
                }
                setHeadBackground();
                gainActivitiesProductList();
                // This branch redraws the header and fetches on its own and then returns, doing
                // the same two steps the other tabs reach after the switch.
                return;
            case R.id.ll_sales:
                sortid = 3;
                pageIndex = 0;
                initAdapter();
                recyclerView.setAdapter(mAdapter);
                if (sequencen == 1) {
                    sequencen = 0;
                } else {
                    sequencen = 1;
                }
                break;
            default:
                // Clicks on any other view end here and leave sort and paging untouched.
                return;
        }
        // The header and the fetch use the new sortid and sequencen, and pageIndex is already 0,
        // so the request is for page 1.
        setHeadBackground();
        gainActivitiesProductList();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(ChildThematicActivity.this, GoodsDetailActivity.class);
        // The product id comes from the adapter's getItemId for the tapped position and is passed
        // as a string extra named id.
        intent.putExtra("id", String.valueOf(mAdapter.getItemId(position)));
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Because pageIndex still holds the last page fetched, this requests the following page in
        // the current sort.
        gainActivitiesProductList();
    }
}
