/*
 * Builds a province, city and county picker dialog from a nested JSON area tree read from a raw
 * resource. The constructor gives each spinner a single prompt entry, binds the views and
 * listeners, then parses the tree into a province list and two lookup maps of children keyed by
 * parent area code. Picking a province rebuilds the city spinner from its map, and picking a city
 * rebuilds the county spinner. Each rebuild reselects the caller's default name when one was
 * given. The getters turn the current spinner positions back into names or codes, with position 0
 * meaning nothing chosen.
 */
package com.welretra.hjqs.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.task.GainAreaListTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiseAreaDialog extends Dialog {
	
	private static final String PRES_AREA_NAME = "area_json";
	
	Context mContext = null;
	
	private TextView tv_choise_area = null;
	private TextView tv_province = null;
	Spinner sp_province = null;
	private TextView tv_city = null;
	Spinner sp_city = null;
	private TextView tv_county = null;
	Spinner sp_county = null;
	
	private Button btn_cancel = null;
	private Button btn_ok = null;
	
	private LinearLayout ll_county = null;
	
	
	private View mDialogView;

	
	private String[] arrayProvince = null;
	private String[] arrayCity = null;
	private String[] arrayCounty = null;
	
	/**
	 * lstProvince holds every parsed province, while lstCity and lstCounty hold only the entries
	 * now shown in the city and county spinners, so code lookups always resolve against the
	 * current parent.
	 */
	private List<GainAreaClass> lstProvince = null;
	private List<GainAreaClass> lstCity = null;
	private List<GainAreaClass> lstCounty = new ArrayList<GainAreaClass>();
	
	private ArrayAdapter   adapterProvince = null;
	private ArrayAdapter   adapterCity = null;
	private ArrayAdapter   adapterCounty = null;
	
	GainAreaListTask gainAreaListTask = null;
	/**
	 * Two-thread pool; runGainAreaListTask is its only user.
	 */
	private ExecutorService threadPool = Executors.newFixedThreadPool(2);
	
	private JSONObject allObject = null;
	private JSONArray proviceJsonArray = new JSONArray();
	
	/**
	 * subsCity maps a province code to its cities, and subsCounty maps a city code to its
	 * counties, both filled while parsing; a parent whose child array is empty gets no key, which
	 * the update methods treat the same as an empty list.
	 */
	private HashMap<String, List<GainAreaClass>>  subsCity = new HashMap<String, List<GainAreaClass>>();
	private HashMap<String, List<GainAreaClass>>  subsCounty = new HashMap<String, List<GainAreaClass>>();
	
	/**
	 * The constructor and update methods call length() on these, so they must be non-null; an
	 * empty string means no preselection at that level.
	 */
	private String defaultProvice = null;
	private String defaultCity = null;
	private String defaultCounty = null;
	
	/**
	 * initView must come before initValue, because initValue ends in initSpinner, which sets
	 * adapters on the spinners that initView looks up; initSpinnerData supplies the prompt-only
	 * city and county arrays that initSpinner binds.
	 */
	public ChoiseAreaDialog(Context context,  String provice,String city,String county ,boolean isCountyShown) {
		super(context,R.style.BackgroundDialog);
		mDialogView = LayoutInflater.from(context).inflate(R.layout.commen_dialog_choise_area, null);
		setContentView(mDialogView);
		
		mContext = context;
		defaultProvice = provice;
		defaultCity = city;
		defaultCounty = county;
		
		initSpinnerData();
		
		initView();
		
		initValue();
		
		// Selecting the default province fires listenerProvince, which calls updateCity; that
		// applies defaultCity, whose selection in turn cascades to the county through
		// listenerCity.
		if(defaultProvice.length() > 0)
		{
			setValueToSpinner(defaultProvice,arrayProvince,sp_province);
		}
		
		// Only the row is hidden; the county spinner is still filled and its getters still answer.
		if(!isCountyShown){
			findViewById(R.id.ll_county).setVisibility(View.GONE);;
		}
	}
	
	
	/**
	 * One area node; parentareacode holds the areacode of the node one level up.
	 */
	public class GainAreaClass{
		public String areaname;
		public String areacode;
		public String parentareacode;
	}
	
	
	/**
	 * Keeps only entries whose parentareacode equals provinceCode, recursing into each one's
	 * "countryCode" array for counties, then stores the kept list under provinceCode; e.g.
	 * children A1 (parent A) and B1 (parent B) under province A give subsCity {A: [A1]}. A
	 * JSONException skips only that entry.
	 */
	private void getCityList(String provinceCode, JSONArray jsonarray ){
		List<GainAreaClass>  list = new ArrayList<GainAreaClass>();
		GainAreaClass mGainAreaClass;
		if (jsonarray.length() > 0 ){
			for (int i =0; i < jsonarray.length(); i++){
				try {
					JSONObject tempobject  = jsonarray.getJSONObject(i);
					mGainAreaClass = new GainAreaClass();
					if(provinceCode.equals(tempobject.getString("parentareacode")))
					{
						mGainAreaClass.areacode = tempobject.getString("areacode");
						mGainAreaClass.areaname = tempobject.getString("areaname");
						mGainAreaClass.parentareacode = tempobject.getString("parentareacode");
						JSONArray countyJsonArray = tempobject.getJSONArray("countryCode");
						this.getCountyList(mGainAreaClass.areacode, countyJsonArray);
						list.add(mGainAreaClass);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			subsCity.put(provinceCode, list);
		}
		
	}
	/**
	 * Linear search by name; the first match wins, so duplicate names resolve to the earlier code,
	 * and a name not in the list yields "", which callers treat as no code.
	 */
	private String getCode(String areaname, List<GainAreaClass> list){
		String returnCode="";
		
		for(int i =0; i < list.size(); i++){
			if(areaname.equals(list.get(i).areaname)){
				returnCode = list.get(i).areacode;
				break;
			}
		}
		return returnCode;
	}
	
	/**
	 * Same filtering as getCityList one level lower, with no further recursion.
	 */
	private void getCountyList(String cityCode, JSONArray jsonarray ){
		List<GainAreaClass>  list = new ArrayList<GainAreaClass>();
		GainAreaClass mGainAreaClass;
		if (jsonarray.length() > 0 ){
			for (int i =0; i < jsonarray.length(); i++){
				try {
					JSONObject tempobject  = jsonarray.getJSONObject(i);
					mGainAreaClass = new GainAreaClass();
					if(cityCode.equals(tempobject.getString("parentareacode")))
					{
						mGainAreaClass.areacode = tempobject.getString("areacode");
						mGainAreaClass.areaname = tempobject.getString("areaname");
						mGainAreaClass.parentareacode = tempobject.getString("parentareacode");
						list.add(mGainAreaClass);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			subsCounty.put(cityCode, list);
		}
		
	}
	
	
	/**
	 * Expects the top-level array under "Data"; arrayProvince gets one extra slot so index 0 holds
	 * the prompt and province i sits at i+1, matching the spinner positions the getters test
	 * against 0.
	 */
	final void getGainAreaList(JSONObject jsonObject) {
		lstProvince = new ArrayList<GainAreaClass>();
		allObject = jsonObject;
		try {
			proviceJsonArray = allObject.getJSONArray("Data"); 
			arrayProvince = new String[proviceJsonArray.length() + 1];
			GainAreaClass mGainAreaClass;
			arrayProvince[0] = mContext.getString(R.string.province_select);
			for (int i =0; i < proviceJsonArray.length(); i++){
				JSONObject tempobject  = proviceJsonArray.getJSONObject(i);
				mGainAreaClass = new GainAreaClass();
				mGainAreaClass.areacode = tempobject.getString("areacode");
				mGainAreaClass.areaname = tempobject.getString("areaname");
				mGainAreaClass.parentareacode = tempobject.getString("parentareacode");
				arrayProvince[i+1] = mGainAreaClass.areaname;
				JSONArray cityJsonArray = tempobject.getJSONArray("countryCode");
				this.getCityList(mGainAreaClass.areacode, cityJsonArray);
				lstProvince.add(mGainAreaClass);
			}
		
		
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		
		// Rebinds all three spinners from the current arrays, so the province list appears only
		// after parsing.
		this.initSpinner(); 
		
	}
	
	private String getLocalAreaList(){
		String jsonstring = getString(mContext.getResources().openRawResource(R.raw.public_area));
		return jsonstring;
	}
	
	/**
	 * Decodes the stream as UTF-8 line by line and appends "\n" after every line, so non-empty
	 * input comes back newline-terminated; on a read error the text read so far is returned.
	 */
	public static String getString(InputStream inputStream) {  
        InputStreamReader inputStreamReader = null;  
        try {  
            inputStreamReader = new InputStreamReader(inputStream, "utf8");  
        } catch (UnsupportedEncodingException e1) {  
            e1.printStackTrace();  
        }  
        BufferedReader reader = new BufferedReader(inputStreamReader);  
        StringBuffer sb = new StringBuffer("");  
        String line;  
        try {  
            while ((line = reader.readLine()) != null) {  
                sb.append(line);  
                sb.append("\n");  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return sb.toString();  
    }  
	
	private void initSpinner()
	{
		// 1 = provinces, 2 = cities, 3 = counties
		setDataForSpinner(1, arrayProvince);
		setDataForSpinner(2, arrayCity);
		setDataForSpinner(3, arrayCounty);
	}
	
	
	/**
	 * One-element prompt arrays give every spinner a position 0 before any data exists, which the
	 * getters read as "not chosen".
	 */
	private void initSpinnerData()
	{
		arrayProvince = new String[] { mContext.getString(R.string.province_select) };
		arrayCity = new String[] { mContext.getString(R.string.city_select) };
		arrayCounty = new String[] { mContext.getString(R.string.country_select) };
		
	}
	
	/**
	 * Parses the whole resource text into allObject and hands it to getGainAreaList, which builds
	 * the lists and maps.
	 */
	private void initValue(){
		String jsonArray = this.getLocalAreaList();
		
		try {
			allObject = new JSONObject( jsonArray );
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		this.getGainAreaList(allObject);
	}
	
	
	private void initView(){
		
		tv_choise_area = (TextView) findViewById(R.id.tv_choise_area);
		
		tv_province = (TextView) findViewById(R.id.tv_province);
		sp_province = (Spinner) findViewById(R.id.spinner_province);
		
		tv_city = (TextView) findViewById(R.id.tv_city);
		sp_city = (Spinner) findViewById(R.id.spinner_city);
		
		tv_county = (TextView) findViewById(R.id.tv_county);
		sp_county = (Spinner) findViewById(R.id.spinner_county);
		
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		// These listeners drive the cascade: a province choice refills cities, and a city choice
		// refills counties.
		sp_province.setOnItemSelectedListener(listenerProvince);
		sp_city.setOnItemSelectedListener(listenerCity);
		sp_county.setOnItemSelectedListener(listenerCounty);
		
	}	
	
	
	Handler gainAreaHandler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject composeObject = null;
			
			try { 
				
				// The payload is parsed before the switch, so a malformed payload lands in the
				// catch below, which shows the error toast and cancels the task.
				if (msg.obj!=null) {
					composeObject = new JSONObject(msg.obj.toString());
				}
			// 194 = area list loaded, 195 = area list failed, 0 = network failure
			switch (msg.what) {
			case 194:
				ProgressDialogOperate.dismissProgressDialog();
				// Dropping the reference lets runGainAreaListTask start a new task later.
				gainAreaListTask = null;
				getGainAreaList(composeObject);
					break;
			
			case 195:
				ProgressDialogOperate.dismissProgressDialog();
				gainAreaListTask = null;
				Toast.makeText(mContext, mContext.getString(R.string.gain_sever_error), Toast.LENGTH_SHORT).show();
				break;
				
			case 0:
				ProgressDialogOperate.dismissProgressDialog();
				Toast.makeText(mContext, mContext.getString(R.string.sever_error), Toast.LENGTH_SHORT).show();
				stopAllTask();
				break;
				
			}
			
			
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, mContext.getString(R.string.sever_error), Toast.LENGTH_SHORT).show();
				stopAllTask();
			}
	}
};
	
	/**
	 * Index 0 is the prompt; choosing it only moves city and county back to their prompts and
	 * leaves their lists as they were.
	 */
	private AdapterView.OnItemSelectedListener listenerProvince = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			String provinceName = (String) sp_province.getItemAtPosition(index);
			if ( index > 0)
				updateCity(provinceName);
			else {
				sp_city.setSelection(0);				
				sp_county.setSelection(0);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			sp_province.setSelection(0);
		}
	};
	
	/**
	 * Index 0 is the city prompt, which moves the county back to its prompt rather than rebuilding
	 * it.
	 */
	private AdapterView.OnItemSelectedListener listenerCity = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int index,
				long id) {
			String cityName = (String) sp_city.getItemAtPosition(index);

			if ( index > 0)
				updateCounty(cityName);
			else {				
				sp_county.setSelection(0);
			}


		}



		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			sp_city.setSelection(0);
		}
	};
	
	/**
	 * Needs no action, since the county getters read the spinner directly.
	 */
	private AdapterView.OnItemSelectedListener listenerCounty = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			sp_county.setSelection(0);
		}
	};
	
	/**
	 * The progress dialog is shown on every call, but a new task starts only while none is
	 * pending, with an empty string as its single argument.
	 */
	private void runGainAreaListTask() {
		ProgressDialogOperate.showProgressDialog(mContext, gainAreaHandler);
		if (gainAreaListTask == null) {
			
			gainAreaListTask = new GainAreaListTask(mContext, gainAreaHandler);
			String cur = "";
			gainAreaListTask.executeOnExecutor(threadPool, cur);
			
		}
	}
	
	/**
	 * Any flag other than 1 or 2 targets the county spinner; the same layout serves both the
	 * closed and the dropdown views.
	 */
	private void setDataForSpinner(int flag, String list[]) {
		
		if (flag == 1) {
			adapterProvince = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, list);
			adapterProvince.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_province.setAdapter(adapterProvince);
			
		} else if (flag == 2) {
			adapterCity = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, list);
			adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_city.setAdapter(adapterCity);
			
		} else {
			adapterCounty = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, list);
			adapterCounty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_county.setAdapter(adapterCounty);
			
		}
	}
	
	
	/**
	 * Every entry is compared and each match selected, so with duplicate names the last match
	 * stays; no match leaves the selection as it was.
	 */
	private void setValueToSpinner(String text, String[] array, Spinner sp) {

		int listSize = array.length;
		for (int i = 0; i < listSize; i++) {
			if (array[i].toString().equals(text)) {
				sp.setSelection(i, true);
			}
		}
	}
	
	/**
	 * cancel(true) lets the running task's thread be interrupted; clearing the reference lets a
	 * later run start afresh.
	 */
	final void stopAllTask() {
		if (gainAreaListTask != null) {
			gainAreaListTask.cancel(true);
			gainAreaListTask = null;
		}
	}
	
	/**
	 * Resolves the province code by name, then builds a prompt-plus-names array; a province with
	 * three cities gives four entries, prompt at 0. An unknown code, a missing map key or an empty
	 * list all give a prompt-only array, leaving lstCity empty in the first two cases.
	 */
	final void updateCity(String provinceName){
		GainAreaClass mGainAreaClass;
		lstCity = new ArrayList<GainAreaClass>();
		String provinceCode = this.getCode(provinceName, lstProvince);
		if(provinceCode.length() > 0){
			if ( subsCity.containsKey(provinceCode) ){
				lstCity = subsCity.get(provinceCode);
				if(lstCity.size()<= 0){
					arrayCity = new String[] { mContext.getString(R.string.city_select) };
				}else{
					arrayCity = new String[lstCity.size()+1];
					arrayCity[0] = mContext.getString(R.string.city_select);
					for(int i = 0; i < lstCity.size(); i++){
						mGainAreaClass = lstCity.get(i);
						arrayCity[i+1] = mGainAreaClass.areaname;
					}
				}
			}else{
				arrayCity = new String[] { mContext.getString(R.string.city_select) };
			}
		}else{
			arrayCity = new String[] { mContext.getString(R.string.city_select) };
		}
		
		// A new adapter resets the city selection, so defaultCity is reapplied on every province
		// change and reselects any city of that name under the new province.
		adapterCity = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, arrayCity);
		adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_city.setAdapter(adapterCity);
		if(defaultCity.length() > 0){
			this.setValueToSpinner(defaultCity, arrayCity, sp_city);
		}
	}
	
	/**
	 * Looks the city code up in lstCity, so it relies on updateCity having run for the currently
	 * selected province.
	 */
	final void updateCounty(String cityname){
		GainAreaClass mGainAreaClass;
		lstCounty = new ArrayList<GainAreaClass>();
		String cityCode = this.getCode(cityname, lstCity);
		if(cityCode.length() > 0){
			if ( subsCounty.containsKey(cityCode) ){
				lstCounty = subsCounty.get(cityCode);
				if(lstCounty.size()<= 0){
					arrayCounty = new String[] { mContext.getString(R.string.country_select) };
				}else{
					arrayCounty = new String[lstCounty.size()+1];
					arrayCounty[0] = mContext.getString(R.string.country_select);
					for(int i = 0; i < lstCounty.size(); i++){
						mGainAreaClass = lstCounty.get(i);
						arrayCounty[i+1] = mGainAreaClass.areaname;
					}
				}
			}else{
				arrayCounty = new String[] { mContext.getString(R.string.country_select) };
			}
		}else{
			arrayCounty = new String[] { mContext.getString(R.string.country_select) };
		}
		
		// Rebinding resets the county selection, after which defaultCounty is reapplied when it is
		// non-empty.
		adapterCounty = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, arrayCounty);
		adapterCounty.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_county.setAdapter(adapterCounty);
		
		if(defaultCounty.length() > 0){
			this.setValueToSpinner(defaultCounty, arrayCounty, sp_county);
		}
		
	}
	
	
	public String getCity(){
		if(sp_city.getSelectedItemPosition() == 0)
			return "";
		
		return sp_city.getSelectedItem().toString();
	}
	
	/**
	 * Resolves against lstCity, the cities of the current province, so a city name shared across
	 * provinces still yields the current province's code.
	 */
	public String getCityCode(){
		if(sp_city.getSelectedItemPosition() == 0)
			return "";
		
		String city = this.getCode(sp_city.getSelectedItem().toString(), lstCity);
		return city;
	}
	
	public String getCounty(){
		if(sp_county.getSelectedItemPosition() == 0)
			return "";
		return sp_county.getSelectedItem().toString();
	}
	
	/**
	 * Resolves against lstCounty, so it depends on the county list built for the current city.
	 */
	public String getCountyCode(){
		if(sp_county.getSelectedItemPosition() == 0)
			return "";
		
		String county = this.getCode(sp_county.getSelectedItem().toString(), lstCounty);
		return county;
	}
	
	public String getProvince() {
		if (sp_province.getSelectedItemPosition() == 0)
			return "";
		return sp_province.getSelectedItem().toString();
	}
	
	public String getProvinceCode(){
		if(sp_province.getSelectedItemPosition() == 0)
			return "";
		
		String provice = this.getCode(sp_province.getSelectedItem().toString(), lstProvince);
		return provice;
	}
	
	
	/**
	 * True when a province is chosen and either it has no cities or a city is chosen; the county
	 * is never checked, and with no province chosen the result is false.
	 */
	public boolean isFullArea(){
		boolean blnreturn = false;
		if(this.getProvince() != ""){
			if(lstCity.size() == 0){
				blnreturn = true;
			}else{
				if(lstCity.size() > 0 && this.getCity() == ""){
					blnreturn = false;
				}else if(lstCity.size() > 0 && this.getCity() != ""){
					blnreturn = true;
				}
			}
		}
		
		return blnreturn;
	}

	
	/**
	 * No other click handling is set on these buttons here, so whether the dialog closes is up to
	 * the given listener.
	 */
	public void setCancelBtnListener(android.view.View.OnClickListener singleListener) {
		btn_cancel.setOnClickListener(singleListener);
	}
	public void setOkBtnListener(android.view.View.OnClickListener singleListener) {
		btn_ok.setOnClickListener(singleListener);
	}
	
}
