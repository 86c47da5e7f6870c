/*
 * Stand-in for JPush's JPushInterface (a push service; no registry serves the JPush client): the
 * service is not rebuilt, no push ever arrives; setting an alias and tags succeeds (code 0), and the
 * callback runs on the main thread after the call has returned, as the real service answers.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public final class JPushInterface {

    private JPushInterface() {
    }

    /**
     * Does nothing here; the real init starts JPush's push service for the app.
     */
    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
            final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
