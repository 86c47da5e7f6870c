/*
 * Shows a swipeable full-screen gallery with one zoomable fragment per entry of imglist, starting
 * at the page given by the location extra. onCreate reads the intent and builds imglist from the
 * filelist extra followed by the fileWebPath values of the pathArray JSON. Only in local mode does
 * it add a top bar with a page counter and a delete control. Local images are decoded from file
 * paths; otherwise each page hands its url to DownloadImageFile. Deleting removes the current page
 * from imglist and rebuilds the pager; when nothing is left, the screen finishes with the intent
 * as result, as the back controls also do.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.CommonTipDialog;
import com.welretra.hjqs.util.DownloadImageFile;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.PictureUtil;
import com.welretra.hjqs.util.VpAux;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PreviewPicActivity.
 */
public class PreviewPicActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Holder for the top bar's views; created only in local mode by initTopBar.
	 */
	TopBar topbar;

	private JSONArray path;

	/**
	 * Paths or urls shown by the pager, one page each; the delete dialog removes from it and the
	 * adapter reads it live.
	 */
	List<String> imglist;

	private LinearLayout viewTop;

	private int position;

	Intent intent;

	ViewPager viewPager;

	/**
	 * Index of the page on screen, updated in onPageSelected and used as the index to delete.
	 */
	int lastPositon;

	/**
	 * Static so the static EnlargeFragment can read it; it is set from the local extra in onCreate
	 * before the pager creates any page, and it is shared by every instance of this activity.
	 */
	static boolean imgFromLocal = false;

	FragmentStatePagerAdapter fragmentPagerAdp = new FragmentStatePagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object){
		    super.destroyItem(container, position, object);
		    container.removeView(viewPager);
		}

		@Override
		public int getItemPosition(Object object) {

			// Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so
			// after a deletion each position shows the url now at that index instead of a stale
			// fragment.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int arg0) {

			// Fragments are built from imglist on demand, so imglist must be filled before the
			// adapter is attached.
			return EnlargeFragment.newInstance(imglist.get(arg0));
		}

		@Override
		public int getCount() {
			return imglist.size();
		}
	};

	public static class EnlargeFragment extends Fragment {

		public static Bitmap Bytes2Bimap(byte[] b) {
			// An empty array yields null instead of a decode attempt.
			if (b.length != 0) {

				return BitmapFactory.decodeByteArray(b, 0, b.length);
			} else {
				return null;
			}
		}

		public static Bitmap getLoacalBitmap(String url) {

			// Downsamples the file first, then re-encodes it as JPEG at quality 60 and decodes it
			// again, so the page holds the smaller recompressed bitmap.
			Bitmap bitmap = PictureUtil.getSmallBitmap(url);

			// 压缩成JPEG
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			bitmap = Bytes2Bimap(baos.toByteArray());

			return bitmap;
		}

		public static EnlargeFragment newInstance(String url) {
			EnlargeFragment enlargeFragment = new EnlargeFragment();
			Bundle data = new Bundle();
			// The url travels in the arguments bundle so that a fragment recreated by the state
			// pager adapter still knows its image.
			data.putString("url", url);

			enlargeFragment.setArguments(data);

			return enlargeFragment;

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View enlargedPictureView = null;
			ZoomableImageView enlargedPic = new ZoomableImageView(getActivity());
			String url = getArguments().getString("url");
			// imgFromLocal picks the source: a local file path is decoded here synchronously, and
			// anything else is given to DownloadImageFile with the view tagged by its url.
			if (imgFromLocal) {
				Bitmap bitmap = getLoacalBitmap(url);
				enlargedPic.setImageBitmap(bitmap);
			} else {

				DownloadImageFile previewimage = new DownloadImageFile();
				previewimage.reflash_tag = false;
				enlargedPic.setTag(url);
				previewimage.loadimage(null, url, enlargedPic);
			}

			enlargedPictureView = enlargedPic;

			return enlargedPictureView;
		}

	}

	/**
	 * Destory image back ground.
	 */
	private void destoryImageBackGround() {
		
			final PreviewPicActivity activity = this;
			VpAux.destroyView(activity);
	}

	/**
	 * Inits the images.
	 */
	private void initImages() {

		String json = intent.getStringExtra("pathArray");
		String location = intent.getStringExtra("location");
		try {
			// If pathArray does not parse, the JSONException is only printed, leaving imglist and
			// position as they were.
			path = new JSONArray(json);
			imglist = intent.getStringArrayListExtra("filelist");
			if (imglist == null) {
				imglist = new ArrayList<String>();
			}

			// location must be a decimal integer; only JSONException is caught here.
			position = Integer.parseInt(location);

			// Web paths are appended after any filelist entries; for example, two filelist entries
			// and one pathArray entry give three pages, with the web path at index 2.
			for (int i = 0; i < path.length(); i++) {
				JSONObject singlePathArray=path.getJSONObject(i);
				String filePath = singlePathArray.getString("fileWebPath");
				imglist.add(filePath);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inits the top bar.
	 */
	private void initTopBar() {

		topbar = new TopBar();

		viewTop = (LinearLayout) this.findViewById(R.id.view_top);
		viewTop.setVisibility(View.VISIBLE);
		topbar.backLinearLayout = (LinearLayout) viewTop
				.findViewById(R.id.ll_left_back);
		topbar.backLinearLayout.setOnClickListener(this);
		topbar.pageTitle = (TextView) viewTop.findViewById(R.id.txt_page_title);
		// The counter is one-based: position 0 of 3 images shows 1/3.
		topbar.pageTitle.setText(position + 1 + "/" + imglist.size());

		topbar.ll_right_delete = (LinearLayout) viewTop
				.findViewById(R.id.ll_right_delete);
		topbar.ll_right_delete.setOnClickListener(this);
		topbar.ll_right_delete.setVisibility(View.VISIBLE);
		topbar.tv_right_delete = (TextView) viewTop.findViewById(R.id.tv_right_delete);
		topbar.tv_right_delete.setText(getResources().getText(R.string.item_menu_delete).toString());
		topbar.tv_right_delete.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		// -1 is RESULT_OK; imglist is the intent's own filelist extra, so the returned intent
		// carries the deletions.
		setResult(-1, intent);
		finish();

		return;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_left_back:
			setResult(-1, intent);
			finish();
			break;
		case R.id.ll_right_delete:
		case R.id.tv_right_delete:
			final CommonTipDialog dialog = new CommonTipDialog(this);
			dialog.setSecondLineContentVisi(View.GONE);
			dialog.setFirstLineContent(getString(R.string.preview_hint));
			dialog.setNegativeBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setPositiveBtnListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("jdoe", "lastposition:" + lastPositon);
					// Deletes the page on screen; for example, on page index 1 of 3 the list
					// shrinks to 2 and the title reads 2/2.
					imglist.remove(lastPositon);
					// the pager must learn of every removal, or its next layout throws
					fragmentPagerAdp.notifyDataSetChanged();
					// Removing the last image closes the screen with the intent as result rather
					// than leaving an empty pager.
					if (imglist.size() == 0) {
						setResult(-1, intent);
						finish();
					} else {
						dialog.dismiss();
						topbar.pageTitle.setText(lastPositon + 1 + "/"
								+ imglist.size());
					}

				}
			});
			dialog.show();

			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewpic);
		intent = getIntent();
		imgFromLocal = intent.getBooleanExtra("local",false);
		initImages();
		if(imgFromLocal){
			// Only local mode builds the top bar, so topbar stays null otherwise; each later use
			// is either guarded by imgFromLocal or reachable only through the bar's own controls.
			initTopBar();
		}

		viewPager = (ViewPager) findViewById(R.id.previewpic_viewpager);
		viewPager.setAdapter(fragmentPagerAdp);
		viewPager.setCurrentItem(position);
		// Seeds the delete index with the start page, because the page listener is attached only
		// after setCurrentItem and so does not report the first page.
		lastPositon = position;
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				if(imgFromLocal){
					topbar.pageTitle.setText(arg0 + 1 + "/"
							+ imglist.size());
				}
				// Reselecting the current page skips the update of lastPositon.
				if (arg0 == lastPositon) {
					return;
				}

				String url = imglist.get(arg0);
				viewPager.findViewWithTag(String.valueOf(url));
				lastPositon = arg0;

			}

		});

	}

	@Override
	protected void onDestroy(){
		// VpAux cleanup runs before super.onDestroy, while the activity is still intact.
		destoryImageBackGround();
		super.onDestroy();
	}

	/**
	 * The Class TopBar.
	 */
	class TopBar {

		/** The back linear layout. */
		LinearLayout backLinearLayout;

		/** The page title. */
		TextView pageTitle;

		LinearLayout ll_right_delete;

		TextView tv_right_delete;
	}

}
