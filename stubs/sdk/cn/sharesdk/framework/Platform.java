/*
 * Stand-in for ShareSDK's Platform (a sharing service; no registry serves ShareSDK): one share
 * target, named by the NAME of its class (SinaWeibo, Wechat …). The service is not rebuilt: a share
 * completes on the main thread after share() has returned, and the listener's onComplete gets the
 * shared params back.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    /** What to share: title, text, url, imageUrl … under the keys that the share panel uses. */
    public static class ShareParams {

        private final HashMap<String, Object> mParams;

        public ShareParams() {
            this(new HashMap<String, Object>());
        }

        public ShareParams(HashMap<String, Object> params) {
            mParams = new HashMap<String, Object>(params);
        }
    }

    private final String mName;
    private PlatformActionListener mListener;

    Platform(Context context, String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /**
     * Only onComplete is ever called here; the real Platform calls onError or onCancel when a
     * share fails or is cancelled.
     */
    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_SHARE,
                            new HashMap<String, Object>(params.mParams));
                }
            }
        });
    }
}
