/*
 * Drives the order-list ViewPager by showing and hiding fragments that the activity has already
 * added, instead of adding and removing them per page. Titles and badge counts come from the
 * activity's title list and pages from its Fragment_list, so both must have an entry for every
 * index below getCount. instantiateItem and destroyItem queue show and hide calls on one shared
 * transaction. finishUpdate commits that transaction and executes it at once.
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

public class ActMyBuy$BuyPagerAdapter extends PagerAdapter  implements PagerSlidingTabStrip.TitleIconTabProvider2  {

    final ActMyBuy activity;
    /**
     * Opened lazily by instantiateItem or destroyItem and reset to null by finishUpdate, so one
     * transaction batches a whole pager update.
     */
    private FragmentTransaction mCurTransaction = null;
    /** 获取fragment管理器 */
    private FragmentManager mFragmentManager;

    /**
     * Indexed directly by position, so it must be at least as long as title; all six entries are
     * the same drawable.
     */
    private final int[] icons = { R.drawable.ic_strip_store,  R.drawable.ic_strip_store ,  R.drawable.ic_strip_store,
            R.drawable.ic_strip_store,  R.drawable.ic_strip_store,  R.drawable.ic_strip_store };

    public ActMyBuy$BuyPagerAdapter(ActMyBuy activity) {
        super();
        this.activity = activity;
        this.mFragmentManager = activity.getSupportFragmentManager();	//获取getSupportFragmentManager
    }

    public Fragment getItem(int arg0){
        return activity.Fragment_list.get(arg0);
    }

    @Override
    public int getCount() {
        // The page count follows title, not Fragment_list; while title is still null the pager has
        // no pages.
        return (activity.title == null) ? 0 : activity.title.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The pager child must be the fragment's own view, which holds because the activity adds
        // each fragment with the pager as its container.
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
            // commitAllowingStateLoss lets a page change that arrives after state saving go
            // through instead of throwing; executePendingTransactions then applies it immediately,
            // so fragment visibility matches the pager right away.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }
    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState matches this by doing nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {

    }


}
