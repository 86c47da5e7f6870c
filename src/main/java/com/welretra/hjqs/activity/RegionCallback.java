/*
 * The host activity must implement this, because RegionDialogFragment casts it to this type.
 */
package com.welretra.hjqs.activity;

/**
 * Receives the province, city and district that RegionDialogFragment picked.
 */
public interface RegionCallback {
	void onRegionPicked(CharSequence... regions);
}
