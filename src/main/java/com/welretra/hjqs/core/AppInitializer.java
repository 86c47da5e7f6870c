/*
 * Keeps one process-wide instance that screens ask for their content views. getContentView and
 * inflate both come down to a plain LayoutInflater call. The style number is passed along but
 * never read, so every STYLE_ value gives the same view. init, getInstance and destroy only create
 * or drop that instance.
 */
package com.welretra.hjqs.core;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Builds the content views of the screens that name a style. The styles carry no look of their
 * own in this build: a view is inflated from its layout as it stands.
 */
public class AppInitializer {

    /**
     * These values reach inflate and applyStyle as the style argument, and neither method reads
     * it.
     */
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_PRIMARY = 1;
    public static final int STYLE_SECONDARY = 2;
    public static final int STYLE_ALTERNATE = 3;
    public static final int STYLE_WISH_DETAIL = 4;
    public static final int STYLE_WISH_SUN_INFO = 5;

    /** The style of the current theme. */
    public static int themeMode = STYLE_DEFAULT;

    private static AppInitializer instance;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    /**
     * The application argument is not kept; calling init only creates the instance early.
     */
    public static void init(Application application) {
        getInstance();
    }

    /**
     * After this, the next getInstance builds a fresh instance.
     */
    public static synchronized void destroy() {
        instance = null;
    }

    public View inflate(Context context, int layout, int style) {
        // With a null parent, the layout's root loses its layout_ attributes until the caller adds
        // the view to a parent.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public View getContentView(Context context, int layout, int style) {
        return inflate(context, layout, style);
    }

    public void applyStyle(TextView view, int style) {
    }
}
