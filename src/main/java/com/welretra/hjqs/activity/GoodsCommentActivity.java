/*
 * Shows the comments for the product whose ID arrives as the "id" intent extra, 20 per page.
 * Pulling down reloads page 1 and pulling up asks for the next page. runGetCommentTask starts a
 * ReturnCommentsPageListByProductIdTask only while mTask is null, and the task answers through
 * mHandler. The handler replaces or appends the "Data" array on 1001 and rolls mPage back on
 * failure. mTask is cleared on 0, 1001, 1002 and JSON errors, so a new load can start.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.GoodsCommentAdapter;
import com.welretra.hjqs.task.ReturnCommentsPageListByProductIdTask;
import com.welretra.hjqs.util.ProgressDialogOperate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品评论
public class GoodsCommentActivity extends BaseActivity {
	private ImageView iv_good_back = null;  //返回
	private ImageView iv_good_cart = null;  //购物车
	PullToRefreshListView ll_pullview = null; //评论
	private MyClickListener listener = new MyClickListener();
	GoodsCommentAdapter mAdapter = null;
	ReturnCommentsPageListByProductIdTask mTask =null;
	private String mGoodID;
	/**
	 * One-based page to request; it is raised before a pull-up load and lowered again if that load
	 * fails.
	 */
	int mPage = 1;
	private int mPageSize=20;
 	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_goods_comment);
		mContext = this;
		
		initView();
		initValue();
	}
	
	private void initValue() {
		Intent intent=getIntent();
		mGoodID=intent.getStringExtra("id");
		runGetCommentTask();
		
	}

	private void initView() {
		iv_good_back =  (ImageView)this.findViewById(R.id.iv_good_back);
		iv_good_back.setOnClickListener(listener);
		
		iv_good_cart =  (ImageView)this.findViewById(R.id.iv_good_cart);
		iv_good_cart.setOnClickListener(listener);
		
		ll_pullview =(PullToRefreshListView)this.findViewById(R.id.ll_pullview_comment);
		ll_pullview.setMode(Mode.BOTH);
		
		ll_pullview.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Going back to page 1 makes the handler replace the list instead of appending to
				// it.
				mPage=1;
				runGetCommentTask();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; the handler rolls it back if the load fails.
				mPage+=1;
				runGetCommentTask();
			}
		});
		
		ListView flowView = ll_pullview.getRefreshableView(); 
		registerForContextMenu(flowView);
		mAdapter = new GoodsCommentAdapter(mContext);
		flowView.setAdapter(mAdapter);
		flowView.setFocusable(false);
	}
	
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every reply ends the single dialog that runGetCommentTask showed.
            ProgressDialogOperate.dismissProgressDialog();
			try {
				// Only the task's replies carry JSON; a failed request (what 0) comes without.
				JSONObject obj = msg.obj != null ? new JSONObject(msg.obj.toString()) : null;
				switch (msg.what) {
				case 0:
					stopAllTask();
					// If loading page 3 fails, mPage drops back to 2, so the next pull-up asks for
					// page 3 again; it never drops below 1.
					if (mPage>1) {
						mPage-=1;
					}
					ll_pullview.onRefreshComplete();
					break;
				//请求获取评论列表
				case 1001:
					mTask=null;
					if (mPage==1) {
						 mAdapter.setmJaComment(obj.getJSONArray("Data"));
					}else{
						 JSONArray temp = mAdapter.getmJaComment();
						 int count = temp.length();
						 JSONArray jsonArray = obj.getJSONArray("Data");
						 for(int i=0; i<jsonArray.length(); i++){
							 // Appends after the rows already held: with 20 rows and 5 new ones,
							 // these go to indices 20 to 24.
							 temp.put(count+i, jsonArray.getJSONObject(i));
						 }
						 mAdapter.setmJaComment(temp);
					}
					ll_pullview.onRefreshComplete();
					// Needed so the list redraws with the changed rows.
					mAdapter.notifyDataSetChanged();
					break;
				//请求失败标识 
				case 1002:
					mTask=null;
					if (mPage>1) {
						mPage-=1;
					}
					ll_pullview.onRefreshComplete();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A bad reply is treated like a failed request: the task is cleared, the page
				// rolled back and the refresh indicator stopped.
				mTask=null;
				if (mPage>1) {
					mPage-=1;
				}
				ll_pullview.onRefreshComplete();
			}
        }
        
    };
    
    //获取购买列表评论
    final void runGetCommentTask(){
         // Only one load runs at a time; a call while a task is pending does nothing.
         if(mTask==null){ 
        	 ProgressDialogOperate.showProgressDialog(mContext);
            mTask = new ReturnCommentsPageListByProductIdTask(mContext, mHandler);
            // The task gets the product ID, the page and the page size, in that order, all as
            // strings.
            String[] params = {mGoodID,mPage+"",mPageSize+""};
            mTask.execute(params);
         }
    }
	
	final void stopAllTask(){
		if(mTask != null){
			// Cancels the pending task and clears mTask so that a later load can start.
			mTask.cancel(true);
			mTask = null;
		}

    }
	
	 private class MyClickListener implements OnClickListener { 
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.iv_good_back:
                // The back button closes this screen.
                GoodsCommentActivity.this.finish();
                break;
            }
        }
    }
	
	
}
