/*
 * Builds a product option dialog from a product JSON string. initData collects distinct unit,
 * color and package titles from the Skus array, initView binds the widgets and quantity controls,
 * and initValue shows the default price, stock and image plus one option grid per titled
 * dimension. Grid taps go through performOnClickEvent to showChosedPriceAndStock, which uses
 * SearchInSkus to find the matching SKU and keep it in jsonSkuObject. OK then either opens
 * ConfirmOrderActivity with an order JSON or runs an AddToShopCartAsyncTask whose results return
 * through handler. The stock shown in tv_storecount also bounds the quantity and is parsed back
 * out of that label.
 */
package com.welretra.hjqs.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ConfirmOrderActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;
import com.welretra.hjqs.task.AddToShopCartAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseInfoDialog extends Dialog implements View.OnClickListener {
	private String mStoreid;
	Context context;
	EditText et_num;
	ImageButton ib_add, ib_minus;
	TextView tv_storecount;
	private ImageView bt_close, iv_goodinfo;
	private Button btn_ok;
	/**
	 * Skus array of the product JSON; SearchInSkus scans it, and btn_ok refuses the order when it
	 * is non-empty but no SKU matched.
	 */
	private JSONArray jsonSkusArray;
	/**
	 * jsonTotolObject is the whole product JSON; jsonSkuObject is the SKU matched by the last
	 * SearchInSkus, or null when none matched.
	 */
	private JSONObject jsonTotolObject, jsonSkuObject;
	/**
	 * One option row per dimension: vc_1 unit, vc_2 color, vc_3 package, matching indexes 0, 1 and
	 * 2 of titleStrings.
	 */
	private view_choose_info vc_1, vc_2, vc_3;
	/**
	 * Distinct option titles per dimension, in the order they first appear in Skus; they back the
	 * three grid adapters.
	 */
	private List<String> unitList = new ArrayList<String>();
	private List<String> colorList = new ArrayList<String>();
	private List<String> packageList = new ArrayList<String>();
	private View mDialogView;
	/**
	 * ordertype, actid and orderstyleid stay 0 unless setOrderParams is called; they go into the
	 * cart task arguments and the ConfirmOrderActivity extras.
	 */
	private int ordertype;
	private int actid;

	private int orderstyleid;
	private TextView tv_price, tv_description;
	private boolean isSku;
	MyGridAdapter myUnitAdapter ,myColorAdapter,myPackageAdapter;
	/**
	 * Row heading per dimension, set by initData only when some SKU has an id above zero there; a
	 * blank entry means the dimension is not offered.
	 */
	String[] titleStrings = new String[3];
	private String productid;
	private boolean isNeedVerifyCode = false;

	/**
	 * Read from the product JSON in initData; the value 5 locks the quantity controls in initView.
	 */
	private int virtual_type;

	@SuppressLint("InlinedApi")
	public ChooseInfoDialog(final GoodsDetailActivity context,
			String price_type, String storeid, String jsonStr) {

		super(context, R.style.chooseinfo);

		mDialogView = LayoutInflater.from(context).inflate(
				R.layout.chooseinfodialog_view, null);
		setContentView(mDialogView);
		this.context = context;
		this.mStoreid = storeid;
		mGoodsDetailActivity = context;
		// When price_type equals the R.string.buy text the flag becomes false, so OK goes to
		// sendtoCart; any other value makes it true and OK goes to sendtoBuy.
		if (price_type.equals(context.getString(R.string.buy))) {
			TAG_BUY_OR_CART = false;
		} else {
			TAG_BUY_OR_CART = true;
		}
		// Order matters: initView reads virtual_type, which initData sets, and initValue needs
		// both the views from initView and the option lists from initData.
		initData(jsonStr);
		initView();
		initValue();
	}

	GoodsDetailActivity mGoodsDetailActivity;
	private boolean TAG_BUY_OR_CART;//确定是购买还是加入购物车标识  购买为true
	/**
	 * A dimension counts as unchosen only when it has a heading, its adapter exists and its
	 * clickTemp is -1; dimensions without a heading or adapter never block the result.
	 */
	private boolean CheckAllChosed(){
		boolean isClickUnit = true;
		boolean isClickColor = true;
		boolean isClickPackage = true;
		if(!StringUtils.isBlank(titleStrings[0])&& myUnitAdapter!=null && myUnitAdapter.clickTemp==-1){
			isClickUnit= false;
		}
		if(!StringUtils.isBlank(titleStrings[1])&&myColorAdapter!=null && myColorAdapter.clickTemp==-1){
			isClickColor= false;
		}
		if(!StringUtils.isBlank(titleStrings[2])&&myPackageAdapter!=null && myPackageAdapter.clickTemp==-1){
			isClickPackage= false;
		}
		if(isClickUnit&&isClickColor&&isClickPackage){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Last quantity parsed from et_num, with 0 for an empty field; onClick and the TextWatcher
	 * both refresh it before use.
	 */
	int oldnum  =1;  // 当前商品数量
	/**
	 * Reads the selected title of each built adapter, blank where an adapter is null, and takes
	 * the first SKU that fits, showing its price, stock and image.
	 */
	private void SearchInSkus() {
		String unit = "";
		String color = "";
		String pack = "";
		if(myUnitAdapter!=null&&!myUnitAdapter.getItem(myUnitAdapter.clickTemp).equals("")){
			unit = (String) myUnitAdapter.getItem(myUnitAdapter.clickTemp);
		}
		if(myColorAdapter!=null&&!myColorAdapter.getItem(myColorAdapter.clickTemp).equals("")){
			color = (String) myColorAdapter
			.getItem(myColorAdapter.clickTemp);
		}
		if(myPackageAdapter!=null&&!myPackageAdapter.getItem(myPackageAdapter.clickTemp).equals("")){
			pack = (String) myPackageAdapter
			.getItem(myPackageAdapter.clickTemp);
		}
		boolean isExit = false;
		for (int i = 0; i < jsonSkusArray.length(); i++) {
			try {
				JSONObject jsonObject = jsonSkusArray.getJSONObject(i);

				boolean isEqualUnit = true;
				boolean isEqualPackage = true;
				boolean isEqualColor = true;

				// A dimension mismatches only when the selection and the SKU title are both
				// non-blank and differ, so blank on either side acts as a wildcard. Example: unit
				// A chosen, no color row, and a SKU with Unit_Title A and Color_Title Red still
				// matches.
				if (!jsonObject.getString("Unit_Title").equals(unit)&&!StringUtils.isBlank(unit)&&!TextUtils.isEmpty(jsonObject.getString("Unit_Title"))) {
					isEqualUnit = false;
				}
				if (!jsonObject.getString("Color_Title").equals(color)&&!StringUtils.isBlank(color)&&!TextUtils.isEmpty(jsonObject.getString("Color_Title"))) {
					isEqualColor = false;
				}
				if (!jsonObject.getString("Package_Title").equals(pack)&&!StringUtils.isBlank(pack)&&!TextUtils.isEmpty(jsonObject.getString("Package_Title"))) {
					isEqualPackage = false;
				}

				if (isEqualColor && isEqualPackage && isEqualUnit) {
					isExit = true;
					tv_price.setText(context.getString(R.string.rmb)
							+ jsonObject.getString("Price"));
					tv_storecount.setText(context.getString(R.string.store_count)
							+ jsonObject.getString("Stock")  +context.getString(R.string.item));
					// The SKU image replaces the product image only when its URL contains http;
					// otherwise the current image stays.
					if (jsonObject.getString("Sku_Img").contains("http")) {
						DownloadImageFile down = new DownloadImageFile();
						iv_goodinfo.setTag(jsonObject.getString("Sku_Img"));
						// 获取商品详情图下载
						down.loadimageFit(iv_goodinfo,
								jsonObject.getString("Sku_Img"), null);
					}
					// Keep the first match and stop, so later SKUs with the same titles are never
					// used.
					jsonSkuObject = jsonObject;
					break;
				} else {
					// Cleared on each non-matching SKU, so it ends null when no SKU matches.
					jsonSkuObject = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// With no match jsonSkuObject is null, so btn_ok will refuse the order while Skus is
		// non-empty.
		if (!isExit) {
			tv_price.setText(context.getString(R.string.no_stock_price));
			tv_storecount.setText(context.getString(R.string.no_storecount));
		}

	}

	/**
	 * Parses the product JSON and, for each SKU with a positive id in a dimension, records that
	 * dimension's heading and adds its title once. The heading comes from the last such SKU; a
	 * JSONException stops the scan and keeps what was collected so far.
	 */
	private void initData(String jsonStr) {
		try {
			jsonTotolObject = new JSONObject(jsonStr);
			jsonSkusArray = jsonTotolObject.getJSONArray("Skus");
			productid = jsonTotolObject.getString("Id");
			virtual_type = jsonTotolObject.getInt("virtual_type");
			for (int i = 0; i < jsonSkusArray.length(); i++) {
				JSONObject jsonObject = jsonSkusArray.getJSONObject(i);
				// Ids arrive as strings and are parsed here; an id of 0 or less means the SKU has
				// no value in that dimension.
				if (Integer.parseInt(jsonObject.getString("Unit_Id")) > 0) {
					titleStrings[0] = jsonObject.getString("Unit_Basetitle");
					String item = jsonObject.getString("Unit_Title");
					if (!unitList.contains(item)) {
						unitList.add(item);
					}
				}
				if (Integer.parseInt(jsonObject.getString("Color_Id")) > 0) {
					titleStrings[1] = jsonObject.getString("Color_Basetitle");
					String item = jsonObject.getString("Color_Title");
					if (!colorList.contains(item)) {
						colorList.add(item);
					}
				}
				if (Integer.parseInt(jsonObject.getString("Package_Id")) > 0) {
					titleStrings[2] = jsonObject.getString("Package_Basetitle");
					String item = jsonObject.getString("Package_Title");
					if (!packageList.contains(item)) {
						packageList.add(item);
					}
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the product-level image, price, stock and name, then builds an adapter and click
	 * handler for each dimension whose heading is set.
	 */
	private void initValue() {
		DownloadImageFile down = new DownloadImageFile(640, 320);
		try {
			iv_goodinfo.setTag(jsonTotolObject.getString("Image_300_300"));
			down.loadimageFit(iv_goodinfo,
					jsonTotolObject.getString("Image_300_300"), null);
			tv_price.setText(context.getString(R.string.rmb)
					+ jsonTotolObject.getString("SellPrice"));
			tv_storecount.setText(context.getString(R.string.store_count)
					+ jsonTotolObject.getString("Stock") +context.getString(R.string.item));
			tv_description.setText(jsonTotolObject.getString("ProductName"));

			// Dimensions with a blank heading are skipped, so their adapter stays null and
			// CheckAllChosed and SearchInSkus ignore them.
			for (int i = 0; i < 3; i++) {
				if (StringUtils.isBlank(titleStrings[i])) {
				} else {

					switch (i) {
					case 0:
						myUnitAdapter = new MyGridAdapter(this,
								unitList);

						vc_1.ll_vc.setVisibility(View.VISIBLE);
						vc_1.title.setText(titleStrings[0]);
						vc_1.gridView.setAdapter(myUnitAdapter);
						vc_1.gridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										performOnClickEvent(myUnitAdapter,position,
												context.getString(R.string.ChooseInfoDialog_select) + titleStrings[0]);
										clickPosition01 = position;
									}
								});

						// The row stays visible for several options or one real option; it is
						// hidden when the only option is the literal 默认 or the list is empty, and
						// price and stock are refreshed at once since no tap will come.
						if (unitList.size() > 1) {
							vc_1.ll_vc.setVisibility(View.VISIBLE);
						} else if(unitList.size() == 1) {
							if (unitList.get(0).equalsIgnoreCase("默认")) {
								vc_1.ll_vc.setVisibility(View.GONE);
								showChosedPriceAndStock();
							}else{
								vc_1.ll_vc.setVisibility(View.VISIBLE);
							}
						}
						else{
							vc_1.ll_vc.setVisibility(View.GONE);
							showChosedPriceAndStock();
						}
						break;
					case 1:
						myColorAdapter = new MyGridAdapter(this,
								colorList);
						vc_2.ll_vc.setVisibility(View.VISIBLE);
						vc_2.title.setText(titleStrings[1]);
						vc_2.gridView.setAdapter(myColorAdapter);
						vc_2.gridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										performOnClickEvent(myColorAdapter,position,
												titleStrings[1]);
										clickPosition02 = position;
									}
								});
						// Same visibility rule as the unit row.
						if (colorList.size() > 1) {
							vc_2.ll_vc.setVisibility(View.VISIBLE);
						} else if(colorList.size() == 1) {
							if (colorList.get(0).equalsIgnoreCase("默认")) {
								vc_2.ll_vc.setVisibility(View.GONE);
								showChosedPriceAndStock();
							}else{
								vc_2.ll_vc.setVisibility(View.VISIBLE);
							}
						}
						else{
							vc_2.ll_vc.setVisibility(View.GONE);
							showChosedPriceAndStock();
						}
						break;
					case 2:
						myPackageAdapter = new MyGridAdapter(this,
								packageList);

						vc_3.ll_vc.setVisibility(View.VISIBLE);
						vc_3.title.setText(titleStrings[2]);
						vc_3.gridView.setAdapter(myPackageAdapter);
						vc_3.gridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										performOnClickEvent(myPackageAdapter,position,
												titleStrings[2]);
										clickPsoition03 = position;
									}
								});

						// Same visibility rule as the unit row.
						if (packageList.size() > 1) {
							vc_3.ll_vc.setVisibility(View.VISIBLE);
						} else if(packageList.size() == 1) {
							if (packageList.get(0).equalsIgnoreCase("默认")) {
								vc_3.ll_vc.setVisibility(View.GONE);
								showChosedPriceAndStock();
							}else{
								vc_3.ll_vc.setVisibility(View.VISIBLE);
							}
						}
						else{
							vc_3.ll_vc.setVisibility(View.GONE);
							showChosedPriceAndStock();
						}
						break;
					default:
						break;
					}

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Last tapped grid position per row, written by the item click listeners.
	 */
	int clickPosition01,clickPosition02,clickPsoition03 ;
	/**
	 * Finds the widgets, wires close, OK and the quantity buttons, and installs a watcher that
	 * keeps the minus button and the quantity in line with the stock label.
	 */
	private void initView() {
		bt_close = (ImageView) mDialogView.findViewById(R.id.bt_close);
		bt_close.setOnClickListener(this);
		btn_ok = (Button) mDialogView.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		iv_goodinfo = (ImageView) mDialogView.findViewById(R.id.iv_goodinfo);
		tv_price = (TextView) mDialogView.findViewById(R.id.tv_price);
		tv_storecount = (TextView) mDialogView.findViewById(R.id.tv_storecount);
		tv_description = (TextView) mDialogView
				.findViewById(R.id.tv_description);
		vc_1 = new view_choose_info();
		vc_2 = new view_choose_info();
		vc_3 = new view_choose_info();
		vc_1.ll_vc = (LinearLayout) mDialogView.findViewById(R.id.ll_vc1);
		vc_2.ll_vc = (LinearLayout) mDialogView.findViewById(R.id.ll_vc2);
		vc_3.ll_vc = (LinearLayout) mDialogView.findViewById(R.id.ll_vc3);
		vc_1.gridView = (GridView) vc_1.ll_vc.findViewById(R.id.gridview_items);
		vc_2.gridView = (GridView) vc_2.ll_vc.findViewById(R.id.gridview_items);
		vc_3.gridView = (GridView) vc_3.ll_vc.findViewById(R.id.gridview_items);
		vc_1.title = (TextView) vc_1.ll_vc.findViewById(R.id.tv_kind);
		vc_2.title = (TextView) vc_2.ll_vc.findViewById(R.id.tv_kind);
		vc_3.title = (TextView) vc_3.ll_vc.findViewById(R.id.tv_kind);
		ib_add = (ImageButton) mDialogView.findViewById(R.id.ib_add);
		ib_minus = (ImageButton) mDialogView.findViewById(R.id.ib_minus);
		et_num = (EditText) mDialogView.findViewById(R.id.et_num);
		// virtual_type here is the value initData read; setVirtual_type called after construction
		// does not change this wiring. For type 5 the quantity cannot be edited.
		if(virtual_type!=5) {
			ib_minus.setOnClickListener(this);
			ib_add.setOnClickListener(this);
		}else{
			ib_add.setClickable(false);
			ib_minus.setClickable(false);
			ib_add.setBackgroundResource(R.drawable.add_pressed);
			et_num.setEnabled(false);
			et_num.setClickable(false);
		}
		// Put the cursor at the end of the preset quantity text.
		CharSequence text = et_num.getText();
		if (text != null) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		// Runs on every edit, including setText calls from the buttons and from this watcher
		// itself.
		et_num.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				try {
					if (et_num.getText().toString().isEmpty()) {
						oldnum = 0;
					} else {
						oldnum = Integer.parseInt(et_num.getText().toString());
					}
					// Minus is disabled for any quantity under 2, so the button cannot step the
					// field below 1.
					if (oldnum <= 0) {
						ib_minus.setBackgroundResource(R.drawable.minus_pressed);
						ib_minus.setEnabled(false);
					} else if (oldnum < 2) {
						ib_minus.setBackgroundResource(R.drawable.minus_pressed);
						ib_minus.setEnabled(false);
					} else {
						ib_minus.setBackgroundResource(R.drawable.minus);
						ib_minus.setEnabled(true);
					}
					// Stock is read back from the label, built as store_count text + Stock + item
					// text, by dropping the first four characters and the last one; this relies on
					// those texts being four and one characters long. Example: stock 12 leaves 12
					// in the middle, so the bound is 12.
					String storecount = tv_storecount.getText().toString();
					// Above stock the field is reset to the stock value; that setText re-enters
					// this watcher, which then takes the equal branch and stops.
					if (oldnum > Integer.parseInt(storecount.substring(4,
							storecount.length() - 1))) {
						ib_add.setBackgroundResource(R.drawable.add_pressed);
						et_num.setText(storecount.substring(4,
								storecount.length() - 1));
						CharSequence text = et_num.getText();
						if (text != null) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}
					} else if (oldnum == Integer.parseInt(storecount.substring(
							4, storecount.length() - 1))) {
						ib_add.setBackgroundResource(R.drawable.add_pressed);
					} else {
						ib_add.setBackgroundResource(R.drawable.add);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

	}

	// 选中变化
	final void performOnClickEvent(MyGridAdapter adapter,int position,String titleText) {
		// Marks the tapped option, redraws the grid so the highlight moves, then refreshes price
		// and stock for the new combination.
		adapter.setSeclection(position);
		adapter.notifyDataSetChanged();
		
		showChosedPriceAndStock();
	}

	/**
	 * Appends one type 2 entry per element of the product's Gifts array, linked through parentid
	 * to this product and given the main item's quantity; skuid is 0 and the SKU fields are blank.
	 */
	private void putGiftProduct(JSONArray jsonArray,int goodsnum){

		try {
			JSONArray gifts = jsonTotolObject.getJSONArray("Gifts");
			for (int j = 0; j < gifts.length(); j++) {
				JSONObject jsonObj_item = new JSONObject();
				jsonObj_item.put("img_url", gifts.getJSONObject(j).getString("ImageUrl"));
				jsonObj_item.put("type", "2");
				jsonObj_item.put("title", gifts.getJSONObject(j).getString("ProductName"));
				jsonObj_item.put("skuid", "0");
				jsonObj_item.put("color_title", "");
				jsonObj_item.put("unit_title","");
				jsonObj_item.put("package_title","");
				jsonObj_item.put("color_basetitle","");
				jsonObj_item.put("unit_basetitle","");
				jsonObj_item.put("package_basetitle", "");
				jsonObj_item.put("color_id","");
				jsonObj_item.put("unit_id", "");
				jsonObj_item.put("package_id", "");
				jsonObj_item.put("currentPrice",gifts.getJSONObject(j).get("SellPrice"));
				jsonObj_item.put("goodsid", gifts.getJSONObject(j).get("Id"));
				jsonObj_item.put("parentid", productid);
				jsonObj_item.put("storeid", mStoreid);
				jsonObj_item.put("goodsnum", goodsnum);
				jsonArray.put(jsonObj_item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
	}

	/**
	 * Running cart task, cleared by the handler on a result and cancelled by stopAllTask.
	 */
	AddToShopCartAsyncTask addToShopCartAsyncTask = null;// 添加到购物车


	/**
	 * 异步任务 加入购物车
	 */
	private void runAddToShopCartAsyncTask(int num) {
		try {
			// skuid is 0 when no SKU matched. Task argument order: product id, SKU id, store id,
			// the fixed 1, quantity, order style id, activity id.
			String skuid = "0";
			if (jsonSkuObject != null) {
				skuid = jsonSkuObject.getString("Id");
			}
			String[] userData = { productid, skuid + "", mStoreid, "1",
					num + "", String.valueOf(orderstyleid),
					String.valueOf(actid) };
			// Show the progress dialog only once; handler dismisses it for codes 206, 207 and 0.
			if (!ProgressDialogOperate.isShowing()) {
				ProgressDialogOperate.showProgressDialog(context, handler);
			}
			addToShopCartAsyncTask = new AddToShopCartAsyncTask(context,
					handler);
			addToShopCartAsyncTask.execute(userData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a one-item order (type 1, parentid 0) plus gift entries and opens
	 * ConfirmOrderActivity with it and the order params. SKU fields come from jsonSkuObject, or
	 * are zeros and blanks with the product SellPrice when none matched.
	 */
	private void sendtoBuy(int num) {

		Intent intent = new Intent();
		intent.setClass(context, ConfirmOrderActivity.class);
		try {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObj_item = new JSONObject();
			jsonObj_item.put("img_url", jsonTotolObject.getString("Image_300_300"));
			jsonObj_item.put("type", "1");
			jsonObj_item.put("title", jsonTotolObject.getString("ProductName"));
			
			
			jsonObj_item.put("jgName", jsonTotolObject.get("BusinessName"));
			jsonObj_item.put("jgid", jsonTotolObject.get("JgId"));
			
			
			
			if (jsonSkuObject != null) {
				jsonObj_item.put("skuid", jsonSkuObject.get("Id"));
				jsonObj_item.put("unit_basetitle",jsonSkuObject.get("Unit_Basetitle"));
				jsonObj_item.put("color_basetitle",jsonSkuObject.get("Color_Basetitle"));
				jsonObj_item.put("color_id",jsonSkuObject.get("Color_Id"));
				jsonObj_item.put("unit_id",jsonSkuObject.get("Unit_Id"));
				jsonObj_item.put("package_id",jsonSkuObject.get("Package_Id"));
				jsonObj_item.put("package_basetitle",jsonSkuObject.get("Package_Basetitle"));
				jsonObj_item.put("color_title", jsonSkuObject.get("Color_Title"));
				jsonObj_item.put("unit_title", jsonSkuObject.get("Unit_Title"));
				jsonObj_item.put("package_title",jsonSkuObject.get("Package_Title"));
				jsonObj_item.put("currentPrice", jsonSkuObject.get("Price"));
				
			} else {

				jsonObj_item.put("skuid", "0");
				jsonObj_item.put("color_title", "");
				jsonObj_item.put("unit_title","");
				jsonObj_item.put("package_title","");
				jsonObj_item.put("unit_basetitle","");
				jsonObj_item.put("color_basetitle","");
				
				jsonObj_item.put("color_id","0");
				jsonObj_item.put("unit_id", "0");
				jsonObj_item.put("package_id", "0");
				jsonObj_item.put("package_basetitle", "");
				jsonObj_item.put("currentPrice",jsonTotolObject.getString("SellPrice"));
			}
			jsonObj_item.put("goodsid", productid);
			jsonObj_item.put("parentid", "0");
			jsonObj_item.put("storeid", mStoreid);
			jsonObj_item.put("goodsnum", num);
			jsonArray.put(jsonObj_item);
			
			//判断是否有赠品
			JSONArray gifts = jsonTotolObject.getJSONArray("Gifts");
			if(gifts.length()!=0){
				//extra product
					putGiftProduct(jsonArray,num);
			}
			intent.putExtra("data", jsonArray.toString());
			intent.putExtra("isNeedVerifyCode", isNeedVerifyCode);
			intent.putExtra("isBuy", true);
			intent.putExtra("activityType", 1);
			intent.putExtra("orderType", ordertype);
			intent.putExtra("activityid", actid);
			intent.putExtra("orderStyleid", orderstyleid);
			//在购买状态, 发送商品id给确认订单界面
			if (jsonTotolObject.has("IsEnableUseECoupon")) {
				intent.putExtra("IsEnableUseECoupon", String.valueOf(jsonTotolObject.getInt("IsEnableUseECoupon")));
				intent.putExtra("productid", productid);
			}
			context.startActivity(intent);
			// Dismiss only after startActivity, so any exception above leaves the dialog open.
			dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cart additions need every offered dimension chosen; the dialog closes at once and the result
	 * arrives later through handler.
	 */
	private void sendtoCart(int num) {

		if(CheckAllChosed()){
			runAddToShopCartAsyncTask(num);
			dismiss();
		}else{
			Toast.makeText(context, context.getString(R.string.choose_all), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View view) {
		try {
			// Every click first refreshes oldnum from the field, with 0 for empty.
			if (et_num.getText().toString().isEmpty()) {
				oldnum = 0;
			} else {
				oldnum = Integer.parseInt(et_num.getText().toString());
			}
			String storecount = tv_storecount.getText().toString();
			switch (view.getId()) {
			case R.id.bt_close: {
				dismiss();
				break;
			}
			case R.id.ib_add:
				// Step up only while the new quantity stays within the stock parsed from
				// tv_storecount, parsed the same way as in the watcher.
				if ((oldnum + 1) <= Integer.parseInt(storecount.substring(4,
						storecount.length() - 1))) {
					et_num.setText((oldnum + 1) + "");
					CharSequence text = et_num.getText();
					if (text != null) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				} else {
					Toast.makeText(context, context.getString(R.string.no_stock_storecount), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ib_minus:
				// Only the exact text 1 blocks the decrement; any other value drops by one.
				if (et_num.getText().toString().equals("1")) {
					
				} else {
					et_num.setText((oldnum - 1) + "");
					CharSequence text = et_num.getText();
					if (text != null) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				}
				break;

			case R.id.btn_ok: {
				
				//判断是否存在单品
				if(jsonSkuObject == null&&jsonSkusArray.length()!=0){
					Toast.makeText(context, context.getString(R.string.no_stock_store), Toast.LENGTH_SHORT).show();
					break;
				}
				// An empty field was read as 0, so it lands here too.
				if (oldnum <= 0) {
					Toast.makeText(context, context.getString(R.string.goods_num_error), Toast.LENGTH_SHORT).show();
					break;
				}
				if (TAG_BUY_OR_CART) {
					sendtoBuy(oldnum);
				} else {
					sendtoCart(oldnum);
				}
				break;
			}
			default:
				break;
			}

		}  catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Call before OK is pressed; the values are read only when the order intent or cart request is
	 * built.
	 */
	public void setOrderParams(int ordertype, int actid, int orderstyleid) {
		this.ordertype = ordertype;
		this.actid = actid;
		this.orderstyleid = orderstyleid;
	}

	/**
	 * Shows the matched SKU once every offered dimension is chosen, otherwise falls back to the
	 * product's own SellPrice and Stock.
	 */
	final void showChosedPriceAndStock() {
		if(CheckAllChosed()){
			SearchInSkus();
		}else{
			try {
				tv_price.setText(context.getString(R.string.rmb)
						+ jsonTotolObject.getString("SellPrice"));
				tv_storecount.setText(context.getString(R.string.store_count)
						+ jsonTotolObject.getString("Stock") +context.getString(R.string.item));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Receives cart task results on the main thread: 206 success, 207 failure, 0 unknown error;
	 * msg.obj holds the response JSON text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject jsonObject = null;
			try {
				if (msg.obj != null) {
					jsonObject = new JSONObject(msg.obj.toString());
				}
				switch (msg.what) {

				case 206:// 成功
					// The task field is cleared first so stopAllTask will not cancel a finished
					// task.
					addToShopCartAsyncTask = null;
					ProgressDialogOperate.dismissProgressDialog();
					try {
						String result = jsonObject.getString("Data");
						// A Data value of JSON null reads back as the text null and means the
						// goods were rejected.
						if (result.equals("null")) {
							Toast.makeText(context, context.getString(R.string.invalid_goods),
									Toast.LENGTH_SHORT).show();
						} else {
							// Flags the cart screen for refresh and stores the new cart total from
							// Data[0].totalCount in preferences before calling setCartGoodsNum on
							// the detail activity.
							ShoppingCartFragment.isNeedRefresh = true;
							SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper
									.getInstance(context);
							sharedPreferencesHelper
									.putIntegerValue("CartGoodsNum",
											jsonObject.getJSONArray("Data")
													.getJSONObject(0)
													.getInt("totalCount"));

							mGoodsDetailActivity.setCartGoodsNum();
							String str = jsonObject.getString("Message");
							Toast.makeText(context, str, Toast.LENGTH_SHORT)
									.show();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 207:// 失败
					addToShopCartAsyncTask = null;
					ProgressDialogOperate.dismissProgressDialog();
					// Failure shows the Message text from the response.
					String str = jsonObject.getString("Message");
					Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
					break;
				case 0:
					ProgressDialogOperate.dismissProgressDialog();
					String erro = context.getString(R.string.unknown_error);
					Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();
					// Also cancels any task still running.
					stopAllTask();
					break;
				default:
					break;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

    /**
     * 停止任务
     */
    protected void stopAllTask() {
    	// cancel(true) may interrupt the running task; the field is cleared so a later call does
    	// nothing.
    	if(addToShopCartAsyncTask != null) {
    		addToShopCartAsyncTask.cancel(true);
    		addToShopCartAsyncTask = null;
    	}
    }

	 /**
	  * Only changes the stored value; the constructor has already run initView with the value from
	  * the product JSON.
	  */
	 public void setVirtual_type(int virtual_type) {
		 this.virtual_type = virtual_type;
	 }
}
