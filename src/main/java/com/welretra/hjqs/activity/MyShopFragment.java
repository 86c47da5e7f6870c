/*
 * Shows the signed-in seller's store as a paged, sortable product list whose red header fades in
 * as the list scrolls. getStoreProductList requests six products at a time and steps the shared
 * page counter. On page 1 it replaces productJsonArray; on later pages it appends only entries not
 * already present. The adapter reads that same array. Every click, from the header, the rows or
 * the popup menu, goes through onClick. The row handlers first store the tapped position in
 * pop_index, and the delete, share, top, shelf and recommend actions then read it. Action requests
 * report their result through onEmpty, which reloads the list or edits the local array. Static
 * flags let other screens ask for a reload or redraw on the next resume while the fragment is
 * visible.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.MyShopFragmentAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyShopFragment";
    private static final int ALPHA_END = 255;
    /**
     * Static, so any screen can set it; onResume acts on it only while TAG_VISIBLE is true, and
     * clears it then, so the adapter is redrawn without reloading.
     */
    public static boolean isNeedRefreshMyShop = false;
    /**
     * Set through setRefreshGoods; when consumed in a visible onResume, the product list reloads
     * from page 1 in descending order.
     */
    public static boolean isNeedRefreshMyGoods = false;
    private PopupWindow popupWindow;
    private SharedPreferencesHelper helper;
    private ListView actualListView = null;
    MyShopFragmentAdapter mAdapter = null;
    /**
     * These codes go out unchanged in the request: sortType as "sort" and secquence as "sequence".
     */
    private int SEARCH_ASC = 1;// 升序
    private int SEARCH_DESC = 0;// 降序
    private int SEARCH_DEFAULT = 1;// 默认是综合
    private int SEARCH_STOCK = 5;// 库存
    private int SEARCH_REBATE = 8;// 赚赏金排序
    private int SEARCH_PRICE = 7;// 价格
    private int SEARCH_SALE = 2;// 销量排序
    private int SEARCH_TIME = 6;// 发布时间排序
    /**
     * Current order for the request; starts descending and is flipped by setSelectSearchData when
     * the same sort header is tapped again.
     */
    private int secquence = SEARCH_DESC;
    int sortType = SEARCH_DEFAULT;
    @BindView(R.id.view_top)
    LinearLayout view_top;//头部信息
    @BindView(R.id.img_top)
    ImageView img_top;// 置顶
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.img_share)
    LinearLayout img_share;
    @BindView(R.id.ll_pullview)
    PullToRefreshListView ll_pullview;
    private HttpHelper mHttpHelper;
    private FragmentActivity mActivity;
    /**
     * Adapter position of the active sort header: 0 default, 1 sales, 2 price, 3 time, 4 rebate,
     * as passed from onClick to setSelectSearchData.
     */
    private int index = 0;// 用来记录点击综合、销量、价格的位置
    /**
     * Number of the last page requested; getStoreProductList increments it before sending, so
     * setting it to 0 makes the next request fetch page 1.
     */
    int page = 0;
    /**
     * Position in productJsonArray of the row last tapped, parsed from that view's tag; the popup
     * actions and their callbacks read it later.
     */
    int pop_index = 0;
    /**
     * Raised before the refill request that follows a delete, so an empty reply then shows no "no
     * more data" toast.
     */
    boolean isDeleteProduct = false;
    /**
     * Sent as the "storeId" extra when the add-goods screen is opened.
     */
    public int storeId;
    /**
     * Mirrors setUserVisibleHint; gates the resume-time refreshes and the no-more-data toast.
     */
    public boolean TAG_VISIBLE = false;
    /**
     * Backing data for the list, handed to the adapter through setJSONArray; replaced on page 1
     * and after a delete, appended to on later pages.
     */
    JSONArray productJsonArray = new JSONArray();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_myshop, container, false);
        // Binding must come before initTopView and initView, since both use the bound views.
        ButterKnife.bind(this, mView);
        mActivity = getActivity();

        // The helper and, inside initView, mAdapter are both created before initValue, whose
        // requests and callbacks use them.
        mHttpHelper = new HttpHelper(mActivity);// 创建访问网络助手的对象
        initTopView();
        initView();
        initValue();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels posts made through mHttpHelper, so no callback comes back to this fragment after
        // it is destroyed.
        mHttpHelper.cancelPost();
        // Pairs with registerForContextMenu in initView.
        unregisterForContextMenu(actualListView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计
        StatService.onPageEnd(mActivity, "店铺");
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计
        StatService.onPageStart(mActivity, "店铺");

        // When the fragment is not visible the flags stay set and are handled on a later resume
        // while visible.
        if (TAG_VISIBLE) {
            if (isNeedRefreshMyGoods) {
                // page 0 and secquence 0 (descending) make the next request fetch page 1; sortType
                // and index keep their current values.
                page = 0;
                secquence = 0;
                isNeedRefreshMyGoods = false;
                getStoreProductList();
            }
            if (isNeedRefreshMyShop) {
                isNeedRefreshMyShop = false;
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records the flag; super is not called.
        TAG_VISIBLE = isVisibleToUser;
    }

    private void initTopView() {
        view_top.setVisibility(View.VISIBLE);
        tv_top_title.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        img_share.setOnClickListener(this);
        try {
            helper = SharedPreferencesHelper.getInstance(mActivity);
            // The store record is cached as a JSON string under "myshop"; when it is absent or
            // empty the share button and title keep their layout defaults.
            String storeString = helper.getStringValue("myshop");
            if (storeString != null && !storeString.isEmpty()) {
                JSONObject obj = new JSONObject(storeString);
                // A storeMasterType of "0" shows the share button and the shop title; any other
                // value hides sharing and uses the user-center title. A missing key throws
                // JSONException, which is caught below.
                Boolean istrue = obj.getString("storeMasterType").equals("0");
                img_share.setVisibility(istrue ? View.VISIBLE : View.GONE);
                tv_top_title.setText(mActivity.getString(istrue ? R.string.tab_my_shop : R.string.title_user_center));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view_top.setBackgroundColor(getResources().getColor(R.color.top_background_red));
        // The header's red starts fully transparent; the scroll listener raises the alpha as the
        // list moves.
        view_top.getBackground().setAlpha(0);
    }

    private void initValue() {
        // Nothing loads unless the user is logged in; otherwise the first page and the rebate
        // totals are requested together.
        if (LoginLogoutAction.isLoginSuccess()) {
            isNeedRefreshMyGoods = false;
            getStoreProductList();
            getSumAndThisMonthRebate();
        }
    }

    private void initView() {
        img_top.setOnClickListener(this);
        // Pulling from the bottom only, which loads the next page; there is no top pull to
        // refresh.
        ll_pullview.setMode(Mode.PULL_FROM_END);
        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getStoreProductList();
            }
        });
        ll_pullview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button appears once the first visible position passes 5.
                if (firstVisibleItem <= 5) {
                    img_top.setVisibility(View.GONE);
                } else {
                    img_top.setVisibility(View.VISIBLE);
                }
                // While position 1 is first visible, alpha follows how far the tracked child has
                // moved up. Example: top 30 and height 120 give percent 1 - 0.25 = 0.75 and alpha
                // 191. When top is 0 or less, or larger than the height, alpha is left as it was.
                if (firstVisibleItem == 1) {
                    View v = view.getChildAt(firstVisibleItem);
                    if (v == null) {
                        return;
                    }
                    int top = v.getTop();
                    int height = v.getHeight();
                    if (top <= 0 || height < top) {
                        return;
                    }
                    float percent = 1.0f - (float) top / height;
                    int alpha = (int) (percent * ALPHA_END);
                    view_top.getBackground().setAlpha(alpha);
                    view_top.invalidate();
                } else if (firstVisibleItem == 0) {
                    view_top.getBackground().setAlpha(0);
                    tv_top_title.setVisibility(View.GONE);
                } else {
                    view_top.getBackground().setAlpha(ALPHA_END);
                    tv_top_title.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter receives this fragment; row views with the ids handled in onClick carry
        // their list position as a tag.
        mAdapter = new MyShopFragmentAdapter(this);
        actualListView.setAdapter(mAdapter);
        actualListView.setFocusable(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // One listener serves the header, the list rows and the popup menu, so ids from all three
        // appear here.
        switch (v.getId()) {
            case R.id.tv_customer:
                turnToActivity(CustomerActivity.class);
                break;
            case R.id.tv_sale:
                turnToActivity(SaleActivity.class);
                break;
            case R.id.tv_add:// 添加商品
                Intent intent = new Intent(mActivity, AddNewGoodsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("addgoods", 2);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;
            case R.id.logo:// 编辑店铺
                turnToActivity(EditShopActivity.class);
                break;
            case R.id.tv_contribution:
                turnToActivity(ContributionActivity.class);
                break;
            // Each sort case sets sortType before setSelectSearchData, which decides the order and
            // reloads from page 1.
            case R.id.fl_sales:// 销量排序
                sortType = SEARCH_SALE;
                setSelectSearchData(1);
                break;
            case R.id.fl_prices:// 价格排序
                sortType = SEARCH_PRICE;
                setSelectSearchData(2);
                break;
            case R.id.fl_time:// 时间排序
                sortType = SEARCH_TIME;
                setSelectSearchData(3);
                break;
            case R.id.fl_rebates:// 佣金排序
                sortType = SEARCH_REBATE;
                setSelectSearchData(4);
                break;
            // The default sort never toggles: it always resets to descending, index 0 and page 1.
            case R.id.fl_default:// 综合排序
                index = 0;
                page = 0;
                secquence = SEARCH_DESC;
                sortType = SEARCH_DEFAULT;
                mAdapter.refreshSequenceView(index, secquence);
                getStoreProductList();
                break;
            case R.id.img_top:
                // Scrolls the wrapper and also selects position 0 in the inner list.
                ll_pullview.scrollTo(0, 0);
                actualListView.setSelection(0);
                break;
            case R.id.tv_share: {// 分享商品
                // The tag holds the row's position as text; it picks the product JSON handed to
                // the share helper.
                pop_index = Integer.parseInt(v.getTag().toString());
                try {
                    JSONObject productJson = productJsonArray.getJSONObject(pop_index);
                    SharePlatformUtil.onShareGoods(getActivity(), productJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.img_perspective:
                // The tag of this view is the URL string opened in the web screen.
                String imgUrl = (String) v.getTag();
                Intent intent1 = new Intent(mActivity, H5WebActivity.class);
                intent1.putExtra("url", imgUrl);
                mActivity.startActivity(intent1);
                break;
            case R.id.tv_delete: {
                pop_index = Integer.parseInt(v.getTag().toString());
                deleteProduct();
            }
            break;
            case R.id.tv_more: {
                pop_index = Integer.parseInt(v.getTag().toString());
                // pop_index is stored before the popup opens, so the top, shelf and recommend
                // items act on this row.
                showPopupWindow(v);
            }
            break;
            case R.id.pop_top: {
                // Each popup action sends its request and then dismisses the popup; results arrive
                // later in onEmpty.
                setTop();
                popupWindow.dismiss();
            }
            break;
            case R.id.pop_shelf_up: {
                // "0" puts the product on the shelf and "1" takes it off, as setUpDown's parameter
                // expects.
                setUpDown("0");
                popupWindow.dismiss();
            }
            break;
            case R.id.pop_shelf_down: {
                setUpDown("1");
                popupWindow.dismiss();
            }
            break;
            case R.id.pop_recommend: {
                try {
                    setRecommend();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            }
            break;
            case R.id.img_goods: {
                try {
                    pop_index = Integer.parseInt(v.getTag().toString());
                    JSONObject productJson = productJsonArray.getJSONObject(pop_index);
                    Intent intent2 = new Intent(mActivity, GoodsDetailActivity.class);
                    intent2.putExtra("isFromMyShop", true);
                    intent2.putExtra("id", productJson.getString("id"));
                    intent2.putExtra("isRebateShown", true);
                    startActivity(intent2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            break;
            case R.id.tv_shopname:
                turnToActivity(EditShopActivity.class);
                break;
            case R.id.tv_bank: {//收款账号
                turnToActivity(AddBankNumActivity.class);
            }
            break;
            case R.id.tv_order: {//我的卖货
                Intent intent4 = new Intent(mActivity, ActMySell.class);
                intent4.putExtra("position", 0);
                startActivity(intent4);
            }
            break;
            case R.id.total_rebate://查看收益
                Intent intent2 = new Intent(mActivity, ProfitActivity.class);
                // Passes the cached "sales_json" preference string unchanged to the profit screen.
                intent2.putExtra("sales_json", helper.getStringValue("sales_json"));
                startActivity(intent2);
                break;
            case R.id.rebate_month:
                // Formats the current month in year-month form for the monthly profit detail
                // screen.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//格式化为年月
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                Intent intent3 = new Intent(mActivity, ProfitDetailActivity.class);
                intent3.putExtra("month", sdf.format(curDate));
                startActivity(intent3);
                break;
            case R.id.img_share:
                SharePlatformUtil.onShareShop(mActivity);
                break;
        }
    }

    /**
     * 显示popywindow
     *
     * @param v 弹窗的锚点视图
     */
    private void showPopupWindow(View v) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_pop_goods, null);
        view.findViewById(R.id.pop_top).setOnClickListener(this);
        view.findViewById(R.id.pop_shelf_up).setOnClickListener(this);
        view.findViewById(R.id.pop_shelf_down).setOnClickListener(this);
        TextView reccommend = (TextView) view.findViewById(R.id.pop_recommend);
        reccommend.setOnClickListener(this);
        try {
            // The label follows the row's IsRecommend value: 0 offers to recommend, any other
            // value offers to cancel the recommendation. A missing key keeps the layout text.
            reccommend.setText((productJsonArray.getJSONObject(pop_index).getInt("IsRecommend") == 0) ? "推荐" : "取消推荐");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 171 by 60 dp, focusable, so it takes focus and can be closed with Back.
        popupWindow = new PopupWindow(view, UiUtils.dip2px(mActivity, 171), UiUtils.dip2px(mActivity, 60), true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
// 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
// 设置好参数之后再show
        popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_pop_bubble));
        popupWindow.setOutsideTouchable(true);
        // Negative offsets move the popup 128 dp left and 77 dp up from the anchor's lower-left
        // corner.
        popupWindow.showAsDropDown(v, -UiUtils.dip2px(mActivity, 128), -UiUtils.dip2px(mActivity, 77));
    }

    /**
     * @param sortTypeIndex 在adapter中的排序索引
     */
    private void setSelectSearchData(int sortTypeIndex) {
        // Tapping the active header again flips the order; a different header starts descending.
        // Example: price three times gives descending, ascending, descending.
        if (index == sortTypeIndex) {
            if (secquence == SEARCH_ASC)
                secquence = SEARCH_DESC;
            else
                secquence = SEARCH_ASC;
        } else {
            index = sortTypeIndex;
            secquence = SEARCH_DESC;
        }
        // A new sort always restarts at page 1.
        page = 0;
        mAdapter.refreshSequenceView(index, secquence);
        getStoreProductList();
    }

    private void turnToActivity(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        mActivity.startActivity(intent);
    }

    final void getStoreProductList() {
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("sort", sortType);// 1-综合排序,2-销量排序,5-库存排序,8-赚赏金,7-价格排序,6-时间排序
        // Pre-increment: page now holds the number just requested, which the callback tests to
        // tell page 1 from later pages.
        objectMap.put("pageindex", ++page);
        // Six per page; deleteProduct's refill uses the same threshold.
        objectMap.put("pagesize", 6);
        objectMap.put("sequence", secquence);// 升序:1/降序:0
        mHttpHelper.post(mHttpHelper.getService().getStoreProductList(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object obj, String msg, int status, int totalPage) {
                try {
                    // The first page replaces the array and gives the adapter the new reference,
                    // because appends below write into whichever array the adapter holds.
                    if (page == 1) {
                        productJsonArray = new JSONArray(obj.toString());
                        mAdapter.setJSONArray(productJsonArray);
                    } else {
                        JSONArray ar = new JSONArray(obj.toString());
                        // New items are written from index i = current length, so put appends. An
                        // item is skipped when its JSON text already appears inside the whole
                        // array's text. Example: 6 rows held and a page of 6 with one repeat adds
                        // 5 rows at indexes 6 to 10.
                        int i = productJsonArray.length();
                        for (int j = 0; j < ar.length(); j++) {
                            if (!productJsonArray.toString().contains(ar.get(j).toString())) {
                                productJsonArray.put(i, ar.get(j));
                                i++;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        ll_pullview.onRefreshComplete();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {
                // An empty reply to the refill after a delete is silent and resets the flag;
                // otherwise "no more data" is shown only while visible.
                if (isDeleteProduct) {
                    isDeleteProduct = false;
                } else {
                    if (TAG_VISIBLE) {
                        UiUtils.ToastMessage(R.string.toast_no_more_data);
                    }
                }
                // Ends the pull indicator on an empty reply whichever branch ran.
                ll_pullview.onRefreshComplete();
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null);
    }


    private void deleteProduct() {
        try {
            HashMap<String, Object> objectMap = new HashMap<String, Object>();
            // Deletes the product at pop_index, by its "id" field.
            objectMap.put("productIds", productJsonArray.getJSONObject(pop_index).getString("id"));
            mHttpHelper.post(mHttpHelper.getService().deleteProduct(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

                // For the action requests in this class, results are handled in onEmpty; onSucceed
                // does nothing here.
                @Override
                public void onSucceed(Object obj, String msg, int status, int totalPage) {
                }

                @Override
                public void onEmpty(String msg) {
                    UiUtils.ToastMessage(msg);
                    try {
                        JSONArray newProductJsonArray = new JSONArray();
                        // Copies every entry except pop_index into a new array, so later rows
                        // shift up by one.
                        for (int i = 0; i < productJsonArray.length(); i++) {
                            if (i != pop_index) {
                                newProductJsonArray.put(productJsonArray.get(i));
                            }
                        }
                        productJsonArray = newProductJsonArray;
                        mAdapter.setJSONArray(productJsonArray);
                        // When fewer than one page size (6) of items remains after a delete, the
                        // current page is requested again (page is stepped back, since the request
                        // steps it forward) to fill the list.
                        if (productJsonArray.length() < 6) {// 追加载入的不够, 加载本页
                            isDeleteProduct = true;
                            // Example: with page 1 loaded and 6 rows, one delete leaves 5; page
                            // drops to 0 and the request reloads page 1, replacing the array.
                            page--;
                            getStoreProductList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEmptyCode(String msg, int code) {
                }
            }, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置置顶
     */
    private void setTop() {
        try {
            HashMap<String, Object> objectMap = new HashMap<String, Object>();
            objectMap.put("productIds", productJsonArray.getJSONObject(pop_index).getString("id"));
            // Always "1" here, so this call only pins the product to the top.
            objectMap.put("Is_Top", "1");//0-取消置顶,1-置顶
            mHttpHelper.post(mHttpHelper.getService().setTop(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

                @Override
                public void onSucceed(Object obj, String msg, int status, int totalPage) {
                }

                @Override
                public void onEmpty(String msg) {
                    UiUtils.ToastMessage(msg);
                    // After a change on the server, the list reloads from page 1 in the current
                    // sort.
                    page = 0;
                    getStoreProductList();
                }

                @Override
                public void onEmptyCode(String msg, int code) {
                }
            }, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上下架
     *
     * @param isUpdown 0上架,1下架
     */
    private void setUpDown(String isUpdown) {
        try {
            HashMap<String, Object> objectMap = new HashMap<String, Object>();
            objectMap.put("productIds", productJsonArray.getJSONObject(pop_index).getString("id"));
            objectMap.put("Is_UpDown", isUpdown);//0上架,1下架
            mHttpHelper.post(mHttpHelper.getService().setUpDown(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

                @Override
                public void onSucceed(Object obj, String msg, int status, int totalPage) {
                }

                @Override
                public void onEmpty(String msg) {
                    // After the shelf change the list reloads from page 1 in the current sort and
                    // order.
                    UiUtils.ToastMessage(msg);
                    //刷新
                    page = 0;
                    getStoreProductList();
                }

                @Override
                public void onEmptyCode(String msg, int code) {
                }
            }, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 推荐/取消推荐
     */
    private void setRecommend() throws JSONException {
        // JSONException from a missing row or field goes to the caller, where onClick catches it
        // and still dismisses the popup.
        String proId = productJsonArray.getJSONObject(pop_index).getString("id");
        // Captured as final for the callback; the request sends the opposite state: 1 becomes 0,
        // any other value becomes 1.
        final int isRecommend = productJsonArray.getJSONObject(pop_index).getInt("IsRecommend");
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("productIds", proId);
        objectMap.put("Is_red", (isRecommend == 1) ? 0 : 1);//0-不推荐,1-推荐
        mHttpHelper.post(mHttpHelper.getService().setRecommend(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object obj, String msg, int status, int totalPage) {
            }

            @Override
            public void onEmpty(String msg) {
                UiUtils.ToastMessage(msg);
                try {
                    // Only the local copy is updated, with the same flip as the request, so the
                    // next popup label matches without reloading the list.
                    productJsonArray.getJSONObject(pop_index).remove("IsRecommend");
                    productJsonArray.getJSONObject(pop_index).put("IsRecommend", (isRecommend == 1) ? 0 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null);
    }

    /**
     * Static, so other screens can ask for a product reload without holding this fragment.
     */
    public static void setRefreshGoods() {
        isNeedRefreshMyGoods = true;
    }

    private void getSumAndThisMonthRebate() {
        HashMap<String, Object> objectMap = new HashMap<String, Object>();
        objectMap.put("Appid", "YOUR_APP_ID");
        mHttpHelper.post(mHttpHelper.getService().getSumAndThisMonthRebate(ZteUtil.GetHttpParams(objectMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object obj, String msg, int status, int totalPage) {
                try {
                    JSONObject jsonObject = new JSONObject(obj.toString());
                    // Passes the total and current-month profit strings to the adapter for
                    // display.
                    mAdapter.setRebate(jsonObject.getString("sumProfit"), jsonObject.getString("thisMonthProfit"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {
                // An empty reply shows the server's message instead of totals.
                UiUtils.ToastMessage(msg);
            }

            @Override
            public void onEmptyCode(String msg, int code) {
            }
        }, null);
    }
}
