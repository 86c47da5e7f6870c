/*
 * Chains three list dialogs. The fragment's own dialog lists the provinces parsed from the raw
 * JSON; each tap stores the tapped name in picked at its level and builds the next list from that
 * entry's countryCode array. After the third tap the shared picked array goes to the host, cast to
 * RegionCallback. A JSON error in the raw file yields an empty AlertDialog, and one during a tap
 * only prints the stack trace and ends the chain.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.ChoiseAreaDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a province, then a city, then a district from the bundled area list (raw public_area)
 * and hands the three names to the host activity's RegionCallback.
 */
public class RegionDialogFragment extends DialogFragment {

	/**
	 * Indexed by level, 0 for province up to 2 for district. A second round overwrites the same
	 * slots, and this same array object is what the callback receives.
	 */
	private final CharSequence[] picked = new CharSequence[3];
	// The later lists outlive this fragment (it goes when its own dialog closes), so they keep
	// the activity themselves.
	private Activity host;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		host = getActivity();
		try {
			JSONArray provinces = new JSONObject(ChoiseAreaDialog.getString(getResources()
					.openRawResource(R.raw.public_area))).getJSONArray("Data");
			return listDialog(provinces, 0);
		} catch (JSONException e) {
			e.printStackTrace();
			return new AlertDialog.Builder(host).create();
		}
	}

	private AlertDialog listDialog(final JSONArray areas, final int level) throws JSONException {
		CharSequence[] names = new CharSequence[areas.length()];
		// Every entry must have areaname; one missing key throws here and no list is built at that
		// level.
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.getJSONObject(i).getString("areaname");
		}
		return new AlertDialog.Builder(host).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					JSONObject area = areas.getJSONObject(which);
					picked[level] = area.getString("areaname");
					if (level < 2) {
						// Level 0 opens level 1 and level 1 opens level 2, so exactly three taps
						// reach the callback.
						AlertDialog next = listDialog(area.getJSONArray("countryCode"), level + 1);
						next.show();
					} else {
						((RegionCallback) host).onRegionPicked(picked);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).create();
	}
}
