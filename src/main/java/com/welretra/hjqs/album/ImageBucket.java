/*
 * Names one album folder and lists its images' local paths, and can pass through a Parcel as the
 * folder name followed by the path list.
 */
package com.welretra.hjqs.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 相册里的一个图片文件夹：名字和其中图片的本地路径
 */
public class ImageBucket implements Parcelable {
	public String bucketName;
	public ArrayList<String> images = new ArrayList<String>();

	public ImageBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bucketName);
		dest.writeStringList(images);
	}

	public static final Creator<ImageBucket> CREATOR = new Creator<ImageBucket>() {
		@Override
		public ImageBucket createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's order: the name first, then the path list into the
			// new bucket's own list.
			ImageBucket bucket = new ImageBucket(source.readString());
			source.readStringList(bucket.images);
			return bucket;
		}

		@Override
		public ImageBucket[] newArray(int size) {
			return new ImageBucket[size];
		}
	};
}
