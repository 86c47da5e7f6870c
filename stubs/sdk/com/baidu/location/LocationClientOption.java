/*
 * Stand-in for the Baidu location SDK's LocationClientOption (a device service; no registry serves
 * the SDK): what a LocationClient reports.
 */
package com.baidu.location;

public class LocationClientOption {

    boolean mIsNeedAddress;

    /** A fix carries the address (its city) only when this is set. */
    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}
