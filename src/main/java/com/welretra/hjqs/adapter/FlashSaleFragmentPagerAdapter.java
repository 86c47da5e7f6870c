/*
 * Supplies the flash-sale ViewPager with one FlashSaleFragment per time slot, along with
 * three-part tab titles for CustomPagerSlidingTabStrip. The fragment list, the title list and the
 * JSON array are matched by position, and getCount follows the title list. Each time a page is
 * instantiated, it is handed the JSON object of its slot and the current activity id. Because
 * getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page and so pushes
 * the new data again.
 */
package com.welretra.hjqs.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.welretra.hjqs.activity.FlashSaleFragment;
import com.welretra.hjqs.bean.FlashSaleTabTitle;
import com.welretra.hjqs.widget.CustomPagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlashSaleFragmentPagerAdapter extends FragmentPagerAdapter implements
        CustomPagerSlidingTabStrip.HBTabProvider {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<FlashSaleTabTitle> mTitleList = new ArrayList<>();
    /**
     * One JSONObject per tab, at the same index as its fragment and its title.
     */
    private JSONArray mJSONArray;
    private String mActivityId;

    public FlashSaleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
        List<FlashSaleTabTitle> titleList,JSONArray jsonArray) {
        super(fm);
        this.mFragmentList = fragmentList;
        this.mTitleList = titleList;
        mJSONArray=jsonArray;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    /**
     * The fragment list must hold at least as many entries as the title list, or getItem fails for
     * the later tabs.
     */
    @Override
    public int getCount() {
        return mTitleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position).getTime();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The three title parts for the tab strip: time, date and status.
     */
    @Override
    public String getTitle0(int position) {
        return mTitleList.get(position).getTime();
    }

    @Override
    public String getTitle1(int position) {
        return mTitleList.get(position).getDate();
    }

    @Override
    public String getTitle2(int position) {
        return mTitleList.get(position).getStatus();
    }

    /**
     * The base class may return a fragment the FragmentManager already holds, so its data is reset
     * on every call, not only on first creation. The cast requires every page to be a
     * FlashSaleFragment. When the slot has no JSON object, the fragment receives the text of an
     * empty JSONObject.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

          FlashSaleFragment fragment = (FlashSaleFragment) super.instantiateItem(container, position);

          JSONObject mCurrentJSONObject=new JSONObject();
          try {
              mCurrentJSONObject=mJSONArray.getJSONObject(position);
          }
          catch (JSONException e){
              e.printStackTrace();
          }
          fragment.setData(mCurrentJSONObject.toString(),mActivityId);

          return fragment;

    }

    /**
     * Replaces all three parallel sources without notifying. The caller must call
     * notifyDataSetChanged afterwards so the pages are rebuilt.
     */
    public void setData(List<Fragment> fragmentList,List<FlashSaleTabTitle> titleList,JSONArray jsonArray){
        mFragmentList=fragmentList;
        mTitleList=titleList;
        mJSONArray=jsonArray;
    }

    /**
     * Takes effect on pages instantiated after this call, so it should come before
     * notifyDataSetChanged. Until then the fragments receive null.
     */
    public void setActivityData(String activityId){
        mActivityId=activityId;
    }
}
