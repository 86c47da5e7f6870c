/*
 * Shows one flash-sale activity as tabbed pages, one page per time slot. onCreate reads the
 * activity id and name from the intent, then fetches the slot list in a background AsyncTask.
 * onPostExecute hands the raw reply to showSlots on the main thread. showSlots builds one empty
 * FlashSaleFragment and one tab title per slot, and gives the fragments, the titles and the raw
 * slot array to the pager adapter together.
 */
package com.welretra.hjqs.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.FlashSaleFragmentPagerAdapter;
import com.welretra.hjqs.bean.FlashSaleTabTitle;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.widget.CustomPagerSlidingTabStrip;
import com.welretra.hjqs.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新限时抢购：活动下的各个场次，每场一个标签页（时间、日期、状态）和它的商品
 */
public class FlashSaleActivity extends BaseActivity {

    /**
     * Indexed directly by slot status, so 1, 2 and 3 select their labels and index 0 is a blank. A
     * status outside 0 to 3 throws ArrayIndexOutOfBoundsException, which showSlots catches and
     * reports with the http_error toast.
     */
    private static final String[] STATUS_TEXT = {"", "抢购中", "即将开始", "明日预告"};

    private String activityId;
    private ViewPager viewPager;
    private CustomPagerSlidingTabStrip tabStrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);
        mContext = this;
        activityId = getIntent().getStringExtra("Id");
        ((TopBar) findViewById(R.id.top_bar)).setTitle(getIntent().getStringExtra("ActivityName"));
        viewPager = (ViewPager) findViewById(R.id.vp_flash_sale);
        tabStrip = (CustomPagerSlidingTabStrip) findViewById(R.id.tabs_flash_sale);
        // The HTTP call runs off the main thread, and any exception there becomes a null result
        // instead of a crash.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... args) {
                try {
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("activityId", args[0]);
                    return HttpUtil.getHttp("/ProductServer/Artivities/GainFlashSaleList", params);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // Skips all UI work if the screen is already closing when the reply arrives.
                if (!isFinishing()) {
                    showSlots(result);
                }
            }
        }.execute(activityId);
    }

    /**
     * Reply Data: [{time, date, status 1 running / 2 later today / 3 tomorrow, products}]; the
     * running slot is shown first.
     */
    final void showSlots(String result) {
        try {
            // A null result from a failed request makes this constructor throw; the catch below
            // then shows http_error.
            JSONObject reply = new JSONObject(result);
            JSONArray slots = reply.optJSONArray("Data");
            // A result code other than 1000, or a missing or empty Data array, shows the server's
            // Message and leaves the pager without an adapter.
            if (!reply.getString("ResultCode").equals("1000") || slots == null || slots.length() == 0) {
                Toast.makeText(mContext, reply.getString("Message"), Toast.LENGTH_SHORT).show();
                return;
            }
            List<Fragment> fragments = new ArrayList<>();
            List<FlashSaleTabTitle> titles = new ArrayList<>();
            // current stays 0 when no slot is running, so the first tab shows. For example,
            // statuses [3, 1, 2] give current 1.
            int current = 0;
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                int status = slot.getInt("status");
                if (status == 1 && current == 0) {
                    current = i;
                }
                fragments.add(new FlashSaleFragment());
                // Each title takes the slot's time, date and status label. A missing time, date or
                // status throws and aborts the whole setup.
                titles.add(new FlashSaleTabTitle(slot.getString("time"), slot.getString("date"), STATUS_TEXT[status]));
            }
            FlashSaleFragmentPagerAdapter adapter = new FlashSaleFragmentPagerAdapter(getSupportFragmentManager(),
                    fragments, titles, slots);
            // The activity id goes to the adapter; FlashSaleFragment.setData takes it alongside
            // each slot's JSON.
            adapter.setActivityData(activityId);
            viewPager.setAdapter(adapter);
            // Selects the chosen slot's page before the tab strip is attached, so the strip reads
            // a pager that already has its adapter and position.
            viewPager.setCurrentItem(current);
            tabStrip.setViewPager(viewPager);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
        }
    }
}
