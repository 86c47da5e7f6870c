/*
 * Stand-in for the Baidu location SDK's BDLocationListener (a device service; no registry serves
 * the SDK): receives the fixes that LocationClient reports.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
