/*
 * Shows the shopping cart as a list grouped by store, with per-item, per-store and select-all
 * checkboxes, quantity controls, a running total and a pay button. When the cart request comes
 * back empty, it shows a paged strip of recommended goods instead. Cart loads and step quantity
 * changes pass the server JSON to getGainCartListSuccess, which rebuilds cartItemList, records
 * line prices and recomputes the total. Selection lives in itemCheckedStatus keyed by cart id:
 * checkbox listeners write it, then updateSelectAllCheckBoxStatus and updateTotalPrice derive the
 * select-all state, the total, the delete ids and checkedCartArray, which checkout receives. The
 * adapters and holders are static nested classes that reach back into the fragment for this shared
 * state.
 */
package com.welretra.hjqs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.GoodNumerDialog;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the recommendation adapter can pass the fragment itself as the
 * click handler for the three slots on each page.
 */
public class ShoppingCartFragment extends Fragment implements OnClickListener{

    /**
     * Set to the hosting activity in onCreateView; the adapters use it to inflate rows and to
     * build the quantity dialog.
     */
    Context mContext;
    @BindView(R.id.ll_cart_products)
    LinearLayout ll_cart_products;
    @BindView(R.id.ll_null_product)
    LinearLayout ll_null_product;
    @BindView(R.id.ll_pullview)
    PullToRefreshListView ll_pullview;
    /**
     * The ListView inside ll_pullview; it carries the cart adapter and is the view registered for
     * the long-press menu, which is why onDestroy unregisters it.
     */
    private ListView actualListView = null;
    CartListAdapter adapter = null;
    @BindView(R.id.cbSelectAll)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_total)
    TextView tv_total;
    @BindView(R.id.tv_total_hint)
    TextView tv_total_hint;
    @BindView(R.id.btn_pay_bill)
    Button btn_pay_bill;

    /**
     * Number of true entries in itemCheckedStatus as last counted by
     * updateSelectAllCheckBoxStatus; changeAllItemCheckedStatus reads it to tell a user unchecking
     * select-all apart from select-all being cleared because one item was unchecked.
     */
    private int checkedNum = 0;/**选中的个数*/
    /**
     * Rebuilt by updateTotalPrice as the checked ids, each followed by a comma, e.g. "11,12,";
     * onContextItemSelected trims the last comma before sending.
     */
    private String delProId = "";/**需要删除的pids*/

    /**
     * Main products (type "1") of the current cart in response order; the list adapter draws one
     * row per entry, and gifts and sale entries ride inside each entry.
     */
    ArrayList<CartItem> cartItemList = new ArrayList<CartItem>();
    /**存储item中是否有被选中的*/
	HashMap<String, Boolean> itemCheckedStatus = new HashMap<String, Boolean>();
	/**用于存储每种商品的数量，Key为商品id*/
	private HashMap<String, Integer> productNum = new HashMap<String,Integer>();
	/**用于存储每种商品的价格，Key为商品id*/
	private HashMap<String, Double> productPrice = new HashMap<String,Double>();
	/**根据商铺id保存每个商铺的checkBox状态*/
	HashMap<String, CheckBox> storeCheckBoxContainer = new HashMap<String, CheckBox>();

    @BindView(R.id.rl_login_layout)
    RelativeLayout mLoginLayout;

    /**
     * Both the login overlay and the login link open LoginActivity; onResume hides the overlay
     * once login succeeds.
     */
    @OnClick({R.id.rl_login_layout,R.id.tv_to_login})
    public void onClick() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Checked products, each followed by its gifts and sale entries, rebuilt from scratch by every
     * updateTotalPrice call and sent as the "data" extra at checkout.
     */
    JSONArray checkedCartArray = null;
    @BindView(R.id.vp_product)
    ViewPager vp_product;
    @BindView(R.id.ll_product_points)
    LinearLayout ll_product_points;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Static flag other screens can set to force a reload on the next onResume; it is cleared
     * before the reload starts.
     */
    public static boolean isNeedRefresh = false;

    /**
     * Created once per view creation; any pending request is cancelled in onDestroy.
     */
    private HttpHelper mHttpHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before initView and initBottom touch them; initValue then sets the
        // image loader and options that rows need, and it starts the first cart request.
        View view = inflater.inflate(R.layout.fragment_shoppingcart, container, false);
        mHttpHelper = new HttpHelper(getActivity());
        ButterKnife.bind(this, view);
        mContext = getActivity();
        initView();
        initBottom();
        initValue();
        return view;
    }

    @Override
    public void onResume() {
        StatService.onPageStart(mContext, "购物车");
        super.onResume();
        if (mLoginLayout != null) {
            mLoginLayout.setVisibility(LoginLogoutAction.isLoginSuccess() ? View.GONE : View.VISIBLE);
        }
        // Reloads when flagged, or when the count stored by refreshCartGoodsNum exceeds the loaded
        // main products. For example, the stored count is 5 after another screen added goods while
        // only 4 rows are loaded.
        if (isNeedRefresh || SharedPreferencesHelper.getInstance(getActivity()).getIntegerValue("CartGoodsNum") > cartItemList.size()) {
            isNeedRefresh = false;
            initStatus();
            gainCartListByJgGroup();
        }
    }

    @Override
    public void onPause() {
        StatService.onPageEnd(mContext, "购物车");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Drops the context-menu registration made in initView and cancels any running request, so
        // no callback touches the views after destruction.
        unregisterForContextMenu(actualListView);
        mHttpHelper.cancelPost();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads each time the fragment becomes visible in a pager, but only once its view
        // exists, because initStatus touches the bound views.
        if (isVisibleToUser && getView() != null) {
            initStatus();
            gainCartListByJgGroup();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** 推荐商品点击，打开商品详情 */
    @Override
    public void onClick(View v) {
        // Each filled recommendation slot carries its product JSON as a tag set by
        // RecommendProductsAdapter; a slot with no tag does nothing on click.
        switch (v.getId()) {
            case R.id.rl_bottom_hot_1:
            case R.id.rl_bottom_hot_2:
            case R.id.rl_bottom_hot_3:
                try {
                    JSONObject data = (JSONObject) v.getTag();
                    if (data != null) {
                        openGoodsDetailActivity(data.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /** 底部推荐商品翻页的点 */
    final void addActivityPoints(int pagesize) {
        // Called once per recommendation load with the page count. Old dots are removed first so a
        // reload does not stack them. Each dot is 12 by 12 with a 5 margin on each side, and only
        // the first starts enabled to mark page one.
        if (ll_product_points.getChildCount() > 0) {
            ll_product_points.removeAllViews();
        }

        ImageView[] dots = new ImageView[pagesize];
        LinearLayout.LayoutParams point_mPrams = new LinearLayout.LayoutParams(12, 12);
        point_mPrams.setMargins(5, 0, 5, 0);
        for (int i = 0; i < pagesize; i++) {
            ImageView image1 = new ImageView(mContext);
            image1.setLayoutParams(point_mPrams);
            dots[i] = image1;
            dots[i].setBackgroundResource(R.drawable.choose_account_tpye_checked);
            if (i == 0) {
                dots[i].setEnabled(true);
            } else {
                dots[i].setEnabled(false);
            }
            ll_product_points.addView(dots[i]);
        }
    }

    final void changeBtnMinusImage(EditText et_num, ImageView ib_minus) {
        // Compares the text with "1" only: a count of 1 shows the inactive minus image and any
        // other text the active one. This changes the look only; the touch handler decides whether
        // a request is sent.
        if (et_num.getText().toString().equals("1"))
            ib_minus.setBackgroundResource(R.drawable.btn_jian_noclick);
        else
            ib_minus.setBackgroundResource(R.drawable.btn_jian);
    }

    /** 改变所有的item的选中状态 **/
	final void changeAllItemCheckedStatus(boolean isCheck) {
		// Acts when select-all is checked, or unchecked while every item was checked. When one
		// item is unchecked, updateSelectAllCheckBoxStatus recounts checkedNum before clearing
		// select-all, so checkedNum is below the size here and the other items keep their marks.
		if (isCheck || checkedNum == cartItemList.size()) {
			try {
				for (int i = 0; i < cartItemList.size(); i++) {
					JSONObject data = (JSONObject) cartItemList.get(i).goodJson;
					String ID = data.getString("id");
					changeOneItemCheckedStatus(ID, isCheck);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			updateTotalPrice();
			adapter.notifyDataSetChanged();
			ll_pullview.onRefreshComplete();
		}
	}
    /** 根据传进来的storeID改变一个storeID下的所有item的选中状态 **/
    final void changeItemCheckedStatusByStoreID(String storeID, boolean isChecked) {
        Log.i("", "storeID: " + storeID);
		// Marks every main product whose storeID matches, whether or not its row is on screen;
		// callers then recompute select-all and the total and redraw.
		for (int i = 0; i < cartItemList.size(); i++) {
			if (storeID.equals(cartItemList.get(i).storeID)) {
				String ID = cartItemList.get(i).ID;
				if (itemCheckedStatus.containsKey(ID)) {
					itemCheckedStatus.remove(ID);
				}
				itemCheckedStatus.put(ID, isChecked);
			}
		}
	}
    /** 改变一个item选中状态 **/
	final void changeOneItemCheckedStatus(String key, boolean value) {
		// Removing before put gives the same result as put alone on a HashMap: the key ends up
		// mapped to value.
		if (itemCheckedStatus.containsKey(key)) {
			itemCheckedStatus.remove(key);
		}
		itemCheckedStatus.put(key, value);
	}

	/** 根据pid删除商品 **/
	final void clearShopCartByProductId(String productids) {
		// productids is either one cart id or several joined by commas, as onContextItemSelected
		// builds them.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productid", productids);

		mHttpHelper.post(mHttpHelper.getService().clearShopCartByProductId(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object object, String msg, int actionId, int showError) {
			}

			// The cart is reset and reloaded only in this callback; onSucceed leaves the list as
			// it is.
			@Override
			public void onEmpty(String actionName) {
				UiUtils.ToastMessage(actionName);
				initStatus();
				gainCartListByJgGroup();
			}

			@Override
			public void onEmptyCode(String actionName, int code) {
			}
		},null);
	}

	/** 加载购物车数据 **/
	final void gainCartListByJgGroup() {
		// A non-empty result shows the product list and parses it. An empty one sets the badge
		// count to zero and requests recommendations, whose callback swaps which layout is
		// visible.
		mHttpHelper.post(mHttpHelper.getService().gainCartListByJgGroup(ZteUtil.GetHttpParams(new HashMap<String, Object>())), new ResponseCallback() {
			@Override
			public void onSucceed(Object object, String msg, int actionId, int showError) {
				try {
					ll_cart_products.setVisibility(View.VISIBLE);
					ll_null_product.setVisibility(View.GONE);
					JSONArray ja = new JSONArray(object.toString());
					getGainCartListSuccess(ja);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onEmpty(String actionName) {
				refreshCartGoodsNum(0);
				todayRecommed();
			}

			@Override
			public void onEmptyCode(String actionName, int code) {
			}
		},null);
	}

    /**
     * Appends each gift entry of a checked product to checkedCartArray, which updateTotalPrice
     * must have created before this runs.
     */
    private void getCheckedGiveProductJson(JSONArray toGiveArray) {
        try {
            for (int i = 0; i < toGiveArray.length(); i++) {
                JSONObject data = toGiveArray.getJSONObject(i);
                checkedCartArray.put(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the whole list for the main product with this id; for each match it appends the
     * product, then its gifts, then its sale entries, so each product's extras follow it directly.
     */
    private void getCheckedProductJson(String checkedPid) {
        try {
            for (int i = 0; i < cartItemList.size(); i++) {
                JSONObject data = (JSONObject) cartItemList.get(i).goodJson;
                if (data.getString("id").equals(checkedPid)) {
                    checkedCartArray.put(data);
                    getCheckedGiveProductJson(cartItemList.get(i).giftJsonArray);
                    getCheckedSaleProductJson(cartItemList.get(i).saleJsonArray);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the gift step, for the type "3" sale entries stored on the item.
     */
    private void getCheckedSaleProductJson(JSONArray toSaleArray) {
        try {
            for (int i = 0; i < toSaleArray.length(); i++) {
                JSONObject data = toSaleArray.getJSONObject(i);
                checkedCartArray.put(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void getGainCartListSuccess(JSONArray ja) throws JSONException {
        // Clears the rows before parsing so a reload replaces them instead of appending. Marks in
        // itemCheckedStatus survive, so a product checked before a quantity change stays checked
        // afterwards.
        if(cartItemList.size() > 0){
            cartItemList.clear();
        }

        Log.i("Test------shoppingCartFragment=", ja.toString());
        if (ja != null && ja.length() > 0) {
            for (int i = 0; i < ja.length(); i++) {
                // Each array element is one store with its CartList. Every main product copies the
                // store name, logo and id, so rows can draw the store header and store selection
                // can group them.
                JSONObject jsonAllItemsInOneShop = ja.getJSONObject(i);
                Log.i("", "jsonAllItemsInOneShop: " + jsonAllItemsInOneShop);
                JSONArray cartList = jsonAllItemsInOneShop.getJSONArray("CartList");
                String storeName = jsonAllItemsInOneShop.getString("storeName");
                String storeLogo = jsonAllItemsInOneShop.getString("storeLogo");
                String storeID = jsonAllItemsInOneShop.getString("storeid");

                for (int j = 0; j < cartList.length(); j++) {
                    JSONObject itemJson = cartList.getJSONObject(j);
                    // Only type "1" entries become rows. showStoreInfo is true just for the
                    // store's first CartList entry (j is 0), so the header appears once per store
                    // when that entry is a main product.
                    if (itemJson.getString("type").equals("1")) {
                        CartItem item = new CartItem(this);
                        item.storeName = storeName;
                        item.storeLogo = storeLogo;
                        item.storeID = storeID;
                        item.goodJson = itemJson;
                        item.ID = itemJson.getString("id");
                        if (j > 0) {
                            item.showStoreInfo = false;
                        } else {
                            item.showStoreInfo = true;
                        }
                        cartItemList.add(item);
                    } else if (itemJson.getString("type").equals("2")) {
                        String parentID = itemJson.getString("parentid");
                        for (int m = 0; m < cartItemList.size(); m++) {
                            if (parentID.equals(cartItemList.get(m).ID)) {
                                cartItemList.get(m).giftJsonArray.put(itemJson);
                            }
                        }
                    } else if (itemJson.getString("type").equals("3")) {
                        String parentID = itemJson
                                .getString("parentid");
                        for (int m = 0; m < cartItemList.size(); m++) {
                            if (parentID.equals(cartItemList.get(m).ID)) {
                                cartItemList.get(m).saleJsonArray.put(itemJson);
                            }
                        }
                    }
                }
            }
        }

        if(ja != null){
            // The badge count is read from totalCount on the first store element only.
            JSONObject jsonObject = ja.getJSONObject(0);
            refreshCartGoodsNum(jsonObject.getInt("totalCount"));
        }

        // 记住每个商品的价格
        recordProductPrice();

        updateTotalPrice();
        adapter.notifyDataSetChanged();
        ll_pullview.onRefreshComplete();
    }

    /**
     * Sums currentPrice times goodsnum over the array. For example, entries 5.00 x 1 and 2.50 x 2
     * give 10.00. A JSON error stops the loop and returns the sum reached so far.
     */
    private double getProductPrice(JSONArray ja) {
        double salePrice = 0.00;
        try {
            for (int i = 0; i < ja.length(); i++) {
                String currentPrice = ja.getJSONObject(i).getString("currentPrice");
                String goodsnum = ja.getJSONObject(i).getString("goodsnum");
                double price = Double.valueOf(currentPrice);
                double num = Double.valueOf(goodsnum);
                salePrice += price * num;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return salePrice;
    }

    private void initBottom() {
        tv_total_hint.setTextColor(getResources().getColor(R.color.black));
        tv_total.setTextColor(getResources().getColor(R.color.black));
        btn_pay_bill.setText(getString(R.string.go_pay));

        // Fires on every change of the box, including the programmatic ones from
        // updateSelectAllCheckBoxStatus and initStatus, which changeAllItemCheckedStatus tells
        // apart through checkedNum.
        cbSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                changeAllItemCheckedStatus(isChecked);
            }
        });

        btn_pay_bill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedCartArray is empty when nothing is checked. The toast then says the cart
                // is empty or asks the user to pick products, depending on whether any rows are
                // loaded.
                if (checkedCartArray.length() <= 0) {
                    UiUtils.ToastMessage(cartItemList.size() <= 0 ? R.string.no_product_in_shoppingcart : R.string.select_product_to_buy);
                } else {
                    Intent intent = new Intent(mContext,ConfirmOrderActivity.class);
                    intent.putExtra("data", checkedCartArray.toString());
                    intent.putExtra("isBuy", false);
                    intent.putExtra("activityType", 2);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    final void initStatus(){
        // Resets the total text, the selection marks, the rows and the store boxes before a full
        // reload; unchecking select-all here fires its listener if it was checked. productPrice
        // and productNum are not cleared: the next load overwrites them per id.
        tv_total.setText("");
        itemCheckedStatus.clear();
        cbSelectAll.setChecked(false);
        cartItemList.clear();
        itemCheckedStatus.clear();
        storeCheckBoxContainer.clear();
    }

    private void initValue() {
        // The image options and loader are set after initView has created the adapter but before
        // the first load, which is in time because rows only bind once data arrives.
        options = UILApplication.setOptions();
        imageLoader = ImageLoader.getInstance();

        initStatus();

        gainCartListByJgGroup();
    }

    private void initView() {
        // 禁用下拉刷新
        ll_pullview.setMode(Mode.DISABLED);

        // The inner ListView gets the adapter and the context-menu registration; pull gestures on
        // the wrapper are turned off just above.
        actualListView = ll_pullview.getRefreshableView();
        adapter = new CartListAdapter(this);
        registerForContextMenu(actualListView);
        actualListView.setAdapter(adapter);

        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adview, View arg1,
                                    int position, long id) {

                // The clicked position is treated as one past the list index, so position 1 opens
                // the first cart item, and positions past the end are ignored. The detail screen
                // is opened by goodsid, not by the cart entry id.
                if ((position - 1) < cartItemList.size()) {
                    CartItem item = cartItemList.get(position - 1);
                    try {
                        openGoodsDetailActivity(item.goodJson.getString("goodsid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /** 增加或减少商品 **/
	final void modifyPrpductNum(String productId, String Type, String skuid) {
		// Called by the add and minus touch handlers with a type string. The server reply is a
		// full cart array, so it goes straight into getGainCartListSuccess without resetting the
		// selection.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productId", productId);
		params.put("type", Type);
		params.put("skuid", skuid);
		mHttpHelper.post(mHttpHelper.getService().modifyPrpductNum(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object object, String msg, int actionId, int showError) {
				try {
					JSONArray ja = new JSONArray(object.toString());
					getGainCartListSuccess(ja);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onEmpty(String actionName) {
			}

			@Override
			public void onEmptyCode(String actionName, int code) {
			}
		},null);
	}

	final void openGoodsDetailActivity(String GoodsId) {
		// The id extra carries the goods id, and isFromShoppingCart marks the launch as coming
		// from the cart.
		Intent intent = new Intent();
		intent.setClass(mContext, GoodsDetailActivity.class);
		intent.putExtra("id", GoodsId);
		intent.putExtra("isFromShoppingCart", true);
		startActivity(intent);
	}

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // One item with id 1, handled in onContextItemSelected; it is offered for any long-pressed
        // row of the list.
        menu.add(0, 1, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // With items checked, a long press deletes all checked ids, e.g. "11,12," is trimmed to
        // "11,12". With none checked it deletes the pressed row, whose id addProductView stored
        // under the shoppingcart_tag_id key.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                // 去掉末尾的逗号
                if (delProId.length() > 0) {
                    delProId = delProId.substring(0, delProId.length() - 1);
                }
                if (delProId.isEmpty()) { // 如果需要删除的ID是空的,说明未选中任何商品，那么常按删除的时候应该是把当前点击的商品删除掉。
                    delProId = (String) info.targetView.getTag(R.string.shoppingcart_tag_id);
                }
                clearShopCartByProductId(delProId);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void recordProductPrice() {
        // Line total is currentPrice x goodsnum plus the sale entries. For example, 19.90 x 2 with
        // one sale entry at 5.00 x 1 gives 44.80, and gifts add nothing. Both maps use the cart
        // id, the same key as itemCheckedStatus.
        try {
            for (int i = 0; i < cartItemList.size(); i++) {
                JSONObject data = (JSONObject) cartItemList.get(i).goodJson;
                String currentPrice = data.getString("currentPrice");
                String goodsnum = data.getString("goodsnum");
                double price = Double.valueOf(currentPrice);
                double num = Double.valueOf(goodsnum);
                price = price * num;
                double giftPrice = getProductPrice(cartItemList.get(i).saleJsonArray);
                price = price + giftPrice;
                String skuID = data.getString("id");
                productPrice.put(skuID, price);
                productNum.put(skuID, Integer.valueOf(goodsnum));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void refreshCartGoodsNum(int count) {
		// Stores the count under "CartGoodsNum", the value onResume compares with the loaded rows,
		// then updates the badge on MainActivity and GoodsDetailActivity when those screens are
		// alive.
		SharedPreferencesHelper.getInstance(getActivity()).putIntegerValue("CartGoodsNum", count);
		if (MainActivity.getInstance() != null) {
			MainActivity.getInstance().setCartGoodsNum(count);
		}
		if (GoodsDetailActivity.instance != null) {
			GoodsDetailActivity.instance.setCartGoodsNum();
		}
	}

    final boolean setMarkCheckedState(String ID) {
        // Returns the stored mark for ID, or the select-all state when ID has no entry or maps to
        // null. For example, right after initStatus every row binds unchecked because the map is
        // empty and select-all is off.
        if (itemCheckedStatus == null) {
            return cbSelectAll.isChecked();
        }
        boolean checked = cbSelectAll.isChecked();
        if (itemCheckedStatus.containsKey(ID)) {
            checked = itemCheckedStatus.get(ID);
        }
        if (itemCheckedStatus.get(ID) == null) {
            checked = cbSelectAll.isChecked();
        }
        return checked;
    }

    /** 设置商品数量 **/
	final void setPrpductNum(String skuId, String num, String sdkid) {
		// Sets an absolute count chosen in the number dialog, unlike the step change of
		// modifyPrpductNum. On success it shows a toast and reloads the whole cart.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("productId", skuId);
		params.put("num", num);
		params.put("skuid", sdkid);
		mHttpHelper.post(mHttpHelper.getService().setPrpductNum(ZteUtil.GetHttpParams(params)), new ResponseCallback() {
			@Override
			public void onSucceed(Object object, String msg, int actionId, int showError) {
				UiUtils.ToastMessage(R.string.product_num_modify_over);
				gainCartListByJgGroup();
			}

			@Override
			public void onEmpty(String actionName) {
			}

			@Override
			public void onEmptyCode(String actionName, int code) {
			}
		},null);
	}

    /** 各种推荐管理 **/
	final void todayRecommed() {
        // Called only when the cart request returns empty. The cart list stays hidden or shown
        // according to the result of this request, not the cart request.
        mHttpHelper.post(mHttpHelper.getService().todayRecommed(ZteUtil.GetHttpParams(new HashMap<String, Object>())), new ResponseCallback() {
            @Override
            public void onSucceed(Object object, String msg, int actionId, int showError) {
                try {
                    JSONArray toptenJa = new JSONArray(object.toString());
                    // An empty recommendation list hides the empty-state layout and leaves the
                    // product list visibility unchanged.
                    if (toptenJa.length() == 0) {
                        ll_null_product.setVisibility(View.GONE);
                    } else {

                        ll_cart_products.setVisibility(View.GONE);
                        ll_null_product.setVisibility(View.VISIBLE);

                        // 给items赋值
                        RecommendProductsAdapter pagerAdapter = new RecommendProductsAdapter(ShoppingCartFragment.this, toptenJa);
                        // The page-change listener's constructor also redraws the page dots, so it
                        // is built from the same array as the adapter to keep one dot per page.
                        // Each successful load adds another listener to the pager.
                        vp_product.setAdapter(pagerAdapter);
                        vp_product.addOnPageChangeListener(new RecommendProductsPageChangeListener(ShoppingCartFragment.this, toptenJa));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String actionName) {
            }

            @Override
            public void onEmptyCode(String actionName, int code) {
            }
        },null, false);
	}

    final void updateSelectAllCheckBoxStatus() {
        // Counts true marks, including ids no longer in the list, and checks select-all when that
        // count equals the row count. For example, 3 rows with 2 marked leave it off. With no rows
        // and no marks both counts are 0, so it is checked.
        checkedNum = 0;
        for (Map.Entry<String, Boolean> entry : itemCheckedStatus.entrySet()) {
            if (entry.getValue()) {
                checkedNum++;
            }
        }
        cbSelectAll.setChecked(cartItemList.size() == checkedNum);
    }

    final void updateTotalPrice() {
        delProId = "";
        double totalPrice = 0.00;
        int totalNum = 0;
        checkedCartArray = new JSONArray();
        for (Map.Entry<String, Boolean> entry : itemCheckedStatus.entrySet()) {
            String key = entry.getKey();
            if (entry.getValue()) {
                // Only ids with a recorded line total add to the price, checkout JSON and delete
                // list; the count is added for every checked id.
                if (productPrice.containsKey(key)) {
                    totalPrice += productPrice.get(key);

                    getCheckedProductJson(key);

                    delProId += key + ",";
                }
                totalNum += productNum.get(key);
            }
        }

        btn_pay_bill.setText(totalNum > 0 ? getString(R.string.go_pay) + "(" + totalNum + ")" : getString(R.string.go_pay));
        UiUtils.DataShowWithTwoPoints(tv_total, totalPrice);
    }

    /**
     * TYPE_PRODUCT_TYPE is the only row type. It is stored in ItemTag.type and checked by
     * isTypeCorrect before a recycled row is reused; the private constructor is never called here.
     */
    static class ItemType {
        static final int TYPE_PRODUCT_TYPE=0;
        final ShoppingCartFragment fragment;

        private ItemType(ShoppingCartFragment fragment2) {
            fragment=fragment2;
        }
    };

    /**
     * Set as the plain tag of each product row, so a recycled view can be checked for type and its
     * holder retrieved; the row's cart id goes under a separate keyed tag.
     */
    static class ItemTag {
        int type;
        ProductItemView item;
        final ShoppingCartFragment fragment;

        ItemTag(ShoppingCartFragment fragment2){
            fragment=fragment2;
        }
    }

    /**
     * Both arrays start empty, so gifts and sale entries can be appended while parsing without
     * null checks.
     */
    static class CartItem {
        String storeName;/** 商铺名称*/
        String storeLogo;/** 商铺图标 **/
        String storeID;/** 商铺id **/
        JSONObject goodJson;/**商品的json**/
        JSONArray giftJsonArray;/**商品下的赠品的json**/
        JSONArray saleJsonArray;/**商品下的N元活动的json**/
        String ID;/** item的id **/
        boolean showStoreInfo;/** 是否显示商铺信息 **/

        final ShoppingCartFragment fragment;
        CartItem(ShoppingCartFragment fragment2) {
            fragment = fragment2;
            giftJsonArray = new JSONArray();
            saleJsonArray = new JSONArray();
        }
    }

    /**
     * Child views of one product row, looked up once when the row is inflated and reused whenever
     * the row is recycled.
     */
    static class ProductItemView {
        LinearLayout ll_shop_info;/**商铺信息*/
        CheckBox cb_store_select;/**商铺选择*/
        ImageView img_store;/** 商铺logo*/
        TextView tv_store_name;/** 商铺名称*/
        CheckBox cbSelect;/** item选择*/
        ImageView ivGoodInfo;/** 商品图片*/
        TextView tvGoodInfo;/** 商品名称*/
        ImageView img_quan;/**可用券价格标识*/
        TextView tvGoodSizeTextView;/** 尺码 */
        TextView tvGoodColorTextView;/** 颜色 */
        TextView tvGoodGiftTextView;/** 赠品 */
        TextView tvGoodPackage;/**套餐类型*/
        LinearLayout ll_delete;/** 删除 **/
        TextView tvGoodPriceTextView;/** 价格 */
        ImageView ib_minus;/** 减按钮 **/
        ImageView ib_add;/** 加按钮 **/
        EditText et_num;/** 数量 **/

        final ShoppingCartFragment fragment;
        ProductItemView(ShoppingCartFragment fragment2){
            fragment=fragment2;
        }
    };

    /**
     * Views for one recommendation page: three product slots, numbered 1 to 3 in the order they
     * map to array indexes.
     */
    static class RecommendProductsItemView {
        ImageView img_bottom_hot_1;
        RelativeLayout rl_bottom_hot_1;
        TextView tv_bottom_hot_1_name;
        TextView tv_bottom_hot_1_price;
        ImageView img_bottom_hot_2;
        RelativeLayout rl_bottom_hot_2;
        TextView tv_bottom_hot_2_name;
        TextView tv_bottom_hot_2_price;
        ImageView img_bottom_hot_3;
        RelativeLayout rl_bottom_hot_3;
        TextView tv_bottom_hot_3_name;
        TextView tv_bottom_hot_3_price;
        ImageView img_quan1;
        ImageView img_quan2;
        ImageView img_quan3;

        final ShoppingCartFragment fragment;
        RecommendProductsItemView(ShoppingCartFragment fragment2) {
            fragment = fragment2;
        }
    }

    static class RecommendProductsPageChangeListener implements
            ViewPager.OnPageChangeListener {
        int last = 0;
        int pagesize = 0;
        final ShoppingCartFragment fragment;
        RecommendProductsPageChangeListener(ShoppingCartFragment fragment2,JSONArray queryArray) {
            fragment = fragment2;
            // Page count is the array length divided by three, rounded up: 7 items give 7 / 3 + 1
            // = 3 pages, and 6 items give 2.
            pagesize = queryArray.length() % 3 > 0 ? (queryArray.length() / 3 + 1) : (queryArray.length() / 3);
            fragment.addActivityPoints(pagesize);
        }
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Positions wrap by pagesize so the dot index stays in range; pagesize is at least 1
            // because this listener is only built for a non-empty array. The selected dot is
            // enabled and the previously marked one disabled.
            int i = arg0 % pagesize;
            View v = fragment.ll_product_points.getChildAt(i);
            v.setEnabled(true);
            if (last != i) {
                View lastDots = fragment.ll_product_points.getChildAt(last);
                lastDots.setEnabled(false);
                last = i;
            }
        }
    };

    /**
     * Builds every page view up front in its constructor; instantiateItem only attaches the
     * prebuilt views.
     */
    static class RecommendProductsAdapter extends PagerAdapter {
        ArrayList<View> mlistview = new ArrayList<View>();
        final ShoppingCartFragment fragment;

        RecommendProductsAdapter(ShoppingCartFragment fragment2, JSONArray ja) {
            fragment = fragment2;

            LayoutInflater inflater = LayoutInflater.from(fragment.mContext);

            // Uses the same rounding as the page listener. Page i shows indexes i*3, i*3+1 and
            // i*3+2: with 7 items, page 2 fills only slot 1 with index 6, and slots past the array
            // keep the layout defaults and no tag.
            int len = ja.length() % 3 > 0 ? (ja.length() / 3 + 1) : (ja.length() / 3);
            Log.i("", "=====len: " + len);
            Log.i("", "=====ja.len: " + ja.length());

            for (int i = 0; i < len; i++) {
                RecommendProductsItemView recommendProductsItemView = new RecommendProductsItemView(fragment);
                View v = inflater.inflate(R.layout.cart_recommed_hot_product_item, null);
                recommendProductsItemView.rl_bottom_hot_1 = (RelativeLayout) v.findViewById(R.id.rl_bottom_hot_1);
                // The fragment is the click listener for every slot; it opens the detail screen
                // from the JSON set as that slot's tag below.
                recommendProductsItemView.rl_bottom_hot_1.setOnClickListener(fragment);
                recommendProductsItemView.img_bottom_hot_1 = (ImageView) v.findViewById(R.id.img_bottom_hot_1);
                recommendProductsItemView.img_quan1 = (ImageView) v.findViewById(R.id.img_quan1);
                recommendProductsItemView.tv_bottom_hot_1_name = (TextView) v.findViewById(R.id.tv_bottom_hot_1_name);
                recommendProductsItemView.tv_bottom_hot_1_price = (TextView) v.findViewById(R.id.tv_bottom_hot_1_price);

                recommendProductsItemView.rl_bottom_hot_2 = (RelativeLayout) v.findViewById(R.id.rl_bottom_hot_2);
                recommendProductsItemView.rl_bottom_hot_2.setOnClickListener(fragment);
                recommendProductsItemView.img_bottom_hot_2 = (ImageView) v.findViewById(R.id.img_bottom_hot_2);
                recommendProductsItemView.img_quan2 = (ImageView) v.findViewById(R.id.img_quan2);
                recommendProductsItemView.tv_bottom_hot_2_name = (TextView) v.findViewById(R.id.tv_bottom_hot_2_name);
                recommendProductsItemView.tv_bottom_hot_2_price = (TextView) v.findViewById(R.id.tv_bottom_hot_2_price);

                recommendProductsItemView.rl_bottom_hot_3 = (RelativeLayout) v.findViewById(R.id.rl_bottom_hot_3);
                recommendProductsItemView.rl_bottom_hot_3.setOnClickListener(fragment);
                recommendProductsItemView.img_bottom_hot_3 = (ImageView) v.findViewById(R.id.img_bottom_hot_3);
                recommendProductsItemView.img_quan3 = (ImageView) v.findViewById(R.id.img_quan3);
                recommendProductsItemView.tv_bottom_hot_3_name = (TextView) v.findViewById(R.id.tv_bottom_hot_3_name);
                recommendProductsItemView.tv_bottom_hot_3_price = (TextView) v.findViewById(R.id.tv_bottom_hot_3_price);



                try {

                    if ((i * 3) < ja.length()) {
                        // Slot 1 takes index i*3. The coupon badge shows only when
                        // IsEnableUseECoupon is present and equals 1, so a missing key hides it
                        // instead of throwing.
                        JSONObject data = ja.getJSONObject(i * 3);
                        // 电子劵标识
                        if (data.has("IsEnableUseECoupon") && data.getInt("IsEnableUseECoupon") == 1) {
                            recommendProductsItemView.img_quan1.setVisibility(View.VISIBLE);
                        } else {
                            recommendProductsItemView.img_quan1.setVisibility(View.GONE);
                        }

                        fragment.imageLoader.displayImage(data.getString("productImage_300_300"), recommendProductsItemView.img_bottom_hot_1, fragment.options);
                        recommendProductsItemView.tv_bottom_hot_1_name.setText(data.getString("productName"));
                        recommendProductsItemView.tv_bottom_hot_1_price
                                .setText(fragment.getString(R.string.common_money_unit)
                                        + data.getString("productPrice"));

                        recommendProductsItemView.rl_bottom_hot_1.setTag(data);
                    }
                    // Slot 2 takes index i*3+1 and follows the same rules as slot 1.
                    if ((i * 3 + 1) < ja.length()) {
                        JSONObject data = ja.getJSONObject(i * 3 + 1);
                        // 电子劵标识
                        if (data.has("IsEnableUseECoupon") && data.getInt("IsEnableUseECoupon") == 1) {
                            recommendProductsItemView.img_quan2.setVisibility(View.VISIBLE);
                        } else {
                            recommendProductsItemView.img_quan2.setVisibility(View.GONE);
                        }

                        fragment.imageLoader.displayImage(data.getString("productImage_300_300"), recommendProductsItemView.img_bottom_hot_2, fragment.options);
                        recommendProductsItemView.tv_bottom_hot_2_name.setText(data.getString("productName"));
                        recommendProductsItemView.tv_bottom_hot_2_price
                                .setText(fragment.getString(R.string.common_money_unit)
                                        + data.getString("productPrice"));
                        recommendProductsItemView.rl_bottom_hot_2.setTag(data);
                    }
                    // Slot 3 takes index i*3+2; a JSON error in any slot stops filling that page,
                    // but the page is still added.
                    if ((i * 3 + 2) < ja.length()) {
                        JSONObject data = ja.getJSONObject(i * 3 + 2);
                        // 电子劵标识
                        if (data.has("IsEnableUseECoupon") && data.getInt("IsEnableUseECoupon") == 1) {
                            recommendProductsItemView.img_quan3.setVisibility(View.VISIBLE);
                        } else {
                            recommendProductsItemView.img_quan3.setVisibility(View.GONE);
                        }
                        fragment.imageLoader.displayImage(data.getString("productImage_300_300"), recommendProductsItemView.img_bottom_hot_3, fragment.options);
                        recommendProductsItemView.tv_bottom_hot_3_name.setText(data.getString("productName"));
                        recommendProductsItemView.tv_bottom_hot_3_price
                                .setText(fragment.getString(R.string.common_money_unit)
                                        + data.getString("productPrice"));
                        recommendProductsItemView.rl_bottom_hot_3.setTag(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                mlistview.add(v);
            }
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // With exactly three pages the views stay attached to the container; otherwise the
            // view is removed. Either way, instantiateItem detaches a view from any parent before
            // adding it, so a page can be added again.
            if(mlistview.size() == 3) return;
            arg0.removeView((View) arg2);
        }

        @Override
        public int getCount() {
            return mlistview.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // The position is wrapped by the page count, so any position maps to one of the
            // prebuilt views.
            View view = mlistview.get(arg1 % mlistview.size());
            if (view.getParent() != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
            arg0.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Reads rows straight from the fragment's cartItemList, so notifyDataSetChanged must follow
     * any change to that list or to itemCheckedStatus.
     */
    static class CartListAdapter extends BaseAdapter {

        /**
         * Holder of the row bound most recently; addProductView replaces it on every call.
         */
        ProductItemView itemView = null;
        final ShoppingCartFragment fragment;
        /**
         * virtual_type of the row being bound; a value of 5 locks that row's quantity controls.
         */
        private int virtual_type;

        CartListAdapter(ShoppingCartFragment fragment2) {
            super();
            fragment = fragment2;
        }

        /**
         * Joins the gift titles: the first plain, each later one after a newline, four tabs and a
         * space so it lines up under the gift mark. Any error returns null.
         */
        private String getGiftFromList(JSONArray goodArray) {
            int index = 0;
            String giftList = "";
            try {
                for (int i = 0; i < goodArray.length(); i++) {
                    JSONObject data = (JSONObject) goodArray.get(i);
                    if (index == 0) {
                        giftList += data.getString("title");
                    } else {
                        giftList += "\n\t\t\t\t " + data.getString("title");
                    }
                    index++;
                }
            } catch (Exception ex) {
                giftList = null;
            }
            return giftList;
        }

        private View addProductView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when its tag marks it as a product row; otherwise a
            // new row and holder are inflated and tagged.
            if (convertView == null || !isTypeCorrect(convertView, 0)) {
                itemView = new ProductItemView(fragment);
                LayoutInflater inflater = LayoutInflater.from(fragment.mContext);
                convertView = inflater.inflate(
                        R.layout.activity_product_bulk_item, parent, false);
                itemView.ll_shop_info = (LinearLayout) convertView
                        .findViewById(R.id.ll_shop_info);
                itemView.cb_store_select = (CheckBox) convertView
                        .findViewById(R.id.cb_store_select);
                itemView.img_store = (ImageView) convertView.findViewById(R.id.img_store);
                itemView.tv_store_name = (TextView) convertView
                        .findViewById(R.id.tv_store_name);
                itemView.cbSelect = (CheckBox) convertView
                        .findViewById(R.id.cbSelect);
                itemView.ivGoodInfo = (ImageView) convertView
                        .findViewById(R.id.ivGoodInfo);
                itemView.img_quan = (ImageView) convertView
                        .findViewById(R.id.img_quan);
                itemView.tvGoodInfo = (TextView) convertView
                        .findViewById(R.id.tvGoodInfo);
                itemView.tvGoodSizeTextView = (TextView) convertView
                        .findViewById(R.id.tvGoodSizeTextView);
                itemView.tvGoodColorTextView = (TextView) convertView
                        .findViewById(R.id.tvGoodColorTextView);
                itemView.tvGoodPackage = (TextView) convertView
                        .findViewById(R.id.tvGoodPackage);
                itemView.tvGoodGiftTextView = (TextView) convertView
                        .findViewById(R.id.tvGoodGiftTextView);
                itemView.ll_delete = (LinearLayout) convertView
                        .findViewById(R.id.ll_delete);
                itemView.tvGoodPriceTextView = (TextView) convertView
                        .findViewById(R.id.tvGoodPriceTextView);
                itemView.ib_minus = (ImageView) convertView.findViewById(R.id.btn_minus);
                itemView.ib_add = (ImageView) convertView.findViewById(R.id.btn_add);
                itemView.et_num = (EditText) convertView
                        .findViewById(R.id.et_num);
                // The count field is not focusable, so a tap runs the click listener that opens
                // the number dialog instead of a keyboard.
                itemView.et_num.setFocusable(false);

                ItemTag tag = new ItemTag(fragment);
                tag.type = ItemType.TYPE_PRODUCT_TYPE;
                tag.item = itemView;
                convertView.setTag(tag);

            } else {
                itemView = ((ItemTag) convertView.getTag()).item;
            }

            try {

                // Each field below is read with getString or getInt, so a missing key throws
                // JSONException, which ends binding for this row and returns the partly filled
                // view.
                final CartItem item = (CartItem) fragment.cartItemList.get(position);

                JSONObject goodItem = item.goodJson;
                String currentPrice = goodItem.getString("currentPrice");
                final String goodsnum = goodItem.getString("goodsnum");
                final String goodsid = goodItem.getString("goodsid");
                final String id = goodItem.getString("id");
                final String skuid = goodItem.getString("skuid");
                final String stock = goodItem.getString("stock");
                virtual_type  = goodItem.getInt("virtual_type");
                String unit_id = goodItem.getString("unit_id");
                String unit_basetitle = goodItem.getString("unit_basetitle");
                String unit_title = goodItem.getString("unit_title");
                String color_id = goodItem.getString("color_id");
                String color_title = goodItem.getString("color_title");
                String color_basetitle = goodItem.getString("color_basetitle");
                String package_id = goodItem.getString("package_id");
                String package_title = goodItem.getString("package_title");
                String package_basetitle = goodItem.getString("package_basetitle");

                // Only the first row of a store shows the header. Its store box replaces any
                // earlier one registered for that store, so the map holds the most recently bound
                // header box.
                if (item.showStoreInfo) {
                    itemView.ll_shop_info.setVisibility(View.VISIBLE);
                    itemView.tv_store_name.setText(item.storeName);
                    fragment.imageLoader.displayImage(item.storeLogo, itemView.img_store, fragment.options);
                    // 将cb_store_select加入到HashMap中
                    if (fragment.storeCheckBoxContainer.containsKey(item.storeID)) {
                        fragment.storeCheckBoxContainer.remove(item.storeID);
                    }
                    fragment.storeCheckBoxContainer.put(item.storeID,
                            itemView.cb_store_select);
                } else {
                    itemView.ll_shop_info.setVisibility(View.GONE);
                }
                // 电子劵标识
                if (goodItem.has("IsEnableUseECoupon") && goodItem.getInt("IsEnableUseECoupon") == 1) {
                    itemView.img_quan.setVisibility(View.VISIBLE);
                } else {
                    itemView.img_quan.setVisibility(View.GONE);
                }

                // When gifts exist, the gift_mark text is coloured red and followed by the joined
                // gift titles; otherwise the line is made INVISIBLE, which keeps its space.
                if (item.giftJsonArray.length() > 0) {
                    // 设置“赠”字之后的字体颜色
                    SpannableStringBuilder builder = new SpannableStringBuilder(fragment.getString(R.string.gift_mark));
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            fragment.mContext.getResources().getColor(R.color.red));
                    builder.setSpan(redSpan, 0, fragment.getString(R.string.gift_mark).length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(getGiftFromList(item.giftJsonArray));
                    itemView.tvGoodGiftTextView.setText(builder);
                    itemView.tvGoodGiftTextView.setVisibility(View.VISIBLE);
                } else {
                    itemView.tvGoodGiftTextView.setVisibility(View.INVISIBLE);
                }

                itemView.tvGoodInfo.setText(goodItem.getString("title"));
                itemView.tvGoodPriceTextView.setText(fragment
                        .getString(R.string.money_mark)
                        + currentPrice);
                // Size, colour and package lines follow one rule: an id of "0" hides the line, and
                // an empty base title leaves the line as the recycled row had it. Otherwise the
                // line shows the base title, the colon mark and the title.
                itemView.et_num.setText(goodsnum);

                // 尺码显示控制
                if (unit_id.equals("0")) {
                    itemView.tvGoodSizeTextView.setVisibility(View.GONE);
                } else {
                    if (unit_basetitle.length() < 1) {
                    } else {
                        itemView.tvGoodSizeTextView.setVisibility(View.VISIBLE);
                        String ss = unit_basetitle
                                + fragment.mContext
                                .getString(R.string.colon_mark);
                        itemView.tvGoodSizeTextView.setText(ss + unit_title);
                    }
                }

                // 颜色显示控制
                if (color_id.equals("0")) {
                    itemView.tvGoodColorTextView.setVisibility(View.GONE);
                } else {
                    if (color_basetitle.length() < 1) {
                    } else {
                        itemView.tvGoodColorTextView.setVisibility(View.VISIBLE);
                        String ss = color_basetitle
                                + fragment.mContext
                                .getString(R.string.colon_mark);
                        itemView.tvGoodColorTextView.setText(ss + color_title);
                    }
                }

                if (package_id.equals("0")) {
                    itemView.tvGoodPackage.setVisibility(View.GONE);
                } else {
                    if (package_basetitle.length() < 1) {

                    } else {
                        itemView.tvGoodPackage.setVisibility(View.VISIBLE);
                        String ss = package_basetitle
                                + fragment.mContext
                                .getString(R.string.colon_mark);
                        itemView.tvGoodPackage.setText(ss + package_title);
                    }
                }

                // Controls are made clickable, then enabled or disabled by virtual_type: 5 locks
                // the count and greys both buttons, while any other type enables them. The minus
                // image turns active only when the count is above 1.
                itemView.ib_add.setClickable(true);
                itemView.ib_minus.setClickable(true);
                if (virtual_type == 5)
                {
                    itemView.et_num.setEnabled(false);
                    itemView.ib_minus.setEnabled(false);
                    itemView.ib_add.setEnabled(false);
                    itemView.ib_minus
                            .setBackgroundResource(R.drawable.btn_jian_noclick);
                    itemView.ib_add.setBackgroundDrawable(fragment.getResources()
                            .getDrawable(R.drawable.add_no_click));
                } else {
                    itemView.et_num.setEnabled(true);
                    itemView.ib_minus.setEnabled(true);
                    itemView.ib_add.setEnabled(true);

                    itemView.ib_add.setBackgroundDrawable(fragment.getResources()
                            .getDrawable(R.drawable.btn_jia));
                }
                if((Integer.parseInt(goodsnum)) > 1 && virtual_type != 5){
                    itemView.ib_minus.setBackgroundDrawable(fragment.getResources()
                            .getDrawable(R.drawable.btn_jian));
                }

                // This keyed tag holds the cart id that onContextItemSelected reads from a
                // long-pressed row.
                convertView.setTag(R.string.shoppingcart_tag_id, id);
                itemView.cb_store_select.setTag(item.storeID);
                // Clicking the store box applies its new state to all of that store's products,
                // then recomputes select-all and the total and redraws every row.
                itemView.cb_store_select
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CheckBox cbx = (CheckBox) v;
                                String storeID = item.storeID;
                                Log.i("", "storeID: " + storeID);
                                boolean isChecked = cbx.isChecked();
                                Log.i("", "isChecked: " + isChecked);
                                fragment.changeItemCheckedStatusByStoreID(storeID,
                                        isChecked);
                                fragment.updateSelectAllCheckBoxStatus();
                                fragment.updateTotalPrice();
                                fragment.adapter.notifyDataSetChanged();
                            }
                        });
                // 图片显示加载
                fragment.imageLoader.displayImage(goodItem.getString("img_url"), itemView.ivGoodInfo, fragment.options);
                itemView.ll_delete.setTag(id);
                // The id comes from the view's tag; an empty id or the text "null" sends nothing.
                itemView.ll_delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String pid = (String) v.getTag();
                        if (!pid.isEmpty() && !pid.equalsIgnoreCase("null")) {
                            fragment.clearShopCartByProductId(pid);
                        }
                    }
                });
                // After storing the mark, the store box is refreshed before select-all, so both
                // reflect the change; then the total is rebuilt and the rows redrawn.
                itemView.cbSelect
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(
                                    CompoundButton buttonView,
                                    boolean isChecked) {
                                Log.i("", "itemView.cbSelect isChecked: " + isChecked);
                                fragment.changeOneItemCheckedStatus(id, isChecked);
                                updateStoreSelectedStatus(item.storeID);
                                fragment.updateSelectAllCheckBoxStatus();
                                fragment.updateTotalPrice();
                                fragment.adapter.notifyDataSetChanged();
                            }
                        });

                // The listener above is attached first, so restoring the mark here fires it
                // whenever the recycled box held a different value; it then writes the same mark
                // back and recomputes the totals.
                itemView.cbSelect.setChecked(fragment.setMarkCheckedState(id));
                // 更新该item中的storeID的所在商铺状态
                // cb_store_select
                updateStoreSelectedStatus(item.storeID);

                // On press, minus shows the inactive image and, only when the count is above 1,
                // sends a quantity change for this goods id and sku. On release, the active image
                // returns only when the count is above 1. Returning true consumes the gesture, so
                // no click follows.
                itemView.ib_minus.setOnTouchListener(new Button.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                v.setBackgroundDrawable(fragment.getResources()
                                        .getDrawable(
                                                R.drawable.btn_jian_noclick));
                                // 商品数量的最小值是1，如果已经是1了，不应该向服务器发送请求了
                                if ((Integer.parseInt(goodsnum)) > 1) {
                                    fragment.modifyPrpductNum(goodsid, "plus", skuid);
                                }

                            }
                            break;
                            case MotionEvent.ACTION_UP: {

                                if ((Integer.parseInt(goodsnum)) > 1) {
                                    v.setBackgroundDrawable(fragment
                                            .getResources().getDrawable(
                                                    R.drawable.btn_jian));
                                }
                            }
                            break;
                        }
                        return true;
                    }
                });
                //添加数字监听，控制减按钮的颜色
                itemView.et_num.addTextChangedListener(new TextWatcher() {
                    // beforeTextChanged sees the old text and afterTextChanged the new one, so the
                    // after call sets the final minus image.
                    @Override
                    public void afterTextChanged(Editable arg0) {
                        fragment.changeBtnMinusImage(itemView.et_num,itemView.ib_minus);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {
                        fragment.changeBtnMinusImage(itemView.et_num, itemView.ib_minus);
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    }
                });
                // Each press sends an add request for this goods id and sku and shows the inactive
                // image until release; the server reply reloads the cart.
                itemView.ib_add.setOnTouchListener(new Button.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                v.setBackgroundDrawable(fragment.getResources()
                                        .getDrawable(R.drawable.add_no_click));
                                fragment.modifyPrpductNum(goodsid, "add", skuid);
                            }
                            break;
                            case MotionEvent.ACTION_UP: {
                                v.setBackgroundDrawable(fragment.getResources()
                                        .getDrawable(R.drawable.btn_jia));
                            }
                            break;
                        }
                        return true;
                    }
                });
                // 设置商品数量
                final Handler changeHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Only a message whose what is 215, carrying a non-empty value that
                        // differs from the current count, calls setPrpductNum, so confirming the
                        // same count sends no request.
                        if (msg.what == 215
                                && msg.obj != null && msg.obj.toString().length() > 0
                                && !msg.obj.toString().equals(goodsnum)) {
                            fragment.setPrpductNum(goodsid, msg.obj.toString(), skuid);
                        }
                    }
                };

                itemView.et_num.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // The dialog gets this row's handler, the stock string and the current
                        // count; its result comes back through the handler above.
                        GoodNumerDialog dialog = new GoodNumerDialog(
                                fragment.mContext, changeHandler, stock, Integer
                                .parseInt(goodsnum));
                        dialog.show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        private boolean isTypeCorrect(View view, int type) {
            // A view without a tag counts as the wrong type, so a new row is inflated; a non-null
            // tag is cast to ItemTag.
            if (view == null)
                return false;
            if (view.getTag() == null)
                return false;
            return ((ItemTag) view.getTag()).type == type;
        }

        @Override
        public int getCount() {
            return fragment.cartItemList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the product JSON rather than the CartItem, and the item id is just the
            // position.
            return fragment.cartItemList.get(arg0).goodJson;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return addProductView(position, convertView, parent);
        }

        /**
         * 根据传进来的storeid更新商铺的选择状态
         * @param storeid 商铺id
         */
        final void updateStoreSelectedStatus(String storeid) {
            // Counts the store's products and how many are marked true; the box is checked only
            // when all of them are, e.g. 3 products with 2 marked leave it unchecked. A store with
            // no rows gives 0 == 0 and checks a registered box.
            int storeIdCount = 0;
            int storeIdChCount = 0;
            for (int i = 0; i < fragment.cartItemList.size(); i++) {
                CartItem data = fragment.cartItemList.get(i);
                String _storeID = data.storeID;
                if (_storeID.equals(storeid)) {
                    storeIdCount++;
                    String goodsID = data.ID;

                    if (fragment.itemCheckedStatus.containsKey(goodsID)) {
                        Boolean v = fragment.itemCheckedStatus.get(goodsID);
                        if (v) {
                            storeIdChCount++;
                        }
                    }
                }
            }
            // Nothing is updated for a store whose header row has not registered a box yet.
            if (fragment.storeCheckBoxContainer.get(storeid) != null) {
                fragment.storeCheckBoxContainer.get(storeid).setChecked(
                        storeIdCount == storeIdChCount);
            }
        }
    }

}
