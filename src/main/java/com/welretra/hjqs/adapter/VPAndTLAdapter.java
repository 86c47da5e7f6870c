/*
 * Feeds a ViewPager from two parallel lists, taking the page count from the fragment list and each
 * tab title from the same index of the title list.
 */
package com.welretra.hjqs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager for a ViewPager joined to a TabLayout: one fragment per tab title.
 */
public class VPAndTLAdapter extends FragmentPagerAdapter {

    private List<String> mTitleList;
    /**
     * Typed as Object, so each entry must be a Fragment or getItem's cast fails; titleList needs
     * at least as many entries as this list.
     */
    private List<Object> mFragmentList;

    public VPAndTLAdapter(FragmentManager fm, List<String> titleList, List<Object> fragmentList) {
        super(fm);
        this.mTitleList = titleList;
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
