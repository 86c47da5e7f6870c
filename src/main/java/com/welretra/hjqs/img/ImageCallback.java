/*
 * Registry that maps an image URL to the Handlers waiting for it, so a downloader can message
 * every waiting view once the image is ready. Views register by URL. ImageDownloadThread calls
 * notifyCallback after caching a bitmap, which sends each handler a message with what set to
 * IMAGE_DOWNLOAD_OK and the URL as obj, then forgets the URL. The single shared instance is
 * reached through getCacallbacker.
 */
package com.welretra.hjqs.img;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 图片下载完成后回调机制
 */
public class ImageCallback {
    private final String LOG_TAG = "ImageCallback";

    public static final int IMAGE_DOWNLOAD_OK = 1;

    // 存放等待回调的Handler，以图片URL为键
    private final Hashtable<String, List<Handler>> callbackMap;
    private static ImageCallback callbacker = new ImageCallback();

    private ImageCallback() {
        callbackMap = new Hashtable<String, List<Handler>>();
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
    public List<Handler> getImageCallbackHandler(String imageUrl) {
        // Returns the live list, or null when nothing is registered for the URL or it was already
        // notified.
        return callbackMap.get(imageUrl);
    }

    /**
     * 通知注册在这个URL上的渲染图片
     */
    public synchronized void notifyCallback(String imageUrl) {
        // The entry is removed once notified, so a handler is notified only once per registration;
        // every handler waiting on the URL is notified.
        List<Handler> handlers = callbackMap.remove(imageUrl);
        if (handlers != null) {
            for (Handler handler : handlers) {
                // A new Message per handler, since one Message cannot be queued to two handlers.
                Message msg = new Message();
                msg.what = IMAGE_DOWNLOAD_OK;
                msg.obj = imageUrl;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 注册回调方法
     */
    public synchronized void registCallback(Handler handler, String... imageUrls) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }

        // Registering the same handler twice for a URL appends it twice, so it gets two messages;
        // one call can register a handler on several URLs.
        for (String url : imageUrls) {
            List<Handler> handlers = callbackMap.get(url);
            if (handlers == null) {
                handlers = new ArrayList<Handler>();
                callbackMap.put(url, handlers);
            }
            handlers.add(handler);
        }
    }
}
