/*
 * Feeds a single ListView with a recommendation page built from several JSON arrays, stacked in a
 * fixed order: one banner row, rows of four entry buttons, one scrolling headline row, one row per
 * activity, one brand grid row, then two-product rows. getCount derives each section's row count
 * from its array and caches those counts in fields. getView maps a position to a section using the
 * same counts and calls that section's add method with a section-relative index. Each add method
 * reuses the recycled view only when its ItemTag type matches; otherwise it inflates and tags a
 * new layout, then binds data. Most cells forward clicks to the fragment with their JSON or index
 * in the tag, headline taps go to bannerOnclick, and each setter swaps in an array and calls
 * notifyDataSetChanged.
 */
package com.welretra.hjqs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.RecommendChildFragment;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.CircleImageViewNew;
import com.welretra.hjqs.widget.HVListView;
import com.welretra.hjqs.widget.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RecommendFragmentAdaper extends BaseAdapter {

    // 定义图片的配置
    private DisplayImageOptions options = UILApplication.setOptions();
    /**
     * options is used for the images throughout; options2, built with the default activity icon
     * resource, is used only for the activity title icon in SelfDisplayType 4.
     */
    private DisplayImageOptions options2 = UILApplication.setOptionsBack(R.drawable.default_activity_icon);

    // 核心类图片加载类
    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 定义总个数
    private int mCount = 0;
    // 快速入口
    private int buttonCount = 0;
    // 轮播
    private int rollCount = 0;
    // 活动
    private int ActivityCount = 0;
    // top8品牌
    private int topBrandCount = 0;
    // 热销推荐
    private int RecommendCount = 0;

    // 定义几个JSONArray
    private JSONArray timebuyJsonArray = new JSONArray();
    /**
     * Every array starts empty rather than null, so before any setter runs getCount yields 1, the
     * banner row alone.
     */
    private JSONArray buttonsJsonArray = new JSONArray();
    private JSONArray rollJsonArray = new JSONArray();
    private JSONArray highlightJsonArray = new JSONArray();
    private JSONArray activitiesJsonArray = new JSONArray();
    private JSONArray top8BrandJsonArray = new JSONArray();
    private JSONArray recommendJsonArray = new JSONArray();

    /**
     * Owning fragment; it is the click listener for button, product, activity and brand cells, and
     * the host used to start activities from the horizontal product list.
     */
    RecommendChildFragment mFragment;

    /**
     * Filled once in the constructor and appended to login-gated URLs in bannerOnclick.
     */
    private String deviceId = "";

    /**
     * The fragment's activity, captured at construction; bannerOnclick starts activities and shows
     * the login dialog with it.
     */
    private Context mContext;

    /**
     * Must be created while the fragment is attached, since getActivity is read once here and used
     * for the system service lookup.
     */
    public RecommendFragmentAdaper(RecommendChildFragment fragment) {
        this.mFragment = fragment;
        mContext = mFragment.getActivity();
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();

    }

    /**
     * Holds one row of four brand cells; the fields stay package-visible because the ButterKnife
     * binding class in the same package assigns them directly.
     */
    static class ViewHolder {
        @BindView(R.id.tv_topbrand_1)
        TextView tvTopbrand1;
        @BindView(R.id.img_topbrand_1)
        ImageView imgTopbrand1;
        @BindView(R.id.ll_topbrand_1)
        LinearLayout llTopbrand1;
        @BindView(R.id.tv_topbrand_2)
        TextView tvTopbrand2;
        @BindView(R.id.img_topbrand_2)
        ImageView imgTopbrand2;
        @BindView(R.id.ll_topbrand_2)
        LinearLayout llTopbrand2;
        @BindView(R.id.tv_topbrand_3)
        TextView tvTopbrand3;
        @BindView(R.id.img_topbrand_3)
        ImageView imgTopbrand3;
        @BindView(R.id.ll_topbrand_3)
        LinearLayout llTopbrand3;
        @BindView(R.id.tv_topbrand_4)
        TextView tvTopbrand4;
        @BindView(R.id.img_topbrand_4)
        ImageView imgTopbrand4;
        @BindView(R.id.ll_topbrand_4)
        LinearLayout llTopbrand4;
        @BindView(R.id.line01)
        View line01;
        @BindView(R.id.line02)
        View line02;
        @BindView(R.id.line00)
        View line00;

        /**
         * Binding happens in the constructor, so each holder is filled as soon as its row view is
         * inflated.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Remembers the brand rows already appended to a recycled brand view, so a rebind can reuse
     * them instead of inflating more.
     */
    class Top8BrandView {
        ArrayList<ViewHolder> viewHolders;

        Top8BrandView() {
            viewHolders = new ArrayList<>();
        }
    }

    private class HighlightItemView {
        ImageView img_left;
    }

    /**
     * Cached views of one two-product row: a left and a right cell, each with name, price, sales
     * count, image, coupon badge and a clickable frame, plus the ll_title bar used on the first
     * row.
     */
    class GoodItemView {
        LinearLayout ll_title;
        TextView tv_left_goods_name;
        TextView tv_left_price;
        TextView tv_left_sales;
        TextView tv_right_goods_name;
        TextView tv_right_price;
        TextView tv_right_sales;
        ImageView img_left;
        ImageView img_right;
        ImageView img_quan_left;
        ImageView img_quan_right;
        LinearLayout ll_left;
        LinearLayout ll_right;
        FrameLayout frame_left;
        FrameLayout frame_right;
    }

    private class TimeBuyAndHotView {
        ImageView img_time_buy;
        ImageView img_sales;
        FrameLayout time_buy;
        FrameLayout hot_sales;
    }

    // 推荐活动
    class ViewActivity {
        /**
         * Cached views of one activity block: a title bar with icon, more link and dividers, a
         * cover image img_type0, three image grids of 4, 5 and 10 slots, and a product strip with
         * four fixed cards plus a horizontal list.
         */
        LinearLayout ll_all;
        LinearLayout ll_activity_title;
        ImageView img_activity_title;
        ImageView img_activity_title_more;
        TextView tv_activity_title;
        TextView tv_activity_title_more;
        View line_activity_title;
        View line_activity_content;

        ImageView img_type0;
        LinearLayout ll_type1;
        ImageView img_type1_1;
        ImageView img_type1_2;
        ImageView img_type1_3;
        ImageView img_type1_4;
        LinearLayout ll_type2;
        ImageView img_type2_1;
        ImageView img_type2_2;
        ImageView img_type2_3;
        ImageView img_type2_4;
        ImageView img_type2_5;
        LinearLayout ll_type3;
        ImageView img_type3_1;
        ImageView img_type3_2;
        ImageView img_type3_3;
        ImageView img_type3_4;
        ImageView img_type3_5;
        ImageView img_type3_6;
        ImageView img_type3_7;
        ImageView img_type3_8;
        ImageView img_type3_9;
        ImageView img_type3_10;
        LinearLayout ll_type4;
        LinearLayout ll_type4_products;
        RelativeLayout rl_type4_product1;
        TextView tv_type4_productname1;
        TextView tv_type4_price1;
        ImageView img_type4_1;
        RelativeLayout rl_type4_product2;
        TextView tv_type4_productname2;
        TextView tv_type4_price2;
        ImageView img_type4_2;
        RelativeLayout rl_type4_product3;
        TextView tv_type4_productname3;
        TextView tv_type4_price3;
        ImageView img_type4_3;
        RelativeLayout rl_type4_product4;
        TextView tv_type4_productname4;
        TextView tv_type4_price4;
        ImageView img_type4_4;
        HVListView hv_listview;
    }

    class RollItemView {
        UPMarqueeView uPMarqueeView;
    }

    class NewButtonItemView {
        TextView tv_first;
        TextView tv_second;
        TextView tv_third;
        TextView tv_fourth;
        CircleImageViewNew img_first;
        CircleImageViewNew img_second;
        CircleImageViewNew img_third;
        CircleImageViewNew img_fourth;
        LinearLayout ll_button;
        LinearLayout ll_first;
        LinearLayout ll_second;
        LinearLayout ll_third;
        LinearLayout ll_fourth;
    }

    /**
     * Set as the tag of every row view created here; type says which holder field is filled, and
     * only that one is set.
     */
    class ItemTag {
        int type;
        HighlightItemView itemHighlight;
        GoodItemView item;
        TimeBuyAndHotView itemTimeBuyAndHot;
        ViewActivity itemHot;
        Top8BrandView itemTop8Brand;
        RollItemView itemRoll;
        NewButtonItemView itemNewButton;
    }

    /**
     * Type tags compared by isTypeCorrect; the values must stay distinct, because the adapter
     * reports a single view type and the ListView may hand a recycled view from any section to any
     * position.
     */
    private class ItemType {
        public static final int TYPE_banner = 1;
        public static final int TYPE_RECOMMEND_TYPE = 2;
        public static final int TYPE_RECOMMEND_ITEM = 3;
        public static final int TYPE_RECOMMEND_HOT = 4;
        public static final int TYPE_RECOMMEND_TOP8 = 5;
        public static final int TYPE_ROLL = 10;
        public static final int TYPE_NEW_BUTTON = 8;
        public static final int TYPE_HIGHLIGHT = 9;
    }

    // 重写getCount()
    @Override
    public int getCount() {
        // Recomputes and stores every section size on each call; getView reads these fields, so
        // its section boundaries follow the last getCount call.
        ActivityCount = activitiesJsonArray.length();
        // Headlines and brands each take a single row whenever their array is non-empty, whatever
        // its length.
        rollCount = rollJsonArray.length() > 0 ? 1 : 0;
        topBrandCount = top8BrandJsonArray.length() > 0 ? 1 : 0;
        if (buttonsJsonArray.length() > 0) {
            // Buttons fill rows of four, rounding up: 10 buttons give 10 / 4 + 1 = 3 rows, and 8
            // give exactly 2.
            buttonCount = buttonsJsonArray.length() % 4 == 0 ? buttonsJsonArray.length() / 4 : buttonsJsonArray.length() / 4 + 1;
        } else {
            buttonCount = 0;
        }
        // Products fill rows of two, rounding up: 5 products give 3 rows, the last holding only a
        // left cell.
        if (recommendJsonArray.length() % 2 == 0) {
            RecommendCount = recommendJsonArray.length() / 2;
        } else {
            RecommendCount = recommendJsonArray.length() / 2 + 1;
        }
        // The leading 1 is the banner row. Example: 6 buttons, some headlines, 3 activities, some
        // brands and 5 products give 1 + 2 + 1 + 3 + 1 + 3 = 11.
        mCount = 1 + buttonCount + rollCount + topBrandCount + ActivityCount + RecommendCount;
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // No item objects are exposed; rows are bound straight from the JSON arrays.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Sections are tested in display order against cumulative counts. With buttonCount 2,
        // rollCount 1, ActivityCount 3, topBrandCount 1 and RecommendCount 3 (mCount 11): 0 is the
        // banner, 1-2 button rows 0-1, 3 headlines, 4-6 activities 0-2, 7 brands and 8-10 product
        // rows 0-2.
        if (position == 0) {
            view = addBannerView(view);
        } else if (position < buttonCount + 1) {
            view = addEnterButtonView(position - 1, view);
        } else if (position < buttonCount + rollCount + 1) {
            view = addRollView(view);
        } else if (position < buttonCount + rollCount + ActivityCount + 1) {
            view = addActivityView(position - 1 - buttonCount - rollCount, view);
        } else if (position < mCount - RecommendCount) {
            view = addTop8BrandView(view);
        } else if (position < mCount) {
            // Subtracting every earlier section turns the list position into a product row index
            // starting at 0.
            view = addGoodView(position - 1 - buttonCount - rollCount - ActivityCount - topBrandCount, view);
        }
        return view;
    }

    /**
     * Guards reuse of convertView: a null view or an untagged view reports false, so the caller
     * inflates a fresh one. The cast assumes any tag present is an ItemTag, which holds for the
     * views created in this adapter.
     */
    private boolean isTypeCorrect(View view, int type) {
        if (null == view) {
            return false;
        }
        if (view.getTag() == null) {
            return false;
        }
        ItemTag itemTag = (ItemTag) view.getTag();
        return itemTag.type == type;
    }

    private View addBannerView(View view) {
        // The banner layout is bound to no data here, so a matching recycled view is returned
        // untouched.
        if (view != null && isTypeCorrect(view, ItemType.TYPE_banner)) {

        } else {
            // Inflated without a parent, with the inflater taken from MyApplication's instance;
            // every section inflates its rows the same way.
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_banner, null);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_banner;
            view.setTag(itemTag);
        }

        return view;
    }

    /**
     * position is a button row index, not a list position.
     */
    private View addEnterButtonView(int position, View view) {
        NewButtonItemView itemNewButton;
        if (view != null && isTypeCorrect(view, ItemType.TYPE_NEW_BUTTON)) {
            ItemTag itemTag = (ItemTag) view.getTag();
            itemNewButton = itemTag.itemNewButton;
        } else {
            itemNewButton = new NewButtonItemView();
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_button, null);
            itemNewButton.tv_first = view.findViewById(R.id.tv_first);
            itemNewButton.tv_second = view.findViewById(R.id.tv_second);
            itemNewButton.tv_third = view.findViewById(R.id.tv_third);
            itemNewButton.tv_fourth = view.findViewById(R.id.tv_fourth);
            itemNewButton.img_first = view.findViewById(R.id.img_first);
            itemNewButton.img_second = view.findViewById(R.id.img_second);
            itemNewButton.img_third = view.findViewById(R.id.img_third);
            itemNewButton.img_fourth = view.findViewById(R.id.img_fourth);
            itemNewButton.ll_button = view.findViewById(R.id.ll_button);
            itemNewButton.ll_first = view.findViewById(R.id.ll_first);
            itemNewButton.ll_second = view.findViewById(R.id.ll_second);
            itemNewButton.ll_third = view.findViewById(R.id.ll_third);
            itemNewButton.ll_fourth = view.findViewById(R.id.ll_fourth);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_NEW_BUTTON;
            itemTag.itemNewButton = itemNewButton;
            view.setTag(itemTag);
        }
        try {
            TextView[] mTextViews = {itemNewButton.tv_first, itemNewButton.tv_second, itemNewButton.tv_third, itemNewButton.tv_fourth};
            CircleImageViewNew[] mImageViews = {itemNewButton.img_first, itemNewButton.img_second, itemNewButton.img_third, itemNewButton.img_fourth};
            LinearLayout[] mLinearLayouts = {itemNewButton.ll_first, itemNewButton.ll_second, itemNewButton.ll_third, itemNewButton.ll_fourth};
            if (buttonsJsonArray.length() > 0) {
                // 每行4个入口
                for (int index = position << 2; index < buttonsJsonArray.length() && index < (position << 2) + 4; index++) {
                    // position << 2 equals position * 4, the first button index of this row, and
                    // subtracting it gives slot 0-3. With 6 buttons, row 1 covers indices 4 and 5
                    // in slots 0 and 1 and stops at the array end.
                    mLinearLayouts[index - (position << 2)].setVisibility(View.VISIBLE);
                    imageLoader.displayImage(buttonsJsonArray.getJSONObject(index).getString("icon"), mImageViews[index - (position << 2)], options);
                    mTextViews[index - (position << 2)].setText(buttonsJsonArray.getJSONObject(index).getString("name"));
                    // The slot's tag is the button's JSON serialized to a String, passed to the
                    // fragment's click handler.
                    mLinearLayouts[index - (position << 2)].setTag(buttonsJsonArray.getJSONObject(index).toString());
                    // Reapplied for every index, so the value from the row's last index stands: a
                    // 9.5 dp bottom padding only on the row holding the final button, and 0
                    // elsewhere.
                    itemNewButton.ll_button.setPadding(0, 0, 0, index == buttonsJsonArray.length() - 1 ? UiUtils.dip2px(MyApplication.getInstance(), 9.5f) : 0);
                    // Buttons with type2 6 get a label chosen at bind time instead of their name.
                    // For a logged-in user it depends on storeMasterType in the saved "myshop"
                    // JSON: "0" picks view_bottom_enter_store and anything else picks
                    // new_button_name6.
                    if (buttonsJsonArray.getJSONObject(index).getInt("type2") == 6) {
                        if (LoginLogoutAction.isLoginSuccess()) {
                            String myshop = SharedPreferencesHelper.getInstance(MyApplication.getInstance()).getStringValue("myshop");
                            // Throws JSONException if the stored value is not a JSON object. That
                            // jumps to the catch and skips the rest of the row and the listener
                            // assignments below.
                            JSONObject json = new JSONObject(myshop);
                            mTextViews[index - (position << 2)].setText(MyApplication.getInstance()
                                    .getString(json.getString("storeMasterType").equals("0") ? R.string.view_bottom_enter_store : R.string.new_button_name6));
                        } else {
                            mTextViews[index - (position << 2)].setText(MyApplication.getInstance().getString(R.string.new_button_name6));
                        }
                    }
                }
            } else {
                // With no buttons at all, the whole row is hidden.
                view.setVisibility(View.GONE);
            }
            // Listeners are assigned on every bind, not only on inflation, and the fragment
            // receives clicks from all four slots.
            itemNewButton.ll_first.setOnClickListener(mFragment);
            itemNewButton.ll_second.setOnClickListener(mFragment);
            itemNewButton.ll_third.setOnClickListener(mFragment);
            itemNewButton.ll_fourth.setOnClickListener(mFragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    // 热销推荐，每行左右两个商品
    private View addGoodView(int position, View view) {
        GoodItemView item;
        if (view != null && isTypeCorrect(view, ItemType.TYPE_RECOMMEND_ITEM)) {
            ItemTag itemTag = (ItemTag) view.getTag();
            item = itemTag.item;
        } else {
            item = new GoodItemView();
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_goods, null);
            item.ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
            item.tv_left_goods_name = (TextView) view.findViewById(R.id.tv_left_goods_name);
            item.img_quan_left = (ImageView) view.findViewById(R.id.img_quan_left);
            item.tv_left_price = (TextView) view.findViewById(R.id.tv_left_price);
            item.tv_left_sales = (TextView) view.findViewById(R.id.tv_left_sales);
            item.tv_right_goods_name = (TextView) view.findViewById(R.id.tv_right_goods_name);
            item.img_quan_right = (ImageView) view.findViewById(R.id.img_quan_right);
            item.tv_right_price = (TextView) view.findViewById(R.id.tv_right_price);
            item.tv_right_sales = (TextView) view.findViewById(R.id.tv_right_sales);
            item.img_left = (ImageView) view.findViewById(R.id.img_left);
            item.img_right = (ImageView) view.findViewById(R.id.img_right);
            item.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
            item.ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            item.frame_left = (FrameLayout) view.findViewById(R.id.frame_left);
            item.frame_right = (FrameLayout) view.findViewById(R.id.frame_right);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_RECOMMEND_ITEM;
            itemTag.item = item;
            view.setTag(itemTag);
        }

        // The section title bar belongs to the first product row only, and it is hidden again when
        // another row reuses a first-row view.
        if (position == 0) {
            item.ll_title.setVisibility(View.VISIBLE);
        } else {
            item.ll_title.setVisibility(View.GONE);
        }

        try {
            JSONObject jsonObject = recommendJsonArray.getJSONObject(position * 2);
            String productName = jsonObject.getString("productName");
            String gridImageUrl = jsonObject.getString("productImage_300_300");
            String productPrice = jsonObject.getString("productPrice");
            String productSales = jsonObject.getString("virtual_sell");
            // The coupon badge needs IsEnableUseECoupon to be present and equal to 1; a missing
            // key hides the badge instead of throwing.
            if (jsonObject.has("IsEnableUseECoupon")&&jsonObject.getInt("IsEnableUseECoupon") == 1) {
                item.img_quan_left.setVisibility(View.VISIBLE);
            } else {
                item.img_quan_left.setVisibility(View.GONE);
            }

            // An empty image URL shows the bundled default drawable instead of calling the loader.
            if (gridImageUrl.isEmpty()) {
                item.img_left.setImageResource(R.drawable.default_recommend_goods);
            } else {
                imageLoader.displayImage(gridImageUrl, item.img_left, options);
            }
            item.tv_left_goods_name.setText(productName);
            item.tv_left_price.setText(MyApplication.getInstance().getString(R.string.common_money_unit) + productPrice);
            item.tv_left_sales.setText("已售" + productSales + "件");
            // The tag carries the item's index in recommendJsonArray rather than its JSON.
            item.frame_left.setTag(position * 2);
            item.frame_left.setOnClickListener(mFragment);

            // Hides the right cell when the left item is the last one. With 5 items, row 2 has
            // left index 4 and 5 - 1 <= 4, so only the left cell shows; with 6 items 5 > 4, and
            // the right cell shows index 5.
            if (recommendJsonArray.length() - 1 <= position * 2) {
                item.ll_right.setVisibility(View.GONE);
            } else {
                // Shown explicitly because a recycled view may come from a row whose right cell
                // was hidden.
                item.ll_right.setVisibility(View.VISIBLE);
                jsonObject = recommendJsonArray.getJSONObject(position * 2 + 1);
                productName = jsonObject.getString("productName");
                gridImageUrl = jsonObject.getString("productImage_300_300");
                productPrice = jsonObject.getString("productPrice");
                productSales = jsonObject.getString("virtual_sell");
                if(jsonObject.has("IsEnableUseECoupon")&&jsonObject.getInt("IsEnableUseECoupon") == 1){
                    item.img_quan_right.setVisibility(View.VISIBLE);
                } else {
                    item.img_quan_right.setVisibility(View.GONE);
                }


                if (gridImageUrl.isEmpty()) {
                    item.img_right.setImageResource(R.drawable.default_recommend_goods);
                } else {
                    imageLoader.displayImage(gridImageUrl, item.img_right, options);
                }
                item.tv_right_goods_name.setText(productName);
                item.tv_right_price.setText(MyApplication.getInstance().getString(R.string.common_money_unit) + productPrice);
                item.tv_right_sales.setText("已售" + productSales + "件");
                item.frame_right.setTag(position * 2 + 1);
                item.frame_right.setOnClickListener(mFragment);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * position indexes activitiesJsonArray directly. Three independent switches configure the
     * header, the image grid and the product strip from SelfDisplayType, SubitemLayoutType and
     * ProductLayoutType.
     */
    private View addActivityView(int position, View view) {
        ViewActivity itemHot;
        if (view != null && isTypeCorrect(view, ItemType.TYPE_RECOMMEND_HOT)) {
            ItemTag itemTag = (ItemTag) view.getTag();
            itemHot = itemTag.itemHot;

        } else {

            itemHot = new ViewActivity();
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_activity, null);
            itemHot.ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
            itemHot.ll_activity_title = (LinearLayout) view.findViewById(R.id.ll_activity_title);
            itemHot.img_activity_title = (ImageView) view.findViewById(R.id.img_activity_title);
            itemHot.img_activity_title_more = (ImageView) view.findViewById(R.id.img_activity_title_more);
            itemHot.tv_activity_title = (TextView) view.findViewById(R.id.tv_activity_title);
            itemHot.tv_activity_title_more = (TextView) view.findViewById(R.id.tv_activity_title_more);
            itemHot.line_activity_title = view.findViewById(R.id.line_activity_title);
            itemHot.line_activity_content = view.findViewById(R.id.line_activity_content);

            itemHot.img_type0 = (ImageView) view.findViewById(R.id.img_type0);
            itemHot.ll_type1 = (LinearLayout) view.findViewById(R.id.ll_type1);
            itemHot.img_type1_1 = (ImageView) view.findViewById(R.id.img_type1_1);
            itemHot.img_type1_2 = (ImageView) view.findViewById(R.id.img_type1_2);
            itemHot.img_type1_3 = (ImageView) view.findViewById(R.id.img_type1_3);
            itemHot.img_type1_4 = (ImageView) view.findViewById(R.id.img_type1_4);
            itemHot.ll_type2 = (LinearLayout) view.findViewById(R.id.ll_type2);
            itemHot.img_type2_1 = (ImageView) view.findViewById(R.id.img_type2_1);
            itemHot.img_type2_2 = (ImageView) view.findViewById(R.id.img_type2_2);
            itemHot.img_type2_3 = (ImageView) view.findViewById(R.id.img_type2_3);
            itemHot.img_type2_4 = (ImageView) view.findViewById(R.id.img_type2_4);
            itemHot.img_type2_5 = (ImageView) view.findViewById(R.id.img_type2_5);
            itemHot.ll_type3 = (LinearLayout) view.findViewById(R.id.ll_type3);
            itemHot.img_type3_1 = (ImageView) view.findViewById(R.id.img_type3_1);
            itemHot.img_type3_2 = (ImageView) view.findViewById(R.id.img_type3_2);
            itemHot.img_type3_3 = (ImageView) view.findViewById(R.id.img_type3_3);
            itemHot.img_type3_4 = (ImageView) view.findViewById(R.id.img_type3_4);
            itemHot.img_type3_5 = (ImageView) view.findViewById(R.id.img_type3_5);
            itemHot.img_type3_6 = (ImageView) view.findViewById(R.id.img_type3_6);
            itemHot.img_type3_7 = (ImageView) view.findViewById(R.id.img_type3_7);
            itemHot.img_type3_8 = (ImageView) view.findViewById(R.id.img_type3_8);
            itemHot.img_type3_9 = (ImageView) view.findViewById(R.id.img_type3_9);
            itemHot.img_type3_10 = (ImageView) view.findViewById(R.id.img_type3_10);
            itemHot.ll_type4 = (LinearLayout) view.findViewById(R.id.ll_type4);
            itemHot.ll_type4_products = (LinearLayout) view.findViewById(R.id.ll_type4_products);
            itemHot.rl_type4_product1 = (RelativeLayout) view.findViewById(R.id.rl_type4_product1);
            itemHot.tv_type4_productname1 = (TextView) view.findViewById(R.id.tv_type4_productname1);
            itemHot.tv_type4_price1 = (TextView) view.findViewById(R.id.tv_type4_price1);
            itemHot.img_type4_1 = (ImageView) view.findViewById(R.id.img_type4_1);
            itemHot.rl_type4_product2 = (RelativeLayout) view.findViewById(R.id.rl_type4_product2);
            itemHot.tv_type4_productname2 = (TextView) view.findViewById(R.id.tv_type4_productname2);
            itemHot.tv_type4_price2 = (TextView) view.findViewById(R.id.tv_type4_price2);
            itemHot.img_type4_2 = (ImageView) view.findViewById(R.id.img_type4_2);
            itemHot.rl_type4_product3 = (RelativeLayout) view.findViewById(R.id.rl_type4_product3);
            itemHot.tv_type4_productname3 = (TextView) view.findViewById(R.id.tv_type4_productname3);
            itemHot.tv_type4_price3 = (TextView) view.findViewById(R.id.tv_type4_price3);
            itemHot.img_type4_3 = (ImageView) view.findViewById(R.id.img_type4_3);
            itemHot.rl_type4_product4 = (RelativeLayout) view.findViewById(R.id.rl_type4_product4);
            itemHot.tv_type4_productname4 = (TextView) view.findViewById(R.id.tv_type4_productname4);
            itemHot.tv_type4_price4 = (TextView) view.findViewById(R.id.tv_type4_price4);
            itemHot.img_type4_4 = (ImageView) view.findViewById(R.id.img_type4_4);
            itemHot.hv_listview = (HVListView) view.findViewById(R.id.hv_listview);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_RECOMMEND_HOT;
            itemTag.itemHot = itemHot;
            view.setTag(itemTag);
        }
        try {
            JSONObject jsonObject = activitiesJsonArray.getJSONObject(position);
            String activityName = jsonObject.getString("ActivityName");
            String displayColorLength = jsonObject.getString("DisplayColor");
            // Only the first 7 characters are kept, meaning "#" plus six hex digits, so any extra
            // suffix is dropped. A value shorter than 7, including an empty one, falls back to
            // black.
            String displayColor = displayColorLength.length() < 7 ? "#000000" : displayColorLength.substring(0, 7);
            String icon = jsonObject.getString("Icon");
            // Parsed once here and used as the title text color in display types 3 and 4.
            int color = Color.parseColor(displayColor);
            // SelfDisplayType 1 and any unknown value hide the whole header and cover; 2 shows
            // only the clickable cover image; 3 shows the title bar without a cover; 4 shows the
            // title bar, the cover and the divider under it.
            switch (jsonObject.getInt("SelfDisplayType")) {
                case 1:
                    itemHot.ll_activity_title.setVisibility(View.GONE);
                    itemHot.img_type0.setVisibility(View.GONE);
                    itemHot.img_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_content.setVisibility(View.GONE);
                    break;
                case 2:
                    itemHot.ll_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_content.setVisibility(View.GONE);
                    itemHot.img_activity_title.setVisibility(View.GONE);
                    itemHot.img_type0.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(jsonObject.getString("ActivityImage"), itemHot.img_type0, options);
                    // The cover's tag is the activity JSON itself, handed to the fragment on
                    // click.
                    itemHot.img_type0.setTag(jsonObject);
                    itemHot.img_type0.setOnClickListener(mFragment);
                    break;
                case 3:
                    itemHot.ll_activity_title.setVisibility(View.VISIBLE);
                    itemHot.line_activity_title.setVisibility(View.VISIBLE);
                    itemHot.img_type0.setVisibility(View.GONE);
                    itemHot.line_activity_content.setVisibility(View.GONE);
                    // An empty icon, or the text "null" in any letter case, hides the icon instead
                    // of loading it.
                    if (icon.isEmpty() || icon.equalsIgnoreCase("null")) {
                        itemHot.img_activity_title.setVisibility(View.GONE);
                    } else {
                        itemHot.img_activity_title.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(icon, itemHot.img_activity_title, options);
                    }
                    itemHot.tv_activity_title.setText(activityName);
                    itemHot.tv_activity_title.setTextColor(color);
                    break;
                case 4:
                    itemHot.ll_activity_title.setVisibility(View.VISIBLE);
                    itemHot.line_activity_title.setVisibility(View.VISIBLE);
                    itemHot.tv_activity_title.setText(activityName);
                    itemHot.tv_activity_title.setTextColor(color);
                    if (icon.isEmpty() || icon.equalsIgnoreCase("null")) {
                        itemHot.img_activity_title.setVisibility(View.GONE);
                    } else {
                        itemHot.img_activity_title.setVisibility(View.VISIBLE);
                        // Here the icon loads with options2, which carries the default activity
                        // icon resource, unlike display type 3.
                        imageLoader.displayImage(icon, itemHot.img_activity_title, options2);
                    }
                    itemHot.img_type0.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(jsonObject.getString("ActivityImage"), itemHot.img_type0, options);
                    itemHot.line_activity_content.setVisibility(View.VISIBLE);
                    itemHot.img_type0.setTag(jsonObject);
                    itemHot.img_type0.setOnClickListener(mFragment);
                    break;
                default:
                    itemHot.ll_activity_title.setVisibility(View.GONE);
                    itemHot.img_type0.setVisibility(View.GONE);
                    itemHot.img_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_title.setVisibility(View.GONE);
                    itemHot.line_activity_content.setVisibility(View.GONE);
                    break;
            }
            // Values 2, 3 and 4 show a grid of 4, 5 or 10 child images and hide the other grids; 1
            // hides all three grids.
            switch (jsonObject.getInt("SubitemLayoutType")) {
                case 1:
                    itemHot.ll_type1.setVisibility(View.GONE);
                    itemHot.ll_type2.setVisibility(View.GONE);
                    itemHot.ll_type3.setVisibility(View.GONE);
                    break;
                case 2:
                    itemHot.ll_type1.setVisibility(View.VISIBLE);
                    itemHot.ll_type2.setVisibility(View.GONE);
                    itemHot.ll_type3.setVisibility(View.GONE);
                    setActivityView(jsonObject, new ImageView[]{itemHot.img_type1_1, itemHot.img_type1_2, itemHot.img_type1_3, itemHot.img_type1_4});
                    break;
                case 3:
                    itemHot.ll_type2.setVisibility(View.VISIBLE);
                    itemHot.ll_type1.setVisibility(View.GONE);
                    itemHot.ll_type3.setVisibility(View.GONE);
                    setActivityView(jsonObject, new ImageView[]{itemHot.img_type2_1, itemHot.img_type2_2, itemHot.img_type2_3, itemHot.img_type2_4, itemHot.img_type2_5});
                    break;
                case 4:
                    itemHot.ll_type3.setVisibility(View.VISIBLE);
                    itemHot.ll_type1.setVisibility(View.GONE);
                    itemHot.ll_type2.setVisibility(View.GONE);
                    setActivityView(jsonObject, new ImageView[]{itemHot.img_type3_1, itemHot.img_type3_2, itemHot.img_type3_3, itemHot.img_type3_4, itemHot.img_type3_5,
                            itemHot.img_type3_6, itemHot.img_type3_7, itemHot.img_type3_8, itemHot.img_type3_9, itemHot.img_type3_10,});
                    break;
                default:
                    itemHot.ll_type1.setVisibility(View.GONE);
                    itemHot.ll_type2.setVisibility(View.GONE);
                    break;
            }
            // 2 sends every product to the horizontal list; 3 fills four fixed cards first and
            // lists the rest; other values hide the product area.
            switch (jsonObject.getInt("ProductLayoutType")) {
                case 2:
                    // The surrounding area is visible only with at least five products, while the
                    // list itself is set visible and filled either way.
                    itemHot.ll_type4.setVisibility(jsonObject.getJSONArray("ActivitiesProducts").length() >= 5 ? View.VISIBLE : View.GONE);
                    itemHot.ll_type4_products.setVisibility(View.GONE);
                    itemHot.hv_listview.setVisibility(View.VISIBLE);
                    initHListView(itemHot.hv_listview, jsonObject.getJSONArray("ActivitiesProducts"), jsonObject);
                    break;
                case 3:
                    // 前4个商品固定展示，其余的放入横向列表
                    JSONArray otherArray = new JSONArray();
                    JSONArray products = jsonObject.getJSONArray("ActivitiesProducts");
                    // With fewer than four products, the whole product area is hidden.
                    if (products.length() >= 4) {
                        itemHot.ll_type4.setVisibility(View.VISIBLE);
                        itemHot.ll_type4_products.setVisibility(View.VISIBLE);
                        RelativeLayout[] HeaderLayout = {itemHot.rl_type4_product1, itemHot.rl_type4_product2, itemHot.rl_type4_product3, itemHot.rl_type4_product4};
                        TextView[] ProductNameTextView = {itemHot.tv_type4_productname1, itemHot.tv_type4_productname2, itemHot.tv_type4_productname3, itemHot.tv_type4_productname4};
                        TextView[] PriceTextView = {itemHot.tv_type4_price1, itemHot.tv_type4_price2, itemHot.tv_type4_price3, itemHot.tv_type4_price4};
                        ImageView[] ProductImageView = {itemHot.img_type4_1, itemHot.img_type4_2, itemHot.img_type4_3, itemHot.img_type4_4};
                        // Items 0-3 go to the fixed cards in order, and the rest are copied to
                        // otherArray; with 9 products, 5 remain for the list.
                        for (int i = 0; i < products.length(); i++) {
                            if (i < 4) {
                                ProductNameTextView[i].setText(products.getJSONObject(i).getString("ProductName"));
                                // The price string is parsed to a float and shown through
                                // UiUtils.DataShowWithTwoPoints.
                                UiUtils.DataShowWithTwoPoints(PriceTextView[i], Float.valueOf(products.getJSONObject(i).getString("SellPrice")).floatValue());
                                imageLoader.displayImage(products.getJSONObject(i).getString("ImageUrl"), ProductImageView[i], options);
                                HeaderLayout[i].setTag(products.getJSONObject(i));
                                HeaderLayout[i].setOnClickListener(mFragment);
                            } else {
                                otherArray.put(products.getJSONObject(i));
                            }
                        }
                        // The horizontal list needs at least five leftovers: 9 products leave 5
                        // and show it, while 8 leave 4 and hide it.
                        if (otherArray.length() >= 5) {
                            itemHot.hv_listview.setVisibility(View.VISIBLE);
                            initHListView(itemHot.hv_listview, otherArray, jsonObject);
                        } else {
                            itemHot.hv_listview.setVisibility(View.GONE);
                        }
                    } else {
                        itemHot.ll_type4.setVisibility(View.GONE);
                        itemHot.ll_type4_products.setVisibility(View.GONE);
                    }
                    break;
                default:
                    itemHot.ll_type4.setVisibility(View.GONE);
                    itemHot.ll_type4_products.setVisibility(View.GONE);
                    break;
            }
            // The more link gets the activity JSON on every bind, whatever the display types are.
            itemHot.tv_activity_title_more.setTag(jsonObject);
            itemHot.tv_activity_title_more.setOnClickListener(mFragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Builds a fresh adapter for the given products on every bind and replaces the list's click
     * listener. The last adapter position opens the activity screen for jsonObject; every other
     * position opens product details for the item at that position.
     */
    private void initHListView(HVListView hvListView, JSONArray array, JSONObject jsonObject) {
        HVListViewAdapter adapter = new HVListViewAdapter(array);
        hvListView.setAdapter(adapter);
        hvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // 最后一项进入活动专区，其余进入商品详情
                    if (position == adapter.getCount() - 1) {
                        StatService.onEvent(mFragment.getContext(), "ThematicActivitiesId", "专题活动次数");
                        Intent intent = new Intent(mFragment.getActivity(), SalesBestActivity.class);
                        // These extras come from the parent activity object, not from the clicked
                        // product.
                        intent.putExtra("hot_view", jsonObject.getString("Id"));
                        intent.putExtra("CoverImage", jsonObject.getString("CoverImage"));
                        intent.putExtra("ActivityName", jsonObject.getString("ActivityName"));
                        intent.putExtra("ActivityType", jsonObject.getString("ActivityType"));
                        mFragment.startActivity(intent);

                    } else {
                        JSONObject item = (JSONObject) adapter.getItem(position);
                        Intent intent = new Intent(mFragment.getActivity(), GoodsDetailActivity.class);
                        intent.putExtra("id", item.getString("Id"));
                        mFragment.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lays out brands in rows of four inside one list row. Inner rows are inflated on demand and
     * kept in the ItemTag for later reuse.
     */
    private View addTop8BrandView(View view) {
        ViewHolder holder;
        Top8BrandView itemTop8Brand;
        if (view != null && isTypeCorrect(view, ItemType.TYPE_RECOMMEND_TOP8)) {
            ItemTag itemTag = (ItemTag) view.getTag();
            itemTop8Brand = itemTag.itemTop8Brand;
        } else {
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_top8brand, null);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_RECOMMEND_TOP8;
            itemTop8Brand = new Top8BrandView();
            itemTag.itemTop8Brand = itemTop8Brand;
            view.setTag(itemTag);
        }
        try {
            // Rows needed, rounding up: 6 brands give 6 / 4 + 1 = 2 rows, and 8 give exactly 2.
            int max = top8BrandJsonArray.length() % 4 == 0 ? top8BrandJsonArray.length() / 4 : top8BrandJsonArray.length() / 4 + 1;
            for (int i = 0; i < max; i++) {
                // While fewer holders exist than max, each pass inflates and appends a new row;
                // once the count reaches max, pass i reuses holder i. A fresh view with 6 brands
                // therefore inflates rows at i = 0 and i = 1.
                if (itemTop8Brand.viewHolders.size() < max) {
                    // Each inner row is inflated, given a white background, bound by ButterKnife
                    // through ViewHolder and appended to the outer view, whose root must be a
                    // LinearLayout for the cast below.
                    View holderView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_topbrand, null);
                    holderView.setBackgroundResource(R.color.bg_item_white);
                    holder = new ViewHolder(holderView);
                    ((LinearLayout) view).addView(holderView);
                    itemTop8Brand.viewHolders.add(holder);
                } else {
                    holder = itemTop8Brand.viewHolders.get(i);
                }
                ImageView[] mImageViews = {holder.imgTopbrand1, holder.imgTopbrand2, holder.imgTopbrand3, holder.imgTopbrand4};
                TextView[] mPriceTextViews = {holder.tvTopbrand1, holder.tvTopbrand2, holder.tvTopbrand3, holder.tvTopbrand4};
                LinearLayout[] mLinearLayouts = {holder.llTopbrand1, holder.llTopbrand2, holder.llTopbrand3, holder.llTopbrand4};
                View[] line = {holder.line00, holder.line01, holder.line02, holder.line02};
                // index runs over this row's brands, from i * 4 up to i * 4 + 3 but stopping at
                // the array end, and index % 4 picks the slot. With 6 brands, row 1 fills slots 0
                // and 1 from indices 4 and 5.
                for (int index = i << 2; index < (i << 2) + 4 && index < top8BrandJsonArray.length(); index++) {
                    String imgUrl = top8BrandJsonArray.getJSONObject(index).getString("Logo");
                    // An empty Logo shows the default brand cover drawable.
                    if (imgUrl.isEmpty()) {
                        mImageViews[index % 4].setImageResource(R.drawable.default_brand_cover);
                    } else {
                        imageLoader.displayImage(imgUrl, mImageViews[index % 4], options);
                    }
                    line[index % 4].setVisibility(View.VISIBLE);
                    mPriceTextViews[index % 4].setText(top8BrandJsonArray.getJSONObject(index).getString("BrandName"));
                    // Each cell is tagged with its brand JSON, and its clicks go to the fragment.
                    mLinearLayouts[index % 4].setTag(top8BrandJsonArray.getJSONObject(index));
                    mLinearLayouts[index % 4].setOnClickListener(mFragment);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    // 轮播数据
    private List<View> setView() {
        // Builds one headline view per rollJsonArray entry, labelled with its title; a
        // JSONException stops the loop and returns the views built so far.
        List<View> views = new ArrayList<>();
        View view = null;
        TextView title;
        try {
            for (int i = 0; i < rollJsonArray.length(); i++) {
                view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_roll_text, null);
                title = (TextView) view.findViewById(R.id.tv_title);
                title.setText(rollJsonArray.getJSONObject(i).getString("title"));
                // Captured as final so each view's click passes its own entry to bannerOnclick.
                final JSONObject jsonObject = rollJsonArray.getJSONObject(i);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerOnclick(jsonObject);
                    }
                });
                views.add(view);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return views;
    }

    private View addRollView(View view) {
        RollItemView itemRoll;
        if (view != null && isTypeCorrect(view, ItemType.TYPE_ROLL)) {
            ItemTag itemTag = (ItemTag) view.getTag();
            itemRoll = itemTag.itemRoll;
        } else {
            itemRoll = new RollItemView();
            view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.item_recommend_roll, null);
            itemRoll.uPMarqueeView = (UPMarqueeView) view.findViewById(R.id.marqueeView);
            ItemTag itemTag = new ItemTag();
            itemTag.type = ItemType.TYPE_ROLL;
            itemTag.itemRoll = itemRoll;
            view.setTag(itemTag);
        }
        // Old headline children are cleared and flipping is stopped before the new views are set,
        // so a rebind starts from an empty marquee; the headline views are rebuilt on every bind.
        itemRoll.uPMarqueeView.removeAllViews();
        itemRoll.uPMarqueeView.stopFlipping();
        itemRoll.uPMarqueeView.setViews(setView());
        return view;
    }

    /**
     * Every setter stores the array as given and calls notifyDataSetChanged, which makes the
     * ListView call getCount again and rebind the visible rows.
     */
    public void setTimebuyJsonArray(JSONArray timebuyJsonArray) {
        this.timebuyJsonArray = timebuyJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    /**
     * Must not be null, because getCount calls length() on this array at the next refresh; the
     * same holds for the roll, activity, top-brand and recommend arrays.
     */
    public void setButtonsJsonArray(JSONArray buttonsJsonArray) {
        this.buttonsJsonArray = buttonsJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    public void setRollJsonArray(JSONArray rollJsonArray) {
        this.rollJsonArray = rollJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    public void setHighlightJsonArray(JSONArray highlightJsonArray) {
        this.highlightJsonArray = highlightJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    public void setActivitiesJsonArray(JSONArray activitiesJsonArray) {
        this.activitiesJsonArray = activitiesJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    public void setTop8BrandJsonArray(JSONArray bannerArray) {
        this.top8BrandJsonArray = bannerArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    public void setRecommendJsonArray(JSONArray recommendJsonArray) {
        this.recommendJsonArray = recommendJsonArray;
        //刷新所有数据
        notifyDataSetChanged();
    }

    /**
     * Loads the Child entries into the given slots in order and tags each slot with its entry for
     * the fragment's click handler. Entries beyond the slot count are ignored, so 6 children in a
     * 5-slot grid show the first 5.
     */
    private void setActivityView(JSONObject jsonObject, ImageView[] imageViews) throws JSONException {
        JSONArray array = jsonObject.getJSONArray("Child");
        for (int i = 0; i < array.length(); i++) {
            if (i < imageViews.length) {
                imageLoader.displayImage(array.getJSONObject(i).getString("ActivityImage"), imageViews[i], options);
                imageViews[i].setTag(array.getJSONObject(i));
                imageViews[i].setOnClickListener(mFragment);
            }
        }
    }

    /**
     * 供外部调用
     */
    final void bannerOnclick(JSONObject jsonObject) {
        // Any exception, including a missing key, is printed, and the tap then does nothing.
        try {
            // Type2 picks the destination: "1" or "2" opens a web page at UrlOrLinkId, "3" opens
            // product details and "4" opens an activity screen; any other value does nothing.
            String type2 = jsonObject.getString("Type2");
            if (type2.equals("2") || type2.equals("1")) {//链接：UrlOrLinkId为链接的URL
                String urlOrLinkId = jsonObject.getString("UrlOrLinkId");
                // Only URLs containing IsRequireLogin=1 get session parameters, and only for a
                // logged-in user; otherwise the login dialog is shown and nothing opens.
                if (urlOrLinkId.contains("IsRequireLogin=1")) {//不使用正则表达式替换
                    if (LoginLogoutAction.isLoginSuccess()) {
                        // An empty telephone parameter between two others is collapsed to a single
                        // &, so "a?x=1&telephone=&y=2" becomes "a?x=1&y=2".
                        urlOrLinkId = urlOrLinkId.replace("&telephone=&", "&");
                        // The separator depends on whether a query string exists: "page" becomes
                        // "page?device_id=..." while "page?IsRequireLogin=1" becomes
                        // "page?IsRequireLogin=1&device_id=...". The v parameter is then appended
                        // with & in both cases.
                        if (urlOrLinkId.contains("?")) {
                            urlOrLinkId += "&device_id=" + deviceId + "&token="
                                    + Contents.TOKEN + "&origin=1";
                        } else {
                            urlOrLinkId += "?device_id=" + deviceId + "&token="
                                    + Contents.TOKEN + "&origin=1";
                        }
                        //添加版本号
                        if (Contents.VERSION_CODE.isEmpty()) {
                            // When Contents.VERSION_CODE is empty, the version is read through
                            // ZteUtil.GetVersionCode instead.
                            urlOrLinkId += "&v=" + ZteUtil.GetVersionCode(mContext);
                        } else {
                            urlOrLinkId += "&v=" + Contents.VERSION_CODE;
                        }
                    } else {
                        isLogin();
                        return;
                    }
                }
                StatService.onEvent(mContext, "bannerUrl", "点击头条链接");
                Intent intent = new Intent(mContext, H5WebActivity.class);
                intent.putExtra("url", urlOrLinkId);
                mContext.startActivity(intent);
            } else if (type2.equals("3")) {// 商品：UrlOrLinkId为商品的id
                StatService.onEvent(mContext, "bannerProduct", "点击头条页商品");
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("id", jsonObject.getString("UrlOrLinkId"));
                mContext.startActivity(intent);
            } else if (type2.equals("4")) {// 活动：UrlOrLinkId为活动id
                StatService.onEvent(mContext, "bannerActivity", "点击头条活动专区");
                Intent intent = new Intent(mContext, SalesBestActivity.class);
                intent.putExtra("hot_view", jsonObject.getString("UrlOrLinkId"));
                intent.putExtra("CoverImage", jsonObject.getString("ContentPicUrl"));
                intent.putExtra("ActivityName", jsonObject.getString("ContentTitle"));
                // Unlike the horizontal list path, this launch adds isHotSale "2" and takes the
                // cover and name from ContentPicUrl and ContentTitle.
                intent.putExtra("isHotSale", "2");
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks login again before showing the dialog, so calling it while logged in does nothing.
     */
    private void isLogin() {
        if (!LoginLogoutAction.isLoginSuccess()) {
            LoginLogoutAction.showLoginDialog(mContext);
        }
    }
}
