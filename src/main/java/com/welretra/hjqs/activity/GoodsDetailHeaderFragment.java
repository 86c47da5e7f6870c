/*
 * Shows the top part of a product detail screen: a picture slider, name, prices, like count,
 * stock, sales, gifts, rebate, coupon mark, business and an optional pickup store. onAttach reads
 * the product id and rebate flag from the arguments, and onCreateView binds the views and
 * configures the slider. The views stay mostly empty until handleGetProductInfo receives a product
 * JSON object, stores the business fields and fills everything, handing slides to initSliderValus
 * and optional rows to setViewVisible. Clicks on the like, call, related-goods and store-phone
 * views then use those stored fields or send a like request through mHttpHelper, whose pending
 * posts onDestroy cancels.
 */
package com.welretra.hjqs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.StringUtils;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailHeaderFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Created in onCreateView and used by addZan; onDestroy calls cancelPost on it, so onDestroy
     * relies on onCreateView having run.
     */
    private HttpHelper mHttpHelper;

    /**
     * Product id taken from the arguments; it is the only value sent as "id" in the request built
     * by addZan.
     */
    private String id;
    /**
     * These business fields are set by handleGetProductInfo and are null until it runs, so click
     * handlers that read them earlier pass null along.
     */
    private String JgId;
    private String BusinessName;
    private String BusinessPhone;
    private String JgPhone;
    /**
     * Tel of the first pickup store, dialled from the offline-store phone icon.
     */
    private String offlinePhone;
    private JSONArray offlineJosnArray;
    /**
     * Set from the arguments in onAttach; setViewVisible uses it to show the rebate line or leave
     * a blank INVISIBLE slot.
     */
    private boolean isRebateShown = false;

    @BindView(R.id.header_sliderLayout)
    SliderLayout mSliderLayout;

    @BindView(R.id.ll_freeshipping)
    LinearLayout ll_freeshipping;

    @BindView(R.id.ll_price_consist)
    LinearLayout ll_price_consist;

    @BindView(R.id.tv_product_name)
    TextView tv_product_name;

    @BindView(R.id.tv_header_praisnum)
    TextView tv_header_praisnum;

    @BindView(R.id.tv_header_price)
    TextView tv_header_price;

    @BindView(R.id.tv_header_oldprice)
    TextView tv_header_oldprice;

    @BindView(R.id.atv_header_rebate)
    TextView tv_header_rebate;

    @BindView(R.id.tv_header_stock)
    TextView tv_header_stock;

    @BindView(R.id.tv_header_sold)
    TextView tv_header_sold;

    @BindView(R.id.tv_gift)
    TextView tv_gift;

    @BindView(R.id.tv_price_consist)
    TextView tv_price_consist;

    @BindView(R.id.tv_platform_tel)
    TextView tv_platform_tel;

    @BindView(R.id.tv_business_name)
    TextView tv_business_name;

    @BindView(R.id.tv_recommend)
    TextView tv_recommend;

    @BindView(R.id.iv_eCoupon_quanlogo)
    ImageView iv_eCoupon_quanlogo;

    @BindView(R.id.iv_praise)
    ImageView iv_praise;

    @BindView(R.id.ll_call)
    LinearLayout ll_call;
    @BindView(R.id.ll_offlineStore)
    LinearLayout ll_offlineStore;
    @BindView(R.id.iv_ofline_logo)
    ImageView img_offlineLogo;
    @BindView(R.id.tv_ofline_name)
    TextView tvOfflineName;
    @BindView(R.id.tv_ofline_address)
    TextView tv_offineAddress;
    @BindView(R.id.iv_ofline_phone)
    ImageView img_offinePhone;
    @BindView(R.id.iv_self)
    TextView tv_self;
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() must be non-null here, so the fragment has to be created with arguments;
        // Bundle.getBoolean returns false when isRebateShown is absent.
        id = getArguments().getString("id");
        isRebateShown = getArguments().getBoolean("isRebateShown");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsdetail_top, container, false);
        mHttpHelper = new HttpHelper(getActivity());
        // Binding has to come before initSliderView, because mSliderLayout stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        initSliderView(mSliderLayout);
        return view;
    }


    /**
     * 初始化轮播视图
     *
     * @param sliderLayout
     */
    private void initSliderView(SliderLayout sliderLayout) {
        // Sets the transition style, a centred bottom page indicator and the description animation
        // once; the slides themselves are added later by initSliderValus.
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Passes 7000, in milliseconds, as the slider duration.
        sliderLayout.setDuration(7000);
    }

    /**
     * @param products
     */
    @SuppressWarnings("rawtypes")
    public void handleGetProductInfo(JSONObject products) {
        // Each getString, getInt or getJSONArray below throws JSONException when its key is
        // missing; the catch then skips all remaining steps and leaves the views updated so far as
        // they are.
        try {

            BusinessName = products.getString("BusinessName");
            BusinessPhone = products.getString("BusinessPhone");
            JgId = products.getString("JgId");
            JgPhone = products.getString("JgPhone");

            // The pickup block runs only when IsSelfPickup is 1 and PickupStoreList is present and
            // non-empty, and only the first store (index 0) is displayed.
            if (products.has("IsSelfPickup") && products.getInt("IsSelfPickup") == 1) {
                if (products.has("PickupStoreList")) {
                    offlineJosnArray = products.getJSONArray("PickupStoreList");
                    if (offlineJosnArray != null && offlineJosnArray.length() > 0) {
                        ll_offlineStore.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = offlineJosnArray.getJSONObject(0);
                        offlinePhone = jsonObject.getString("Tel");
                        tvOfflineName.setText(jsonObject.getString("Name"));
                        tv_offineAddress.setText(jsonObject.getString("Address"));
                        ImageLoader.getInstance().displayImage(jsonObject.getString("Pic"), img_offlineLogo, UILApplication.setOptionsWithDrawable(R.drawable.icon_head_default));
                        // Registers this fragment as the listener, replacing the one set at bind
                        // time, so a tap goes to onClick(View) and dials offlinePhone.
                        img_offinePhone.setOnClickListener(this);
                    }
                }
            }

            // IsProprietary 1 shows the tv_self label and indents the name with two full-width
            // spaces; any other value shows the plain name.
            int isProprietary = products.getInt("IsProprietary");
            if (isProprietary != 1) {
                tv_product_name.setText(products.getString("ProductName"));
            } else {
                String productName = "　　" + products.getString("ProductName");
                tv_self.setVisibility(View.VISIBLE);
                tv_product_name.setText(productName);
            }


            tv_header_price.setText(getString(R.string.goodsdetail_price) + products.getString("Pricerange"));
            // MarketPrice arrives as a string. A positive value such as "128.5" is shown as
            // price_prefix plus "128.50", struck through from end to end. Zero or less hides the
            // old price but keeps its space (INVISIBLE).
            float marketPrice = Float.parseFloat(products.getString("MarketPrice"));
            if (marketPrice > 0) {
                SpannableString spanContent = new SpannableString(getString(R.string.price_prefix) + String.format("%.2f", marketPrice));
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spanContent.setSpan(strikethroughSpan, 0, spanContent.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_header_oldprice.setText(spanContent);
            } else {
                tv_header_oldprice.setVisibility(View.INVISIBLE);
            }

            String superb = products.getString("Superb");

            // Superb "0" picks the plain like icon and any other string picks the highlighted one;
            // the count reads "喜欢" followed by Superb, e.g. "喜欢12".
            iv_praise.setBackgroundResource(superb.equals("0") ? R.drawable.icon_detail_xihuan : R.drawable.icon_detail_xihuan_light);
            tv_header_praisnum.setText("喜欢" + superb);

            tv_header_stock.setText(getString(R.string.goodsdetail_stock) + products.getString("Stock"));
            tv_header_sold.setText(getString(R.string.goodsdetail_sold) + products.getString("VirtualSell"));
            // The service phone is passed to the host only when the host is a GoodsDetailActivity;
            // other hosts get nothing.
            if (getActivity() instanceof GoodsDetailActivity) {
                ((GoodsDetailActivity) getActivity()).setServiceCall(JgPhone);
            }

            tv_business_name.setText(BusinessName);
            tv_recommend.setText(products.getString("RecommendedInstructions"));


            // 设置轮播图数据
            JSONArray albums = products.getJSONArray("Albums");

            // A missing Albums array throws before this line and skips both the slides and
            // setViewVisible. Errors inside initSliderValus are caught there and do not stop
            // setViewVisible.
            initSliderValus(albums);

            setViewVisible(products);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the optional header rows; its JSONException propagates to the catch in
     * handleGetProductInfo.
     */
    private void setViewVisible(JSONObject products) throws JSONException {
        JSONArray giftsArray = products.getJSONArray("Gifts");
        // With at least one gift, the free-shipping row gets 12 px top and 6 px bottom margins
        // (setMargins takes pixels), and the gift names are listed after the goodsdetail_gift
        // label.
        if (giftsArray.length() > 0) {
            LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ll_freeshipping.getLayoutParams();
            mLayoutParams.setMargins(0, 12, 0, 6);
            ll_freeshipping.setLayoutParams(mLayoutParams);
            tv_gift.setVisibility(View.VISIBLE);
            StringBuilder giftsStr = new StringBuilder();
            giftsStr.append(getString(R.string.goodsdetail_gift));
            for (int i = 0; i < giftsArray.length(); i++) {
                giftsStr.append(giftsArray.getJSONObject(i).get("ProductName"));
                // The separator goes only between names: gifts A and B give label +
                // "A\n\t\t\t\tB", with no trailing break.
                if (i != giftsArray.length() - 1) {
                    giftsStr.append("\n\t\t\t\t");
                }
            }
            tv_gift.setText(giftsStr.toString());
        } else {
            tv_gift.setVisibility(View.GONE);
        }
        // The price-composition row is only ever made visible here; an absent or empty value
        // leaves it as the layout set it.
        if (products.has("PricesComposition") && !products.getString("PricesComposition").isEmpty()) {
            ll_price_consist.setVisibility(View.VISIBLE);
            tv_price_consist.setText(products.getString("PricesComposition"));
        }

        // When hidden, INVISIBLE rather than GONE keeps the rebate line's space.
        if (isRebateShown) {
            tv_header_rebate.setVisibility(View.VISIBLE);
            tv_header_rebate.setText(StringUtils.buildRebateString(getActivity(), products.getString("Rebates")));
        } else {
            tv_header_rebate.setVisibility(View.INVISIBLE);
        }
        //判断是否可优惠券标识
        if (products.getInt("IsEnableUseECoupon") == 1 || products.getInt("Type") == 9) {
            // The coupon logo changes only when IsEnableUseECoupon is 1 or Type is 9. An enabled
            // coupon gives VISIBLE, and Type 9 without one gives GONE; in every other case the
            // logo's visibility is left untouched.
            iv_eCoupon_quanlogo.setVisibility(products.getInt("IsEnableUseECoupon") == 1 ? View.VISIBLE : View.GONE);
        }


    }

    private void initSliderValus(JSONArray sliderValuse) {
        // Does nothing once onDestroy has nulled mSliderLayout. Existing slides are removed first,
        // so a repeated call replaces the slides rather than appending to them.
        if (mSliderLayout != null) {
            mSliderLayout.removeAllSliders();
            try {
                int length = sliderValuse.length();
                for (int i = 0; i < length; i++) {
                    JSONObject sliderValue = (JSONObject) sliderValuse.get(i);

                    // Slides are built on the application context, not the host activity.
                    DefaultSliderView defaultSliderView = new DefaultSliderView(MyApplication.getInstance());

                    String imgUrl = sliderValue.getString("original_path");
                    Log.i("sliderLayout", "imgUrl：" + imgUrl);

                    // An empty original_path falls back to the icon_goodsdetail_false drawable;
                    // both branches scale the image with Fit.
                    if (imgUrl.isEmpty()) {
                        defaultSliderView.image(R.drawable.icon_goodsdetail_false).setScaleType(BaseSliderView.ScaleType.Fit);
                    } else {
                        defaultSliderView.image(imgUrl).setScaleType(BaseSliderView.ScaleType.Fit);
                    }

                    mSliderLayout.addSlider(defaultSliderView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点赞
     */
    private void addZan() {
        // The request carries only the product id, wrapped by ZteUtil.GetHttpParams before
        // posting.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        HashMap<String, Object> params = ZteUtil.GetHttpParams(map);
        mHttpHelper.post(mHttpHelper.getService().zan(params), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String msg, int count, int extra) {
                try {
                    UiUtils.ToastMessage(msg);
                    // On success this sets the flag on the static GoodsDetailActivity.instance. It
                    // then expects data to be a JSON object holding curCount, which replaces the
                    // count text and lights the icon.
                    GoodsDetailActivity.instance.setAddPraiseSuc(true);
                    JSONObject jsonObject = new JSONObject(data.toString());
                    tv_header_praisnum.setText("喜欢" + jsonObject.getString("curCount"));
                    iv_praise.setBackgroundResource(R.drawable.icon_detail_xihuan_light);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both empty-response callbacks leave the header unchanged.
            @Override
            public void onEmptyCode(String msg, int code) {

            }

            @Override
            public void onEmpty(String msg) {

            }
        }, null);
    }

    private void dialPhoneNumber(Uri uri) {
        Intent intent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        getActivity().startActivity(intent);
    }

    @Override
    @OnClick({R.id.tv_zan, R.id.ll_call, R.id.ll_relate_goods})
    public void onClick(View v) {
        // tv_zan, ll_call and ll_relate_goods reach here through the bound listeners;
        // iv_ofline_phone reaches here only after handleGetProductInfo registers this fragment on
        // it.
        switch (v.getId()) {
            case R.id.tv_zan:
                addZan();
                break;
            case R.id.iv_ofline_phone:
                // Before product data arrives, offlinePhone and BusinessPhone are null, and string
                // concatenation then yields the URI "tel:null".
                dialPhoneNumber(Uri.parse("tel:" + offlinePhone));
                break;
            case R.id.ll_call:
                dialPhoneNumber(Uri.parse("tel:" + BusinessPhone));
                break;
            case R.id.ll_relate_goods:
                // Opens the related-goods screen for this business, passing JgId under the key
                // "jqid" together with its name and phone; any exception is only printed.
                try {
                    Intent mIntent = new Intent(getActivity(), RelateGoodsActivity02.class);
                    mIntent.putExtra("jqid", JgId);
                    mIntent.putExtra("JgName", BusinessName);
                    mIntent.putExtra("jgPhone", BusinessPhone);
                    getActivity().startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick(R.id.iv_ofline_phone)
    public void onClick() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending posts, then clears the slides and nulls the slider reference, which
        // turns later initSliderValus calls into no-ops.
        mHttpHelper.cancelPost();
        mSliderLayout.removeAllSliders();
        mSliderLayout = null;
    }
}
