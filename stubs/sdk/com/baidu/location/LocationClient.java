/*
 * Stand-in for the Baidu location SDK's LocationClient (a device service; no registry serves the
 * SDK). The device here is this machine: each start() reports one network fix in the city that the
 * system property "hjqs.city" names (default 广州市), to the registered listeners on the main
 * thread, after start() has returned, as the real client does.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final int TYPE_NETWORK_LOCATION = 161;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    /**
     * The context is ignored here; the real client uses it to bind to Baidu's location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        mStarted = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                String city = mOption.mIsNeedAddress ? System.getProperty("hjqs.city", "广州市") : null;
                BDLocation location = new BDLocation(TYPE_NETWORK_LOCATION, city);
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }
}
