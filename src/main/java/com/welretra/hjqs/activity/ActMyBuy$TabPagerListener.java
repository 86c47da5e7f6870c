/*
 * Keeps the activity's index and its fragments' user-visible hints in step with whichever pager
 * page is selected.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;

/**
 * Listener for the {@link ViewPager} page change which updates the fragments accordingly.
 */
class ActMyBuy$TabPagerListener implements ViewPager.OnPageChangeListener {

    final ActMyBuy activity;

    ActMyBuy$TabPagerListener(ActMyBuy activity) {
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
        // Exactly one fragment gets a true hint: with six fragments and position 2, fragment 2 is
        // marked visible and the other five are not.
        for(int i = 0; i< activity.Fragment_list.size(); i++){
            if(i==position){
                activity.Fragment_list.get(i).setUserVisibleHint(true);
            }else{
                activity.Fragment_list.get(i).setUserVisibleHint(false);
            }
        }
    }

}
