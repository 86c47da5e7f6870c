/*
 * Shows a list of offline stores for one organisation id passed in the starting Intent. onCreate
 * binds the views, installs an empty-state hint and an adapter, then posts one request whose
 * JSON-array result goes to the adapter. Until data arrives, or if none does, the list shows the
 * hint. onDestroy cancels the outstanding request, and tapping the menu area closes the screen.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.OfflineStoreAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;
import java.util.Map;

public class OfflineStoreActivity extends FragmentActivity {
    @BindView(R.id.img_top_back_back)
    ImageView imgTopBackBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.lv_offline_store)
    ListView lvOfflineStore;
    /**
     * Last store list received; each successful response replaces it whole.
     */
    JSONArray jsonArray;
    OfflineStoreAdapter offlineStoreAdapter;
    private HttpHelper httpHelper;
    private String jgId;
    private View view;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_store);
        ButterKnife.bind(this);
        tvTopTitle.setText(R.string.offline_store);
        View view = LayoutInflater.from(this).inflate(R.layout.content_empty_curday, null);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText("暂无线下门店");
        // The empty-state view is added to the list's parent because ListView only toggles the
        // visibility of its empty view and does not attach it to the layout; -1, -1 make it fill
        // that parent.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        ((ViewGroup) lvOfflineStore.getParent()).addView(view);
        lvOfflineStore.setEmptyView(view);
        offlineStoreAdapter = new OfflineStoreAdapter(this);
        lvOfflineStore.setAdapter(offlineStoreAdapter);
        // Read before the request below, which sends it as the jgid parameter; a missing extra
        // gives null.
        jgId = getIntent().getStringExtra("jgid");
        httpHelper = new HttpHelper(this);
        imgTopBackBack.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.VISIBLE);

        Map map = new HashMap();
        map.put("jgid", jgId);
        httpHelper.post(httpHelper.getService().gainOfflineStore(ZteUtil.GetHttpParams(map)),
                new ResponseCallback() {
                    @Override
                    public void onSucceed(Object result, String resultMsg, int resultCode, int offset) {
                        // The result's string form is parsed as a JSON array, and the adapter is
                        // given the whole array.
                        jsonArray = JSONArray.parseArray(result.toString());
                        offlineStoreAdapter.setJsonObject(jsonArray);
                    }

                    @Override
                    public void onEmpty(String resultMsg) {
                        UiUtils.ToastMessage(resultMsg);
                    }

                    @Override
                    public void onEmptyCode(String resultMsg, int resultCode) {
                    }
                }, null, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the request posted in onCreate when the activity is destroyed.
        httpHelper.cancelPost();
    }

    @OnClick({R.id.ll_menu})
    public void onClick() {
        finish();
    }
}
