/*
 * Stand-in for ShareSDK's entry class (a sharing service; no registry serves ShareSDK): hands out
 * the Platform that a name (a platform class's NAME) stands for.
 */
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(context, name);
    }
}
