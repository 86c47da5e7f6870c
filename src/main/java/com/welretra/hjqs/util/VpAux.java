/*
 * Releases view drawables by hand. The Activity overload finds View fields by reflection and
 * clears each one's background and image. Every overload then asks the runtime to collect garbage.
 */
package com.welretra.hjqs.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class VpAux {

	public static void destroyView(Activity activity) {

		Class<Activity> clz = (Class<Activity>) activity.getClass();

		// getDeclaredFields sees only fields declared on the activity's own class, not inherited
		// ones. A field that cannot be read is logged and skipped.
		Field[] fs = clz.getDeclaredFields();
		for (int i = 0; i < fs.length; i++) {

			try {
				fs[i].setAccessible(true);
				Object obj = fs[i].get(activity);

				if (obj instanceof View) {

					destroyView((View) obj);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}

		}

		System.gc();
	}

	/*****************************************************************
	 * destroy a view manually
	 * 
	 * @param view
	 *            the titled view request to destroy
	 ****************************************************************/
	public static void destroyView(View view) {
		if (view == null) {
			return;
		}

		Drawable bd = view.getBackground();
		if (bd != null) {

			bd.setCallback(null);
			view.destroyDrawingCache();
			view.setBackgroundResource(0);
			// setBackground exists only from API 16, so older devices use the older setter.
			if (Build.VERSION.SDK_INT < 16) {
				view.setBackgroundDrawable(null);
			} else {
				view.setBackground(null);
			}
		}

		if (view instanceof ImageView) {

			bd = ((ImageView) view).getDrawable();
			if (bd != null) {

				bd.setCallback(null);
				((ImageView) view).setImageResource(0);
				((ImageView) view).setImageDrawable(null);
			}
		}

		System.gc();

	}

	public static void destroyView(View[] views) {
		// A null or empty array returns before the gc request.
		if (views == null || views.length == 0) {
			return;
		}

		for (View v : views) {

			destroyView(v);
		}

		System.gc();

	}
}
