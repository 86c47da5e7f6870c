package com.welretra.hjqs.img;

import android.os.Handler;
import android.os.Message;

import java.util.Hashtable;

/**
 * 图片下载完成后回调机制
 */
public class ImageCallback {
    private final String LOG_TAG = "ImageCallback";

    public static final int IMAGE_DOWNLOAD_OK = 1;

    // 存放等待回调的Handler，以图片URL为键
    private final Hashtable<String, Handler> callbackMap;
    private static ImageCallback callbacker = new ImageCallback();

    private ImageCallback() {
        callbackMap = new Hashtable<String, Handler>();
    }

    /**
     * 获取单例
     */
    public static ImageCallback getCacallbacker() {
        return callbacker;
    }

    /**
     * 获取等待回调的handler
     */
    public Handler getImageCallbackHandler(String imageUrl) {
        return callbackMap.get(imageUrl);
    }

    /**
     * 通知注册在这个URL上的渲染图片
     */
    public synchronized void notifyCallback(String imageUrl) {
        // The entry is removed once notified, so a handler is notified only once per registration.
        Handler handler = callbackMap.remove(imageUrl);
        if (handler != null) {
            Message msg = new Message();
            msg.what = IMAGE_DOWNLOAD_OK;
            msg.obj = imageUrl;
            handler.sendMessage(msg);
        }
    }

    /**
     * 注册回调方法
     */
    public synchronized void registCallback(Handler handler, String... imageUrls) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }

        for (String url : imageUrls) {
            callbackMap.put(url, handler);
        }
    }
}
