/*
 * Pages through the caller's list of fragments by showing and hiding them, and never adds or
 * removes them. instantiateItem and destroyItem queue show and hide calls on one transaction that
 * opens lazily. finishUpdate commits that transaction and runs it at once, then the next pass
 * opens a new one. No page state is saved or restored.
 */
package com.welretra.hjqs.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

public class RecommendViewPageAdapter extends PagerAdapter {

	private ArrayList<Fragment> fragmentArrayList = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction = null;


	public RecommendViewPageAdapter(
			ArrayList<Fragment> arrayList,
			FragmentManager fm) {
		this.fragmentArrayList = arrayList;
		this.mFragmentManager = fm;
	}

	// 根据位置获取现有的fragment
	private Fragment getFragment(int position) {
		return fragmentArrayList.get(position);
	}

	// 当移除一个给定位置的页面时，调用该方法
	@Override
	public void destroyItem(View container, int position, Object object) {
		// destroyItem and instantiateItem share one pending transaction per update pass, so all
		// show and hide calls of that pass go into one commit.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.hide((Fragment) object);
	}

	@Override
	public void finishUpdate(View container) {
		if (mCurTransaction != null) {
			// commitAllowingStateLoss lets the commit go through even after the activity has saved
			// its state, and executePendingTransactions applies it right away so the fragments
			// match the pager before it goes on.
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {
		return fragmentArrayList.size();
	}

	// 使用一个位置的实例化对象
	@Override
	public Object instantiateItem(View container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		Fragment fragment = getFragment(position);
		mCurTransaction.show(fragment);
		return fragment;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches a view only once its fragment has created a view. Before that, getView is
		// null.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
