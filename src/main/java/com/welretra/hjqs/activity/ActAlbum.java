/*
 * Shows a swipeable full-screen gallery of local image paths passed in the intent, and lets the
 * user delete the current image after confirming. The activity and its adapter share one list, so
 * removing an entry and calling notifyDataSetChanged rebuilds the pages without that path.
 * currentPosition starts from the intent extra and follows each page selection, and a delete
 * always acts on it. Deleting the only remaining image empties the list and closes the screen.
 */
package com.welretra.hjqs.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welretra.hjqs.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ActAlbum extends BaseActivity implements ViewPager.OnPageChangeListener {

	ViewPager mViewPager;

	PhotoPagerAdapter mAdapter;

	int currentPosition;

	List<String> mItems;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.button_close:
			finishWithAnim();
			break;

		case R.id.button_del:
			// The path is read before the dialog so the message can name it; a null entry ends the
			// delete without showing a dialog.
			final String str = mItems.get(currentPosition);
			if (str == null) {
				return;
			}
			// 确认删除
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {

					// With one image left the list is cleared and the screen closes, so the pager
					// is never left with zero pages.
					if (mItems.size() == 1) {
						mItems.clear();
						finishWithAnim();

					} else {
						// The adapter holds this same list, so removing here removes its page too.
						removeImg(currentPosition);
						// Every page view is detached first. Because getItemPosition returns
						// POSITION_NONE, notifyDataSetChanged then re-creates each visible page
						// from the shortened list.
						mViewPager.removeAllViews();
						mAdapter.notifyDataSetChanged();
					}

				}
			};
			// 取消删除
			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
				}
			};
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(ActAlbum.this);
			// The button built with setNegativeButton carries the deleting listener; the neutral
			// button only dismisses the dialog.
			AlertDialog mAlertDialog = mBuilder.setMessage("确定要删除\n" + str + "\n吗？").setNegativeButton(getString(R.string.text_dialog_right_btn_content), positiveListener).setNeutralButton(getString(R.string.text_dialog_left_btn_content), negativeListener)
					.create();
			mAlertDialog.show();
			break;

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_zip);

		RelativeLayout top = (RelativeLayout) findViewById(R.id.title_bar);
		// ARGB colour, semi-transparent black behind the title bar.
		top.setBackgroundColor(0x70000000);
		findViewById(R.id.button_close).setOnClickListener(this);
		findViewById(R.id.button_del).setOnClickListener(this);
		mItems=new ArrayList<String>();
		currentPosition = getIntent().getIntExtra("current_img_position", 0);
		// Replaces the empty list created just above. A missing extra leaves mItems null, which
		// getCount turns into zero pages.
		mItems = (List<String>) getIntent().getSerializableExtra("image_list");
		mViewPager = (ViewPager) findViewById(R.id.pager);

		mViewPager.setOnPageChangeListener(this);
		mAdapter = new PhotoPagerAdapter(mItems);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
	}

	final void removeImg(int pos) {
		// pos + 1 <= size is the same as pos < size, so an index past the end is ignored. For
		// example, with 3 items pos 2 is removed and pos 3 is skipped.
		if (pos + 1 <= mItems.size()) {
			mItems.remove(pos);
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {

		private List<String> mItems;

		public PhotoPagerAdapter(List<String> items) {
			super();
			mItems = items;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return mItems == null ? 0 : mItems.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so the pager drops and rebuilds them all on
			// notifyDataSetChanged; deletion relies on this.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// Items are plain file paths, so the file scheme is prefixed before they go to the
			// inherited image loader.
			String url = "file://" + mItems.get(position);
			mImageLoader.displayImage(url, photoView);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void removeView(int pos) {
			if (pos + 1 <= mItems.size()) {
				mItems.remove(pos);
			}
		}

	}
}
