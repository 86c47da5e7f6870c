/*
 * Shows one store's page: a header with store details, a banner slider and three product tabs
 * (recommended, all, new), above a pull-up-to-load list. The page also has search, share, a
 * QR-code dialog, a call button, category popup and favorite toggling. inintValue wires the
 * listeners and fires five requests at once. Responses arrive in any order, so each handler stores
 * its JSON in a field, and the handlers that affect the header re-run getStoreHeader to redraw
 * with whatever has arrived. Paged lists keep one page counter each: it is pre-incremented before
 * a request and rolled back when the server returns nothing, and isSelect decides which list a
 * pull-up extends.
 */
package com.welretra.hjqs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.RelateGoodsAdapter02;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.util.AffirmCallDialog;
import com.welretra.hjqs.util.ArrowPopupBubble;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.QRCode;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single onClick switch serves every view registered with this activity, including the header's
 * favorite button, so any new clickable id needs a case here.
 */
public class RelateGoodsActivity02 extends FragmentActivity implements View.OnClickListener {

    private static final String TAG = "text";

    @BindView(R.id.activity_relate_goods_02)
    LinearLayout activityRelateGoods02;
    @BindView(R.id.pull_list)
    PullToRefreshListView pullList;//下拉刷新列表
    /**
     * The only adapter attached to the list; switching tabs feeds it a different stored array
     * rather than swapping adapters, and every page load notifies this one.
     */
    RelateGoodsAdapter02 adapter02;//适配器
    ImageView imageView;

    View view_Header;

    private ListView listView;
    private HttpHelper httpHelper;
    private JSONArray jsonArrayBanner;
    private RelateGoodsAdapter02 adapter_all;
    private RelateGoodsAdapter02 adapter_new;
    private JSONObject jsonStoreList;
    /**
     * Page counters for recommendations, all products and new products. Each starts at 0 and is
     * incremented before its request, so the first request asks for page 1. An empty reply
     * decrements it, so the next pull asks for the same page again. Example: after two loaded
     * pages page_all is 2, a third pull sends 3, an empty reply puts it back to 2.
     */
    int page = 0;
    int page_all = 0;
    int page_new = 0;
    private int isLoadingType = 0;
    /**
     * Selected tab: 0 recommended, 1 all, 2 new. Header tab clicks set it and the refresh listener
     * reads it to pick which list to extend.
     */
    int isSelect = 0;
    /**
     * Private and never assigned in this class, so every product request sends 0.
     */
    private int sortid;

    private View headView;

    /**
     * Totals come only from a successful first-page reply; they stay 0 otherwise and are used only
     * to decide whether an empty reply shows the "no more" toast.
     */
    int totalNewProduct;
    int totalRecommendProuct;

    private Dialog dialog;


    @BindView(R.id.ll_storeHint)
    LinearLayout ll_storeHint;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.img_directStore)
    ImageView img_directStore;
    @BindView(R.id.ll_hotCategory)
    LinearLayout ll_hotCategory;
    @BindView(R.id.ll_ev_tv)
    LinearLayout ll_ev_tv;
    @BindView(R.id.img_storeSearch)
    ImageView img_storeSearch;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.img_topShare)
    ImageView img_topShare;
    @BindView(R.id.img_topCancel)
    TextView img_topCancel;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.ll_callStore)
    LinearLayout ll_callStore;//电话商家按钮
    private View view1;
    /**
     * Filled from the store-info reply; until that arrives the call dialog receives null.
     */
    String telephone;


    JSONArray jsonAllProduct;
    JSONArray jsonNewProduct;
    JSONArray jsonStoreRecommend;
    @BindView(R.id.ll_qrCode)
    LinearLayout ll_qrCode;
    JSONArray jsonArrayStoreBanner;

    private InputMethodManager inputMethodManager;
    ArrowPopupBubble mPopTop;
    @BindView(R.id.ll_hot_code_call)
    LinearLayout ll_hot_code_call;
    /**
     * Parsed store-info reply; null until getShopInfo succeeds, and getStoreHeader draws nothing
     * store-specific while it is null.
     */
    JSONObject jsonStoreInfo;
    String qrCodeUrl;
    List<Map> listCategory;
    /**
     * Initialised from the store's "IsFavorites" value when the header renders and flipped by the
     * collect/uncollect replies; it decides which of the two requests the favorite button sends.
     */
    boolean isFavorite;
    /**
     * Store id sent with every request and passed to the search and offline-store screens.
     */
    String jgId;

    /**
     * ButterKnife.bind must run before inintValue, because inintValue uses the bound fields right
     * away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_goods_02);
        ButterKnife.bind(this);

        inintValue();//初始化函数
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_qrCode:
                // The dialog's image is filled only after store info arrives with a non-empty shop
                // URL, so an earlier tap shows an empty image.
                dialog.show();
                break;
            case R.id.ll_callStore:
                AffirmCallDialog affirmCall = new AffirmCallDialog(RelateGoodsActivity02.this, telephone);
                affirmCall.show();
                break;
            case R.id.ll_hotCategory://热门分类
                // Anchors the category popup under the tapped view, sized by that view's width and
                // the height of ll_hot_code_call.
                mPopTop.showAtBottom(view, ArrowPopupBubble.Position.CENTER, 0, view.getWidth(), ll_hot_code_call.getHeight());
                mPopTop.setFocusable(true);

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.img_topCancel://搜索框取消按钮
                // Leaves search mode: restores the toolbar icons, clears the field and hides the
                // keyboard. onStop repeats the same steps.
                iv_back.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                tv_search.setVisibility(View.VISIBLE);
                img_topShare.setVisibility(View.VISIBLE);
                img_topCancel.setVisibility(View.GONE);
                et_search.setHint("");
                et_search.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.img_topShare://顶部分享按钮
                // Asks the server for share content for this store (sharetype 6). The reply is
                // re-parsed as an org.json object because that is the type passed to
                // SharePlatformUtil.
                HashMap<String, Object> shareHashMap = new HashMap<>();
                shareHashMap.put("id", jgId);// 表示机构id
                shareHashMap.put("sharetype", 6);
                httpHelper.post(httpHelper.getService().gainShareInfo(ZteUtil.GetHttpParams(shareHashMap)), new ResponseCallback() {
                    @Override
                    public void onSucceed(Object data, String message, int code, int total) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject(data.toString());
                            SharePlatformUtil.onShareGoods(RelateGoodsActivity02.this, json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onEmpty(String message) {

                    }

                    @Override
                    public void onEmptyCode(String message, int code) {

                    }
                }, null);
                break;
            // Tapping the field enters search mode. A new editor listener is installed on every
            // tap, replacing the previous one.
            case R.id.et_search://搜索框
                iv_back.setVisibility(View.GONE);
                tv_search.setVisibility(View.GONE);
                img_topShare.setVisibility(View.GONE);
                img_topCancel.setVisibility(View.VISIBLE);
                et_search.setFocusable(true);
                et_search.setHint(R.string.search_hint_store);
                et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                        // IME_NULL is reported for a hardware Enter key, so both the soft
                        // keyboard's search key and Enter open the search screen. Any other action
                        // only hides the keyboard, because hiding happens before this check.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                            Intent intent = new Intent(RelateGoodsActivity02.this, StoreSearchActivity.class);
                            intent.putExtra("jgid", jgId);
                            intent.putExtra("keywords", et_search.getText().toString());
                            startActivity(intent);
                            return true;
                        }
                        return false;
                    }
                });
                break;
            case R.id.img_directStore:
                Intent intent = new Intent(this, OfflineStoreActivity.class);
                intent.putExtra("jgid", jgId);
                startActivity(intent);
                break;
            case R.id.ll_NewProduct:
                // Opens the store search screen with only the store id, so it starts without
                // keywords or category.
                Intent intent_shop = new Intent(this, StoreSearchActivity.class);
                intent_shop.putExtra("jgid", jgId);
                startActivity(intent_shop);
                break;
            case R.id.ll_Favorite://收藏
                if (isFavorite) {
                    unCollectStore();
                } else {
                    collectStore();
                }
                break;
            case R.id.ll_goodsMain1://商品点击
            case R.id.ll_goodsMain2:
                // Product rows carry their JSON object as the view tag. Different lists spell the
                // key "Id" or "id", so both are tried. When "ActivityId" is present, the detail
                // screen opens in promotion mode with orderType 5 and orderStyleid 2. A
                // non-numeric ActivityId makes parseInt throw NumberFormatException.
                JSONObject jsonObject = (JSONObject) view.getTag();
                Intent intentGoodsDetail = new Intent(RelateGoodsActivity02.this, GoodsDetailActivity.class);
                String id = jsonObject.containsKey("Id") ? jsonObject.getString("Id") : jsonObject.getString("id");
                intentGoodsDetail.putExtra("id", id);
                if (jsonObject.containsKey("ActivityId")) {

                    intentGoodsDetail.putExtra("activityId", Integer.parseInt(jsonObject.getString("ActivityId")));
                    intentGoodsDetail.putExtra("orderType", 5);
                    intentGoodsDetail.putExtra("orderStyleid", 2);
                }
                startActivity(intentGoodsDetail);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void inintValue() {
        // httpHelper must exist before any request below is sent.
        httpHelper = new HttpHelper(this);
        ll_qrCode.setOnClickListener(this);
        ll_callStore.setOnClickListener(this);
        ll_hotCategory.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_search.setOnClickListener(this);
        img_topCancel.setOnClickListener(this);

        // Three adapters are built, but only adapter02 is attached to the list.
        adapter02 = new RelateGoodsAdapter02(this);
        adapter_all = new RelateGoodsAdapter02(this);
        adapter_new = new RelateGoodsAdapter02(this);

        img_directStore.setOnClickListener(this);
        img_topShare.setOnClickListener(this);

        listView = pullList.getRefreshableView();

        registerForContextMenu(listView);
        // Only pulling up from the end triggers the listener, so every refresh means "load the
        // next page" of the selected tab.
        pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);//只上拉加载更多
        mPopTop = new ArrowPopupBubble(this);
        mPopTop.setFocusable(true);
        listView.setAdapter(adapter02);
        // At this point jsonStoreInfo is still null, so getStoreHeader only binds the header's
        // views and leaves the layout defaults showing.
        view_Header = LayoutInflater.from(this).inflate(R.layout.store_header, null);
        getStoreHeader();

        pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Extends whichever list the header tab selected: 0 loads the next recommendation
                // page, 1 the next all-products page, 2 the next new-products page.
                switch (isSelect) {
                    case 0:
                        getRecommend();
                        break;
                    case 1:
                        getProductByList(false);
                        break;
                    case 2:
                        getProductByList(true);


                        break;
                    default:
                        break;
                }

            }

        });
        // Get metrics for the phone
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density; // 密度
        int displayWidth = displayMetrics.widthPixels; //X轴响应的像素
        int displayHeight = displayMetrics.heightPixels;

        // A ListView header needs AbsListView.LayoutParams; full width, height from content.
        view_Header.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(view_Header);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The store id is read from the intent extra keyed "jqid".
        jgId = getIntent().getStringExtra("jqid");
        // The store name becomes the file name of the saved QR image; it is final because the
        // long-click listener captures it.
        final String stringExtra = getIntent().getStringExtra("JgName");

        getIntent().getStringExtra("jgPhone");

        //二维码布局
        view1 = LayoutInflater.from(this).inflate(R.layout.iv_qr_recode, null);

        imageView = ((ImageView) view1.findViewById(R.id.iv_Code));

        // A long press saves the rendered QR image under Contents.imagepath when external storage
        // is mounted, otherwise in the app's internal files directory.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    saveBitmap(imageView, Contents.imagepath + "/" + stringExtra + ".jpg");
                } else {
                    saveBitmap(imageView, getFilesDir() + "/" + stringExtra + ".jpg");
                }
                return true;
            }
        });
        // Built once here and reused by every QR button tap.
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(view1);

        // Five independent requests go out together. Store info, banners and the first
        // recommendation page each update the header or adapter on their own arrival. The all and
        // new lists are only stored until their tab is chosen.
        getStoreInfo();
        getBanner();//获取店铺banner
        getRecommend();
        getProductByList(false);//获取全部商品
        getProductByList(true);//获取最新商品


    }

    String logoUrl;

    /**
     * 获取店铺基本信息
     */
    private void getStoreInfo() {
        HashMap<String, Object> shopInfoMap = new HashMap<>();
        shopInfoMap.put("jgid", jgId);
        httpHelper.post(httpHelper.getService().getShopInfo(ZteUtil.GetHttpParams(shopInfoMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object data, String message, int code, int total) {
                // Store the store info first, then redraw the header, which now has data for the
                // name, counts, favorite state and tab listeners.
                jsonStoreInfo = JSONObject.parseObject(data.toString());
                getStoreHeader();
                telephone = jsonStoreInfo.getString("Telephone");
                //添加热门分类值
                listCategory = new ArrayList<>();

                //二维码相关数据
                qrCodeUrl = jsonStoreInfo.getString("ShopUrl");
                // Each category becomes a map with "Name" and "Id" and is handed to the category
                // popup.
                JSONArray jsonArray_category = jsonStoreInfo.getJSONArray("category");
                logoUrl = jsonStoreInfo.getString("Logo");
                for (int i = 0; i < jsonArray_category.size(); i++) {
                    Map map_category = new HashMap<>();
                    JSONObject jsonCategory = (JSONObject) jsonArray_category.get(i);
                    String name = jsonCategory.getString("Name");
                    String Id = jsonCategory.getString("Id");
                    map_category.put("Name", name);
                    map_category.put("Id", Id);
                    listCategory.add(map_category);
                }
                if (listCategory != null) {
                    mPopTop.setData(listCategory);
                }
                // A QR code is made only when the store has a shop URL, 200 pixels square. With no
                // store logo, the app logo is embedded. Otherwise the store logo is loaded
                // synchronously and embedded, and if loading returns null a plain code is used.
                if (!TextUtils.isEmpty(qrCodeUrl)) {

                    if (TextUtils.isEmpty(logoUrl)) {
                        Bitmap bitmap = QRCode.drawableToBitmap(getResources().getDrawable(R.mipmap.logo));
                        imageView.setImageBitmap(QRCode.createQRCodeWithLogo5(qrCodeUrl, 200, bitmap));
                    } else {
                        final DisplayImageOptions options = UILApplication.setOptionsWithDrawable(R.mipmap.logo);
                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(logoUrl, options);
                        if (bitmap != null) {
                            imageView.setImageBitmap(QRCode.createQRCodeWithLogo5(qrCodeUrl, 200, bitmap));
                        } else {
                            imageView.setImageBitmap(QRCode.createQRCode(qrCodeUrl, 200));

                        }
                    }

                }
            }

            @Override
            public void onEmpty(String message) {

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, true);
    }

    /**
     * 收藏店铺
     */
    public void collectStore() {
        HashMap<String, Object> favoriteJigouMap = new HashMap<>();
        favoriteJigouMap.put("jgid", jgId);
        httpHelper.post(httpHelper.getService().favoriteJigou(ZteUtil.GetHttpParams(favoriteJigouMap)), new ResponseCallback() {


            // Nothing happens on onSucceed. The UI change is driven from onEmpty and only when the
            // returned message matches the exact success text.
            @Override
            public void onSucceed(Object data, String message, int code, int total) {
            }

            @Override
            public void onEmpty(String message) {
                UiUtils.ToastMessage(message);
                if (message.equals("收藏商家成功")) {
                    ((ImageView) view_Header.findViewById(R.id.iv_SetFavourite)).setImageDrawable(getResources().getDrawable(R.mipmap.store_collect));
                    ((TextView) view_Header.findViewById(R.id.tv_Collect)).setText("已收藏");
                    TextView textView = ((TextView) view_Header.findViewById(R.id.tv_CollectCount));
                    // The favorites count is raised only when the header already shows a number; a
                    // non-numeric text would make parseInt throw. Example: "12" becomes "13".
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText(Integer.parseInt(textView.getText().toString()) + 1 + "");
                    }

                    // The tag mirrors isFavorite as "1"/"0" on the favorite button.
                    isFavorite = true;
                    (view_Header.findViewById(R.id.ll_Favorite)).setTag("1");

                }

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, true);
    }

    /**
     * 取消收藏店铺
     */
    public void unCollectStore() {
        HashMap<String, Object> unfavoriteJigouMap = new HashMap<>();
        unfavoriteJigouMap.put("jgid", jgId);
        httpHelper.post(httpHelper.getService().unfavoriteJigou(ZteUtil.GetHttpParams(unfavoriteJigouMap)), new ResponseCallback() {


            @Override
            public void onSucceed(Object data, String message, int code, int total) {

            }

            @Override
            public void onEmpty(String message) {
                UiUtils.ToastMessage(message);
                // Mirrors collectStore: only an exact match of the success text flips the icon,
                // label and count. Example: "13" becomes "12".
                if ("取消收藏商家成功".equals(message)) {
                    ((ImageView) view_Header.findViewById(R.id.iv_SetFavourite)).setImageDrawable(getResources().getDrawable(R.mipmap.store_collect_normal));
                    ((TextView) view_Header.findViewById(R.id.tv_Collect)).setText("收藏");
                    TextView textView = ((TextView) view_Header.findViewById(R.id.tv_CollectCount));
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        textView.setText(Integer.parseInt(textView.getText().toString()) - 1 + "");
                    }
                    isFavorite = false;
                    view_Header.findViewById(R.id.ll_Favorite).setTag("0");
                    // Reports RESULT_OK to a caller that started this screen for a result, only
                    // after a successful unfavorite.
                    setResult(RESULT_OK);
                }
            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, true);
    }


    /**
     * 获取banner图片
     */
    private void getBanner() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("jgid", jgId);//jgid
        // Requests the banner ads for this store (type 9). A success stores the array and redraws
        // the header so the slider gets filled.
        map.put("type", 9);
        httpHelper.post(httpHelper.getService().gainAdvertisementList(ZteUtil.GetHttpParams(map)), new ResponseCallback() {

            @Override
            public void onSucceed(Object data, String message, int code, int total) {
                jsonArrayStoreBanner = JSONArray.parseArray(data.toString());
                getStoreHeader();

            }

            @Override
            public void onEmpty(String message) {

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, true);
    }

    /**
     * 获取商品
     *
     * @param isNewProduct true 获得最新商品
     *                     false 获得全部商品
     */
    public void getProductByList(final boolean isNewProduct) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("jgid", jgId);
        // Ten items per page. The brand is fixed to "0" and the sequence to 1.
        map.put("pagesize", "10");
        map.put("sortid", sortid);
        map.put("sequence", 1);
        map.put("brandid", "0");

        // Only the new-products request adds the isnew flag. Each list advances its own counter,
        // so the two lists page independently.
        if (isNewProduct) {
            map.put("isnew", 1);
            map.put("pageIndex", ++page_new);
        } else {
            map.put("pageIndex", ++page_all);
        }
        httpHelper.post(httpHelper.getService().getProductByList(ZteUtil.GetHttpParams(map)), new ResponseCallback() {

            @Override
            public void onSucceed(Object data, String message, int code, int total) {
                if (isNewProduct) {
                    // Page 1 replaces the stored array. Later pages append only items whose JSON
                    // text does not already appear inside the whole stored array's JSON text.
                    // Example: stored [{"id":1}] and incoming {"id":1},{"id":2} append only
                    // {"id":2}, at index 1.
                    if (page_new == 1) {
                        jsonNewProduct = JSONObject.parseArray(data.toString());
                        totalNewProduct = total;
                    } else {
                        JSONArray jsonArrayNew = JSONObject.parseArray(data.toString());
                        int index = jsonNewProduct.size();
                        for (int i = 0; i < jsonArrayNew.size(); i++) {
                            if (!jsonNewProduct.toString().contains(jsonArrayNew.get(i).toString())) {
                                jsonNewProduct.add(index, jsonArrayNew.get(i));
                                index++;
                            }
                        }
                        // Notifies adapter02 even when another tab is showing, since it is the
                        // only adapter.
                        adapter02.notifyDataSetChanged();
                    }
                    pullList.onRefreshComplete();

                } else {
                    //获取全部数据
                    if (page_all == 1) {

                        // The all-products total is not recorded, so an empty all-products reply
                        // always shows the toast.
                        jsonAllProduct = JSONObject.parseArray(data.toString());
                    } else {
                        JSONArray jsonArrayAll = JSONObject.parseArray(data.toString());
                        int index = jsonAllProduct.size();
                        for (int i = 0; i < jsonArrayAll.size(); i++) {
                            if (!jsonAllProduct.toString().contains(jsonArrayAll.get(i).toString())) {
                                jsonAllProduct.add(index, jsonArrayAll.get(i));
                                index++;
                            }
                        }
                        adapter02.notifyDataSetChanged();
                    }
                    pullList.onRefreshComplete();

                }
            }

            @Override
            public void onEmpty(String message) {
                // The pull indicator is stopped and the counter rolled back so the same page is
                // asked for next time. For new products the toast appears only if an earlier first
                // page reported a nonzero total, so a store with none stays silent at startup.
                pullList.onRefreshComplete();
                if (isNewProduct) {
                    page_new--;
                    if (totalNewProduct > 0) {
                        UiUtils.ToastMessage("已加载到最多了！");
                    }
                } else {
                    page_all--;
                    UiUtils.ToastMessage("已加载到最多了！");

                }
            }


            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, false);
    }

    /**
     * 获取推荐信息
     */
    final void getRecommend() {
        HashMap<String, Object> tdyRecommedMap = new HashMap<>();
        tdyRecommedMap.put("jgid", jgId);
        tdyRecommedMap.put("type", 2);
        // Pre-increment, so the startup call asks for page 1.
        tdyRecommedMap.put("pageindex", ++page);
        httpHelper.post(httpHelper.getService().todayRecommed(ZteUtil.GetHttpParams(tdyRecommedMap)), new ResponseCallback() {

            @Override
            public void onSucceed(Object data, String message, int code, int total) {
                if (page == 1) {
                    // The first page is handed straight to adapter02, because the recommended tab
                    // (isSelect 0) is the one shown at start. This branch does not call
                    // onRefreshComplete; only later pages and the empty path do.
                    jsonStoreRecommend = JSONObject.parseArray(data.toString());
                    adapter02.setRecommend(jsonStoreRecommend);
                    totalRecommendProuct = total;
                } else {
                    JSONArray jsonArrayRecommend = JSONObject.parseArray(data.toString());
                    int index = jsonStoreRecommend.size();
                    for (int i = 0; i < jsonArrayRecommend.size(); i++) {
                        // Same text-containment de-duplication as the product lists; duplicates
                        // are skipped and the insert index advances only for added items.
                        if (!jsonStoreRecommend.toString().contains(jsonArrayRecommend.get(i).toString())) {
                            jsonStoreRecommend.add(index, jsonArrayRecommend.get(i));
                            index++;
                        }
                    }
                    adapter02.notifyDataSetChanged();
                    pullList.onRefreshComplete();
                }
            }

            @Override
            public void onEmpty(String message) {
                // The toast appears only once a first page has reported a nonzero total. The
                // counter is always rolled back.
                if (totalRecommendProuct > 0) {
                    UiUtils.ToastMessage("已加载到最多了！");
                }
                page--;
                pullList.onRefreshComplete();

            }

            @Override
            public void onEmptyCode(String message, int code) {

            }
        }, null, false);
    }

    /**
     * Binds the header's child views. A fresh holder is built over the same view_Header on every
     * getStoreHeader call.
     */
    static class ViewHolder {
        @BindView(R.id.iv_HeaderBack)
        ImageView iv_HeaderBack;
        @BindView(R.id.iv_Header)
        ImageView iv_Header;
        @BindView(R.id.tv_ShopName)
        TextView tv_ShopName;
        @BindView(R.id.tv_Quality)
        TextView tv_Quality;
        @BindView(R.id.iv_SetFavourite)
        ImageView iv_SetFavourite;
        @BindView(R.id.tv_CollectCount)
        TextView tv_CollectCount;
        @BindView(R.id.tv_Collect)
        TextView tv_Collect;
        @BindView(R.id.ll_Favorite)
        LinearLayout ll_Favorite;
        @BindView(R.id.ll_StoreInfo)
        LinearLayout llStoreInfo;
        @BindView(R.id.rl_ShopHeader)
        RelativeLayout rl_ShopHeader;
        @BindView(R.id.tv_RecommenProduct)
        TextView tv_RecommenProduct;
        @BindView(R.id.img_Bottom_RecommenProduct)
        ImageView imgBottomRecommenProduct;
        @BindView(R.id.ll_RecommenProduct)
        LinearLayout ll_RecommenProduct;
        @BindView(R.id.tv_allcount)
        TextView tv_Allcound;
        @BindView(R.id.img_Bottom_AllProduct)
        ImageView img_BottomAllProduct;
        @BindView(R.id.ll_AllProduct)
        LinearLayout ll_AllProduct;
        @BindView(R.id.tv_newcount)
        TextView tv_Newcound;
        @BindView(R.id.img_Bottom_NewProduct)
        ImageView img_BottomNewProduct;
        @BindView(R.id.ll_NewProduct)
        LinearLayout ll_NewProduct;
        @BindView(R.id.slider)
        SliderLayout slider;
        @BindView(R.id.tv_AllProduct)
        TextView tv_All;
        @BindView(R.id.tv_NewProduct)
        TextView tv_New;
        @BindView(R.id.tv_RecommendProduct)
        TextView tv_Recommend;
        @BindView(R.id.Img_ProductLogo)
        ImageView img_proudctLogo;

        ViewHolder(View view) {

            ButterKnife.bind(this, view);
        }

    }

    /**
     * 装饰视图
     *
     * @return View
     */
    public View getStoreHeader() {

        // Every call rebinds and re-sets the tab listeners, replacing earlier ones, so the latest
        // store info and arrays are the ones the tabs use.
        final ViewHolder holder = new ViewHolder(view_Header);
        if (jsonStoreInfo != null) {
            // A local final copy lets the anonymous listeners below capture the store info of this
            // render.
            final JSONObject jsonStoreInfo = this.jsonStoreInfo;
            ImageLoader.getInstance().displayImage(jsonStoreInfo.getString("Logo")
                    , holder.iv_Header, UILApplication.setOptionsWithDrawable(R.mipmap.img_shop_round));
            holder.tv_CollectCount.setText(jsonStoreInfo.getString("FavoritesSum"));
            holder.tv_ShopName.setText(jsonStoreInfo.getString("Name"));
            holder.tv_Allcound.setText(jsonStoreInfo.getString("ProductNum"));
            holder.tv_Newcound.setText(jsonStoreInfo.getString("NewProductNum"));
            holder.tv_RecommenProduct.setText(jsonStoreInfo.getString("RecommedNum"));
            holder.tv_Quality.setVisibility(View.VISIBLE);
            holder.ll_AllProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tab activates only when the store's count for it is above 0; otherwise a
                    // toast explains there is nothing to show.
                    if (jsonStoreInfo.getInteger("ProductNum") > 0) {
                        // Highlight the chosen tab and reset the other two, then point the adapter
                        // at the stored array for that tab.
                        getSelect(holder.ll_AllProduct, holder.tv_All, holder.tv_Allcound, holder.img_BottomAllProduct);
                        getNoSelect(holder.ll_NewProduct, holder.tv_Newcound, holder.tv_New, holder.img_BottomNewProduct);
                        getNoSelect(holder.ll_RecommenProduct, holder.tv_RecommenProduct, holder.tv_Recommend, holder.imgBottomRecommenProduct);
                        isSelect = 1;
                        adapter02.setJsonAllProduct(jsonAllProduct);
                        holder.img_proudctLogo.setImageResource(R.mipmap.all_product);
                    } else {
                        UiUtils.ToastMessage("暂无可销售的商品！");
                    }


                }
            });
            holder.ll_NewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (jsonStoreInfo.getInteger("NewProductNum") > 0) {
                        getSelect(holder.ll_NewProduct, holder.tv_Newcound, holder.tv_New, holder.img_BottomNewProduct);
                        getNoSelect(holder.ll_AllProduct, holder.tv_All, holder.tv_Allcound, holder.img_BottomAllProduct);
                        getNoSelect(holder.ll_RecommenProduct, holder.tv_RecommenProduct, holder.tv_Recommend, holder.imgBottomRecommenProduct);
                        isSelect = 2;
                        // New products go through setRecommend, the same setter used for
                        // recommendations; all products use setJsonAllProduct.
                        adapter02.setRecommend(jsonNewProduct);
                        holder.img_proudctLogo.setImageResource(R.mipmap.new_product);
                    } else {
                        UiUtils.ToastMessage("暂无最新商品！");
                    }
                }
            });
            holder.ll_RecommenProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getNoSelect(holder.ll_AllProduct, holder.tv_All, holder.tv_Allcound, holder.img_BottomAllProduct);
                    getNoSelect(holder.ll_NewProduct, holder.tv_Newcound, holder.tv_New, holder.img_BottomNewProduct);
                    getSelect(holder.ll_RecommenProduct, holder.tv_RecommenProduct, holder.tv_Recommend, holder.imgBottomRecommenProduct);
                    isSelect = 0;

                    adapter02.setRecommend(jsonStoreRecommend);
                    holder.img_proudctLogo.setImageResource(R.mipmap.today_recommand);
                }
            });
            ImageLoader.getInstance().displayImage(jsonStoreInfo.getString("BackImg")
                    , holder.iv_HeaderBack, UILApplication.setOptionsWithDrawable(R.mipmap.banner_default));
            //收藏
            holder.ll_Favorite.setOnClickListener(this);
            if (jsonStoreInfo.getString("IsFavorites").equals("1")) {
                holder.iv_SetFavourite.setImageDrawable(getResources().getDrawable(R.mipmap.store_collect));
                holder.tv_Collect.setText("已收藏");
                isFavorite = true;
            } else {
                holder.iv_SetFavourite.setImageDrawable(getResources().getDrawable(R.mipmap.store_collect_normal));
                holder.tv_Collect.setText("收藏");
                isFavorite = false;
            }
            // The slider is set up only after banners have arrived. With more than one banner it
            // gets a transformer, indicator and cycle duration; with one or none it stops
            // auto-cycling. It is filled either way. Without banner data it is hidden.
            if (jsonArrayStoreBanner != null) {

                if (jsonArrayStoreBanner.size() > 1) {
                    initSliderView(holder.slider);
                } else {
                    holder.slider.stopAutoCycle();
                }
                initSliderValus(holder.slider, jsonArrayStoreBanner);
            } else {
                holder.slider.setVisibility(View.GONE);
            }
        }
        return view_Header;
    }

    /**
     * 将选项恢复为未选中状态
     *
     * @param layoutAll               选项布局
     * @param textViewAllCount        商品数量或标题
     * @param textViewTitle           商品数量或标题
     * @param imageViewBottomSelected 底部选中显示View
     */
    public void getNoSelect(View layoutAll, TextView textViewAllCount, TextView textViewTitle, ImageView imageViewBottomSelected) {
        // Re-enables clicks so the tab can be chosen again, and resets its text and underline
        // colors.
        layoutAll.setClickable(true);
        textViewAllCount.setTextColor(Color.parseColor("#000000"));
        textViewTitle.setTextColor(Color.parseColor("#000000"));
        imageViewBottomSelected.setBackgroundColor(Color.parseColor("#ffffffff"));

    }

    /**
     * 将选项设为选中状态，选中后不可再点击
     *
     * @param layoutAll               选项布局
     * @param textViewAllCount        商品数量或标题
     * @param textViewTitle           商品数量或标题
     * @param imageViewBottomSelected 底部选中显示View
     */
    public void getSelect(View layoutAll, TextView textViewAllCount, TextView textViewTitle, ImageView imageViewBottomSelected) {
        // The selected tab is made unclickable so tapping it again does nothing, and its texts and
        // underline get the highlight colors.
        layoutAll.setClickable(false);
        textViewAllCount.setTextColor(Color.parseColor("#FFFA0D00"));
        textViewTitle.setTextColor(Color.parseColor("#FFFA0D00"));
        imageViewBottomSelected.setBackgroundColor(Color.parseColor("#FFFBD000"));


    }

    /**
     * 图片轮播--点击
     *
     * @param bannerJson banner数据
     */
    final void bannerOnclick(JSONObject bannerJson) {

        try {
            // Only "0" (web page), "1" (activity zone) and "3" (product) do anything; other values
            // are ignored.
            String secondType = bannerJson.getString("secondType");
            if (secondType.equals("0")) {
                String url = bannerJson.getString("activityUrl");

                // Drops an empty telephone parameter by collapsing "&telephone=&" into a single
                // "&".
                url = url.replace("&telephone=&", "&");

                // getDeviceId can throw without phone-state permission; that and any missing-key
                // failure end in the catch below, and the tap does nothing.
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                String device_id = TelephonyMgr.getDeviceId();

                // Parameters join with "?" or "&" depending on whether the URL already has a
                // query. Example: a URL without "?" gets "?device_id=…&token=…&origin=1" and then
                // "&v=…".
                if (url.contains("?")) {
                    url += "&device_id=" + device_id + "&token=" + Contents.TOKEN + "&origin=1";
                } else {
                    url += "?device_id=" + device_id + "&token=" + Contents.TOKEN + "&origin=1";
                }
                // When no version code is cached in Contents, it is read from the installed
                // package via ZteUtil.
                if (Contents.VERSION_CODE.isEmpty()) {
                    url += "&v=" + ZteUtil.GetVersionCode(this);
                } else {
                    url += "&v=" + Contents.VERSION_CODE;
                }

                StatService.onEvent(this, "bannerUrl", "点击banner链接");
                Intent intent = new Intent(this, H5WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (secondType.equals("1")) {
                StatService.onEvent(this, "bannerActivity", "点击banner活动专区");
                Intent intent = new Intent(this, SalesBestActivity.class);
                intent.putExtra("CoverImage", bannerJson.getString("coverImage"));
                intent.putExtra("ActivityName", bannerJson.getString("activityName"));
                intent.putExtra("hot_view", bannerJson.getString("productID"));
                intent.putExtra("isHotSale", "2");
                startActivity(intent);
            } else if (secondType.equals("3")) {
                StatService.onEvent(this, "bannerProduct", "点击banner商品");
                Intent intent = new Intent(RelateGoodsActivity02.this, GoodsDetailActivity.class);
                intent.putExtra("id", bannerJson.getString("productID"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 内布局轮播图
     *
     * @param sliderLayout slider
     */
    private void initSliderView(SliderLayout sliderLayout) {
        //  设置你需要的转场方式。
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Sets the time between automatic slide changes to 7000 ms.
        sliderLayout.setDuration(7000);
    }

    /**
     * 装配banner值
     *
     * @param sliderLayout slideLayout
     * @param jsonArray    JSONArray
     */
    private void initSliderValus(SliderLayout sliderLayout, JSONArray jsonArray) {
        if (sliderLayout != null) {
            // Old slides are cleared first, because every header redraw refills the slider and
            // would otherwise add duplicates.
            sliderLayout.removeAllSliders();
            int sizeBanner = jsonArray.size();
            for (int i = 0; i < sizeBanner; i++) {
                // Each iteration has its own final jsonObject, so each slide's click opens its own
                // banner.
                final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                DefaultSliderView sliderView = new DefaultSliderView(MyApplication.getInstance());
                String imgUrl = jsonObject.getString("activityImage");
                Log.i("sliderLayout", "imgUrl：" + imgUrl);
                // An empty image URL shows the local placeholder image instead.
                if (imgUrl.isEmpty()) {
                    sliderView
                            .image(R.mipmap.vp_defult_image)
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                } else {
                    sliderView
                            .image(imgUrl)
                            .setScaleType(BaseSliderView.ScaleType.Fit);
                }

                sliderView
                        .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                            @Override
                            public void onSliderClick(BaseSliderView slider) {

                                bannerOnclick(jsonObject);


                            }
                        });
                sliderLayout.addSlider(sliderView);
            }
        }
    }

    // 是否登陆了
    private void isLogin() {
        // Shows the login dialog when LoginLogoutAction reports no login.
        boolean isLoginSuccess = LoginLogoutAction.isLoginSuccess();
        if (!isLoginSuccess) {
            LoginLogoutAction.showLoginDialog(this);
        }
    }

    /**
     * 保存二维码图片
     * @param pView view
     * @param path path
     */
    public static void saveBitmap(View pView, String path) {
        // Draws the view at its current on-screen size into a new bitmap. A view with zero width
        // or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(pView.getWidth(), pView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        pView.draw(canvas);
        File file = new File(path);
        // The file is created if it is missing. A failure is only logged, and FileOutputStream
        // below then either creates it or throws.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Nothing is written when the path is a directory.
        if (!file.isDirectory()) {
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(file);
                // The bitmap is written as PNG; the quality value 100 is ignored for PNG.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                fout.flush();
                UiUtils.ToastMessage("保存图片成功！");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The bitmap is recycled whether or not the write succeeded, and the stream is
                // closed if it was opened.
                bitmap.recycle();
                try {
                    if (fout != null) {
                        fout.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void destroyView(View view) {
        if (null != view) {
            try {
                // Acts only on views that have a background drawable. Detaching the drawable
                // callbacks and removing the images drops the references between the drawables and
                // the view.
                Drawable d = view.getBackground();
                if (null != d) {
                    if (view instanceof ImageView) {
                        Drawable image = ((ImageView) view).getDrawable();
                        if (image != null) {//如果是图片控件，还要处理图片的引用，因为图片对象里面的图片是特殊存放的
                            image.setCallback(null);
                            ((ImageView) view).setImageDrawable(null);
                            ((ImageView) view).setImageResource(0);
                        }
                    }
                    d.setCallback(null);// 这样就不会再有引用了，
                    view.destroyDrawingCache();
                    view.setBackgroundDrawable(null);
                    view.setBackgroundResource(0);
                    // Also drops the QR dialog reference, so once any view is cleared here the QR
                    // button can no longer show it.
                    dialog = null;
                    System.gc();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Baidu page statistics: the page name must match the onPageStart call in onResume so each
        // visit is paired.
        StatService.onPageEnd(this, "商家店铺");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "商家店铺");
    }


    /**
     * Opens store search limited to one category. The current search text is sent along and the
     * keyboard is hidden first.
     */
    public void getCategory(String categoryId) {
        Intent intent = new Intent(this, StoreSearchActivity.class);
        intent.putExtra("jgid", jgId);
        intent.putExtra("keywords", et_search.getText().toString());
        intent.putExtra("categoryId", categoryId);


        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);//隐藏虚拟键盘
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {

        // Pending requests are cancelled before the views they would update are torn down.
        httpHelper.cancelPost();
        // Clears ImageLoader's shared memory cache, which other screens use too.
        ImageLoader.getInstance().clearMemoryCache();
        inputMethodManager = null;
        View shopView;
        try {
            // Walks the visible rows and header. findViewById returns null for ids a row lacks,
            // and destroyView ignores null.
            for (int i = 0; i < listView.getChildCount(); i++) {
                shopView = listView.getChildAt(i);
                destroyView(shopView.findViewById(R.id.img_NewGoods));
                destroyView(shopView.findViewById(R.id.img_GoodsImage));
                destroyView(shopView.findViewById(R.id.iv_HeaderBack));
            }
            listView.removeAllViewsInLayout();
            listView.destroyDrawingCache();
            pullList.removeAllViewsInLayout();
            pullList.destroyDrawingCache();
            destroyView(iv_back);
            unregisterForContextMenu(listView);
            getResources().flushLayoutCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != imageView) {
            if (null != imageView.getDrawable()) {
                // The QR image was set with setImageBitmap, so its drawable is a BitmapDrawable
                // and its bitmap can be recycled directly.
                Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            imageView.setImageDrawable(null);
            imageView = null;
        }
        System.gc();
        finish();

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets search mode and dismisses the category popup whenever the screen stops, so the
        // normal toolbar shows on return.
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.VISIBLE);
        tv_search.setVisibility(View.VISIBLE);
        img_topShare.setVisibility(View.VISIBLE);
        img_topCancel.setVisibility(View.GONE);
        et_search.setHint("");
        et_search.setText("");
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        mPopTop.dismiss();

    }

}
