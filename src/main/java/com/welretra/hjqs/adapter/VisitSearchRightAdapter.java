/*
 * Lists second-level entries from a JSON array, showing each entry's "Name" and its "ImgUrl"
 * image, with the logo drawable when the URL is empty. Each row's layout carries its JSON object
 * under a keyed tag and forwards taps to the hosting activity or fragment. Exceptions during
 * binding are printed and the partly bound row is still returned.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.activity.BaseFragment;
import com.welretra.hjqs.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitSearchRightAdapter extends BaseAdapter {

	BaseFragment fragment = null;
	BaseActivity activity = null;
	public JSONArray value = null;

	Context mContext = null;

	public VisitSearchRightAdapter(BaseActivity activity, JSONArray value) {
		this.activity = activity;
		this.value = value;
		this.mContext = activity;
	}

	/**
	 * The context comes from the fragment's activity, so the fragment must be attached when this
	 * runs.
	 */
	public VisitSearchRightAdapter(BaseFragment fragment, JSONArray value) {
		this.fragment = fragment;
		this.value = value;
		this.mContext = this.fragment.getActivity();
	}

	@Override
	public int getCount() {
		return this.value.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View converView = convertView;
		VisitSearchRightAdapter$ItemView item = null;
		try {
			// Inflates and caches the row views only for a new view; recycled views reuse the
			// holder stored in their tag.
			if (converView == null) {
				item = new VisitSearchRightAdapter$ItemView(this);
				converView = LayoutInflater.from(mContext).inflate(
						R.layout.act_view_twolevel, null);
				item.ll_brand = (LinearLayout) converView
						.findViewById(R.id.ll_brand);
				item.iv_brand = (ImageView) converView
						.findViewById(R.id.iv_brand);
				item.tv_brand = (TextView) converView
						.findViewById(R.id.tv_brand);
				converView.setTag(item);
			} else {
				item = (VisitSearchRightAdapter$ItemView) converView.getTag();
			}

			JSONObject job = this.value.getJSONObject(position);
			item.tv_brand.setText(job.getString("Name"));

			// Stored under the R.string.view_bottom_category key, so the click handler must read
			// the tag with that same key.
			item.ll_brand.setTag(R.string.view_bottom_category, job);
			// The fragment handles clicks only when no activity was given; either host must
			// implement View.OnClickListener.
			if (this.activity == null)
				item.ll_brand.setOnClickListener((View.OnClickListener) this.fragment);
			else
				item.ll_brand.setOnClickListener((View.OnClickListener) this.activity);

			DisplayImageOptions options = UILApplication
					.setOptionsWithDrawable(R.drawable.logo);
			ImageLoader imageLoader = ImageLoader.getInstance();

			// A missing "ImgUrl" key throws here after the name has been set, so the row keeps its
			// name but not its image.
			if (job.getString("ImgUrl").isEmpty())
				item.iv_brand.setImageResource(R.drawable.logo);
			else {
				imageLoader.displayImage(job.getString("ImgUrl"), item.iv_brand,
						options);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return converView;
	}
}
