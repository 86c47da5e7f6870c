/*
 * Shows a paged list of products for one activity, whose id and title come from the JSON "data"
 * intent extra. onCreate wires the views, then initValue parses the extra and requests page 1, and
 * each pull from the bottom of the list requests the next page. GainActivityByIdTask reports to
 * the handler: what 169 hands the JSON to gainProductsSuccess, which replaces (page 1) or extends
 * dataJsonArray, the array MyListAdapter reads, while what 0 rolls the page counter back. The task
 * field is the in-flight guard, and the handler clears it after each message. Tapping a row opens
 * GoodsDetailActivity for that product.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainActivityByIdTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.widget.CircleImageViewNew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新品首发
 */
public class XinpinshufaActivity extends BaseActivity{

    private static final String TAG = "XinpinshufaActivity";
    //页面控件
    private LinearLayout ll_back;// 返回按钮
    private TextView tv_top_title;// 页面标题
    PullToRefreshListView ll_pullview;
    ListView actualListView = null;
    ImageView iv_top;
    private MyListAdapter mAdapter;
    /**
     * options falls back to default_brand_logo for brand logos, while optionsPrpduct holds the
     * plain options used for goods pictures.
     */
    DisplayImageOptions options,optionsPrpduct;
    ImageLoader imageLoader;
    /**
     * Every row loaded so far; it stays null until the first non-empty page arrives, so getCount
     * returns 0 until then.
     */
    JSONArray dataJsonArray;
    /**
     * Created during construction, so it runs on the main thread and can touch views. It dismisses
     * the progress dialog first, and finally calls stopAllTask so runGainProducts can start the
     * next request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                super.handleMessage(msg);
                ProgressDialogOperate.dismissProgressDialog();
                switch (msg.what) {
                    case 169:
                        /**新品首发Top*/
                        gainProductsSuccess(msg.obj.toString());
                        break;
                    case 0:
                        Toast.makeText(mContext, getString(R.string.msg_err), Toast.LENGTH_SHORT).show();
                        // Undoes the increment made in runGainProducts so a retry asks for the
                        // same page, e.g. a failed page 3 leaves page at 2 and the next pull
                        // requests 3 again.
                        page--;
                        ll_pullview.onRefreshComplete();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, getString(R.string.msg_err), Toast.LENGTH_SHORT).show();
            }finally {
                stopAllTask();
            }
        }
    };
    //参数变量
    String ACTIVITY_ID = "";
    /**
     * Number of the last requested page: 0 before any request, and incremented just before each
     * request.
     */
    int page;
    /**
     * Non-null while a request is in flight; runGainProducts does nothing while it is set.
     */
    private GainActivityByIdTask gainProductsByIdTask = null;

    private void initValue() {
        page = 0;
        options = UILApplication.setOptionsWithDrawable(R.drawable.default_brand_logo);
        optionsPrpduct = UILApplication.setOptions();
        imageLoader = ImageLoader.getInstance();
        try {
            // The extra must be a JSON object with "Id" and "ActivityName". If either is missing,
            // the exception skips runGainProducts and the list stays empty.
            JSONObject obj = new JSONObject(getIntent().getStringExtra("data"));
            ACTIVITY_ID = obj.getString("Id");
            tv_top_title.setText(obj.getString("ActivityName"));
            runGainProducts();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before initValue, which writes the title into tv_top_title and relies on
     * ll_pullview existing.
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
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves both the wrapper and the inner list back to the first row.
                ll_pullview.scrollTo(0,0);
                actualListView.setSelection(0);
            }
        });
        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
        mAdapter = new MyListAdapter();

        // Only pulling up from the end triggers a refresh, so a pull always means "load the next
        // page", never a reload.
        ll_pullview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        actualListView = ll_pullview.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        registerForContextMenu(actualListView );

        /**设置滑动到顶部*/
        actualListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The back-to-top button shows only once the first row has scrolled out of view.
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
                // Do work to refresh the list here.
                runGainProducts();
            }
        });

    }

    //检测类型
    final boolean isTypeCorrect(View convertView, int type) {
        // A recycled view is reused only if its tag is an ItemTag of the same type; otherwise
        // getView inflates a new row.
        if (convertView == null)
            return false;
        if (convertView.getTag() == null) {
            return false;
        }
        ItemTag itemTag = (ItemTag) convertView.getTag();
        return itemTag.type == type;
    }

    //请求下一页数据
    final void runGainProducts(){
        // Allows one request at a time; a pull made during a request is ignored and the counter is
        // not touched.
        if (gainProductsByIdTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext, handler);
            // Incremented before the request; the failure paths in the handler and in
            // gainProductsSuccess decrement it again.
            page++;
            gainProductsByIdTask = new GainActivityByIdTask(mContext, handler,page);
            String[] params = {ACTIVITY_ID, ""};
            gainProductsByIdTask.execute(params);
        }
    }

    final void gainProductsSuccess(String resultString) throws JSONException {
        // Cleared here so a new request may start once this result is processed.
        gainProductsByIdTask = null;
        if (resultString != null) {
            JSONObject obj = new JSONObject(resultString);
            // getString on an array returns its JSON text, so an empty array ("[]", length 2)
            // passes this test and is handled as an empty page below.
            if (obj.getString("ResultCode").equals("1000") && !obj.getString("Data").equalsIgnoreCase("null") && obj.getString("Data").length() > 0) {
                JSONArray tempJson = obj.getJSONArray("Data");
                // An empty page means there is nothing more. The counter is rolled back, e.g. an
                // empty page 3 leaves page at 2, so the next pull asks for page 3 again.
                if (tempJson.length() == 0 ){
                    if(page != 0){
                        page--;
                    }
                }else{
                    // Page 1 replaces the whole list; later pages append their rows one by one to
                    // the existing array.
                    if(page == 1){
                        dataJsonArray = obj.getJSONArray("Data");
                    }else{
                        for(int i = 0 ; i < tempJson.length() ;i++){
                            dataJsonArray.put(tempJson.getJSONObject(i));
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                ll_pullview.onRefreshComplete(); // 下拉刷新停止
            } else {
                Toast.makeText(mContext, getResources().getString(R.string.msg_return_err), Toast.LENGTH_SHORT).show();
                ll_pullview.onRefreshComplete(); // 下拉刷新停止
                if(page != 0){      //当访问网络出现问题，page值不变
                    page--;
                }
            }
        }
    }

    //停止任务
    final void stopAllTask() {
        // Clears the field so the guard in runGainProducts lets the next request through.
        if (gainProductsByIdTask != null) {
            gainProductsByIdTask.cancel(true);
            gainProductsByIdTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhilizhuanshu);
        // Set before initView and initValue, which use it for the adapter, the dialog and the
        // task.
        mContext = this;
        initView();
        initValue();
    }

    @Override
    protected void onPause() {
        // Paired with onPageStart in onResume under the same label, so Baidu statistics time this
        // screen while it is visible.
        StatService.onPageEnd(mContext, mContext.getString(R.string.xinzengcishuanniu));
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onPageStart(mContext,mContext.getString(R.string.xinzengcishuanniu));
        super.onResume();
    }

    /**
     * Stored as the row view's tag so getView can check the row type and get back the holder
     * without calling findViewById again.
     */
    class ItemTag {
        int type;
        ViewActivity itemHot;
    }

    class ItemType {
        /**
         * The only row type this list uses; isTypeCorrect compares tags against it.
         */
        public static final int TYPE_RECOMMEND_HOT = 4;

        private ItemType() {
        }
    }

    class ViewActivity {
        //Logo
        CircleImageViewNew img_brand_logo;
        //左图
        ImageView img_goods,img_quan;
        //品牌名
        TextView tv_brand_name;
    }

    class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = 0;
            if (dataJsonArray != null) {
                size = dataJsonArray.length();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from dataJsonArray by position, so no item object is returned
            // here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewActivity holder;
            if(convertView != null && isTypeCorrect( convertView , ItemType.TYPE_RECOMMEND_HOT )  ){
                ItemTag tem = (ItemTag) convertView.getTag();
                holder = tem.itemHot;
            } else {
                //创建 convertView 和 holder
                holder = new ViewActivity();
                // Inflated without a parent, so the list supplies the layout parameters when it
                // adds the row.
                convertView = (View) LayoutInflater.from(mContext).inflate(
                        R.layout.fragment_xinpinshufa_gvitem, null);
                holder.img_brand_logo = (CircleImageViewNew) convertView.findViewById(R.id.img_brand_logo);
                holder.img_goods = (ImageView) convertView.findViewById(R.id.img_goods);
                holder.img_quan = (ImageView) convertView.findViewById(R.id.img_quan);

                holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);

                //convertView 设置
                ItemTag itemTag = new ItemTag();
                itemTag.type = ItemType.TYPE_RECOMMEND_HOT;
                itemTag.itemHot = holder;
                convertView.setTag(itemTag);

            }

            try {
                JSONObject obj = dataJsonArray.getJSONObject(position);

                // The coupon badge shows only when the field exists and equals 1; a missing field
                // hides it.
                if (obj.has("IsEnableUseECoupon") && obj.getInt("IsEnableUseECoupon") == 1) {
                    holder.img_quan.setVisibility(View.VISIBLE);
                } else {
                    holder.img_quan.setVisibility(View.GONE);
                }
                //设置Logo
                if (obj.getString("JgLogo").isEmpty()) {
                    holder.img_brand_logo.setImageResource(R.drawable.default_brand_logo);
                } else {
                    imageLoader.displayImage(obj.getString("JgLogo"), holder.img_brand_logo, options);
                }
                //设置图片
                if (obj.getString("ImgUrl").isEmpty()) {
                    holder.img_goods.setImageResource(R.drawable.default_small_header);
                } else {
                    imageLoader.displayImage(obj.getString("ImgUrl"), holder.img_goods, optionsPrpduct);
                }
                //设置品牌名
                holder.tv_brand_name.setText(obj.getString("JgName"));
                //商品查看详情
                convertView.setTag(R.string.xinzengcishuanniu, obj.getString("Id"));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                        intent.putExtra("id",arg0.getTag(R.string.xinzengcishuanniu).toString());
                        // ACTIVITY_ID is passed as an int, so the Id from the intent extra must be
                        // numeric text.
                        intent.putExtra("activityId", Integer.parseInt(ACTIVITY_ID));
                        intent.putExtra("orderType", 5);
                        intent.putExtra("orderStyleid",2);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                // If a field is missing, filling the row stops at that point, and the partly
                // filled view is still returned.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
