/*
 * Shows the longer contribution ranking with a month tab and an all-time tab, without the profit
 * totals or the link row. onCreate binds the views, builds the adapter and starts one ranking
 * task. Its result reaches the main thread through the handler, which on code 464 splits entries
 * by Status into two per-tab arrays. Tab clicks repoint listJSONArray at one of them and refresh
 * the list.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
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
import com.welretra.hjqs.task.GainTop100DlgwrylistTask;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贡献排名详情Activity
 */
public class ContributionDetialActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Alias of whichever tab array is shown; the adapter reads it directly on every refresh.
     */
    JSONArray listJSONArray = new JSONArray();
    private JSONArray thisMonthJSONArray = new JSONArray();
    private JSONArray allJSONArray = new JSONArray();

    private TextView tv_month_rank;
    private TextView tv_all_rank;
    private ListView listview;

    private TextView tv_top_title;
    private LinearLayout ll_back;
    Context mContext;
    private BaseAdapter mListAdapter;

    /**
     * Non-null while a request is running, which blocks a second start; reset in the success
     * method and in stopAllTask.
     */
    private GainTop100DlgwrylistTask mGainTop100DlgwrylistTask = null;

    /**
     * The dialog is closed before parsing, so any message, even one that fails to parse, ends the
     * spinner. obj must hold a JSON string; a null obj or bad JSON reaches the catch and shows the
     * timeout toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                ProgressDialogOperate.dismissProgressDialog();
                JSONObject resultObj = new JSONObject(msg.obj.toString());
                switch (msg.what) {
                    // Code 0 is treated as a timeout and cancels the request so it can be started
                    // again.
                    case 0:
                        Toast.makeText(mContext, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
                        stopAllTask();
                        break;

                    case 464:
                        gainTop100DlgwrylistSuccess(resultObj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Keeps only Type 1 entries, sending Status 2 to the month array and Status 3 to the total
     * array; other statuses are dropped, and the month tab is shown by default. A ResultCode other
     * than "1000", or a Data that is empty or the text "null", shows the server's Message instead.
     * Missing keys throw JSONException to the handler.
     */
    final void gainTop100DlgwrylistSuccess(JSONObject obj) throws JSONException {
        mGainTop100DlgwrylistTask = null;
        if (obj.getString("ResultCode").equals("1000") && !obj.getString("Data").equalsIgnoreCase("null") && obj.getString("Data").length() > 0) {
            JSONArray array = obj.getJSONArray("Data");
            JSONObject json = new JSONObject();
            for (int i = 0; i < array.length(); i++) {
                json = array.getJSONObject(i);
                int status = json.getInt("Status");  //2: 本月排名   3: 总排名
                int type = json.getInt("Type");
                if (type == 1) {
                    if (status == 2) {   //本月排名tab
                        thisMonthJSONArray.put(json);
                    } else if (status == 3) { //总排名tab

                        allJSONArray.put(json);
                    }
                }
            }
            // Assigns the array itself, so the adapter sees later appends to it.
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
        tv_top_title.setText(getString(R.string.contributionDetailActivity_title));
    }

    /*************************************************************************************************************************************
     * Value Start
     ************************************************************************************************************************************/
    SharedPreferencesHelper helper;

    private void initValue() {
        runGainTop100DlgwrylistTask();

    }


    /*************************************************************************************************************************************
     * View Start
     ************************************************************************************************************************************/
    private void initView() {

        tv_month_rank = (TextView) findViewById(R.id.tv_month_rank);
        tv_all_rank = (TextView) findViewById(R.id.tv_all_rank);
        listview = (ListView) findViewById(R.id.listview);
        // No extra link row here: every position maps straight to an entry.
        mListAdapter = new BaseAdapter() {
            private int count = 0;
            @Override
            public int getCount() {
                // The count equals the number of entries, so 100 entries give positions 0 to 99,
                // and an empty or null array leaves the list empty.
                if (listJSONArray != null && listJSONArray.length() > 0) {
                    count = listJSONArray.length();
                } else {
                    count = 0;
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
                ContributionDetialViewHolder viewHolder = null;
                JSONObject jsonObject;

                // Recycled rows reuse the holder stored as the view's tag; the layout is the same
                // one the summary screen uses, but only the entry views are looked up.
                if (convertView == null) {
                    viewHolder = new ContributionDetialViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contribution, null);
                    viewHolder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                    viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                    viewHolder.tv_contributionmoney = (TextView) convertView.findViewById(R.id.tv_contributionmoney);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ContributionDetialViewHolder) convertView.getTag();
                }

                // Background stripes are the reverse of the summary screen: odd positions gray,
                // even white, so position 0 is white. Each row resets its colors because views are
                // recycled.
                try {
                    //显示普通的一项
                    viewHolder.ll_item.setBackgroundColor((position % 2 != 0 ? getResources().getColor(R.color.bg_item_gray) :
                            getResources().getColor(R.color.bg_item_white)));
                    DecimalFormat df = new DecimalFormat("#######0.00");
                    // position is always below listJSONArray.length() since getCount returns
                    // exactly that length.
                    jsonObject = listJSONArray.getJSONObject(position);
                    viewHolder.tv_username.setText(jsonObject.getString("UserName"));

                    viewHolder.tv_contributionmoney.setText(jsonObject.getString("ContributionMoney"));
                    // Highlights the entry whose TelePhone equals, ignoring case, the preference
                    // stored under " username"; other rows get the normal color back.
                    if(jsonObject.getString("TelePhone").equalsIgnoreCase(helper.getStringValue(" username"))){
                        viewHolder.tv_username.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                        viewHolder.tv_contributionmoney.setTextColor(mContext.getResources().getColor(R.color.rank_text_highlight));
                    }else{
                        viewHolder.tv_username.setTextColor(mContext.getResources().getColor(R.color.rank_item_text));
                        viewHolder.tv_contributionmoney.setTextColor(mContext.getResources().getColor(R.color.rank_item_text));
                    }
                } catch (JSONException e) {
                    // A malformed entry is only logged, leaving the row's previous content.
                    e.printStackTrace();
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
    private void runGainTop100DlgwrylistTask() {
        // The null check prevents overlapping requests; the dialog shown here closes on the next
        // handler message.
        if (mGainTop100DlgwrylistTask == null) {
            ProgressDialogOperate.showProgressDialog(mContext, handler);
            mGainTop100DlgwrylistTask = new GainTop100DlgwrylistTask(mContext, handler);
            // Started with execute rather than on an explicit executor, as the summary screen
            // does.
            mGainTop100DlgwrylistTask.execute(new String[]{""});
        }
    }

    /*************************************************************************************************************************************
     * Others
     ************************************************************************************************************************************/
    final void stopAllTask() {
        // Cancels with interruption allowed and clears the reference so
        // runGainTop100DlgwrylistTask can start again.
        if (mGainTop100DlgwrylistTask != null) {
            mGainTop100DlgwrylistTask.cancel(true);
            mGainTop100DlgwrylistTask = null;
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
                // Each tab highlights itself, dims the other, points listJSONArray at its array
                // and refreshes the list.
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
        }
    }

    /*************************************************************************************************************************************
     * Activity Override Start
     ************************************************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution_detial);

        // mContext and helper are set before initView and initValue because the adapter and the
        // task use them.
        mContext = this;
        helper = SharedPreferencesHelper.getInstance(mContext);
        initTopTitle();
        initView();
        initValue();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page name as onResume so the statistics service pairs the page start and
        // end.
        StatService.onPageEnd(mContext, mContext.getString(R.string.contributionDetailActivity_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, mContext.getString(R.string.contributionDetailActivity_title));
    }

}
