/*
 * Shows a paged, pull-to-load list of transaction records, one row per record with its time, order
 * number and amount. onCreate sets up the title bar and the list, then initValue starts a
 * GrainTransRecordTask for page 1 with the handler. Pulling past the end of the list increments
 * page and starts a task for that page. Replies arrive in the handler: what 0, or any exception,
 * shows a load-error toast, and what 428 goes to getTransRecordSuccess, which replaces or extends
 * visibleJsonArray. The adapter reads visibleJsonArray directly, so each change to it is followed
 * by notifyDataSetChanged, and every failure path undoes the page increment.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GrainTransRecordTask;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanUseProfitDetailActivity extends FragmentActivity implements OnClickListener {

    private TextView tv_tixian_time, tv_order_num, tv_money_num;
    private PullToRefreshListView ll_pullview = null;
    private MyGridAdapter adapter = null;
    private ListView actualListView = null;
    /**
     * Rows the adapter renders. Page 1 replaces it; later pages append to it.
     */
    JSONArray visibleJsonArray = new JSONArray();
    GrainTransRecordTask grainTransRecordTask = null;
    /**
     * Page last requested, starting at 1. It is raised before each pull request and lowered again
     * on failure, but never below 1, so a failed pull re-requests the same page next time.
     */
    int page = 1;

    /**
     * Runs on the main thread and receives the task's replies. It dismisses the progress dialog
     * first, whatever the outcome, and parses msg.obj as a JSON object only when one is present.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ProgressDialogOperate.dismissProgressDialog();
            JSONObject jsonObject = null;
            try {
                if (msg.obj != null) {
                    jsonObject = new JSONObject(msg.obj.toString());
                }
                switch (msg.what) {
                    case 0:
                        // Clears the reference before stopAllTask, so that call has no task to
                        // cancel. A later initValue may then start a new task.
                        grainTransRecordTask = null;
                        Toast.makeText(CanUseProfitDetailActivity.this,
                                getString(R.string.load_error), Toast.LENGTH_SHORT)
                                .show();
                        stopAllTask();
                        ll_pullview.onRefreshComplete();
                        // Rolls back the increment made in onRefresh, so that from page 3 a failed
                        // load leaves page at 2.
                        if (page != 1) {
                            page--;
                        }
                        break;
                    // Success path. A JSONException from getTransRecordSuccess lands in the catch
                    // below and is handled like a load failure.
                    case 428:
                        getTransRecordSuccess(jsonObject);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(CanUseProfitDetailActivity.this,
                        getString(R.string.load_error), Toast.LENGTH_SHORT)
                        .show();
                stopAllTask();
                ll_pullview.onRefreshComplete();
                if (page != 1) {
                    page--;
                }
            }

        }

    };

    /**
     * 获取交易记录成功的处理
     *
     * @throws Exception
     */
    final void getTransRecordSuccess(JSONObject jsonObject) throws Exception {
        if (jsonObject.getString("ResultCode").equals("1000")
                && jsonObject.getString("Data").length() >= 5
                && !jsonObject.getString("Data").equalsIgnoreCase("null")) {
            JSONArray jsonArray = jsonObject.getJSONArray("Data");
            // An empty page means there is nothing more to load. Rolling back page makes the next
            // pull ask for the same page again.
            if (jsonArray.length() == 0) {
                if (page != 1) {
                    page--;
                }
            } else {
                // For page 1, the whole list is replaced, so a fresh first load drops earlier
                // rows.
                if (page == 1) {
                    visibleJsonArray = jsonObject.getJSONArray("Data");
                } else {
                    // Later pages are appended at the current end. index tracks the next free
                    // slot.
                    int index = visibleJsonArray.length();
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Skips a record whose JSON text already appears somewhere in the
                        // serialized visible list. For example, with 10 rows shown and 3 new rows,
                        // one of them a duplicate, the list grows to 12.
                        if (!visibleJsonArray.toString().contains(
                                jsonArray.get(i).toString())) {
                            visibleJsonArray.put(index, jsonArray.get(i));
                            index++;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
            ll_pullview.onRefreshComplete();
        } else {
            Toast.makeText(CanUseProfitDetailActivity.this,
                    jsonObject.getString("Message"), Toast.LENGTH_SHORT)
                    .show();
            ll_pullview.onRefreshComplete();
            if (page != 1) {
                page--;
            }
        }
    }

    private void initTopView() {

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.tuijian);

        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress dialog and starts the first page's task, unless a task reference is
     * already held.
     */
    private void initValue() {
        ProgressDialogOperate.showProgressDialog(this);
        if (grainTransRecordTask == null) {
            grainTransRecordTask = new GrainTransRecordTask(
                    CanUseProfitDetailActivity.this, handler, page);
            grainTransRecordTask.execute();
        }
    }

    private void initView() {
        tv_tixian_time = (TextView) findViewById(R.id.tv_tixian_time);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_money_num = (TextView) findViewById(R.id.tv_money_num);
        ll_pullview = (PullToRefreshListView) findViewById(R.id.ll_pullview);
        adapter = new MyGridAdapter();
        // Refresh is triggered only by pulling at the bottom of the list, which loads the next
        // page.
        ll_pullview.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);

        actualListView = ll_pullview.getRefreshableView();

        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);

        // Set a listener to be invoked when the list should be refreshed.
        ll_pullview
                .setOnRefreshListener(new OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // The page is incremented before the request. The handler decrements it if
                        // this page fails or comes back empty.
                        page++;
                        ProgressDialogOperate
                                .showProgressDialog(CanUseProfitDetailActivity.this);
                        // A new task is created on every pull, replacing any earlier reference
                        // without checking it.
                        grainTransRecordTask = new GrainTransRecordTask(
                                CanUseProfitDetailActivity.this, handler, page);
                        grainTransRecordTask.execute();
                    }

                });
    }

    /**
     * 停止所有功能的任务
     */
    final void stopAllTask() {

        if (grainTransRecordTask != null) {

            grainTransRecordTask.cancel(true);

            grainTransRecordTask = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                CanUseProfitDetailActivity.this.finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canusequfitdetail);
        initTopView();
        initView();
        initValue();
    }

    /**
     * Renders visibleJsonArray one record per row, reading Trans_Time, Business_Orderno and
     * Trans_Amount from each element.
     */
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            Log.i("ProfitDetail", "length:" + visibleJsonArray.length());
            return visibleJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns null when the element at position is not a JSON object.
            JSONObject tempJsonObject = null;
            try {
                tempJsonObject = visibleJsonArray.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return tempJsonObject;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemView item = null;
            // Inflates a row only when no recycled view is offered, and caches its views in the
            // tag for reuse.
            if (convertView == null) {
                item = new ItemView();
                convertView = LayoutInflater.from(CanUseProfitDetailActivity.this).inflate(R.layout.item_canuseprofitdetail, null);
                item.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                item.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
                item.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                item.ll_mysales_detail = (LinearLayout) convertView.findViewById(R.id.ll_mysales_detail);
                convertView.setTag(item);
            } else {
                item = (ItemView) convertView.getTag();
            }
            // Alternates row backgrounds: even positions get listdividercolor and odd positions
            // get white.
            if (position % 2 == 0) {
                item.ll_mysales_detail.setBackgroundColor(getResources().getColor(R.color.listdividercolor));
            } else {

                item.ll_mysales_detail.setBackgroundColor(getResources().getColor(R.color.white));
            }

            try {
                JSONObject object = visibleJsonArray.getJSONObject(position);
                item.tv_text1.setText(object.getString("Trans_Time"));
                item.tv_text2.setText(object.getString("Business_Orderno"));
                item.tv_text3.setText(object.getString("Trans_Amount"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ItemView {
            LinearLayout ll_mysales_detail;
            TextView tv_text1, tv_text2, tv_text3;
        }
    }

}
