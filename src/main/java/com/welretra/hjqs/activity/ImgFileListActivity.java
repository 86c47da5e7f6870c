/*
 * Lists the device's photo folders, each with its image count. loadBuckets runs once in onCreate,
 * queries the media store and fills buckets. The order of buckets is also the order of the list,
 * so a tapped row's position indexes straight into buckets. An OK result from the picker is passed
 * back unchanged to this screen's caller, and this screen then closes.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.album.ImageBucket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册文件夹列表：点一个文件夹进入选图页（CheckImgsActivity，带上本页收到的 files、wishdes、
 * picSelectCount），选图结果原样带回
 */
public class ImgFileListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Filled once and never changed afterwards, which keeps list positions and bucket indexes
	 * aligned.
	 */
	private final List<ImageBucket> buckets = new ArrayList<ImageBucket>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_file_list);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.choise_image);
		findViewById(R.id.ll_back).setOnClickListener(this);
		// The media query runs on the main thread, before the list is built.
		loadBuckets();
		List<String> names = new ArrayList<String>();
		for (ImageBucket bucket : buckets) {
			// Each row shows the name and the count in full-width brackets, for example
			// Camera（12）.
			names.add(bucket.bucketName + "（" + bucket.images.size() + "）");
		}
		ListView listView = (ListView) findViewById(R.id.lv_buckets);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	/** 按文件夹归类手机里的图片，新的在前 */
	private void loadBuckets() {
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		// Sorted newest first; because buckets are created in first-seen order, the folder holding
		// the newest image comes first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves buckets empty and the list blank.
		if (cursor == null) {
			return;
		}
		LinkedHashMap<String, ImageBucket> byName = new LinkedHashMap<String, ImageBucket>();
		while (cursor.moveToNext()) {
			// Column indexes follow the projection: 1 is the folder name and 0 is the file path.
			// Images with no folder name all fall under one null key.
			String name = cursor.getString(1);
			ImageBucket bucket = byName.get(name);
			if (bucket == null) {
				bucket = new ImageBucket(name);
				byName.put(name, bucket);
			}
			bucket.images.add(cursor.getString(0));
		}
		cursor.close();
		buckets.addAll(byName.values());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CheckImgsActivity.class);
		// Every extra this screen received is forwarded to the picker.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// Put after the copied extras, so it replaces any data extra that came in.
		intent.putExtra("data", buckets.get(position));
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the picker, keeps this list open so another
		// folder can be chosen.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		// Back closes the screen without setting a result.
		if (view.getId() == R.id.ll_back) {
			finish();
		}
	}
}
