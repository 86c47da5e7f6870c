/*
 * Returns the mount paths of the storage volumes by calling StorageManager's getVolumePaths
 * through reflection. The result is null when the method cannot be found or the call fails, so
 * callers must check for null.
 */
package com.welretra.hjqs.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SDCardPathHelper {

	public static String[] StorePathList(Context context) {
		String[] volumnPath = null;
		StorageManager storageManager = (StorageManager) context
				.getSystemService(Context.STORAGE_SERVICE);
		Method getVolumePathsMethod = null;
		try {
			// getMethod finds only public methods, and this looks up the version that takes no
			// arguments.
			getVolumePathsMethod = StorageManager.class
					.getMethod("getVolumePaths");
			getVolumePathsMethod.setAccessible(true);
			volumnPath = (String[]) getVolumePathsMethod
					.invoke(storageManager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return volumnPath;
	}
}
