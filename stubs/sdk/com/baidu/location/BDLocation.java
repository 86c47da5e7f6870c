/*
 * Stand-in for the Baidu location SDK's BDLocation (a device service; no registry serves the SDK):
 * one fix as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

    private final int mLocType;
    private final String mCity;

    BDLocation(int locType, String city) {
        mLocType = locType;
        mCity = city;
    }

    /** How the fix was made (161: by network). */
    public int getLocType() {
        return mLocType;
    }

    /** The city, e.g. "广州市"; null unless the option asked for the address. */
    public String getCity() {
        return mCity;
    }
}
