/*
 * Image picker for one ImageBucket passed in the "data" extra, shown as a grid with a bar of
 * selected thumbnails. initGrid reads the limit "picSelectCount", any files already chosen under
 * "files" and the "wishdes" text, and works out how many picks are left. The package-visible
 * fields selectedViews, newFiles, remaining and finishText are reachable from the listener classes
 * built with this activity. finishSelection returns the existing files followed by newFiles,
 * together with wishdes, as RESULT_OK.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.core.AppInitializer;
import com.welretra.hjqs.album.ImageBoxListener;
import com.welretra.hjqs.album.ImageBucket;
import com.welretra.hjqs.album.ImageGridAdapter;
import com.welretra.hjqs.album.ImageLoader2;
import com.welretra.hjqs.album.ImageSelectCallback;
import com.welretra.hjqs.util.FontUtil;
import com.welretra.hjqs.util.VpAux;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckImgsActivity extends BaseActivity {
	private Bundle extras;
	ImageBucket imageBucket;
	private GridView gridView;
	private ImageGridAdapter gridAdapter;
	LinearLayout selectedImageLayout;
	private ImageLoader2 imageLoader;
	private RelativeLayout selectedBar;

	HashMap<Integer, ImageView> selectedViews;
	ArrayList<String> newFiles;
	/**
	 * Taken from "picSelectCount"; it stays 0 when there are no extras.
	 */
	private int selectLimit = 0; //最多可以选择的数量

	private RelativeLayout topBar = null; // 头部标题
	private LinearLayout rightImageLayout = null; // 头部标题右图层
	private LinearLayout backLayout = null; // 头部返回按钮图层
	private TextView titleText = null; // 头部标题文字

	TextView finishText = null;
	private String wishDesc = "";
	/**
	 * Briefly holds the count of existing files, then initGrid turns it into the number of free
	 * slots.
	 */
	int remaining = 0;

	/**
	 * Starts as an empty list, so finishSelection can read its size even when no "files" extra
	 * came in.
	 */
	private ArrayList<String> existingFiles = null; // 附带的文件列表

	ImageSelectCallback selectCallback = new ImageSelectCallbackImpl(this);

	ImageBoxListener checkListener = new ImageBoxChangeListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated through AppInitializer with the current themeMode, not by plain
		// resource id.
		setContentView(AppInitializer.getInstance().inflate(this, R.layout.activity_photogrally,AppInitializer.themeMode));
		initHeader();
		initGrid();
	}
	
	private void initHeader() {
		this.topBar = (RelativeLayout) findViewById(R.id.view_top_bar);
		this.topBar.setVisibility(View.VISIBLE);
		this.rightImageLayout = (LinearLayout) findViewById(R.id.ll_right_image);
		this.rightImageLayout.setVisibility(View.GONE);

		this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(new ImagesBackClickListener(this));

		this.titleText = (TextView) findViewById(R.id.tv_top_title);
		this.titleText.setText(getString(R.string.choise_image));
		FontUtil.applyFont(this.titleText, this, "fonts/zhunyuan.ttf");
		// 头部标题添加事件处理
		finishText = (TextView) findViewById(R.id.et_title_text);
		finishText.setVisibility(View.VISIBLE);
		finishText.setText(getString(R.string.common_finish));
		finishText.setOnClickListener(new FinishClickListener(this));
		FontUtil.applyFont(this.titleText, this, "fonts/zhunyuan.ttf");
	}

	private void initGrid() {

		gridView = (GridView) findViewById(R.id.gridView1);

		extras = getIntent().getExtras();
		this.existingFiles = new ArrayList<String>();
		// 获取extra中的数据
		if (extras != null) {
			imageBucket = (ImageBucket) this.extras.getParcelable("data");
			this.wishDesc = extras.getString("wishdes");
			this.selectLimit = extras.getInt("picSelectCount");
			if (extras.getStringArrayList("files") != null) {
				Log.i("wh", "bundle:" + extras.getStringArrayList("files"));
				this.existingFiles = extras.getStringArrayList("files");
				remaining = this.existingFiles.size();
			}
		}
		// Converts the count of already-chosen files into the slots still free. For example, a
		// limit of 9 with 3 existing files gives 6. If existing files meet or exceed the limit,
		// remaining is set to zero.
		if(remaining>=selectLimit){
			remaining=0;
		}else{
			remaining=selectLimit-remaining;
		}
		
		gridAdapter = new ImageGridAdapter(CheckImgsActivity.this,
				imageBucket.images, checkListener);
		gridView.setAdapter(gridAdapter);

		this.selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		this.selectedBar = (RelativeLayout) findViewById(R.id.relativeLayout2);
		// The selected bar starts hidden.
		this.selectedBar.setVisibility(View.GONE);
		selectedViews = new HashMap<Integer, ImageView>();

		newFiles = new ArrayList<String>();

		this.imageLoader = new ImageLoader2(this);
	}

	@SuppressLint("NewApi")
	public ImageView createImageView(String url, int position, CheckBox v) {
		// Each thumbnail is a square whose side is the bar's measured height minus 5 pixels; an
		// 85-pixel bar gives 80 by 80.
		LinearLayout.LayoutParams config = new LinearLayout.LayoutParams(
				(selectedBar.getMeasuredHeight() - 5),
				(selectedBar.getMeasuredHeight() - 5));
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(config);
		imageView.setBackgroundResource(R.drawable.ic_logo);
		imageView.setAlpha(100.0F);
		// Loads the image from url into the view, with selectCallback passed to the loader.
		imageLoader.display(imageView, selectCallback, url);

		// The click listener is given this image's url and the check box it belongs to.
		imageView.setOnClickListener(new ImageClickListener(this, url, v));

		return imageView;
	}

	/**
	 * 返回按钮
	 * 
	 * @param v
	 */
	public void tobreak(View v) {
		this.finish();
	}



	final void finishSelection() {
		ArrayList<String> fullList = new ArrayList<String>();
		// Existing files come first, then new picks; existing [a,b] with new [c] returns [a,b,c].
		if(this.existingFiles.size()>0){
			for (int i = 0; i < this.existingFiles.size(); i++) {
				fullList.add(this.existingFiles.get(i));
			}
		}
		
		for (int i = 0; i < this.newFiles.size(); i++) {
			fullList.add(this.newFiles.get(i));
		}
		Intent newIntent = new Intent();
		Bundle b = new Bundle();
		b.putStringArrayList("files", fullList);
		b.putString("wishdes",wishDesc);
		newIntent.putExtras(b);

		// The result carries "files" and "wishdes" back to the caller.
		this.setResult(RESULT_OK, newIntent);
		this.finish();
	}
	
	@Override
	protected void onDestroy()
	{
		VpAux.destroyView(this);
		// Recycling errors are printed and ignored, so System.gc and super.onDestroy still run.
		try{
			for(int i=0;i<this.gridView.getChildCount();i++){
				recycleImage(this.gridView.getChildAt(i).findViewById(R.id.imageView1));
			}
			for (ImageView v:this.selectedViews.values()){
				recycleImage(v);
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
		}
	    System.gc();
		super.onDestroy();
	}

}
