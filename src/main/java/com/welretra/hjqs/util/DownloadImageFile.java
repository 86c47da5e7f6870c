/*
 * Loads a remote image into a View background or an ImageView, trying three sources in order: the
 * ImageCache keyed by a local path, the file at that path, and an HTTP download written to that
 * path. loadimage does every lookup on a background thread and posts the decoded Bitmap to
 * uihandler; loadimage1 checks cache and file on the calling thread and downloads in the
 * background, after which handler reloads from cache or file. setImage applies the round or
 * square-crop transform and shows the image only when the target's tag still equals the requested
 * url, otherwise a placeholder. One instance holds the state of its latest request, so each load
 * call replaces url, target views and loadFile.
 */
package com.welretra.hjqs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.welretra.hjqs.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 具体类说明： 辅助下载远程图片的功能类
 */
public class DownloadImageFile {
	/**
	 * When true, failures and stale requests draw a placeholder; when false those cases leave the
	 * view unchanged.
	 */
	public boolean reflash_tag = true;
	public int wide = 108;
	public int height = 108;
	/** 是否显示为圆形图片 */
	public boolean round_tag = false;
	/** 是否显示为矩形图片 */
	public boolean rectangle_tag = false;
	/** 显示logo */
	public boolean storelogo_tag = false;
	/**
	 * Set by loadimageFit and not cleared elsewhere, so later loads on the same instance also crop
	 * to a square.
	 */
	private boolean mIsFit = false;
	private View mView;
	private ImageView mImageview;
	private String url;
	String urlpath;
	String loadFile = "";
	/**
	 * Corner radius in pixels used by getRoundCornerRectangle.
	 */
	public int pixels = 30;
	/**
	 * value and bm are written by the loader threads, not the UI thread.
	 */
	public byte[] value = null;
	public Bitmap bm = null;
	/**
	 * Holds PNG bytes keyed by local file path, filled after a file decode.
	 */
	ImageCache cahce = ImageCache.getCache();
	/**
	 * Used by loadimage1 after a download: message 1 reads from cache, then from the file, caching
	 * the file's bytes when it decodes; message 2 shows the placeholder.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			byte[] buffer;
			Bitmap bitmapx;
			switch (msg.what) {
			case 1:
				// 从缓存或本地文件加载图片
				buffer = (byte[]) cahce.get(loadFile);
				if (buffer != null) {
					bitmapx = BitmapFactory.decodeByteArray(buffer, 0,
							buffer.length);
					setImage(bitmapx);
				} else {
					bitmapx = BitmapFactory.decodeFile(loadFile);
					if (bitmapx != null) {
						cahce.put(loadFile, getBitmapByte(bitmapx));
						setImage(bitmapx);
					}
				}
				break;
			case 2:
				setImage(null);
				break;
			default:
				break;
			}
		}
	};

	public DownloadImageFile(int wide, int height) {
		this.wide = wide;
		this.height = height;
	}

	public DownloadImageFile() {
	}

	/**
	 * 图片居中裁剪
	 */
	public static Bitmap centerSquareScaleBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The square side is the shorter edge, and the crop origin centres it on the longer edge.
		int wh = w > h ? h : w;// 裁切后的正方形边长

		int retX = w > h ? (w - h) / 2 : 0;// 裁切起点x
		int retY = w > h ? 0 : (h - w) / 2;

		// wh * max / min equals the long side again up to integer rounding, so the scale keeps the
		// source size; e.g. 200x100 gives w2 200, h2 100, then a 100x100 crop from x 50.
		int wh2 = wh * (w > h ? w : h) / (w > h ? h : w);// 较长边在scale后的长度，可以依比例确定新的长度
		int w2 = w > h ? wh2 : wh;
		int h2 = w > h ? wh : wh2;
		Bitmap retBitmap = null;
		try {
			retBitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true);
		} catch (Exception e) {
			return null;
		}
		try {
			// 二次截取
			retBitmap = Bitmap.createBitmap(retBitmap, retX, retY, wh, wh);
		} catch (Exception e) {
			retBitmap = null;
		}
		return retBitmap;
	}

	/**
	 * 辅助下载远程图片的功能方法 说明： 处理下载远程图片
	 * 
	 * @param postFix
	 *            远程图片地址
	 * @param path1
	 *            本地的存储路径
	 * @param weight
	 *            图片的宽度（未使用）
	 * @param height
	 *            图片的高度（未使用）
	 * @throws Exception
	 */
	final void downloadImageFile(String postFix, String path1, int weight,
			int height) throws Exception {
		URL imageUrl = new URL(postFix);
		HttpURLConnection client = (HttpURLConnection) imageUrl.openConnection();
		client.setDoInput(true);
		client.connect();
		InputStream inputStream = client.getInputStream();
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		int count1 = -1;
		// The whole body is buffered in memory first, so a failed read throws before any existing
		// file is touched.
		while ((count1 = inputStream.read(buffer)) != -1) {
			outstream.write(buffer, 0, count1);
		}

		File outputFilePath = new File(path1);
		try {
			// An existing file at the path is replaced by the new download.
			if (outputFilePath.exists()) {
				outputFilePath.delete();
			}
			outputFilePath.createNewFile();
		} catch (Exception e) {
		}
		OutputStream output = new FileOutputStream(outputFilePath);
		output.write(outstream.toByteArray());
		output.flush();
		output.close();
		inputStream.close();
		outstream.close();
	}

	final void setImage(Bitmap bm) {
		Drawable d = null;
		if (bm != null) {
			// The circular form takes precedence over the square crop when both are set.
			if (round_tag) {
				d = new BitmapDrawable(getRoundedCornerBitmap(bm));
			} else if (mIsFit) {
				d = new BitmapDrawable(centerSquareScaleBitmap(bm));
			} else {
				d = new BitmapDrawable(bm);
			}
		}

		try {
			if (mView != null) {
				if (d != null) {
					// The view's tag must still equal this request's url, so a recycled view
					// showing a newer url is not overwritten with this image.
					if (url.equals(mView.getTag())) {
						try {
							mView.setBackgroundDrawable(d);
						} catch (Exception e) {
							// In the View branch the logo placeholder still goes to mImageview,
							// while the gray placeholder goes to mView.
							if (storelogo_tag) {
								mImageview
										.setBackgroundResource(R.drawable.normal_seller_icon);
							} else {
								mView.setBackgroundResource(R.drawable.gray_background);
							}
						}
					} else {
						if (reflash_tag) {
							if (storelogo_tag) {
								mImageview
										.setBackgroundResource(R.drawable.normal_seller_icon);
							} else {
								mView.setBackgroundResource(R.drawable.gray_background);
								// Detaches the unused drawable from any view callback.
								d.setCallback(null);
							}
						}
					}
				} else {
					if (reflash_tag) {
						if (storelogo_tag) {
							mImageview
									.setBackgroundResource(R.drawable.normal_seller_icon);
						} else {
							mImageview
									.setBackgroundResource(R.drawable.gray_background);
						}
					}
				}
			} else {
				if (d != null) {
					if (url.equals(mImageview.getTag())) {
						try {
							mImageview.setImageDrawable(d);
						} catch (Exception e) {
							if (storelogo_tag) {
								mImageview
										.setImageResource(R.drawable.normal_seller_icon);
							} else {
								mImageview
										.setImageResource(R.drawable.gray_background);
							}
						}
					} else {
						if (reflash_tag) {
							if (storelogo_tag) {
								mImageview
										.setImageResource(R.drawable.normal_seller_icon);
							} else {
								mImageview
										.setImageResource(R.drawable.gray_background);
								d.setCallback(null);
							}
						}
					}
				} else {
					if (reflash_tag) {
						if (storelogo_tag) {
							mImageview
									.setImageResource(R.drawable.normal_seller_icon);
						} else {
							mImageview
									.setImageResource(R.drawable.gray_background);
						}
					}
				}
			}
			// Clears the request paths after each display attempt.
			urlpath = null;
			loadFile = null;
		} catch (OutOfMemoryError ouo) {
			ouo.printStackTrace();
			Log.i("cccc", "OutofMemory");
			System.gc();
		}
	}

	public byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	/**
	 * 辅助下载远程图片的功能方法 说明：把远程得图片显示成圆角矩形效果
	 * 
	 * @param bitmap
	 *            远程图片
	 * @return 处理成功得圆角矩形图片
	 */
	public Bitmap getRoundCornerRectangle(Bitmap bitmap) {
		Bitmap output;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xffffffff;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = pixels;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// Draws an opaque rounded mask, then SRC_IN keeps the bitmap's pixels only where the
			// mask was drawn; returns null on any exception.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		} catch (Exception e) {
			output = null;
		}
		return output;
	}

	/**
	 * 辅助下载远程图片的功能方法 说明：把远程得图片显示成圆形效果
	 * 
	 * @param bitmap
	 *            远程图片
	 * @return 处理成功得圆形图片
	 */
	public Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output;
		try {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			// Radius is half the width, so a square bitmap becomes a circle and other shapes get
			// fully rounded ends.
			final float roundPx = bitmap.getWidth() / 2;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		} catch (Exception e) {
			output = null;
		}
		return output;
	}

	/**
	 * 辅助下载远程图片的功能方法 说明：下载远程图片
	 * 
	 * @param view
	 *            以背景显示图片的View
	 * @param postFix
	 *            远程图片得地址
	 * @param ImageViewA
	 *            远程图片得ImageView显示View
	 * @return 存放在本地图片的地址
	 */
	public String loadimage(final View view, final String postFix,
			ImageView ImageViewA) {
		url = postFix;
		mView = view;
		mImageview = ImageViewA;
		urlpath = postFix;
		if (postFix.length() > 0) {
			// The cache key and local file name come from the last path segment up to and
			// including the last dot (the whole segment when it has no dot), plus "temp". For
			// example, ".../a/pic.jpg" becomes imagepath + "pic.temp". An empty postFix keeps the
			// loadFile already set.
			int nameStart = postFix.lastIndexOf("/") + 1;
			int nameEnd = postFix.lastIndexOf(".") + 1;
			if (nameEnd < nameStart) {
				nameEnd = postFix.length();
			}
			loadFile = Contents.imagepath
					+ postFix.substring(nameStart, nameEnd) + "temp";
		}
		// All cache, file and network work runs off the calling thread; results reach the view
		// only through uihandler.
		new Thread() {
			public void run() {
				try {
					value = (byte[]) cahce.get(loadFile);
					if (value != null) {
						bm = BitmapFactory.decodeByteArray(value, 0,
								value.length);
						Message msgMessage = uihandler.obtainMessage(1, 0, 0,
								bm);
						uihandler.sendMessage(msgMessage);
					} else {
						bm = BitmapFactory.decodeFile(loadFile);
						if (bm != null) {
							Message msgMessage = uihandler.obtainMessage(1, 0,
									0, bm);
							uihandler.sendMessage(msgMessage);
							// Caching happens after posting, so the image appears before PNG
							// encoding finishes.
							cahce.put(loadFile, getBitmapByte(bm));
						} else {
							// If the downloaded file does not decode, bm is null and message 1
							// shows the placeholder through setImage(null).
							downloadImageFile(urlpath, loadFile, wide, height);
							bm = BitmapFactory.decodeFile(loadFile);
							Message msgMessage = uihandler.obtainMessage(1, 0,
									0, bm);
							uihandler.sendMessage(msgMessage);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including network and file errors, posts message 2 so a
					// placeholder is shown.
					uihandler.sendEmptyMessage(2);
				}
			}
		}.start();
		// Returns the local path at once, before the thread has loaded or downloaded anything.
		return loadFile;
	}

	public String loadimage(View mView, String postFix, ImageView ImageViewA,
			boolean round_tag) {
		return loadimage(mView, postFix, ImageViewA);
	}

	public String loadimage1(View mView, final String postFix,
			ImageView ImageViewA) {
		url = postFix;
		this.mView = mView;
		mImageview = ImageViewA;
		urlpath = postFix;
		// Uses the whole last path segment as the file name, unlike loadimage's "temp" name, so
		// the two methods keep separate files for one url.
		loadFile = Contents.imagepath
				+ postFix.substring(postFix.lastIndexOf("/") + 1);
		// Cache and file lookups run on the calling thread here; only the download below runs in
		// the background.
		value = (byte[]) cahce.get(loadFile);
		if (value != null) {
			setImage(BitmapFactory.decodeByteArray(value, 0, value.length));
		} else {
			bm = BitmapFactory.decodeFile(loadFile);
			if (bm != null) {
				cahce.put(loadFile, getBitmapByte(bm));
				setImage(bm);
			} else {
				new Thread() {
					public void run() {
						super.run();
						try {
							Log.i("",
									"ProgressDialogOperate.isShowing()="
											+ ProgressDialogOperate.isShowing());
							downloadImageFile(urlpath, loadFile, wide, height);
							// After the download, handler reloads the image from the file just
							// written.
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
				}.start();
			}
		}
		return loadFile;
	}

	/**
	 * 图片按照正方形裁剪
	 */
	public String loadimageFit(View mView, String postFix,
			ImageView ImageViewA) {
		// Turns on square cropping for this instance, then loads as loadimage does.
		mIsFit = true;
		return loadimage(mView, postFix, ImageViewA);
	}

	/** 设置 显示为圆形图片 */
	public void setRoundedTag(boolean round_tag) {
		this.round_tag = round_tag;
	}

	/**
	 * Exceptions while applying the image are swallowed so a failure never reaches the loader
	 * thread's message.
	 */
	Handler uihandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Bitmap bitmaps = (Bitmap) msg.obj;
					setImage(bitmaps);
					break;
				case 2:
					setImage(null);
					break;
				}
			} catch (Exception er) {
			}
		}

	};

}
