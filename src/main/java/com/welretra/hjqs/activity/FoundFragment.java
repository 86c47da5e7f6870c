/*
 * Loads a list from the server with a request whose "type" is "7" and shows it in a
 * pull-to-refresh list. onCreateView creates mHttpHelper, binds the views and wires the listeners.
 * A load runs only when setUserVisibleHint reports the page visible after the view exists, and
 * each success fills a new adapter from a JSON array. A top button appears once the first row
 * scrolls away and jumps back to the start. Page start and end are reported to Baidu statistics on
 * resume and pause, and onDestroy cancels the pending post.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.FoundFragmentAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.HashMap;

public class FoundFragment extends BaseFragment {

	@BindView(R.id.ll_pullview)
	PullToRefreshListView ll_pullview;
	
	@BindView(R.id.iv_top)
	ImageView iv_top;

	Context mContext = null;
	
	FoundFragmentAdapter mAdapter;
	
	/**
	 * The inner ListView of ll_pullview, set in initView and used by the top button and by
	 * onSucceed.
	 */
	ListView actualListView = null;
	private HttpHelper mHttpHelper;
	private static final String TAG = "FoundFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frament_found, container, false);
		// Created before any load can run; its non-null value is what lets setUserVisibleHint
		// start one.
		mHttpHelper = new HttpHelper(getActivity());
		mContext = getActivity();
		// Must come before initView, which uses iv_top and ll_pullview and would fail on them
		// while they are unbound.
		ButterKnife.bind(this, rootView);
		initView(rootView);
		return rootView;
	}

	private void initView(View root) {
		iv_top.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resets the wrapper's own scroll offset as well as selecting the first row.
				ll_pullview.scrollTo(0, 0);
				actualListView.setSelection(0);
			}
		});
		// Only pulling up at the bottom of the list is enabled.
		ll_pullview.setMode(Mode.PULL_FROM_END);
		actualListView = ll_pullview.getRefreshableView();
		
		actualListView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires only once scrolling stops with the last row on screen; with 10 rows, the
				// last visible position 9 equals 10 - 1.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					Toast.makeText(mContext,"亲，已经显示所有活动!", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// A first visible position above 0 means at least the first row has scrolled off
				// screen.
				if (firstVisibleItem > 0) {
					iv_top.setVisibility(View.VISIBLE);
				}else{
					iv_top.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mHttpHelper.cancelPost();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Reloads each time the page becomes visible, and this can run before onCreateView;
		// mHttpHelper is null until then, and such an early call loads nothing.
		if (isVisibleToUser && mHttpHelper != null) {
			initValue();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	private void initValue(){
		gainAdvertisementList();
	}
	
	private void gainAdvertisementList() {
		 HashMap<String,Object> hashMap = new HashMap<String,Object>();
		 hashMap.put("type", "7");
	   	 mHttpHelper.post(mHttpHelper.getService().gainAdvertisementList(ZteUtil.GetHttpParams(hashMap)), new ResponseCallback() {
				@Override
				public void onEmpty(String msg) {
					// An empty reply shows the server's message as a toast.
					UiUtils.ToastMessage(msg);
				}
				@Override
				public void onEmptyCode(String token, int code) {
				}
				@Override
				public void onSucceed(Object obj, String token,int code, int total) {
					try{
						// A fresh adapter on every success means a reload replaces the rows
						// instead of appending to them.
						mAdapter = new FoundFragmentAdapter(mContext);
						actualListView.setAdapter(mAdapter);
						// obj must hold JSON array text; otherwise the exception is only logged
						// and onRefreshComplete is skipped.
						mAdapter.setDataJsonArray(new JSONArray(obj.toString()));
						ll_pullview.onRefreshComplete();
					}catch(JSONException e){
						e.printStackTrace();
					}
				}
	   	 }, null);
	}
	
	@Override
	public void onPause() {
		// The same page tag is used in onResume, so the statistics can pair the start and end.
		StatService.onPageEnd(mContext,mContext.getString(R.string.page_tag_discover));
		super.onPause();
	}

	@Override
	public void onResume() {
		StatService.onPageStart(mContext,mContext.getString(R.string.page_tag_discover));
		super.onResume();
	}
}
