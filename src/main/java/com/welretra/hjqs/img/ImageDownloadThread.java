/*
 * Task that fetches one image URL over HTTP, decodes it scaled down toward the requested size
 * limits, stores it in the application's bitmap cache and notifies the handlers waiting on that
 * URL. Decoding takes two passes over the stream: the first reads only the dimensions, then the
 * sample size is computed and the stream is reset for the real decode. Any failure yields a null
 * bitmap, and then nothing is cached or notified.
 */
package com.welretra.hjqs.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welretra.hjqs.util.GSApplication;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载线程
 */
public class ImageDownloadThread implements Runnable {
    /**
     * Defaults used by the one-argument constructor.
     */
    private int limitWith = 50;
    private int limitHeight = 50;
    private String imageUrl;
    private int density = 160;
    private String LOG_TAG="ImageDownloadThread";

    public ImageDownloadThread(String imageUrl) {
        super();
        this.imageUrl = imageUrl;
    }

    public ImageDownloadThread(String imageUrl, int limitWith, int limitHeight) {
        this(imageUrl);
        this.limitWith = limitWith;
        this.limitHeight = limitHeight;
    }

    private void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Integer ratio of each side to its limit, plus one: a 400x300 image with 50x50 limits gives
     * max(8, 6) + 1 = 9, and an image within the limits still gets 1. Zero limits make the
     * division throw ArithmeticException, which the caller's catch turns into a null bitmap.
     */
    int computeSampleSize(int width, int height) {
        int scale = Math.max(width / limitWith, height / limitHeight) + 1;

        return scale;
    }

    Bitmap download() {
        URL url = null;
        Bitmap bitmap = null;
        HttpURLConnection con = null;
        try {
            url = new URL(imageUrl);
            con = (HttpURLConnection) url.openConnection();
            // Waits up to 30 seconds to connect and up to 10 seconds per read.
            con.setConnectTimeout(30000);
            con.setReadTimeout(10000);
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(false);

            // Opens the stream through con, so the timeouts set above apply to it.
            InputStream is = con.getInputStream();
             bitmap = getBitmapformInputStream(is,
                    url.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a malformed URL, a timeout or an HTTP error status, returns
            // null; the finally block still disconnects.
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        
        return bitmap;
    }

    /**
     * 根据指定的请求限制长宽，生成一个适当大小的BitMap
     * 
     * @param is
     *            Bitmap数据的输入流
     * @param rname
     *            来源流的名字
     * @return Bitmap
     * @throws IOException
     */
    Bitmap getBitmapformInputStream(InputStream is, String rname)
            throws IOException {
        Bitmap bitmap = null;
        try {
            ImageBufferedInputStream filterIs = new ImageBufferedInputStream(
                    is, rname);
            filterIs.mark(0);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The bounds pass only fills outWidth and outHeight and returns null, but it consumes
            // bytes from the stream, which is why the wrapper is marked before it and reset after
            // it.
            opt.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(filterIs, null, opt);
            opt.inSampleSize = computeSampleSize(opt.outWidth, opt.outHeight);
            opt.inJustDecodeBounds = false;
            filterIs.reset();
            bitmap = BitmapFactory.decodeStream(filterIs, null, opt);
           
            is.close();
            filterIs.close();
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    public void run() {
        Bitmap bitmap = download();
        if (bitmap != null) {
            GSApplication.getInstance().getCache().put(imageUrl, bitmap);
            ImageCallback.getCacallbacker().notifyCallback(imageUrl);
        }
        // Runs whether or not the download succeeded, so a failed URL can be requested again.
        ImageDownloadExecutor.getInstance().removefromDownloadingList(
                imageUrl);
    }

}
