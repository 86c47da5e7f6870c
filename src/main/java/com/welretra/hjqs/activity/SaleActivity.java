/*
 * Shows a sales screen with three seven-day bar charts for orders, turnover and visits, plus a
 * rank percentage and a progress bar. onCreate builds the title bar and the three chart sections.
 * initValue then starts three background tasks on a three-thread pool, and each task reports
 * through the shared handler. The handler checks the JSON ResultCode and routes by message code
 * into dailyData or dailyNull. Both build seven date/value pairs ending today and pass them to
 * drawView, which scales bar heights against the week's maximum. Successful responses are kept in
 * fields so the "more" links can pass them to SaleDetailActivity, and onDestroy shuts the pool and
 * strips view backgrounds.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.task.DailyOrderAsyncTask;
import com.welretra.hjqs.task.DailyTuenoverAsyncTask;
import com.welretra.hjqs.task.DailyVisitAsyncTask;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.MUtil;
import com.welretra.hjqs.util.ProgressDialogOperate;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售查询
 */
public class SaleActivity extends FragmentActivity implements OnClickListener {
    private static final String TAG = SaleActivity.class.getName();
    /**
     * Root of the title bar; onDestroy looks up the bar's children through it and then empties it.
     */
    LinearLayout Top; // 标题
    LinearLayout ll_back;  // 返回按钮
    private LinearLayout order_view; // 订单
    private LinearLayout amount_view; // 营业额
    private LinearLayout visit_view; // 客流
    private LinearLayout item_view;
    private TextView title;
    private TextView text_view;
    private TextView date_view;
    private TextView image_view;
    /**
     * Set in initValue to the formatted current date.
     */
    private String today;
    private String day;
    /**
     * Last successful response for each chart (orders 20, turnover 22, visits 21). Each stays null
     * until its data arrives, and the matching "more" link checks this before opening the detail
     * screen.
     */
    JSONObject jsonOrder = null;
    JSONObject jsonMoney = null;
    JSONObject jsonPeoper = null;
    /**
     * Three threads so the three daily tasks run at the same time. Every shutdown path sets it to
     * null afterwards, so every later use first checks for null.
     */
    ExecutorService threadPool = Executors.newFixedThreadPool(3);
    /**
     * Built on the thread that creates the activity, so handleMessage runs on the UI thread and
     * may touch views; the progress dialog and all three tasks get this same instance.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog closes on the first message of any kind, so after the fastest task
            // replies the other charts fill in with no dialog showing.
            ProgressDialogOperate.dismissProgressDialog();
            // Only shows a toast; handling goes on whether or not Wi-Fi is active.
            if (!HttpUtil.isWiFiActive(SaleActivity.this))
                Toast.makeText(SaleActivity.this, getString(R.string.networkCurrentInvalid), Toast.LENGTH_SHORT).show();
            String strMessage = "";
            if (msg.obj != null)
                strMessage = msg.obj.toString();
            try {
                JSONObject json = null;
                if (msg.obj != null) {
                    // Any message with an obj must be JSON with an integer ResultCode. A missing
                    // key or unparsable text jumps to the catch below, which shows the failure
                    // toast and shuts the pool.
                    json = new JSONObject(msg.obj.toString());
                    int code = json.getInt("ResultCode");
                    // Any code other than 1000 shows the server's Message and returns before the
                    // switch. No chart is drawn or zeroed, and the stored response fields keep
                    // their previous values.
                    if (code != 1000) {
                        strMessage = json.getString("Message");
                        Toast.makeText(SaleActivity.this, strMessage, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Codes 20, 21 and 22 carry orders, visits and turnover; 1020, 1021 and 1022 ask
                // for a zeroed chart of the same kind. If obj was null, json stays null, so cases
                // 20 to 22 fail inside dailyData and fall back to a zeroed chart.
                switch (msg.what) {
                    case 0:
                        Toast.makeText(SaleActivity.this, getString(R.string.OperationFailure), Toast.LENGTH_SHORT).show();
                        // shutdown blocks new submissions but lets tasks already queued finish;
                        // nulling the field makes onDestroy and later messages skip it.
                        if (threadPool != null && !threadPool.isShutdown()) {
                            threadPool.shutdown();
                            threadPool = null;
                        }
                        break;
                    case 20:
                        // Stored before drawing, so the orders link still works if drawing then
                        // fails.
                        jsonOrder = json;
                        dailyData(json, 20);
                        break;
                    case 1020:
                        dailyNull(20);
                        break;
                    case 36:
                        GetSalesOrderForNew(json);
                        break;
                    case 21:
                        jsonPeoper = json;
                        dailyData(json, 21);
                        break;
                    case 1021:
                        dailyNull(21);
                        break;
                    case 22:
                        jsonMoney = json;
                        dailyData(json, 22);
                        break;
                    case 1022:
                        dailyNull(22);
                        break;
                    // Code 155 only releases the pool; nothing is drawn.
                    case 155:
                        if (threadPool != null && !threadPool.isShutdown()) {
                            threadPool.shutdown();
                            threadPool = null;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(SaleActivity.this, getString(R.string.OperationFailure), Toast.LENGTH_SHORT).show();
                if (threadPool != null && !threadPool.isShutdown()) {
                    threadPool.shutdown();
                    threadPool = null;
                }
            }
        }
    };
    private TextView ll_sales_order;
    //公开订单分析
    private void GetSalesOrder(JSONObject json) throws JSONException {
        try {
            double storesNumber = 1.0d;
            double orderData = 1.0d;

            String myValue = json.getString("myOrder");
            if (myValue != null) {
                orderData = Integer.parseInt(myValue);
            }
            String aValue = json.getString("storesNumber");

            if (aValue != null && !"".equals(aValue)) {
                storesNumber = Double.valueOf(aValue);
            }
            double dRateProfit = 0.0d;
            // A zero store count or zero order rank skips the division and shows 0.0.
            if (storesNumber != 0.0d && orderData != 0.0d) {
                dRateProfit = (storesNumber - (orderData - 1)) / storesNumber * 100;
            }
            String strRate = String.format("%.1f", dRateProfit);
            String strMyRate = getString(R.string.layout_activitysale_rankbegin) + strRate + "%";
            int strLength = strMyRate.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(strMyRate);
            // Yellow runs from character index 4 to the end, so the first four characters of the
            // prefix keep the default colour.
            ssb.setSpan(new ForegroundColorSpan(0xFFFFFF00), 4, strLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProfit.setText(ssb);
        } catch (Exception ex) {
            // 解析失败时保持原显示
        }
    }

    /**
     * Reads "myorderrate", keeps the text before the first "%", trims it, and shows it with one
     * "%" added. For example " 85.6% " becomes "85.6", tvProfit shows "85.6%", and the progress
     * bar gets 85 because the cast truncates. Returns the stripped text, or "0.0" if the key is
     * missing. If the number fails to parse, the text has already changed but the progress bar has
     * not. Called for handler code 36 and from initValue with the cached value.
     */
    final String GetSalesOrderForNew(JSONObject json) {
        String strRate = "0.0";
        try {
            String strValue = json.getString("myorderrate");
            if (strValue.contains("%"))
                strRate = strValue.substring(0, strValue.indexOf("%")).trim();
            else
                strRate = strValue.trim();
            String strMyRate = strRate + "%";
            tvProfit.setText(strMyRate);
            pb_beat_it.setProgress((int) Float.parseFloat(strRate));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return strRate;
    }

    private TextView tvProfit;

    /**
     * Builds seven days from six days ago through today. Types 20 and 22 match Data.orderList
     * entries by "day" (yyyy-MM-dd) and read "orders" or "amount". Type 21 matches Data.dayvisits
     * by "clickdate" (yyyy/MM/dd) and reads "clicks". Days with no entry become "0". For example,
     * if only the fourth day has orders 5, values are [0,0,0,5,0,0,0] and maxValue is 5.
     */
    final void dailyData(JSONObject json, int type) {
        try {
            JSONObject data = json.getJSONObject("Data");
            ArrayList<String> dates = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            Date fDate = new Date();
            String value = "";
            Double maxValue = 0d;
            // x counts down from 6, so the lists run oldest first. Six days in milliseconds is
            // 518,400,000, which fits in an int, so the int product does not overflow.
            for (int x = 6; x >= 0; x--) {
                String strDate = MUtil.getStringDate(new Date(fDate.getTime() - (x * 24 * 60 * 60 * 1000)).getTime());
                // Re-parsing the formatted string drops the time of day, so equals compares
                // calendar days against entries parsed the same way.
                Date cDate = MUtil.strDate2ObjDate("yyyy-MM-dd", strDate);
                boolean exist = false;
                dates.add(strDate);
                switch (type) {
                    case 20:
                    case 22:
                        // The array is fetched again for each of the seven days; if orderList is
                        // missing, an exception sends the whole chart to the zero fallback.
                        JSONArray orderGraph = data.getJSONArray("orderList");
                        for (int i = 0; i < orderGraph.length(); i++) {
                            JSONObject o_json = orderGraph.getJSONObject(i);
                            Date rDate = MUtil.strDate2ObjDate("yyyy-MM-dd", o_json.getString("day"));
                            // The first matching entry wins; later entries for the same day are
                            // ignored.
                            if (cDate.equals(rDate)) {
                                if (type == 20) {
                                    exist = true;
                                    value = String.valueOf(o_json.getInt("orders"));
                                    break;
                                } else if (type == 22) {
                                    exist = true;
                                    // Amounts keep their decimal text, for example "123.5", and
                                    // drawView parses that back to a double.
                                    value = String.valueOf(o_json.getDouble("amount"));
                                    break;
                                }
                            }
                        }
                        break;
                    case 21:
                        JSONArray visitGraph = data.getJSONArray("dayvisits");
                        for (int i = 0; i < visitGraph.length(); i++) {
                            JSONObject o_json = visitGraph.getJSONObject(i);
                            Date rDate = MUtil.strDate2ObjDate("yyyy/MM/dd", o_json.getString("clickdate"));
                            if (cDate.equals(rDate)) {
                                exist = true;
                                value = String.valueOf(o_json.getInt("clicks"));
                                break;
                            }
                        }
                        break;
                }
                // value carries over between iterations but is used only when this day matched. If
                // no day matches, maxValue stays 0; drawView's 0/0 then gives NaN, which casts to
                // a bar height of 0.
                if (exist) {
                    values.add(value);
                    if (maxValue < Double.parseDouble(value))
                        maxValue = Double.parseDouble(value);
                } else
                    values.add("0");
            }
            switch (type) {
                case 20:
                    drawView(order_view, dates, values, maxValue);
                    break;
                case 21:
                    drawView(visit_view, dates, values, maxValue);
                    break;
                case 22:
                    drawView(amount_view, dates, values, maxValue);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dailyNull(type);
            Toast.makeText(SaleActivity.this, getString(R.string.getDataNull), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses a flat visit object whose keys are date strings, replacing jsonPeoper. It first
     * gathers the sorted keys other than "Count" and their values. It then builds the same
     * seven-day series as dailyData and draws it into the visits section.
     */
    private void dailyVisit(JSONObject json) {
        this.jsonPeoper = json;
        ArrayList<String> keyitem = new ArrayList<String>();
        ArrayList<String> valueitem = new ArrayList<String>();

        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();

        ArrayList<String> keys = new ArrayList<String>();
        Iterator<String> it = this.jsonPeoper.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            if (key != null) {
                if (!key.equals("Count")) {
                    keyitem.add(key);
                    try {
                        String day = json.getString(key);
                        valueitem.add(day);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        try {
            Date fDate = new Date();
            String value = "";
            Double maxValue = 0d;
            for (int x = 6; x >= 0; x--) {
                String strDate = MUtil.getStringDate(new Date(fDate.getTime() - (x * 24 * 60 * 60 * 1000)).getTime());

                dates.add(strDate);
                // Checks the whole JSON text for the date string, so the date counts wherever it
                // appears. getString then needs it as a key; a JSONException there, or a value
                // that is not a number, stops the chart from being drawn at all.
                if (json.toString().contains(strDate)) {
                    value = json.getString(strDate);
                    values.add(value);
                    if (maxValue < Double.parseDouble(value))
                        maxValue = Double.parseDouble(value);
                } else
                    values.add("0");
            }
            drawView(visit_view, dates, values, maxValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws seven zero bars with maxValue 1.0, so every height is 0. Because 0 differs from 1.0,
     * every bar except the last gets the non-maximum background. An unknown type only shows the
     * empty-data toast.
     */
    final void dailyNull(int type) {
        ArrayList<String> dates = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        Date fDate = new Date();
        Double maxValue = 1.0;
        for (int x = 6; x >= 0; x--) {
            String strDate = MUtil.getStringDate(new Date(fDate.getTime() - (x * 24 * 60 * 60 * 1000)).getTime());
            dates.add(strDate);
            values.add("0");
        }
        switch (type) {
            case 20:
                drawView(order_view, dates, values, maxValue);
                break;
            case 21:
                drawView(visit_view, dates, values, maxValue);
                break;
            case 22:
                drawView(amount_view, dates, values, maxValue);
                break;
            default:
                Toast.makeText(SaleActivity.this, getString(R.string.getDataNull), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Fills the seven fixed slots of the section's sale_daily_item, oldest day first. A values
     * list shorter than seven is padded with "0", but dates must have seven entries. Otherwise the
     * caught IndexOutOfBoundsException leaves the remaining slots holding their earlier contents.
     */
    private void drawView(LinearLayout views, ArrayList<String> dates, ArrayList<String> values, Double maxValue) {
        try {
            int itemCount = values.size();
            item_view = (LinearLayout) views.findViewById(R.id.sale_daily_item);
            item_view.setVisibility(View.VISIBLE);
            // 第一天
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value1);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date1);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image1);
            // Bars can use 52% of the section's current height. A section 400 px tall gives 208,
            // so a value of 5 against a maximum of 10 becomes a 104 px bar. Before layout the
            // height is 0, so every bar is 0.
            int imageHeight = (int) (views.getHeight() * 0.52);
            String vimageHeight = "0";
            if (itemCount > 0)
                vimageHeight = values.get(0);
            text_view.setText(vimageHeight);
            // substring(5) drops the first five characters, turning a yyyy-MM-dd string into
            // MM-dd.
            date_view.setText(dates.get(0).substring(5));
            // Bars below the week's maximum get the rectangle drawable, while the bar equal to the
            // maximum keeps its current background. The background is only set here, never reset
            // on a later redraw.
            if (Double.parseDouble(vimageHeight) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            int barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight) / maxValue);
            LayoutParams imagep = image_view.getLayoutParams();
            imagep.height = barHeight;
            image_view.setLayoutParams(imagep);
            image_view.setVisibility(View.VISIBLE);
            // 第二天
            String vimageHeight1 = "0";
            if (itemCount >= 2)
                vimageHeight1 = values.get(1);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value2);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date2);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image2);
            text_view.setText(vimageHeight1);
            date_view.setText(dates.get(1).substring(5));
            if (Double.parseDouble(vimageHeight1) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight1) / maxValue);
            LayoutParams imagep1 = image_view.getLayoutParams();
            imagep1.height = barHeight;
            image_view.setLayoutParams(imagep1);
            image_view.setVisibility(View.VISIBLE);
            // 第三天
            String vimageHeight2 = "0";
            if (itemCount >= 3)
                vimageHeight2 = values.get(2);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value3);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date3);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image3);
            text_view.setText(vimageHeight2);
            date_view.setText(dates.get(2).substring(5));
            if (Double.parseDouble(vimageHeight2) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight2) / maxValue);
            LayoutParams imagep2 = image_view.getLayoutParams();
            imagep2.height = barHeight;
            image_view.setLayoutParams(imagep2);
            image_view.setVisibility(View.VISIBLE);
            // 第四天
            String vimageHeight3 = "0";
            if (itemCount >= 4)
                vimageHeight3 = values.get(3);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value4);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date4);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image4);
            text_view.setText(vimageHeight3);
            date_view.setText(dates.get(3).substring(5));
            if (Double.parseDouble(vimageHeight3) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight3) / maxValue);
            LayoutParams imagep3 = image_view.getLayoutParams();
            imagep3.height = barHeight;
            image_view.setLayoutParams(imagep3);
            image_view.setVisibility(View.VISIBLE);
            // 第五天
            String vimageHeight4 = "0";
            if (itemCount >= 5)
                vimageHeight4 = values.get(4);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value5);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date5);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image5);
            text_view.setText(vimageHeight4);
            date_view.setText(dates.get(4).substring(5));
            if (Double.parseDouble(vimageHeight4) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight4) / maxValue);
            LayoutParams imagep4 = image_view.getLayoutParams();
            imagep4.height = barHeight;
            image_view.setLayoutParams(imagep4);
            image_view.setVisibility(View.VISIBLE);
            // 第六天
            String vimageHeight5 = "0";
            if (itemCount >= 6)
                vimageHeight5 = values.get(5);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value6);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date6);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image6);
            text_view.setText(vimageHeight5);
            date_view.setText(dates.get(5).substring(5));
            if (Double.parseDouble(vimageHeight5) != maxValue)
                image_view.setBackgroundResource(R.drawable.sale_daily_item_daily_rec);
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight5) / maxValue);
            LayoutParams imagep5 = image_view.getLayoutParams();
            imagep5.height = barHeight;
            image_view.setLayoutParams(imagep5);
            image_view.setVisibility(View.VISIBLE);
            // 第七天
            String vimageHeight6 = "0";
            if (itemCount >= 7)
                vimageHeight6 = values.get(6);
            text_view = (TextView) item_view.findViewById(R.id.sale_daily_value7);
            date_view = (TextView) item_view.findViewById(R.id.sale_daily_date7);
            image_view = (TextView) item_view.findViewById(R.id.sale_daily_image7);
            text_view.setText(vimageHeight6);
            date_view.setText(dates.get(6).substring(5));
            barHeight = (int) (imageHeight * Double.parseDouble(vimageHeight6) / maxValue);
            LayoutParams imagep6 = image_view.getLayoutParams();
            imagep6.height = barHeight;
            image_view.setLayoutParams(imagep6);
            image_view.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The orders link opens SaleDetailActivity with a title, the stored response as JSON text, and
     * type 20; while jsonOrder is null it only shows a toast.
     */
    private OnClickListener orderListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sale_daily_more:
                    Intent i = new Intent(SaleActivity.this, SaleDetailActivity.class);
                    if (jsonOrder == null) {
                        Toast.makeText(SaleActivity.this, getString(R.string.icnot_open_data), Toast.LENGTH_SHORT).show();
                    } else {
                        i.putExtra("title", getString(R.string.order_trend_1));
                        i.putExtra("data", jsonOrder.toString());
                        i.putExtra("type", 20);
                        startActivity(i);
                    }
                    break;
            }
        }
    };
    /**
     * Same as the orders link, but for turnover, with jsonMoney and type 22.
     */
    private OnClickListener amountListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sale_daily_more:
                    if (jsonMoney == null) {
                        Toast.makeText(SaleActivity.this, getString(R.string.icnot_open_data), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(SaleActivity.this, SaleDetailActivity.class);
                        i.putExtra("title", getString(R.string.mone_journal_1));
                        i.putExtra("data", jsonMoney.toString());
                        i.putExtra("type", 22);
                        startActivity(i);
                    }
                    break;
            }
        }
    };
    /**
     * Visits link, with jsonPeoper and type 21. The same listener is also set on ll_sales_order
     * and tv_check; for those ids it opens SalesOrderActivity with no extras.
     */
    private OnClickListener visitListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.sale_daily_more:
                    if (jsonPeoper == null) {
                        Toast.makeText(SaleActivity.this, getString(R.string.icnot_open_data), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(SaleActivity.this, SaleDetailActivity.class);
                        i.putExtra("title", getString(R.string.visit_trend_1));
                        i.putExtra("data", jsonPeoper.toString());
                        i.putExtra("type", 21);
                        startActivity(i);
                    }
                    break;
                case R.id.ll_sales_order:
                case R.id.tv_check:
                    Intent ii = new Intent(SaleActivity.this, SalesOrderActivity.class);
                    startActivity(ii);
                    break;
            }
        }
    };
    /**
     * Shows the integer part of the order rate set by GetSalesOrderForNew.
     */
    private ProgressBar pb_beat_it;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale);
        initTitleBar();

        initView();
        initValue();
    }

    private void initValue() {
        today = MUtil.getStringDate(new Date().getTime());
        // One dialog covers all three requests; the handler closes it on the first reply.
        ProgressDialogOperate.showProgressDialog(SaleActivity.this, handler);
        // executeOnExecutor with the shared pool runs the three tasks in parallel instead of one
        // after another on AsyncTask's default serial executor.
        new DailyOrderAsyncTask(SaleActivity.this, handler).executeOnExecutor(threadPool);
        new DailyTuenoverAsyncTask(SaleActivity.this, handler).executeOnExecutor(threadPool);
        new DailyVisitAsyncTask(SaleActivity.this, handler).executeOnExecutor(threadPool);

        // Shows the last cached order rate at once, before any network reply; handler code 36 can
        // replace it later.
        SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(this);
        try {
            String strSalesInfo = spHelper.getStringValue("sales_json");
            GetSalesOrderForNew(new JSONObject(strSalesInfo));
        } catch (JSONException e) {
            // A parse failure is only logged, and tvProfit keeps its layout text.
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        Top = (LinearLayout) findViewById(R.id.top_sale);
        // This local title hides the title field of the same name; the field is set separately in
        // initView.
        TextView title = (TextView) findViewById(R.id.bar_title);
        title.setText(R.string.sale_query_1);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);
    }
    /**
     * Each chart section uses the same sub-layout, so the same ids are looked up inside each
     * section view. The title field is reused as scratch, first for the heading and then for the
     * "more" link.
     */
    private void initView() {
        tvProfit = (TextView) findViewById(R.id.tv_Profit);
        order_view = (LinearLayout) findViewById(R.id.item2_view);
        order_view.setBackgroundColor(getResources().getColor(R.color.sale_daily_orders_color));
        title = (TextView) order_view.findViewById(R.id.sale_daily_text);
        ImageView icon = (ImageView) order_view.findViewById(R.id.sale_daily_icon);
        setImageViewIcon(icon, R.drawable.sale_query_sales_trend);
        title.setText(getString(R.string.order_trend_1));
        title = (TextView) order_view.findViewById(R.id.sale_daily_more);
        title.setText(getString(R.string.order_trend_2));
        title.setOnClickListener(orderListener);
        pb_beat_it = (ProgressBar) findViewById(R.id.pb_beat_it);

        amount_view = (LinearLayout) findViewById(R.id.item3_view);
        amount_view.setBackgroundColor(getResources().getColor(R.color.sale_daily_amount_color));
        title = (TextView) amount_view.findViewById(R.id.sale_daily_text);
        ImageView icon1 = (ImageView) amount_view.findViewById(R.id.sale_daily_icon);
        setImageViewIcon(icon1, R.drawable.sale_query_money_trend);
        title.setText(getString(R.string.mone_journal_1));
        title = (TextView) amount_view.findViewById(R.id.sale_daily_more);
        title.setText(getString(R.string.mone_journal_2));
        title.setOnClickListener(amountListener);

        visit_view = (LinearLayout) findViewById(R.id.item4_view);
        visit_view.setBackgroundColor(getResources().getColor(R.color.sale_daily_visit_color));
        title = (TextView) visit_view.findViewById(R.id.sale_daily_text);
        ImageView icon2 = (ImageView) visit_view.findViewById(R.id.sale_daily_icon);
        setImageViewIcon(icon2, R.drawable.sale_query_visit_trend);
        title.setText(getString(R.string.visit_trend_1));
        title = (TextView) visit_view.findViewById(R.id.sale_daily_more);
        title.setText(getString(R.string.visit_trend_2));
        title.setOnClickListener(visitListener);
        // These two views share visitListener, which tells them apart by id.
        findViewById(R.id.ll_sales_order).setOnClickListener(visitListener);
        findViewById(R.id.tv_check).setOnClickListener(visitListener);
    }

    /**
     * Shuts the pool first so no new task can start, then clears the backgrounds of the title bar
     * children and the chart items before handing off to super.
     */
    @Override                                              // 销毁背景
    protected void onDestroy() {
        if (threadPool != null && !threadPool.isShutdown()) {
            threadPool.shutdown();
            threadPool = null;
        }
        destroyView(Top.findViewById(R.id.top_ll_Left));
        destroyView(Top.findViewById(R.id.top_ll_Middle));
        destroyView(Top.findViewById(R.id.top_ll_Right));
        destroyView(Top.findViewById(R.id.top_ll_mr));
        destroyView(Top.findViewById(R.id.img_top_share));
        destroyView(Top.findViewById(R.id.textBar_refresh));
        destroyView(Top.findViewById(R.id.textBarLeft_return));
        destroyView(Top.findViewById(R.id.rl_title));
        Top.removeAllViews();
        Top.removeAllViewsInLayout();
        destroyView(ll_sales_order);
        destroyView(order_view.findViewById(R.id.sale_daily_item));
        destroyView(amount_view.findViewById(R.id.sale_daily_item));
        destroyView(visit_view.findViewById(R.id.sale_daily_item));
        getResources().flushLayoutCache();
        super.onDestroy();
    }

    /**
     * For a view with a background, detaches the drawable's callback, drops the background and
     * requests garbage collection. A null view, or one with no background, is left alone, and any
     * exception is only logged.
     */
    private void destroyView(View view) {
        if (view != null) {
            try {
                Drawable d = view.getBackground();
                if (d != null) {
                    d.setCallback(null);
                    view.destroyDrawingCache();
                    view.setBackgroundDrawable(null);
                    view.setBackgroundResource(0);
                    System.gc();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sets the drawable as the view's background, not as its image content.
     */
    private void setImageViewIcon(ImageView icon, int id) {
        icon.setBackgroundDrawable(getResources().getDrawable(id));
    }


    /**
     * Hides a section's chart item by setting it to GONE, so it takes no space in the layout.
     */
    private void invisiableView(LinearLayout views) {
        item_view = (LinearLayout) views.findViewById(R.id.sale_daily_item);
        item_view.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

        }
    }
    /**
     * onResume and onPause report the page to StatService in pairs so its page statistics have
     * matching start and end calls.
     */
    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
}
