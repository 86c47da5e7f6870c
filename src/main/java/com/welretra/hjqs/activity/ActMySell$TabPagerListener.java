/*
 * Tracks the selected page in the activity's index and marks only that page's fragment as visible
 * to the user.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;

/**
 * Listener for the {@link ViewPager} page change which updates the fragments accordingly.
 */
class ActMySell$TabPagerListener implements ViewPager.OnPageChangeListener {

    final ActMySell activity;

    ActMySell$TabPagerListener(ActMySell activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        activity.index = position;
        // One pass sets every hint: selecting position 4 of six fragments leaves fragment 4
        // visible and fragments 0 to 3 and 5 hidden.
        for(int i = 0; i< activity.Fragment_list.size(); i++){
            if(i==position){
                activity.Fragment_list.get(i).setUserVisibleHint(true);
            }else{
                activity.Fragment_list.get(i).setUserVisibleHint(false);
            }
        }
    }

}
