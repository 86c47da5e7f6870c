/*
 * Shows a paged list of products for one promotional activity. onCreate wires the views, then
 * initValue reads Id, CoverImage and ActivityName from the "data" JSON extra and starts the first
 * load. runGainProducts increments page and starts a GainActivityByIdTask with handler.
 * gainProductsSuccess either replaces the shared dataJsonArray (page 1) or appends to it, and
 * HuodongAdapter renders that array. Pulling at the list end loads the next page; failed or empty
 * loads step page back so the same page is asked for again, and a null gainProductsByIdTask is the
 * condition for starting a new request.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainActivityByIdTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShichihuiActivity extends BaseActivity {
    private static final String TAG = "ShichihuiActivity";

    private LinearLayout ll_back;
    private TextView tv_top_title;
    private HuodongAdapter mAdapter;
    ListView actualListView = null;
    JSONArray dataJsonArray;
    PullToRefreshListView ll_pullview;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * Sent as the task's first argument and parsed as an int when opening a product. It stays
     * empty if reading Id from the extra fails.
     */
    String ACTIVITY_ID = "";
    private GainActivityByIdTask gainProductsByIdTask = null;
    String activityImage;
    ImageView iv_top;
    /**
     * Last page requested. It is 0 before any load, incremented before each request and
     * decremented when a request fails or returns nothing.
     */
    int page;

    /**
     * Every message dismisses the progress dialog first, and stopAllTask runs in finally. Whatever
     * the outcome, the task slot is freed, so the next runGainProducts can start.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                super.handleMessage(msg);
                ProgressDialogOperate.dismissProgressDialog();
                switch (msg.what) {
                    // activity products loaded
                    case 169:
                        // The message object's string form is handed over as the JSON response
                        // text.
                        gainProductsSuccess(msg.obj.toString());
                        break;
                    // request failed
                    case 0:
                        Toast.makeText(mContext, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
                        // Undoes the increment from runGainProducts. For example, a failed request
                        // for page 3 leaves page at 2, so the next pull asks for 3 again.
                        page--;
                        ll_pullview.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, getString(R.string.load_error), Toast.LENGTH_SHORT).show();
            } finally {
                stopAllTask();
            }
        }
    };

    /**
     * A response counts as data only when ResultCode is "1000" and Data is neither the text null
     * nor empty. Otherwise a toast is shown and page is rolled back. Page 1 replaces the list,
     * later pages append to it, and an empty array only rolls page back.
     */
    final void gainProductsSuccess(String result) throws JSONException {
        // Frees the task slot before parsing, so a later pull can still start a request if parsing
        // throws.
        gainProductsByIdTask = null;
        if (result != null) {
            JSONObject obj = new JSONObject(result);
            if(obj.getString("ResultCode").equals("1000") && !obj.getString("Data").equalsIgnoreCase("null") && obj.getString("Data").length()>0){
                JSONArray ja = obj.getJSONArray("Data");
                if(ja.length()==0){
                    // Keeps page from going below zero. For example, an empty page 2 sets page
                    // back to 1, so the next pull requests page 2 again.
                    if(page!=0){
                        page--;
                    }
                }else {
                    if(page==1) {
                        // Page 1 replaces any earlier rows, so the array exists before any later
                        // page is appended to it.
                        dataJsonArray = obj.getJSONArray("Data");
                    }else{
                        // Appends onto the existing array, so rows already shown keep their
                        // positions.
                        for(int i=0;i<ja.length();i++){
                            dataJsonArray.put(ja.getJSONObject(i));
                        }
                    }
                }
                // Refreshes the list and ends the pull indicator for every success code, including
                // an empty page.
                mAdapter.notifyDataSetChanged();
                ll_pullview.onRefreshComplete();
            }else{
                Toast.makeText(mContext, "暂时没有活动商品列表!", Toast.LENGTH_SHORT).show();
                ll_pullview.onRefreshComplete();
                if(page!=0){
                    page--;
                }
            }
        }
    }

    private void initValue() {
        page = 0;
        options = UILApplication.setOptions();
        imageLoader = ImageLoader.getInstance();
        try {
            // A missing key throws JSONException, caught below, so no first load starts.
            JSONObject obj = new JSONObject(getIntent().getStringExtra("data"));
            ACTIVITY_ID = obj.getString("Id");
            activityImage = obj.getString("CoverImage");
            tv_top_title.setText(obj.getString("ActivityName"));
            // Runs last, after ACTIVITY_ID is set, because the request sends it.
            runGainProducts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initValue, which writes into tv_top_title and starts a load that relies on
     * ll_pullview and mAdapter.
     */
    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_back.setVisibility(View.VISIBLE);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        // Back-to-top button: resets the wrapper's scroll and selects the first row.
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_pullview.scrollTo(0, 0);
                actualListView.setSelection(0);
            }
        });
        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_list_view);
        mAdapter = new HuodongAdapter();
        // Only a pull at the bottom triggers onRefresh, which loads the next page rather than
        // reloading page 1.
        ll_pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        actualListView = ll_pullview.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        registerForContextMenu(actualListView);
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows only after the first row has scrolled out of view.
                if (firstVisibleItem <= 0) {
                    iv_top.setVisibility(View.GONE);
                } else {
                    iv_top.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                runGainProducts();
            }
        });
    }

    /**
     * Does nothing while a task is running, so repeated pulls cannot request two pages at once.
     */
    final void runGainProducts() {
        if (gainProductsByIdTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext, handler);
            page++;
            gainProductsByIdTask = new GainActivityByIdTask(mContext, handler, page);
            // ACTIVITY_ID and an empty string are the task arguments; the page is given to the
            // constructor.
            gainProductsByIdTask.execute(new String[]{ACTIVITY_ID,""});
        }
    }

    /**
     * Called from the handler's finally block after every message. cancel(true) may interrupt a
     * task that is still running.
     */
    final void stopAllTask() {
        if (gainProductsByIdTask != null) {
            gainProductsByIdTask.cancel(true);
            gainProductsByIdTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shichihui_new);
        // mContext must be set before initValue, because the first load passes it to the dialog
        // and the task.
        mContext = this;
        initView();
        initValue();
    }

    /**
     * Adapter over dataJsonArray; each row is one product JSON object, and row 0 also shows the
     * activity cover image.
     */
    class HuodongAdapter extends BaseAdapter {
        private int count = 0;

        private HuodongAdapter() {
        }

        /**
         * Returns 0 until the first page arrives. After that it returns the array's current
         * length, which grows as pages are appended.
         */
        public int getCount() {
            if (dataJsonArray != null) {
                count = dataJsonArray.length();
            }
            return count;
        }

        /**
         * Returns null if the entry at this position cannot be read as an object.
         */
        public Object getItem(int position) {
            JSONObject obj = null;
            try {
                obj = dataJsonArray.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return obj;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView itemView;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // an ItemView tag so reused rows skip findViewById.
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.prom_goodsitem, null);
                itemView.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                itemView.iv_activity_img = (ImageView) convertView.findViewById(R.id.iv_activity_img);
                itemView.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);
                itemView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                itemView.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
                itemView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                itemView.tv_fare = (TextView) convertView.findViewById(R.id.tv_fare);
                itemView.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }

            // Visibility is set in both branches because rows are recycled; a view reused from row
            // 0 would otherwise keep showing the cover.
            if(position ==0 ){
                itemView.iv_activity_img.setVisibility(View.VISIBLE);
                // An empty CoverImage falls back to a bundled drawable.
                if (activityImage.isEmpty()){
                    itemView.iv_activity_img.setImageResource(R.drawable.temp_activity);
                }else{
                    imageLoader.displayImage(activityImage, itemView.iv_activity_img, options);
                }
            }else{
                itemView.iv_activity_img.setVisibility(View.GONE);
            }
            try {
                ItemTag tag = new ItemTag();
                JSONObject obj = dataJsonArray.getJSONObject(position);
                String sell = obj.getString("Stock");
                // The coupon mark shows only when IsEnableUseECoupon is present and equals 1.
                if(obj.has("IsEnableUseECoupon") && obj.getInt("IsEnableUseECoupon")==1){
                    itemView.img_quan.setVisibility(View.VISIBLE);
                }else{
                    itemView.img_quan.setVisibility(View.GONE);
                }

                tag.id = obj.getString("Id")+"";
                itemView.tv_buy.setTag(tag);
                imageLoader.displayImage(obj.getString("Image_300_300"), itemView.iv_goods, options);
                itemView.tv_name.setText(obj.getString("ProductName"));
                // The total is Stock plus VirtualSell. For example, Stock "5" and VirtualSell 20
                // display 5/25 inside the fixed text.
                String qty = "剩余"+sell+"/"+(obj.getInt("VirtualSell")+Integer.valueOf(sell))+"份";
                itemView.tv_amount.setText(qty);

                SpannableString spannablePrice = new SpannableString(mContext.getString(R.string.rmb) + obj.getString("MarketPrice"));
                // The market price, currency sign included, is struck through over its full
                // length; the sell price below is shown plain.
                spannablePrice.setSpan(new StrikethroughSpan(), 0, spannablePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                itemView.tv_price.setText(spannablePrice);
                itemView.tv_fare.setText(mContext.getString(R.string.rmb) + obj.getString("SellPrice"));
                // A stock of exactly "0" makes the buy button unclickable with the done styling.
                // Any other value enables it and sets a listener.
                if (sell.equals("0")) {
                    itemView.tv_buy.setClickable(false);
                    itemView.tv_buy.setTextColor(mContext.getResources().getColor(R.color.sc_1));
                    itemView.tv_buy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bt_done));
                } else {
                    itemView.tv_buy.setClickable(true);
                    itemView.tv_buy.setTextColor(mContext.getResources().getColor(R.color.white));
                    itemView.tv_buy.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_deal));
                    itemView.tv_buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The product id comes from the button's tag, which is set on every
                            // bind above.
                            ItemTag tag = (ItemTag) v.getTag();
                            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                            intent.putExtra("id", tag.id);
                            // ACTIVITY_ID must hold an integer here, or parseInt throws.
                            intent.putExtra("activityId", Integer.parseInt(ACTIVITY_ID));
                            intent.putExtra("orderType", 5);
                            intent.putExtra("orderStyleid", 2);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * One row's child views, stored as the row's tag for reuse.
     */
    class ItemView {
        ImageView iv_goods;
        ImageView iv_activity_img;
        TextView tv_name;
        TextView tv_amount;
        TextView tv_price;
        TextView tv_fare;
        TextView tv_buy;
        ImageView img_quan;
    }

    /**
     * Carries the product Id from the bind step to the buy button's listener.
     */
    class ItemTag {
        String id;
    }

    @Override
    protected void onResume() {
        // Page start here and page end in onPause use the same string resource, so each visible
        // period is recorded under one name.
        StatService.onPageStart(mContext, mContext.getString(R.string.shichihuifragment));
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(mContext, mContext.getString(R.string.shichihuifragment));
        super.onPause();
    }
}
