/*
 * Presents a seller's orders as six tabs backed by MySellFragment instances for status indices 0
 * to 5, sharing the same layout as the buy screen. initValue must run before initView, because the
 * adapter's page count and tab labels read title. initView then sets up the pager, the tab strip
 * and the fragments, adding every fragment hidden so the adapter only toggles visibility. index
 * comes from the launching intent, follows page selection, and is restored on resume, while
 * StatService calls mark the page start and end.
 */
package com.welretra.hjqs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.TabTitle;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ActMySell extends BaseActivity {

	@BindView(R.id.btn_back)
	LinearLayout mBackBtn;
	@BindView(R.id.title_top)
	TextView mTopTitle;
	@BindView(R.id.tabs)
	PagerSlidingTabStrip mTabStrip;
	@BindView(R.id.viewpager)
	ViewPager mPager;

    private ActMySell$MainFragmentPagerAdapter mAdapter;
    private ActMySell$TabPagerListener mTabPagerListener = new ActMySell$TabPagerListener(this);

	List<MySellFragment> Fragment_list = new ArrayList<MySellFragment>();
	List<TabTitle> title;

    //标题数组
    private CharSequence[] titlec = new String[]{"全部","待付款","待发货","待收货","已完成","退款"};
    //标题显示的number
    private int[] titlecValue = new int[]{1,5,10,0,1,1};

    /**
     * Current page, read by onResume and written by the page listener.
     */
    int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_order);
		ButterKnife.bind(this);
		mContext = this;

        initValue();
		initView();
	}

    private void initValue(){
        // The intent must carry a non-null extras bundle; without a position key the screen opens
        // on tab 0.
        index = getIntent().getExtras().getInt("position",0);
        title = new ArrayList<TabTitle>();
        for(int i=0;i<titlec.length;i++){
            TabTitle tabTitle = new TabTitle();
            tabTitle.setTitle(titlec[i]);
            tabTitle.setTutleNumber(titlecValue[i]);
            title.add(tabTitle);
        }

    }

	private void initView() {
		mTopTitle.setText(getString(R.string.my_sell));
		mBackBtn.setVisibility(View.VISIBLE);
		mBackBtn.setOnClickListener(this);

		mAdapter = new ActMySell$MainFragmentPagerAdapter(ActMySell.this);
		mPager.setAdapter(mAdapter);

        mTabStrip.setDividerColor(Color.parseColor("#FFFFFF"));
        mTabStrip.setTextSize(UiUtils.dip2px(mContext, 10));
        mTabStrip.setTextColor(mContext.getResources().getColor(R.color.bg_white_light));

        mTabStrip.setShouldExpand(true);
        mTabStrip.setUnderlineHeight(1);
        mTabStrip.setIndicatorHeight(0);
        mTabStrip.setIndicatorColor(0xFFFFFFFF);
        mTabStrip.setTabBackground(0);
        mTabStrip.setTextSingleLine(true);

        mTabStrip.setTabPaddingLeftRight(UiUtils.dip2px(mContext, 10));

        mTabStrip.setOnPageChangeListener(mTabPagerListener);
        mTabStrip.setViewPager(mPager);

		// Each fragment receives mContext, which onCreate set to this activity before initView
		// ran.
		Fragment_list.add(new MySellFragment(0,mContext));
		Fragment_list.add(new MySellFragment(1,mContext));
        Fragment_list.add(new MySellFragment(2,mContext));
        Fragment_list.add(new MySellFragment(3,mContext));
        Fragment_list.add(new MySellFragment(4,mContext));
        Fragment_list.add(new MySellFragment(5,mContext));

        // All six fragments are attached to the pager container and hidden in one commit; the
        // adapter later shows only the pages the pager needs.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < Fragment_list.size(); i++) {
            fragmentTransaction.add(R.id.viewpager, Fragment_list.get(i));
            fragmentTransaction.hide(Fragment_list.get(i));
        }
        //提交事务
        fragmentTransaction.commit();
	}

   
    /**
     * As a field it is usable in initView even though it is declared below it; it holds the
     * transaction that attached the fragments.
     */
    private FragmentTransaction fragmentTransaction;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any click delivered here finishes the screen; the back button is the only view given
		// this listener in this class.
		finishWithAnim();
	}


    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume, so the two calls
        // bracket each visible period.
        StatService.onPageEnd(mContext, "我卖的");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, "我卖的");
        // Returns to the saved page; if the pager is already there, no page-selected callback
        // runs.
        mPager.setCurrentItem(index);


    }
}
