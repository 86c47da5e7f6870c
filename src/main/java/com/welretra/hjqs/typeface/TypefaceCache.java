/*
 * Loads typefaces from the application's assets and keeps each one in a process-wide map keyed by
 * asset path, so repeat lookups reuse one Typeface object. A single instance is created lazily on
 * the first getInstance call and holds the Application context. Both getInstance and get are
 * synchronized, so concurrent callers share one instance and load each path once.
 */
package com.welretra.hjqs.typeface;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

final class TypefaceCache {

    private final Hashtable<String, Typeface> mCache = new Hashtable<>();

    private final Application mApplication;

    private static TypefaceCache sInstance;

    private TypefaceCache(Application application) {
        mApplication = application;
    }

    /**
     * getInstance() of TypefaceCache
     *
     * @param context  the context
     * @return  TypefaceCache
     */
    public static synchronized TypefaceCache getInstance(Context context) {
        if (sInstance == null) {
            // Keeping the application context rather than the caller's context lets the singleton
            // outlive any activity that is passed in.
            sInstance = new TypefaceCache((Application) context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * put the given path joined file into cache if it is not cached.
     *
     * @param path the given path
     */
    public final synchronized Typeface get(String path) {
        // If loading throws, nothing is stored and null is returned, so the next call with the
        // same path tries again.
        Typeface t = mCache.get(path);
        if (null == t) {
            try {
                t = Typeface.createFromAsset(mApplication.getAssets(), path);
                mCache.put(path, t);
            } catch (Exception e) {
            }
        }
        return t;
    }

}
