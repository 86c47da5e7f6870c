/*
 * Pages the seller's order list by showing and hiding fragments the activity added in advance; no
 * fragment is created or removed here. getCount, titles and badge numbers come from the activity's
 * title list, while pages come from its Fragment_list, so both must cover every position below
 * getCount. Show and hide calls from instantiateItem and destroyItem build up in one transaction,
 * and finishUpdate commits and flushes it.
 */
package com.welretra.hjqs.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.PagerSlidingTabStrip;

public class ActMySell$MainFragmentPagerAdapter extends PagerAdapter  implements PagerSlidingTabStrip.TitleIconTabProvider2  {

    final ActMySell activity;
    /**
     * Null between updates; the first show or hide in an update opens it, and finishUpdate commits
     * it and clears it.
     */
    private FragmentTransaction mCurTransaction = null;
    /** 获取fragment管理器 */
    private FragmentManager mFragmentManager;

    /**
     * Looked up by position without a bounds check, so it must have an entry for each title; the
     * six entries mix four drawables.
     */
    private final int[] icons = { R.drawable.ic_strip_shopping_cart,  R.drawable.ic_strip_shopping_cart ,  R.drawable.ic_strip_message,
            R.drawable.ic_strip_person,  R.drawable.ic_strip_person,  R.drawable.ic_strip_menu};

    public ActMySell$MainFragmentPagerAdapter(ActMySell activity) {
        super();

        this.activity = activity;
        this.mFragmentManager = activity.getSupportFragmentManager();	//获取getSupportFragmentManager
    }

    public Fragment getItem(int arg0){
        return activity.Fragment_list.get(arg0);
    }

    @Override
    public int getCount() {
        // A null title yields zero pages, so the pager stays empty until initValue has built the
        // list.
        return (activity.title == null) ? 0 : activity.title.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because each fragment was added with the pager as its container, so its root view
        // is the pager child.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.title.get(position).getTitle();
    }

    @Override
    public int getPageBadgeCount(int position) {
        return activity.title.get(position).getTutleNumber();
    }

    @Override
    public int getPageIconResId2(int position) {
        return icons[position];
    }

    @Override
    public Object instantiateItem(View container, int position) {


        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // Fragments are added up front by the activity; paging only shows them
        Fragment fragment = getItem(position);
        mCurTransaction.show(fragment);

        return fragment;
    }

    @Override
    public void startUpdate(View view) {

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.hide((Fragment) object);
    }

    @Override
    public void finishUpdate(View view) {
        if (mCurTransaction != null) {
            // Committing with allowed state loss avoids an exception when paging happens after
            // state is saved; the following executePendingTransactions makes the show and hide
            // take effect before the pager continues.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }
    @Override
    public Parcelable saveState() {
        // Pager state is not saved; restoreState is empty to match.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }


}
