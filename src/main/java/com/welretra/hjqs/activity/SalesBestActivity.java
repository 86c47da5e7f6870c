/*
 * Shows a paged, sortable product list for one activity whose id comes from the "hot_view" extra.
 * onCreate sets up the title bar and list, then initValue either starts a product-list task
 * directly or, when launched with isComeFromReceiver, first fetches the activity info, whose reply
 * then starts the list task. Tasks run on a single-thread executor and report back to the handler
 * by message code; success handlers append the reply's Data rows to visibleJsonArray and notify
 * the adapter. Pulling at the list's end loads the next page, a sort tab restarts from page 1 with
 * an empty list, and tapping a row opens a web page or a goods detail screen.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.task.AddProductsTask;
import com.welretra.hjqs.task.GainActivitiesInfoByIdTask;
import com.welretra.hjqs.task.GainActivitiesProductListByAreaTask;
import com.welretra.hjqs.task.GainActivityByIdTask;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.VpAux;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.TopBar;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesBestActivity extends Activity {

    ImageView img_top;
    /**
     * When ActivityType equals this value, lists load through GainActivitiesProductListByAreaTask;
     * any other value, including the default 0, uses GainActivityByIdTask.
     */
    private final int ACTIVITY_TYPE_SEPCIAL = 7;
    PullToRefreshListView ll_pullview = null;

    Context mContext = null;
    private String id;
    SalesBestGridAdapter adapter = null;
    int viewStatus = 0;
    /**
     * Product rows gathered across all loaded pages; success handlers append to it, sort-tab taps
     * replace it with an empty array, and refreshGoodsList swaps in a rebuilt copy.
     */
    JSONArray visibleJsonArray = new JSONArray();
    ListView actualListView = null;
    /**
     * Index into visibleJsonArray of the tapped row, parsed from the clicked view's tag and read
     * by onPreview and onAddGoods.
     */
    int pop_index = 0;


    private boolean isComeFromReceiver=false;//是否被零售消息interview启动
    private boolean HOT_TAG=false;//是否是热点

    /**
     * productId text of the row being added; onAddGoods sets it and the 124 reply parses it back
     * to an int.
     */
    String addProID = null;
    private SharedPreferencesHelper sharedPreferencesHelper;

    private GainActivityByIdTask gainActivityByIdTask=null;//获取非遥参活动商品列表
    private GainActivitiesInfoByIdTask gainActivitiesInfoByIdTask=null;//获取活动信息
    private GainActivitiesProductListByAreaTask gainActivitiesProductListByAreaTask=null;//获取遥参活动商品列表

    /**
     * A single thread means queued list and info tasks run one after another in submission order;
     * every starter recreates it if it is null or shut down.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();
    private LinearLayout title_layout;
    AddProductsTask addProductsTask=null;//添加到电小二
    /**
     * Value written to a row's "flage" key once adding that product succeeds.
     */
    String TAG_RECOMMEND_EXIST="1";
    /**
     * 1-based number of the last requested page. A pull raises it before loading, and a failed or
     * empty later page lowers it again (never below 1 this way), so the next pull asks for the
     * same page once more.
     */
    int page = 1;
    ImageView iv_sales_secquence, iv_prices_secquence;
    LinearLayout ll_default, ll_sales, ll_prices;
    TextView tv_default, tv_sales, tv_prices;
    String coverImge = null;
    private String activityName = null;
    private int ActivityType = 0;
    /**
     * Sort key sent to the list tasks and read by setHeadBackground: 0 for the default tab, 3 for
     * sales, 2 for price.
     */
    int sortid = 0;
    /**
     * Shared by the sales and price tabs and flipped between 0 and 1 on every tap of either tab,
     * so switching from one tab to the other also reverses the direction.
     */
    int sequencen = 1;


    /**
     * Receives task results by message code: 0 network failure, 169 and 461 product-list pages,
     * 450 activity info, 124 and 125 add-product replies, 155 stop all tasks.
     */
    Handler handler = new Handler() {

        // Rebuilds the list from the same row objects, marking every row whose productId matches;
        // for example, adding productId 42 that sits at row 3 gives row 3 flage "1" and leaves the
        // others as they were. It then refreshes the adapter and tells MyShopFragment to refresh.
        // A productId of 0 or less changes nothing, and a row without an int productId stops all
        // tasks.
        private void refreshGoodsList(int productId) {
            JSONArray localJsonArray = new JSONArray();
            if (productId > 0) {
                try {
                    for (int i = 0; i < visibleJsonArray.length(); i++) {
                        JSONObject ithJSONObject = visibleJsonArray.getJSONObject(i);
                        int id = ithJSONObject.getInt("productId");
                        if (id == productId) {
                            ithJSONObject.remove("flage");
                            ithJSONObject.put("flage", TAG_RECOMMEND_EXIST);
                        }
                        localJsonArray.put(ithJSONObject);
                    }
                    visibleJsonArray = localJsonArray;
                    adapter.notifyDataSetChanged();
                    MyShopFragment.setRefreshGoods();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopAllTask();
                }

            }
        }

        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject=null;
            // Dismissed before every code is dispatched; the dismissals inside each case repeat
            // it.
            ProgressDialogOperate.dismissProgressDialog();
            try {
                // msg.obj is parsed as JSON text; with no obj, jsonObject stays null, and a case
                // that reads it throws into the catch below.
                if (msg.obj != null) {
                    jsonObject = new JSONObject(msg.obj.toString());
                }
                switch (msg.what) {
                    // Network failure: rolls back the page so the next pull retries it. For
                    // example, failing on page 3 sets page to 2, and the next pull raises it to 3
                    // again.
                    case 0:
                        ProgressDialogOperate.dismissProgressDialog();
                        Toast.makeText(mContext, getString(R.string.httpconfig_network_anomaly), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        ll_pullview.onRefreshComplete();
                        if (page != 1) {
                            page--;
                        }
                        break;
                    //获取非电活动的活动商品列表
                    case 169:
                        ProgressDialogOperate.dismissProgressDialog();
                        getActivitySuccess(jsonObject);
                        break;
                    case 450:
                        ProgressDialogOperate.dismissProgressDialog();
                        getActivitiesInfoByIdSuccess(jsonObject);
                        break;
                    case 461:
                        ProgressDialogOperate.dismissProgressDialog();
                        gainActivitiesProductListByAreaSuccess(jsonObject);
                        break;
                    // Clearing addProductsTask lets runAddProductsTask start another add; the row
                    // is then marked through refreshGoodsList.
                    case 124:
                        ProgressDialogOperate.dismissProgressDialog();
                        addProductsTask = null;
                        String msgString = jsonObject.getString("Message");
                        Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
                        refreshGoodsList(Integer.parseInt(addProID));
                        break;
                    // Same as 124 but leaves the list unchanged.
                    case 125:
                        ProgressDialogOperate.dismissProgressDialog();
                        addProductsTask = null;
                        String msgString1 = jsonObject.getString("Message");
                        Toast.makeText(mContext, msgString1, Toast.LENGTH_SHORT).show();
                        break;
                    case 155:
                        ProgressDialogOperate.dismissProgressDialog();
                        stopAllTask();
                        break;
                }

            } catch (Exception e) {
                // Any parse or handling error, including a missing key in a reply, ends up here:
                // network-error toast and every list and info task cancelled.
                e.printStackTrace();
                ProgressDialogOperate.dismissProgressDialog();
                Toast.makeText(mContext, getString(R.string.httpconfig_network_anomaly), Toast.LENGTH_SHORT).show();
                stopAllTask();

            }
        }
    };
    /**
     * Shared click listener for the back button, sort tabs, product rows and the back-to-top
     * image.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_top_back_button:
                    finish();
                    break;
                // Each sort tab resets to page 1 and empties the list before reloading, so rows
                // from different orders never mix. Default disables itself, so tapping it again
                // does nothing until another tab is chosen.
                case R.id.ll_default:
                    ProgressDialogOperate.showProgressDialog(mContext, handler);
                    ll_default.setEnabled(false);
                    ll_sales.setEnabled(true);
                    ll_prices.setEnabled(true);
                    sortid = 0;
                    page = 1;
                    visibleJsonArray = new JSONArray();
                    setHeadBackground();
                    adapter.notifyDataSetChanged();
                    onLoadData();
                    break;
                // Example: with sequencen at 1, tapping sales sets it to 0, and then tapping price
                // sets it back to 1.
                case R.id.ll_sales:
                    ProgressDialogOperate.showProgressDialog(mContext, handler);
                    ll_default.setEnabled(true);
                    sortid = 3;
                    page = 1;
                    if (sequencen == 1) {
                        sequencen = 0;
                    } else {
                        sequencen = 1;
                    }
                    visibleJsonArray = new JSONArray();
                    setHeadBackground();
                    adapter.notifyDataSetChanged();
                    onLoadData();
                    break;
                case R.id.ll_prices:
                    ProgressDialogOperate.showProgressDialog(mContext, handler);
                    ll_default.setEnabled(true);
                    sortid = 2;
                    page = 1;
                    if (sequencen == 1) {
                        sequencen = 0;
                    } else {
                        sequencen = 1;
                    }
                    visibleJsonArray = new JSONArray();
                    setHeadBackground();
                    adapter.notifyDataSetChanged();
                    onLoadData();
                    break;
                // All three row containers carry their visibleJsonArray index as the tag text.
                case R.id.ll_goods_main:
                    pop_index = Integer.parseInt(v.getTag().toString());
                    onPreview();
                    break;
                case R.id.ll_goods_main_left:
                    pop_index = Integer.parseInt(v.getTag().toString());
                    onPreview();
                    break;
                case R.id.ll_goods_main_right:
                    pop_index = Integer.parseInt(v.getTag().toString());
                    onPreview();
                    break;
                // Jumps back to the first row; the scroll listener then hides this image again.
                case R.id.img_xjcs_top:
                    ll_pullview.scrollTo(0, 0);
                    actualListView.setSelection(0);
                    break;
                default:
                    break;
            }
        }
    };
    private HttpHelper mHttpHelper;

    /**
     * Hands both the activity and the list view to VpAux.destroyView; it is called from onDestroy.
     */
    private void destoryImageBackGround(){
        VpAux.destroyView(this);
        VpAux.destroyView(findViewById(R.id.ll_pullview));
    }

    /**
     * Handles code 461. Only ResultCode "1000" with Data text that is neither empty nor "null"
     * appends rows; otherwise the Message is shown, the pull ends and the page is rolled back. An
     * empty array reads as "[]" (length 2), so it passes the check, appends nothing and keeps the
     * page number.
     */
    final void gainActivitiesProductListByAreaSuccess(JSONObject jsonObject) throws Exception{
        String resultCode = jsonObject.getString("ResultCode");
        if (resultCode.equals("1000")) {
            if (jsonObject.getString("Data").length() > 0 && !jsonObject.getString("Data").equalsIgnoreCase("null")) {
                JSONArray temp_jsonArray = new JSONArray();
                temp_jsonArray = jsonObject.getJSONArray("Data");
                for (int k = 0; k < temp_jsonArray.length(); k++) {
                    JSONObject temp = temp_jsonArray.getJSONObject(k);
                    visibleJsonArray.put(temp);
                }
                adapter.notifyDataSetChanged();
                ll_pullview.onRefreshComplete();

            } else {
                Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                ll_pullview.onRefreshComplete();
                if (page != 1) {
                    page--;
                }

            }
        } else {
            Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
            ll_pullview.onRefreshComplete();
            if (page != 1) {
                page--;
            }

        }
    }

    /**
     * Requests share data for this activity with sharetype 2 and passes a parsed success reply to
     * SharePlatformUtil.onShareGoods. Empty replies are ignored, and unparsable data is only
     * printed.
     */
    final void gainShareInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        map.put("sharetype",2);
        mHttpHelper.post(mHttpHelper.getService().gainShareInfo(ZteUtil.GetHttpParams(map)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String message, int statusCode, int userId) {
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    SharePlatformUtil.onShareGoods(mContext, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String message) {

            }

            @Override
            public void onEmptyCode(String message, int statusCode) {

            }
        }, null);
    }

    /**
     * Handles code 450 on the receiver path: takes the cover image and name from Data, sets the
     * title, then starts the first product-list request.
     */
    final void getActivitiesInfoByIdSuccess(JSONObject jsonObject) throws Exception{
        String resultCode = jsonObject.getString("ResultCode");
        if (resultCode.equals("1000")) {
            if (jsonObject.getString("Data").length() > 0 && !jsonObject.getString("Data").equalsIgnoreCase("null")) {
                JSONObject temp_jsonArray = jsonObject.getJSONObject("Data");
                coverImge = temp_jsonArray.getString("coverImage");
                activityName=temp_jsonArray.getString("name");
                topBar.setTitle(activityName);
                ProgressDialogOperate.showProgressDialog(mContext, handler);
                if (threadPool == null || threadPool.isShutdown()) {
                    threadPool = Executors.newSingleThreadExecutor();
                }
                // These constructors get only page, unlike onLoadData and initValue, which also
                // pass sortid and sequencen.
                if (ActivityType != ACTIVITY_TYPE_SEPCIAL) {
                    gainActivityByIdTask = new GainActivityByIdTask(mContext, handler, page);
                    gainActivityByIdTask.executeOnExecutor(threadPool, id);
                } else {
                    gainActivitiesProductListByAreaTask = new GainActivitiesProductListByAreaTask(mContext, handler, page);
                    gainActivitiesProductListByAreaTask.executeOnExecutor(threadPool, id);
                }

            } else {
                Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
        }

}

    /**
     * Handles code 169 with the same accept, append and rollback rules as
     * gainActivitiesProductListByAreaSuccess.
     */
    final void getActivitySuccess(JSONObject object) throws  Exception{
        String resultCode = object.getString("ResultCode");
        if (resultCode.equals("1000")) {
            if (object.getString("Data").length() > 0
                    && !object.getString("Data").equalsIgnoreCase("null")) {
                JSONArray temp_jsonArray = new JSONArray();
                temp_jsonArray = object.getJSONArray("Data");
                for (int k = 0; k < temp_jsonArray.length(); k++) {
                    JSONObject temp = temp_jsonArray.getJSONObject(k);
                    visibleJsonArray.put(temp);
                }
                adapter.notifyDataSetChanged();
                ll_pullview.onRefreshComplete();

            } else {
                Toast.makeText(mContext, object.getString("Message"), Toast.LENGTH_SHORT).show();
                ll_pullview.onRefreshComplete();
                if (page != 1) {
                    page--;
                }

            }
        } else {
            Toast.makeText(mContext, object.getString("Message"), Toast.LENGTH_SHORT).show();
            ll_pullview.onRefreshComplete();
            if (page != 1) {
                page--;
            }

        }
    }

    private TopBar topBar;

    /**
     * Must run before initValue, which sets the title on topBar. The share button is wired only
     * when the IsShared extra is 1; otherwise it is hidden.
     */
    private void initTitleBar() {
        topBar= (TopBar) findViewById(R.id.top_bar);
        if (getIntent().getIntExtra("IsShared",0)==1) {
            topBar.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gainShareInfo();
                }
            });
        } else {
            topBar.setRightImageButtonVisible(View.GONE);
        }
    }

    /**
     * Reads the launch extras and starts the first request. Any exception is only printed, so no
     * load starts and the list stays empty.
     */
    private void initValue() {
        try {
            sharedPreferencesHelper = SharedPreferencesHelper
                    .getInstance(mContext);
            // The label text changes only when isHotSale is exactly "5".
            if (getIntent().getStringExtra("isHotSale")!=null && getIntent().getStringExtra("isHotSale").equals("5")) {
                HOT_TAG=true;
                TextView hot = (TextView) findViewById(R.id.tv_hot_sale);
                hot.setText(R.string.xuanpin_hot);
            }
            // HOT_TAG is taken from is_hot whatever the check above found; only the label change
            // from that check remains.
            HOT_TAG=getIntent().getBooleanExtra("is_hot",false);
            id=getIntent().getStringExtra("hot_view");
            isComeFromReceiver=getIntent().getBooleanExtra("isComeFromReceiver",false);
            // Normal launch: title, cover and type come straight from extras. A missing
            // ActivityType keeps 0, and non-numeric text throws into the catch before any load
            // starts.
            if (isComeFromReceiver ==false) {
                coverImge = getIntent().getStringExtra("CoverImage");
                activityName=getIntent().getStringExtra("ActivityName");
                topBar.setTitle(activityName);
                if (getIntent().getStringExtra("ActivityType")!=null) {
                    ActivityType = Integer.parseInt(getIntent()
                            .getStringExtra("ActivityType"));
                }

                ProgressDialogOperate.showProgressDialog(mContext, handler);
                if (threadPool == null || threadPool.isShutdown()) {
                    threadPool = Executors.newSingleThreadExecutor();
                }
                if (ActivityType != ACTIVITY_TYPE_SEPCIAL) {
                    gainActivityByIdTask = new GainActivityByIdTask(mContext, handler, page,sortid,sequencen);
                    gainActivityByIdTask.executeOnExecutor(threadPool, id);
                } else {
                    gainActivitiesProductListByAreaTask = new GainActivitiesProductListByAreaTask(mContext, handler, page,
                            sortid, sequencen);
                    gainActivitiesProductListByAreaTask.executeOnExecutor(threadPool, id);
                }
            }else{
                //通过活动id取得活动信息
                ProgressDialogOperate.showProgressDialog(mContext, handler);
                if (threadPool == null || threadPool.isShutdown()) {
                    threadPool = Executors.newSingleThreadExecutor();
                }
                // Launched with isComeFromReceiver: only the activity info is fetched here, and
                // its 450 reply starts the product list.
                gainActivitiesInfoByIdTask = new GainActivitiesInfoByIdTask(mContext, handler);
                gainActivitiesInfoByIdTask.executeOnExecutor(threadPool, id);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * PULL_FROM_END means only pulling past the last row fires onRefresh, which advances page and
     * loads more rows.
     */
    private void initView() {
        img_top= (ImageView) findViewById(R.id.img_xjcs_top);
        img_top.setOnClickListener(listener);
        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
        adapter = new SalesBestGridAdapter(SalesBestActivity.this);
        ll_pullview
                .setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);
        ll_pullview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top image shows only once the first visible row is past index 0.
                if (firstVisibleItem <= 0) {
                    img_top.setVisibility(View.GONE);
                } else {

                    img_top.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page++;
                onLoadData();
            }
        });
    }

    /**
     * False for a null view or a view without a tag; otherwise compares the tag's ItemTag type
     * with the given code, such as ItemType.TYPE_GOOD. A tag of another class throws
     * ClassCastException.
     */
    final boolean isTypeCorrect(View render, int type) {
        if (render == null) {
            return false;
        } else if (render.getTag() == null) {
            return false;
        }
        return ((ItemTag) render.getTag()).type == type;
    }

    private void onAddGoods() {// 在此添加商品到电小二
        try {
            // Shows a dialog only if none is already up, then records the tapped row's productId
            // and starts the add.
            if (!ProgressDialogOperate.isShowing()){
                ProgressDialogOperate.showProgressDialog(mContext, handler);
            }
            JSONObject jsonObject = visibleJsonArray.getJSONObject(pop_index);
            addProID = jsonObject.getString("productId");
            runAddProductsTask();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the current page with the current sort and direction, choosing the task by
     * ActivityType. The new task replaces the field, so stopAllTask can cancel only the latest
     * one.
     */
    final void onLoadData() {
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = Executors.newSingleThreadExecutor();
        }
        if (ActivityType != ACTIVITY_TYPE_SEPCIAL) {
            gainActivityByIdTask = new GainActivityByIdTask(mContext, handler,
                    page,sortid,sequencen);
            gainActivityByIdTask.executeOnExecutor(threadPool, id);
        } else {
            gainActivitiesProductListByAreaTask = new GainActivitiesProductListByAreaTask(mContext, handler, page,
                    sortid, sequencen);
            gainActivitiesProductListByAreaTask.executeOnExecutor(threadPool, id);
        }
    }
    /**
     * Starts an add only while none is pending; the 124 and 125 replies clear the field. It runs
     * on AsyncTask's default executor, not threadPool.
     */
    private void runAddProductsTask() {
        if(addProductsTask == null){
            addProductsTask = new AddProductsTask(mContext, handler);
            String root[] = new String[1];
            root[0] = addProID;
            addProductsTask.execute(root);
        }
    }

    /**
     * Colours the active tab red and shows the arrow for sequencen (0 xiangxia, 1 xiangshang).
     * Needs the header views assigned by SalesBestGridAdapter first.
     */
    final void setHeadBackground() {
        System.out.println("======sortid=" + sortid);
        switch (sortid) {
            case 0:
                iv_sales_secquence.setVisibility(View.GONE);
                iv_prices_secquence.setVisibility(View.GONE);
                tv_default.setTextColor(getResources().getColor(R.color.color_sales_red));
                tv_sales.setTextColor(getResources().getColor(R.color.color_sales_sare));
                tv_prices.setTextColor(getResources().getColor(R.color.color_sales_sare));
                ll_default.setEnabled(false);
                break;
            // Sales tab active: its arrow shows and the price arrow hides.
            case 3:
                tv_default.setTextColor(getResources().getColor(R.color.color_sales_sare));
                tv_sales.setTextColor(getResources().getColor(R.color.color_sales_red));
                tv_prices.setTextColor(getResources().getColor(R.color.color_sales_sare));
                ll_default.setEnabled(true);
                iv_prices_secquence.setVisibility(View.GONE);
                iv_sales_secquence.setVisibility(View.VISIBLE);
                if (sequencen == 0) {
                    iv_sales_secquence.setBackgroundResource(R.drawable.icon_xiangxia);
                } else {
                    iv_sales_secquence.setBackgroundResource(R.drawable.icon_xiangshang);
                }
                break;
            // Price tab active: its arrow shows and the sales arrow hides.
            case 2:
                tv_default.setTextColor(getResources().getColor(R.color.color_sales_sare));
                tv_sales.setTextColor(getResources().getColor(R.color.color_sales_sare));
                tv_prices.setTextColor(getResources().getColor(R.color.color_sales_red));
                iv_prices_secquence.setVisibility(View.VISIBLE);
                iv_sales_secquence.setVisibility(View.GONE);
                ll_default.setEnabled(true);
                if (sequencen == 0) {
                    iv_prices_secquence.setBackgroundResource(R.drawable.icon_xiangxia);
                } else {
                    iv_prices_secquence.setBackgroundResource(R.drawable.icon_xiangshang);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancels with interruption and clears the two list tasks and the info task; a pending add
     * task is left running.
     */
    final void stopAllTask(){
        ProgressDialogOperate.dismissProgressDialog();
        if (gainActivitiesProductListByAreaTask!=null) {
            gainActivitiesProductListByAreaTask.cancel(true);
            gainActivitiesProductListByAreaTask=null;
        }
        if (gainActivityByIdTask!=null) {
            gainActivityByIdTask.cancel(true);
            gainActivityByIdTask=null;
        }
        if (gainActivitiesInfoByIdTask!=null) {
            gainActivitiesInfoByIdTask.cancel(true);
            gainActivitiesInfoByIdTask=null;
        }
    }

    /**
     * Order matters: mContext must be set before initValue shows its dialog, initTitleBar must
     * create topBar before initValue sets the title, and initView must create the adapter and list
     * before any reply reaches the handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuanpin_salesbest);
        mHttpHelper = new HttpHelper(this);
        mContext = this;
        initTitleBar();
        initView();
        initValue();
    }

    @Override
    protected void onDestroy() {
        destoryImageBackGround();
        // Drops any share request from gainShareInfo still in flight.
        mHttpHelper.cancelPost();
        super.onDestroy();
    }

    /**
     * Ends the statistics page opened in onResume, under the same name, or under the fallback
     * string when there is no activity name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        /**百度统计sdk */
        StatService.onPageEnd(mContext,activityName!=null?activityName:getString(R.string.salesbestactivity_activity_name));
    }

    /**
     * Opens the row at pop_index. A nonempty LinkUrl opens H5WebActivity; otherwise
     * GoodsDetailActivity opens. Any exception, such as a missing key or a bad index, is only
     * printed and nothing opens.
     */
    public void onPreview() {
        try {
            JSONObject json = visibleJsonArray.getJSONObject(pop_index);
            String url = json.getString("LinkUrl");
            if (url != null && !url.equals("")) {
                Intent intent = new Intent(mContext,
                        H5WebActivity.class);
                String dataString = "telphone="
                        + sharedPreferencesHelper.getStringValue(" username");
                // Appends the Base64 of "telphone=" plus the stored value as the URL's query.
                // DEFAULT flags wrap the output and end it with a newline, which becomes part of
                // the URL.
                byte[] dataByte = dataString.getBytes();
                String dataStringOfBase64 = android.util.Base64.encodeToString(
                        dataByte, android.util.Base64.DEFAULT);
                intent.putExtra("url", url + "?" + dataStringOfBase64);
                startActivity(intent);
            } else {
                Intent old_intent = new Intent(mContext,
                        GoodsDetailActivity.class);
                old_intent.putExtra("id", json.getString("Id"));
                Log.i("SalesBestPreview", "onPreview activityId = "+json.getString("ActivityId"));
                Log.i("SalesBestPreview", "onPreview ACTIVITY_TYPE = "+ActivityType);
                // ActivityId must be numeric text. orderStyleid 2 and orderType 5 are fixed for
                // every row, and the type goes out as a string.
                old_intent.putExtra("activityId", Integer.parseInt(json.getString("ActivityId")));
                old_intent.putExtra("orderStyleid",2);
                old_intent.putExtra("orderType",5);
                old_intent.putExtra("ACTIVITY_TYPE",""+ActivityType);
                old_intent.putExtra("isHotSale",HOT_TAG);
                startActivity(old_intent);
                ((Activity) mContext).overridePendingTransition(
                        R.anim.next_in_anim, R.anim.next_out_anim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the statistics page that onPause ends, using the same name choice.
     */
    @Override
    public void onResume() {
        super.onResume();
        /**百度统计sdk */
        StatService.onPageStart(mContext,activityName!=null?activityName:getString(R.string.salesbestactivity_activity_name));
    }

}
