/*
 * A dialog with three chained spinners for province, city and county, filled from the area table
 * in a raw resource. The constructor parses the table once into provinces. Choosing a province
 * refills the city spinner, and choosing a city refills the county spinner. OK closes the dialog
 * and hands the three selected AreaBeans, the textView and the unchanged detailAddress to the
 * listener, while Cancel closes it and calls noClick.
 */
package com.welretra.hjqs.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.AreaBean;
import com.welretra.hjqs.util.ChoiseAreaDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 省/市/区选择框，地区表来自 R.raw.public_area
 */
public class LocationPickerDialog extends Dialog {

	public interface ClickListener {
		void noClick();

		void yesClick(TextView textView, AreaBean province, AreaBean city, AreaBean area, String detailAddress);
	}

	private final Spinner sp_province, sp_city, sp_county;
	/**
	 * Starts out empty, so a failed parse still leaves a list that fill can use.
	 */
	private List<AreaBean> provinces = new ArrayList<AreaBean>();

	/**
	 * @param title         标题（空则用默认标题）
	 * @param detailAddress 原样交回的详细地址
	 * @param textView      交回给 yesClick 的地址框
	 */
	public LocationPickerDialog(Context context, String title, final String detailAddress,
			final ClickListener listener, final TextView textView) {
		super(context, R.style.BackgroundDialog);
		setContentView(R.layout.commen_dialog_choise_area);
		sp_province = (Spinner) findViewById(R.id.spinner_province);
		sp_city = (Spinner) findViewById(R.id.spinner_city);
		sp_county = (Spinner) findViewById(R.id.spinner_county);
		try {
			String json = ChoiseAreaDialog.getString(context.getResources().openRawResource(R.raw.public_area));
			// Any failure in reading or parsing is only logged, and the province spinner then
			// stays empty.
			provinces = AreaBean.praseArea(new JSONObject(json).getJSONArray("Data"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		fill(sp_province, provinces);
		sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Takes the province at the selected position from the same list the spinner
				// shows. Null children give an empty city spinner through fill.
				fill(sp_city, provinces.get(position).children);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the selected city from the spinner itself, because the city list changes
				// with the province.
				fill(sp_county, ((AreaBean) sp_city.getSelectedItem()).children);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.tv_choise_area)).setText(title);
		}
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already closed when yesClick runs. A spinner with no items gives
				// null as its selected item, so an area argument may be null.
				dismiss();
				listener.yesClick(textView, (AreaBean) sp_province.getSelectedItem(), (AreaBean) sp_city.getSelectedItem(),
						(AreaBean) sp_county.getSelectedItem(), detailAddress);
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.noClick();
			}
		});
	}

	private void fill(Spinner spinner, List<AreaBean> areas) {
		// A null list shows an empty spinner instead of failing inside ArrayAdapter.
		List<AreaBean> items = areas == null ? new ArrayList<AreaBean>() : areas;
		ArrayAdapter<AreaBean> adapter = new ArrayAdapter<AreaBean>(getContext(), android.R.layout.simple_spinner_item, items) {
			@Override
			public View getView(int position, View convertView, android.view.ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// Shows the area's name, because ArrayAdapter would otherwise show toString().
				view.setText(getItem(position).name);
				return view;
			}

			@Override
			public View getDropDownView(int position, View convertView, android.view.ViewGroup parent) {
				// The open drop-down uses the same one-line item view and name text.
				return getView(position, convertView, parent);
			}
		};
		spinner.setAdapter(adapter);
	}
}
