/*
 * Shows a paged list of exchange records, loaded upward by pulling at the end of the list.
 * GainRebateToHeDouRecordTask fetches a page and reports back through handler. Message code 427
 * carries data, which getExchargeRecordSuccess merges into visibleJsonArray, and MyGridAdapter
 * reads that array directly. The page counter goes up before each pull request and is rolled back
 * on failure or empty results, so the next pull asks for the same page again.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainRebateToHeDouRecordTask;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录
 */
public class ExchargeRecordsActivity extends FragmentActivity implements View.OnClickListener {

    private PullToRefreshListView ll_pullview = null;

    private MyGridAdapter adapter = null;
    private ListView actualListView = null;

    /**
     * initValue only starts a task while this is null; the failure path clears it.
     */
    GainRebateToHeDouRecordTask gainRebateToHeDouRecordTask = null;

    private TextView tv_excharge_time;
    private TextView tv_excharge_num;
    private TextView tv_excharge_status;

    /**
     * Page last requested, starting at 1.
     */
    int page = 1;

    JSONArray visibleJsonArray = new JSONArray();//加载的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excharge_records);
        // initView must come before initValue, so the list and adapter exist before the task can
        // reply.
        initTopView();
        initView();
        initValue();
    }

    /**
     * 初始化title
     */
    private void initTopView() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.excharge_recordes);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        llBack.setVisibility(View.VISIBLE);
    }

    /**
     * 请求网络，获取数据。
     */
    private void initValue() {
        // Each handled message dismisses this dialog first, whatever its code.
        ProgressDialogOperate.showProgressDialog(ExchargeRecordsActivity.this);
        if (gainRebateToHeDouRecordTask == null) {
            gainRebateToHeDouRecordTask = new GainRebateToHeDouRecordTask(this, handler, page);
            gainRebateToHeDouRecordTask.execute();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        tv_excharge_time = (TextView) findViewById(R.id.tv_excharge_time);
        tv_excharge_num = (TextView) findViewById(R.id.tv_excharge_num);
        tv_excharge_status = (TextView) findViewById(R.id.tv_excharge_status);
        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);//上拉加载listview

        adapter = new MyGridAdapter();
        // Only pulling up at the bottom triggers a refresh, which loads the next page.
        ll_pullview.setMode(Mode.PULL_FROM_END);
        actualListView = ll_pullview.getRefreshableView();
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);
        ll_pullview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; the handler decrements it again if this page
                // fails or comes back empty.
                page++;
                ProgressDialogOperate.showProgressDialog(ExchargeRecordsActivity.this);
                /** 去请求网络，刷新页面 */
                gainRebateToHeDouRecordTask = new GainRebateToHeDouRecordTask(ExchargeRecordsActivity.this, handler, page);
                gainRebateToHeDouRecordTask.execute();
            }
        });
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread building the
     * activity.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            ProgressDialogOperate.dismissProgressDialog();
            try {
                JSONObject result = null;
                // With no payload result stays null; for code 427 getExchargeRecordSuccess then
                // throws, and the catch below treats it as a failure.
                if (msg.obj != null)
                    result = new JSONObject(msg.obj.toString());
                switch (msg.what) {
                    case 427:
                        getExchargeRecordSuccess(result);
                        break;
                    // A failed request clears and cancels the task, ends the pull animation and
                    // rolls the page back.
                    case 0:
                        gainRebateToHeDouRecordTask = null;
                        Toast.makeText(ExchargeRecordsActivity.this, getString(R.string.network_conneted_failed), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        ll_pullview.onRefreshComplete();
                        // Page 1 is never rolled back, so the counter stays at least 1; a failed
                        // page 3 returns to 2, and the next pull requests 3 again.
                        if (page != 1)
                            page--;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ExchargeRecordsActivity.this, getString(R.string.network_conneted_failed), Toast.LENGTH_SHORT).show();
                stopAllTask();
                ll_pullview.onRefreshComplete();
                if (page != 1)
                    page--;
            }
        }

    };

    /**
     * 请求，成功。
     */
    final void getExchargeRecordSuccess(JSONObject data) throws Exception {

        // Success needs ResultCode "1000", and Data as text at least 5 characters long and not
        // "null"; otherwise the server's Message is shown and the page is rolled back.
        if (data.getString("ResultCode").equals("1000") && (data.getString("Data").length() >= 5) && (!data.getString("Data").equalsIgnoreCase("null"))) {
            JSONArray rootJA = data.getJSONArray("Data");
            // An empty array means there are no further records, so the page is rolled back and
            // the next pull repeats the request.
            if (rootJA.length() == 0) {
                if (page != 1)
                    page--;
            } else {
                //第一页直接替换，之后的页去重后追加到已加载的数据后面
                if (page == 1) {
                    visibleJsonArray = data.getJSONArray("Data");
                } else {
                    int item = visibleJsonArray.length();
                    for (int i = 0; i < rootJA.length(); i++) {
                        // Skips a record whose JSON text already appears in the whole loaded
                        // array's text; a repeated record from an overlapping page is not added
                        // twice.
                        if (!visibleJsonArray.toString().contains(rootJA.get(i).toString())) {
                            // Writing at index item, the current length, appends the record.
                            visibleJsonArray.put(item, rootJA.get(i));
                            item += 1;
                        }
                    }
                }
            }
            // Runs for both replaced and appended data so the list redraws before the pull
            // animation ends.
            adapter.notifyDataSetChanged();
            ll_pullview.onRefreshComplete();
        } else {
            Toast.makeText(ExchargeRecordsActivity.this, data.getString("Message"), Toast.LENGTH_SHORT).show();
            ll_pullview.onRefreshComplete();
            if (page != 1)
                page--;
        }
    }

    /**
     * 停止当前的任务。
     */
    final void stopAllTask() {
        // Also nulls the field, so initValue can start a new task later.
        if (gainRebateToHeDouRecordTask != null) {
            gainRebateToHeDouRecordTask.cancel(true);
            gainRebateToHeDouRecordTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 逐条显示兑换记录的时间、金额、状态。
     */
    private class MyGridAdapter extends BaseAdapter {

        /**
         * Reads visibleJsonArray live, so a replaced array shows after notifyDataSetChanged.
         */
        public int getCount() {
            Log.i("devlog", "length:" + visibleJsonArray.length());
            return visibleJsonArray.length();
        }

        /**
         * Returns null when the entry at position is not a JSON object.
         */
        public Object getItem(int position) {
            JSONObject jo = null;
            try {
                jo = visibleJsonArray.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the ItemView holder stored in each view's tag, and inflates a new
         * row only when none is recycled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ItemView holder;
            if (convertView == null) {
                holder = new ItemView();
                convertView = LayoutInflater.from(ExchargeRecordsActivity.this).inflate(R.layout.my_sales_item, null);

                holder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                holder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
                holder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                holder.ll_mysales_detail = (LinearLayout) convertView.findViewById(R.id.ll_mysales_detail);
                convertView.setTag(holder);
            } else {
                holder = (ItemView) convertView.getTag();
            }
            //设置隔行换色
            if (position % 2 == 0) {
                holder.ll_mysales_detail.setBackgroundColor(getResources().getColor(R.color.C2F5FB_1));
            } else {
                holder.ll_mysales_detail.setBackgroundColor(getResources().getColor(R.color.C2A8AF5_1));
            }
            try {
                // Shows Add_time, TransMoney and IsSuccess in the three columns. A missing key
                // stops filling at that field, and only the stack trace is printed.
                JSONObject orderInfo = visibleJsonArray.getJSONObject(position);
                holder.tv_text1.setText(orderInfo.getString("Add_time"));
                holder.tv_text2.setText(orderInfo.getString("TransMoney"));
                holder.tv_text3.setText(orderInfo.getString("IsSuccess"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        private class ItemView {
            TextView tv_text1;
            TextView tv_text2;
            TextView tv_text3;

            LinearLayout ll_mysales_detail;
        }
    }

}
