/*
 * Runs image downloads on a fixed pool of five threads and keeps a list of URLs in flight, so a
 * URL already downloading is not queued again. A URL is added when its task is handed to the pool.
 * ImageDownloadThread.run removes it when the task ends, whether or not it succeeded, so the URL
 * can be requested again later. All methods synchronize on the single shared instance.
 */
package com.welretra.hjqs.img;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载线程池
 */
public class ImageDownloadExecutor {
    private final String LOG_TAG = "ImageCallback";
    private final int THREAD_POOL_FIX = 5;

    private ExecutorService exec;

    private static ImageDownloadExecutor excutor = new ImageDownloadExecutor();

    // 下载列表
    private List<String> downloadingList;

    /**
     * 初始化线程池
     */
    private ImageDownloadExecutor() {
        exec = Executors.newFixedThreadPool(THREAD_POOL_FIX);
        downloadingList = new LinkedList<String>();
    }

    public synchronized void execute(Runnable task) {
    	exec.execute(task);
    }

    public synchronized void submit(Runnable task) {
    	exec.submit(task);
    }

    public static ImageDownloadExecutor getInstance() {
        return excutor;
    }

    /**
     * 执行下载线程
     */
    public synchronized void execute(String imageUrl) {
        // This overload uses the download thread's default 50x50 limits.
        if (downloadingList.indexOf(imageUrl) == -1) {
            Runnable task = new ImageDownloadThread(imageUrl);
            execute(task);
            downloadingList.add(imageUrl);
        }
    }

    /**
     * 执行下载线程
     */
    public synchronized void execute(String imageUrl, int limitWidth,
            int limitHeight) {
        // While a URL is listed, a repeat request is dropped, even one asking for different size
        // limits.
        if (downloadingList.indexOf(imageUrl) != -1) {
            return;
        }
        Runnable task = new ImageDownloadThread(imageUrl, limitWidth,
                limitHeight);
        // execute(Runnable) also synchronizes on this object; the lock is reentrant, so this
        // nested call does not block.
        execute(task);
        downloadingList.add(imageUrl);
    }

    public synchronized void removefromDownloadingList(String imageUrl) {
        downloadingList.remove(imageUrl);
    }

    /**
     * After shutdown the pool rejects new tasks, so later execute calls throw
     * RejectedExecutionException.
     */
    public synchronized void shutdown() {
    	exec.shutdown();
    }
}
