/*
 * Shows a buyer's orders as six tabbed pages, each a MyBuyFragment for one status index from 0 to
 * 5. onCreate builds the tab titles with their badge counts first, then the pager, the tab strip
 * and the fragments. All fragments are added hidden in one transaction, so the adapter only
 * toggles their visibility. The index field tracks the selected page: it starts from the launching
 * intent, is updated by the page listener, is reapplied in onResume, and routes payment results to
 * the first two fragments.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.TabTitle;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ActMyBuy extends BaseActivity{
    /**
     * Request code checked in onActivityResult to forward a payment result to a fragment.
     */
    private static final int RESULT_UNIPAY = 10;

    @BindView(R.id.btn_back)
    LinearLayout mBackBtn;
    @BindView(R.id.title_top)
    TextView mTopTitle;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewpager)
    ViewPager mPager;
    private ActMyBuy$BuyPagerAdapter mAdapter;
    private final ActMyBuy$TabPagerListener mTabPagerListener = new ActMyBuy$TabPagerListener(this);

    /**
     * Read by position from the adapter and the page listener; its order must match title.
     */
    List<MyBuyFragment> Fragment_list = new ArrayList<MyBuyFragment>();
    List<TabTitle> title;

    //标题数组
    private CharSequence[] titlec = new String[]{"全部","待付款","待发货","待收货","待评价","退款"};
    //标题显示的number
    private int[] titlecValue = new int[]{1,5,10,0,1,1};
    int index=0;

    private FragmentTransaction fragmentTransaction;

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
        // getExtras must not be null here, so the launching intent has to carry some extras; a
        // missing position key falls back to tab 0.
        index = getIntent().getExtras().getInt("position",0);
        title = new ArrayList<TabTitle>();
        for(int i=0;i<titlec.length;i++){
            TabTitle tabTitle = new TabTitle();
            tabTitle.setTitle(titlec[i]);
            tabTitle.setTutleNumber(titlecValue[i]);
            title.add(tabTitle);
        }


    }

    private void initView(){

        mTopTitle.setText(getString(R.string.title_my_order));
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setOnClickListener(this);

        mAdapter = new ActMyBuy$BuyPagerAdapter(ActMyBuy.this);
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

        Fragment_list.add(new MyBuyFragment(0,ActMyBuy.this));
        Fragment_list.add(new MyBuyFragment(1,ActMyBuy.this));
        Fragment_list.add(new MyBuyFragment(2,ActMyBuy.this));
        Fragment_list.add(new MyBuyFragment(3,ActMyBuy.this));
        Fragment_list.add(new MyBuyFragment(4,ActMyBuy.this));
        Fragment_list.add(new MyBuyFragment(5,ActMyBuy.this));

        // Each fragment is added to the pager container and hidden in the same transaction, so
        // none appears until the adapter's instantiateItem shows it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < Fragment_list.size(); i++) {
            fragmentTransaction.add(R.id.viewpager, Fragment_list.get(i));
            fragmentTransaction.hide(Fragment_list.get(i));
        }
        //提交事务
        fragmentTransaction.commit();

    }

    @Override
    protected void  onActivityResult( int requestCode, int resultCode,Intent data) {
        switch (requestCode) {
            case RESULT_UNIPAY:
                // Only pages 0 and 1 receive the result, and only while one of them is the current
                // index; data must carry extras holding pay_result.
                if(index ==0){
                    String str = data.getExtras().getString("pay_result");
                    Fragment_list.get(0).runUnionPayCallBack(str);
                }else if(index ==1){
                    String str = data.getExtras().getString("pay_result");
                    Fragment_list.get(1).runUnionPayCallBack(str);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click routed here closes the screen; in this class only the back button is given
        // this listener.
        finishWithAnim();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // When the pager already sits on index, setCurrentItem fires no page-selected callback, so
        // the hint is set by hand for that case; otherwise the page listener sets it.
        if(mPager.getCurrentItem()==index){
            Fragment_list.get(index).setUserVisibleHint(true);
        }
        mPager.setCurrentItem(index);
    }
}
