/*
 * Shows a list of offline stores from a fastjson array, one row per element, with a logo, name,
 * address and a phone icon that opens the dialer. setJsonObject swaps in the array and refreshes
 * the list, and until it is called the list has no rows. getView reuses rows through a
 * ButterKnife-bound ViewHolder kept in the view's tag. It reads the fields Pic, Name, Address and
 * Tel of the element at the row's position.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.UILApplication;

public class OfflineStoreAdapter extends BaseAdapter{

	private Context context;
	private JSONArray jsonArray;
	
	public OfflineStoreAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null array, as before the first setJsonObject, counts as zero rows, so getView is
		// never asked for a position.
		if(jsonArray == null)
			return 0;
		else
			return jsonArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_offline_store,null);
			
			holder = new ViewHolder(convertView);		
			// Keeping the holder in the tag lets a recycled convertView skip the view lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(jsonArray != null && jsonArray.size()>0){
			JSONObject jsonObject = jsonArray.getJSONObject(position);
			ImageLoader.getInstance(). displayImage(jsonObject.getString("Pic"), holder.imgOfflineLogo,
					UILApplication.setOptionsWithDrawable(R.drawable.default_packet));
			holder.tvOfflineAddress.setText(jsonObject.getString("Address"));
			holder.tvOfflineName.setText(jsonObject.getString("Name"));
			
			// tel is final so the listener can capture this row's number, and the listener is set
			// again on every bind, so a recycled row dials its new store.
			final String tel = jsonObject.getString("Tel");
			holder.imgOfflinePhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With tel "123" the uri is tel:123. ACTION_DIAL opens the dialer with that
					// number filled in but does not place the call.
					dialPhoneNumber(Uri.parse("tel:" + tel));
				}
			});
		}
		
		return convertView;
	}
	
	public void setJsonObject(JSONArray jsonArray){
		this.jsonArray = jsonArray;
		// Makes the list ask getCount and getView again for the new array.
		notifyDataSetChanged();
	}

	/*
	 * 拨打电话（开启拨号）
	 */
	final void dialPhoneNumber(Uri uri) {
		Intent intent = new Intent(); // 意图
		intent.setAction(Intent.ACTION_DIAL); // 拨号:开启拨号界面
		intent.setData(uri); // 设置号码
		context.startActivity(intent);
	}

	/**
	 * Its fields are filled by the generated ViewBinding when the constructor calls
	 * ButterKnife.bind.
	 */
	static class ViewHolder {
		@BindView(R.id.img_offline_logo) ImageView imgOfflineLogo;
		@BindView(R.id.tv_offline_name) TextView tvOfflineName;
		@BindView(R.id.tv_offline_address) TextView tvOfflineAddress;
		@BindView(R.id.img_offline_phone) ImageView imgOfflinePhone;
		
		ViewHolder(View source){
			ButterKnife.bind(this, source);
		}
	}
}
