/*
 * Wraps one Baidu LocationClient made from the given context, with null-safe listener calls,
 * options and start and stop that tolerate repeat calls. The usual order is to register a
 * listener, set an option, then start.
 */
package com.welretra.hjqs.util;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient: listeners, options, start and stop.
 */
public class LocationService {

    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
    }

    public boolean registerListener(BDLocationListener listener) {
        // Returns false on null so the caller knows nothing was registered.
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        // The client is stopped before the option changes and is not restarted, so start must be
        // called again afterwards.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
        return true;
    }

    /**
     * The home page needs the city, so the default option asks for the address.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // Each call returns a new option, so changing one does not affect options handed out
        // before.
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        return option;
    }

    public void start() {
        // Checking isStarted makes repeated start calls harmless, and stop does the same below.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
