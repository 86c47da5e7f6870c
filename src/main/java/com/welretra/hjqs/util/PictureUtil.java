/*
 * Turns local pictures into usable data. getSmallBitmap decodes a file at a power-of-two sample
 * size so it shrinks toward 480x800. getPath maps a picked image's Uri to a file path: document
 * Uris by provider, content Uris through their _data column, and file Uris directly. Cases it does
 * not handle give null.
 */
package com.welretra.hjqs.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Local pictures: a down-sampled bitmap of a file, and the file path behind a picked image's Uri.
 */
public class PictureUtil {

	/** 根据路径获得缩小的图片（不超过480x800），避免大图占满内存 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		// Doubles while halving again would still reach 480 wide or 800 high, e.g. 2000x3000:
		// sizes 2 and 4 both still reach 480 wide (1000 and 500 wide), and 8 would give 250x375,
		// so it stops at 4 and gives 500x750.
		while (options.outWidth / (sampleSize * 2) >= 480 || options.outHeight / (sampleSize * 2) >= 800) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** 获取图片Uri对应的文件路径（含4.4以后的文档Uri） */
	public static String getPath(Context context, Uri uri) {
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// A document id has the form "type:rest", where split[0] is the type and split[1] the
			// rest.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// The part after the colon is taken as a path under the external storage root.
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
			if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
				String id = DocumentsContract.getDocumentId(uri);
				// An id with a "raw:" prefix already holds the full file path, so the prefix is
				// cut off.
				if (id.startsWith("raw:")) {
					return id.substring(4);
				}
				try {
					// Any other download id must be numeric, because it is looked up as a row in
					// the public downloads table; a non-numeric id gives null.
					Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				// The type before the colon picks the media table, and any type other than video
				// or audio is looked up as an image.
				Uri contentUri = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
						: "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
						: MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The id after the colon selects the row by _id in that table.
				return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		// Other document providers and other schemes give null.
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		// Asks only for the _data column, which holds the file path.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { "_data" }, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty result gives null, and the cursor is closed in every case.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
		} finally {
			cursor.close();
		}
	}
}
