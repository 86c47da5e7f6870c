/*
 * Shows the user's contribution profit figures and a ranked list of contributors, with a month tab
 * and an all-time tab. onCreate binds the views and builds the list adapter. It then queues two
 * background tasks on one single-thread executor: the profit-total task, then the top-20 ranking
 * task. Their results reach the main thread through the shared handler, which routes by message
 * code to the two success methods; these fill the header labels or split ranking entries into
 * per-tab arrays. Tab clicks repoint listJSONArray at one of those arrays and refresh the adapter,
 * and the list's final row opens ContributionDetialActivity.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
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

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainTop20DlgwrylistTask;
import com.welretra.hjqs.task.GetSumAndThisMonthRebateTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献排名Activity
 */
public class ContributionActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Array the adapter currently displays; it is reassigned to point at thisMonthJSONArray or
     * allJSONArray rather than copied, so it reflects whatever those arrays hold at the next
     * refresh.
     */
    JSONArray listJSONArray = new JSONArray();
    /**
     * Per-tab ranking entries, appended to by gainTop20DlgwrylistSuccess: Status 0 entries go
     * here, Status 1 entries go to allJSONArray.
     */
    private JSONArray thisMonthJSONArray = new JSONArray();
    private JSONArray allJSONArray = new JSONArray();

    private TextView tv_all_value;
    private TextView tv_month_value;
    private TextView tv_month_rank;
    private TextView tv_all_rank;
    private ListView listview;

    private TextView tv_top_title;
    private LinearLayout ll_back;
    Context mContext;
    private BaseAdapter mListAdapter;

    /**
     * Each task reference doubles as a running flag: non-null blocks a second start, and it is
     * reset to null in its success method or in stopAllTask.
     */
    private GetSumAndThisMonthRebateTask mGetSumAndThisMonthRebateTask = null;
    private GainTop20DlgwrylistTask mGainTop20DlgwrylistTask = null;

    /**
     * A single thread makes the two tasks run one after another in submission order, the profit
     * task first.
     */
    private ExecutorService threadPool = Executors.newSingleThreadExecutor();

    /**
     * Runs on the main thread. The payload is parsed as JSON before the switch, so every message,
     * code 0 included, must carry a JSON string in obj; a null obj or bad JSON lands in the catch,
     * which shows the same timeout toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject resultObj = new JSONObject(msg.obj.toString());
                switch (msg.what) {
                    // Code 0 is treated as a timeout: it closes the progress dialog and cancels
                    // and forgets both tasks so they can be started again.
                    case 0:
                        ProgressDialogOperate.dismissProgressDialog();
                        Toast.makeText(mContext, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        break;

                    // 462 carries the profit totals; the progress dialog is left open because it
                    // belongs to the ranking request.
                    case 462:
                        gainProductsSuccess(resultObj);
                        break;

                    // 463 carries the ranking; only this result closes the dialog opened in
                    // runGainTop20DlgwrylistTask.
                    case 463:
                        ProgressDialogOperate.dismissProgressDialog();
                        gainTop20DlgwrylistSuccess(resultObj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Clears the task reference first so the request can be run again. It fills the month and
     * total labels only when ResultCode is "1000" and Data is neither the text "null" nor empty;
     * otherwise the server's Message is toasted. Missing keys throw JSONException up to the
     * handler's catch.
     */
    final void gainProductsSuccess(JSONObject obj) throws JSONException {
        mGetSumAndThisMonthRebateTask = null;
        if (obj.getString("ResultCode").equals("1000") && !obj.getString("Data").equalsIgnoreCase("null") && obj.getString("Data").length() > 0) {
            JSONObject json = obj.getJSONObject("Data");
            // The pattern gives at least one integer digit and exactly two decimals: "12.5" is
            // shown as "12.50" and "0" as "0.00".
            DecimalFormat df = new DecimalFormat("#######0.00");
            String thisMonthProfit = json.getString("thisMonthProfit");  //本月贡献利润
            String sumProfit = json.getString("sumProfit"); //累计贡献利润
            // Each label keeps its layout text when its value is empty or the literal "null"; a
            // non-numeric value makes parseFloat throw NumberFormatException, which the handler's
            // catch reports with the timeout toast.
            if (!thisMonthProfit.isEmpty() && !thisMonthProfit.equalsIgnoreCase("null")) {
                tv_month_value.setText(df.format(Float.parseFloat(thisMonthProfit)));
            }
            if (!sumProfit.isEmpty() && !sumProfit.equalsIgnoreCase("null")) {
                tv_all_value.setText(df.format(Float.parseFloat(sumProfit)));
            }

        } else {
            Toast.makeText(mContext, obj.getString("Message"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Splits the ranking Data array into the two tab arrays and shows the month tab. Entries whose
     * Type is not 1, or whose Status is neither 0 nor 1, are dropped; for example a Type 1 entry
     * with Status 0 goes to thisMonthJSONArray and one with Status 1 to allJSONArray. A missing
     * Status or Type throws JSONException to the handler.
     */
    final void gainTop20DlgwrylistSuccess(JSONObject obj) throws JSONException {
        mGainTop20DlgwrylistTask = null;
        if (obj.getString("ResultCode").equals("1000") && !obj.getString("Data").equalsIgnoreCase("null") && obj.getString("Data").length() > 0) {
            JSONArray array = obj.getJSONArray("Data");
            JSONObject json = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                json = array.getJSONObject(i);
                int status = json.getInt("Status");  //0: 本月排名   1: 总排名
                int type = json.getInt("Type");
                if (type == 1) {
                    if (status == 0) {   //本月排名tab
                        thisMonthJSONArray.put(json);
                    } else if (status == 1) { //总排名tab
                        allJSONArray.put(json);
                    }
                }
            }
            // Assigns the month array itself, not a copy, so later appends to it show on the next
            // refresh.
            listJSONArray = thisMonthJSONArray;  //默认本月排名
            mListAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, obj.getString("Message"), Toast.LENGTH_SHORT).show();
        }
    }


    /*************************************************************************************************************************************
     * 标头 Start
     ************************************************************************************************************************************/
    private void initTopTitle() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText(getString(R.string.contributionActivity_title));
    }

    /*************************************************************************************************************************************
     * Value Start
     ************************************************************************************************************************************/
    SharedPreferencesHelper helper;

    /**
     * Both tasks are queued on threadPool, so the profit request is submitted, and runs, before
     * the ranking request.
     */
    private void initValue() {
        runGetSumAndThisMonthRebateTask();   //加载本月贡献、累计贡献
        runGainTop20DlgwrylistTask();   //加载返佣排名（本月排名、总排名）
    }

    /*************************************************************************************************************************************
     * View Start
     ************************************************************************************************************************************/
    private void initView() {
        tv_month_value = (TextView) findViewById(R.id.tv_month_value);
        tv_all_value = (TextView) findViewById(R.id.tv_all_value);
        tv_month_rank = (TextView) findViewById(R.id.tv_month_rank);
        tv_all_rank = (TextView) findViewById(R.id.tv_all_rank);
        listview = (ListView) findViewById(R.id.listview);

        // Shows one row per entry of listJSONArray plus a final row holding the link to the
        // detailed ranking.
        mListAdapter = new BaseAdapter() {
            private int count = 0;
            @Override
            public int getCount() {
                // Adds one for that final row and stores the total in count, which getView uses to
                // spot it: with 20 entries count is 21, positions 0 to 19 are entries and 20 is
                // the link; with no entries only the link row appears.
                if (listJSONArray != null && listJSONArray.length() > 0) {
                    count = listJSONArray.length() + 1;
                } else {
                    count = 1;
                }
                return count;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ContributionViewHolder viewHolder = null;
                JSONObject jsonObject;

                // Views are recycled: the holder kept as the tag saves repeated findViewById
                // lookups, and both branches below reset visibility and colors because a reused
                // view keeps its last state.
                if (convertView == null) {
                    viewHolder = new ContributionViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contribution, null);
                    viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                    viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                    viewHolder.tv_contributionmoney = (TextView) convertView.findViewById(R.id.tv_contributionmoney);
                    viewHolder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ContributionViewHolder) convertView.getTag();
                }

                //最后一项：查看详细排名
                if (position == (count - 1)) {
                    viewHolder.ll_item.setVisibility(View.GONE);
                    viewHolder.tv_check.setVisibility(View.VISIBLE);
                    viewHolder.tv_check.setOnClickListener(ContributionActivity.this);

                } else {
                    try {
                        //显示普通的一项
                        viewHolder.tv_check.setVisibility(View.GONE);
                        viewHolder.ll_item.setVisibility(View.VISIBLE);
                        // Even positions get the gray background and odd ones white, so position 0
                        // is gray.
                        viewHolder.ll_item.setBackgroundColor((position % 2 == 0 ? getResources().getColor(R.color.bg_item_gray) :
                                getResources().getColor(R.color.bg_item_white)));
                        DecimalFormat df = new DecimalFormat("#######0.00");
                        // position is within listJSONArray here because the only position past its
                        // end is the link row.
                        jsonObject = listJSONArray.getJSONObject(position);
                        viewHolder.tv_username.setText(jsonObject.getString("UserName"));

                        viewHolder.tv_contributionmoney.setText(jsonObject.getString("ContributionMoney"));
                        // Highlights the row whose TelePhone equals, ignoring case, the value
                        // stored in preferences under the key " username"; other rows get the
                        // normal color back so recycled views do not keep a highlight.
                        if(jsonObject.getString("TelePhone").equalsIgnoreCase(helper.getStringValue(" username"))){
                            viewHolder.tv_username.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                            viewHolder.tv_contributionmoney.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                        }else{
                            viewHolder.tv_username.setTextColor(mContext.getResources().getColor(R.color.rank_item_text));
                            viewHolder.tv_contributionmoney.setTextColor(mContext.getResources().getColor(R.color.rank_item_text));
                        }
                    } catch (JSONException e) {
                        // A malformed entry is only logged; the row keeps whatever text it had.
                        e.printStackTrace();
                    }
                }
                return convertView;
            }
        };
        listview.setAdapter(mListAdapter);
        tv_month_rank.setOnClickListener(this);
        tv_all_rank.setOnClickListener(this);
    }

    /*************************************************************************************************************************************
     * Async
     ************************************************************************************************************************************/
    private void runGainTop20DlgwrylistTask() { //加载返佣排名（本月排名、总排名）
        // The null check stops a second concurrent ranking request; the progress dialog opened
        // here stays up until the handler gets code 0 or 463.
        if (mGainTop20DlgwrylistTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext, handler);
            mGainTop20DlgwrylistTask = new GainTop20DlgwrylistTask(mContext, handler);
            mGainTop20DlgwrylistTask.executeOnExecutor(threadPool,
                    new String[]{""});
        }
    }

    private void runGetSumAndThisMonthRebateTask() { //加载本月贡献、累计贡献
        // Shows no progress dialog of its own; only the ranking request opens one.
        if (mGetSumAndThisMonthRebateTask == null) {
            mGetSumAndThisMonthRebateTask = new GetSumAndThisMonthRebateTask(mContext, handler);
            mGetSumAndThisMonthRebateTask.executeOnExecutor(threadPool,
                    new String[]{""});
        }
    }

    /*************************************************************************************************************************************
     * Others
     ************************************************************************************************************************************/
    final void stopAllTask() {
        // Cancels with interruption allowed and nulls each reference so the run methods can start
        // the task again.
        if (mGetSumAndThisMonthRebateTask != null) {
            mGetSumAndThisMonthRebateTask.cancel(true);
            mGetSumAndThisMonthRebateTask = null;
        }

        if (mGainTop20DlgwrylistTask != null) {
            mGainTop20DlgwrylistTask.cancel(true);
            mGainTop20DlgwrylistTask = null;
        }
    }

    /*************************************************************************************************************************************
     * Click
     ************************************************************************************************************************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            case R.id.tv_month_rank:
                // Switching tabs highlights the chosen tab's text, dims the other, points the
                // adapter's data at that tab's array and refreshes the list.
                tv_month_rank.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                tv_all_rank.setTextColor(mContext.getResources().getColor(R.color.rank_tab_text_normal));
                //更改list
                listJSONArray = new JSONArray();
                listJSONArray = thisMonthJSONArray;
                mListAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_all_rank:
                tv_all_rank.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                tv_month_rank.setTextColor(mContext.getResources().getColor(R.color.rank_tab_text_normal));
                //更改list
                listJSONArray = new JSONArray();
                listJSONArray = allJSONArray;
                mListAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_check:
                // Reached from the link row wired up in getView.
                startActivity(new Intent(mContext, ContributionDetialActivity.class));
                break;
        }
    }

    /*************************************************************************************************************************************
     * Activity Override Start
     ************************************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution);
        // mContext and helper must be set before initView and initValue, since the adapter and
        // both tasks use them.
        mContext = this;
        helper = SharedPreferencesHelper.getInstance(mContext);
        initTopTitle();
        // initView creates mListAdapter before initValue starts the tasks whose results call
        // notifyDataSetChanged on it.
        initView();
        initValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name passed here matches the one in onResume so the statistics service can pair
        // the start and end of the visit.
        StatService.onPageEnd(mContext, mContext.getString(R.string.contributionActivity_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, mContext.getString(R.string.contributionActivity_title));
    }

}
