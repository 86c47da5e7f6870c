/*
 * Shows two login screens as tabs, with a ViewPager paging between a LoginFragment and a
 * FastLoginFragment and a TabLayout linked to it for the titles. Once the views are bound, the tab
 * bar is sized to sit centered, and each tab inside it gets equal width and side margins through
 * reflection. Pause and resume are reported to StatService, and the newest launching intent is
 * kept so the fragments read current extras.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.VPAndTLAdapter;
import com.welretra.hjqs.util.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.mTabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    /**
     * Titles and fragments are matched by index, so both lists must hold the same count in the
     * same order.
     */
    private List<String> tabList;
    private List<Object> fragmentList;
    private static final String TAB_NAME_1 = "密码登录";
    private static final String TAB_NAME_2 = "快捷登录";

    private void initTablayoutAndViewPager() {
        tabList = new ArrayList<>();
        fragmentList = new ArrayList<>();

        tabList.add(TAB_NAME_1);
        tabList.add(TAB_NAME_2);

        fragmentList.add(new LoginFragment());
        fragmentList.add(new FastLoginFragment());
        VPAndTLAdapter adapter = new VPAndTLAdapter(getSupportFragmentManager(), tabList, fragmentList);
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The bar fills the parent minus equal margins of half the screen width less dip2px(115),
        // so it stays centered; if dip2px(115) is 345 on a 1080 px screen, each margin is 195 and
        // the bar is 690 px wide.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dip2px(this,40));
        layoutParams.leftMargin = getResources().getDisplayMetrics().widthPixels/2 - UiUtils.dip2px(this, 115);
        layoutParams.rightMargin = getResources().getDisplayMetrics().widthPixels/2 - UiUtils.dip2px(this, 115);
        mTabLayout.setLayoutParams(layoutParams);
        mTabLayout.invalidate();

        setIndicator(mTabLayout, 20, 20);
    }

    /**
     * 设置TabLayout的指示器
     */
    private void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // Reads TabLayout's private mTabStrip field, the LinearLayout holding one child view
            // per tab.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Multiplying by density and truncating converts dp to px, e.g. 20 dp at density 2.75
        // gives 55 px.
        int left = (int) (mContext.getResources().getDisplayMetrics().density * leftDip);
        int right = (int) (mContext.getResources().getDisplayMetrics().density * rightDip);

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs, and the margins then
            // inset each tab on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // This must come before initTablayoutAndViewPager, because setIndicator reads the density
        // through mContext.
        mContext = this;
        initTablayoutAndViewPager();
    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls, such as the isforgetPwd check in LoginFragment, then see the
        // newest extras.
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
}
