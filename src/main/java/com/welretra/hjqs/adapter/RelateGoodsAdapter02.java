/*
 * Shows a list of product records two per row and sends taps on each product cell to the host
 * activity. getCount halves the record count, rounding up, and getRecommend fills the left cell
 * from index 2p and the right cell from index 2p+1 of the same flat array. Setters replace the
 * stored JSON and call notifyDataSetChanged so the list redraws. Helpers also set up a banner
 * slider, send a banner tap to a web page, activity zone or product detail according to the
 * entry's secondType, and keep a store record's favourite flag and count in step.
 */
package com.welretra.hjqs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.RelateGoodsActivity02;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.ZteUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

public class RelateGoodsAdapter02 extends BaseAdapter
{

    /**
     * The host activity, cast in the constructor. It is the click listener for every product cell,
     * so constructing the adapter with any other Activity type throws ClassCastException.
     */
    private RelateGoodsActivity02 context;
    /**
     * Store record whose IsFavorites and FavoritesSum fields setIsFavourite rewrites; it must be
     * set through setJsonStoreInfo before setIsFavourite is called.
     */
    private JSONObject jsonStoreInfo;
    /**
     * jsonArrayRecommend is the only array that getCount and getView read, and both
     * setJsonAllProduct and setRecommend replace it. setJsonBanner stores jsonArrayBanner.
     */
    private JSONArray jsonArrayRecommend, jsonArrayAllProduct, jsonArrayBanner;
    private boolean isFavourite;

    public RelateGoodsAdapter02(Activity context)
    {
        this.context = (RelateGoodsActivity02) context;
    }

    @Override
    public int getCount()
    {
        // Before any data is set the list has zero rows, so getView is never reached with a null
        // array.
        if (jsonArrayRecommend == null)
        {
            return 0;
        }
        // Two products share a row. Five records give 5 / 2 = 2, plus 1 for the odd one, so 3
        // rows; four records give exactly 2.
        if (jsonArrayRecommend.size() % 2 == 0)
        {
            return jsonArrayRecommend.size() / 2;
        } else
        {
            return (jsonArrayRecommend.size() / 2) + 1;
        }
    }


    @Override
    public Object getItem(int position)
    {
        // Returns the element at index position of the flat array, while row position actually
        // displays elements 2 * position and 2 * position + 1.
        return jsonArrayRecommend.getJSONObject(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Every row uses the same two-cell product layout.
        return getRecommend(position, convertView);
    }

    private int isSelect = 0;

    @NonNull
    private View getRecommend(int position, View convertView)
    {
        ViewHolder viewHolder;
        // A recycled view that carries no ViewHolder tag is treated like a missing one and
        // inflated again, so the cast below only runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_product_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (jsonArrayRecommend != null)
        {
            // position << 1 equals position * 2. Row 2 binds record 4 on the left and, if present,
            // record 5 on the right.
            JSONObject jsonObject1 = jsonArrayRecommend.getJSONObject(position << 1);
            ImageLoader.getInstance().displayImage(jsonObject1.getString("productImage"), viewHolder.iv_Image1, UILApplication.setOptionsWithDrawable(R.drawable.shape_default_bg));
            viewHolder.tv_goodsName1.setText(jsonObject1.getString("productName"));
            viewHolder.tv_price1.setText(jsonObject1.getString("productPrice"));
            viewHolder.tv_sales1.setText(jsonObject1.getString("virtual_sell"));
            // The tag carries the product record so the activity's click handler can tell which
            // product was tapped.
            viewHolder.ll_goodsMain1.setTag(jsonObject1);
            viewHolder.ll_goodsMain1.setOnClickListener(context);

            // Only the last row of an odd-sized list lacks a right record. With five records, row
            // 2 checks index 5 < 5, which is false, so the right cell is hidden. The explicit
            // VISIBLE in the other branch restores a cell hidden on a recycled view.
            if (((position << 1) + 1) < jsonArrayRecommend.size())
            {
                JSONObject jsonObject2 = jsonArrayRecommend.getJSONObject((position << 1) + 1);
                viewHolder.ll_goodsMain2.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(jsonObject2.getString("productImage"), viewHolder.iv_image2, UILApplication.setOptionsWithDrawable(R.drawable.shape_default_bg));
                viewHolder.tv_goodsName2.setText(jsonObject2.getString("productName"));
                viewHolder.tv_price2.setText(jsonObject2.getString("productPrice"));
                viewHolder.tv_sales2.setText(jsonObject2.getString("virtual_sell"));
                viewHolder.ll_goodsMain2.setTag(jsonObject2);
                viewHolder.ll_goodsMain2.setOnClickListener(context);
            } else
            {
                viewHolder.ll_goodsMain2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the views of shop_product_item found by ButterKnife. getRecommend fills only the first
     * two product cells.
     */
    static class ViewHolder
    {
        @BindView(R.id.ll_goods12)
        LinearLayout ll_goods12;
        @BindView(R.id.ll_goodsMain1)
        LinearLayout ll_goodsMain1;
        @BindView(R.id.ll_goodsInfo1)
        LinearLayout ll_goodsInfo1;
        @BindView(R.id.iv_Image1)
        ImageView iv_Image1;
        @BindView(R.id.tv_goodsName1)
        TextView tv_goodsName1;
        @BindView(R.id.tv_price1)
        TextView tv_price1;
        @BindView(R.id.tv_sales1)
        TextView tv_sales1;
        @BindView(R.id.ll_price1)
        RelativeLayout ll_price1;
        @BindView(R.id.img_quan1)
        ImageView img_quan1;

        @BindView(R.id.ll_goodsMain2)
        LinearLayout ll_goodsMain2;
        @BindView(R.id.ll_goodsInfo2)
        LinearLayout ll_goodsInfo2;
        @BindView(R.id.iv_image2)
        ImageView iv_image2;
        @BindView(R.id.tv_goodsName2)
        TextView tv_goodsName2;
        @BindView(R.id.tv_price2)
        TextView tv_price2;
        @BindView(R.id.tv_sales2)
        TextView tv_sales2;
        @BindView(R.id.ll_price2)
        RelativeLayout ll_price2;
        @BindView(R.id.img_quan2)
        ImageView img_quan2;

        @BindView(R.id.ll_goods34)
        LinearLayout ll_goods34;
        @BindView(R.id.ll_goodsMain3)
        LinearLayout ll_goodsMain3;
        @BindView(R.id.ll_goodsInfo3)
        LinearLayout ll_goodsInfo3;
        @BindView(R.id.iv_Image3)
        ImageView iv_Image3;
        @BindView(R.id.img_quan3)
        ImageView img_quan3;
        @BindView(R.id.tv_goodsName3)
        TextView tv_goodsName3;
        @BindView(R.id.tv_price3)
        TextView tv_price3;
        @BindView(R.id.tv_sales3)
        TextView tv_sales3;
        @BindView(R.id.ll_price3)
        LinearLayout ll_price3;
        @BindView(R.id.ll_goodsMain4)
        LinearLayout ll_goodsMain4;
        @BindView(R.id.ll_goodsInfo4)
        LinearLayout ll_goodsInfo4;
        @BindView(R.id.iv_Image4)
        ImageView iv_Image4;
        @BindView(R.id.img_quan4)
        ImageView img_quan4;
        @BindView(R.id.tv_goodsName4)
        TextView tv_goodsName4;
        @BindView(R.id.tv_price4)
        TextView tv_price4;
        @BindView(R.id.tv_sales4)
        TextView tv_sales4;
        @BindView(R.id.ll_price4)
        LinearLayout ll_price4;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Sets the default page transition, a bottom-centred indicator, the description animation and
     * the auto-advance interval of BANNER_TIME.
     */
    private void initSliderView(SliderLayout sliderLayout)
    {
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(BANNER_TIME);
    }

    /**
     * Interval between automatic slide changes, in milliseconds: 7 seconds.
     */
    private static final long BANNER_TIME = 7000;

    /**
     * Rebuilds the slider from the banner array, one slide per entry. Existing slides are removed
     * first so a repeated call does not stack duplicates.
     */
    private void initSliderValus(SliderLayout sliderLayout, JSONArray jsbanner)
    {
        if (sliderLayout != null)
        {
            sliderLayout.removeAllSliders();
            int arraySize = jsbanner.size();
            for (int i = 0; i < arraySize; i++)
            {
                // Declared final so the click listener created below keeps this slide's own entry.
                final JSONObject obj = (JSONObject) jsbanner.get(i);
                DefaultSliderView textSliderView = new DefaultSliderView(MyApplication.getInstance());
                String imgUrl = obj.getString("activityImage");
                Log.i("sliderLayout", "imgUrl：" + imgUrl);
                // An empty activityImage falls back to a local placeholder drawable.
                if (imgUrl.isEmpty())
                {
                    textSliderView.image(R.drawable.shape_default_bg02).setScaleType(BaseSliderView.ScaleType.Fit);
                } else
                {
                    textSliderView.image(imgUrl).setScaleType(BaseSliderView.ScaleType.Fit);
                }
                // Each slide's tap handler passes its own entry to bannerOnclick.
                textSliderView.image(imgUrl).setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener()
                {
                    @Override
                    public void onSliderClick(BaseSliderView slider)
                    {
                        bannerOnclick(obj);
                    }
                });
                sliderLayout.addSlider(textSliderView);
            }
        }
    }

    /**
     * Routes a banner tap by secondType: "0" opens a web page, "1" opens an activity zone, "3"
     * opens a product detail, and "2" or any other value does nothing. A missing field or other
     * failure is caught and printed, so a bad entry leaves the screen unchanged.
     */
    final void bannerOnclick(JSONObject obj)
    {
        try
        {
            String type = obj.getString("secondType");
            if (type.equals("0"))
            {
                String url = obj.getString("activityUrl");
                // Matches the Register and FirstOrder URL types without regard to case; only these
                // URLs get device, token and version parameters appended.
                if (url.toLowerCase().contains("UrlType=Register".toLowerCase()) || url.toLowerCase().contains("UrlType=FirstOrder".toLowerCase()))
                {
                    // Only shows the login prompt when needed; the method carries on and opens the
                    // page whether or not the user logs in.
                    isLogin();
                    // Removes an empty telephone parameter from the middle of the query. For
                    // example "p?a=1&telephone=&b=2" becomes "p?a=1&b=2".
                    String url_new = url.replace("&telephone=&", "&");
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    String dm_id = tm.getDeviceId();
                    // Picks the separator: a URL that already has a query, such as "p?a=1", gets
                    // "&device_id=..." appended, while "p" gets "?device_id=...".
                    if (url_new.contains("?"))
                    {
                        url_new += "&device_id=" + dm_id + "&token=" + Contents.TOKEN + "&origin=1";
                    } else
                    {
                        url_new += "?device_id=" + dm_id + "&token=" + Contents.TOKEN + "&origin=1";
                    }
                    // Prefers the cached version code and computes it through ZteUtil only when
                    // the cache is empty.
                    if (Contents.VERSION_CODE.isEmpty())
                    {
                        url_new += "&v=" + ZteUtil.GetVersionCode(context);
                    } else
                    {
                        url_new += "&v=" + Contents.VERSION_CODE;
                    }
                    url = url_new;
                }
                // Logs a statistics event before starting the web screen with the final URL.
                StatService.onEvent(context, "bannerUrl", "点击banner链接");
                Intent intent = new Intent(context, H5WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                return;
            }
            if (type.equals("1"))
            {
                StatService.onEvent(context, "bannerActivity", "点击banner活动专区");
                Intent intent = new Intent(context, SalesBestActivity.class);
                // SalesBestActivity receives the cover image, name and product id of the zone,
                // with isHotSale fixed at "2".
                intent.putExtra("CoverImage", obj.getString("coverImage"));
                intent.putExtra("ActivityName", obj.getString("activityName"));
                intent.putExtra("hot_view", obj.getString("productID"));
                intent.putExtra("isHotSale", "2");
                context.startActivity(intent);
                return;
            }
            if (type.equals("2"))
            {
                return;
            }
            if (type.equals("3"))
            {
                StatService.onEvent(context, "bannerProduct", "点击banner商品");
                // Opens the product detail screen for the banner's productID.
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                String productId = obj.getString("productID");
                intent.putExtra("id", productId);
                context.startActivity(intent);
                return;
            }
            return;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the login dialog when no login has succeeded; it returns nothing and does not block
     * the caller.
     */
    private void isLogin()
    {
        if (!LoginLogoutAction.isLoginSuccess())
        {
            LoginLogoutAction.showLoginDialog(context);
        }
    }

    /**
     * Mirrors the favourite state into jsonStoreInfo. FavoritesSum is read as a string, parsed and
     * moved by one, so "12" becomes 13 on favouriting and 11 on removal. A null store record or a
     * non-numeric count throws.
     */
    public void setIsFavourite(boolean isFavourite)
    {
        this.isFavourite = isFavourite;
        //手动将收藏信息添加到storeinfo
        if (isFavourite)
        {
            jsonStoreInfo.put("IsFavorites", 1);
            jsonStoreInfo.put("FavoritesSum", Integer.parseInt(jsonStoreInfo.getString("FavoritesSum")) + 1);
        } else
        {
            jsonStoreInfo.put("IsFavorites", 0);
            jsonStoreInfo.put("FavoritesSum", Integer.parseInt(jsonStoreInfo.getString("FavoritesSum")) - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes into the same field as setRecommend, so whichever of the two is called last decides
     * what the list shows.
     */
    public void setJsonAllProduct(JSONArray jsonArrayAllProduct)
    {
        this.jsonArrayRecommend = jsonArrayAllProduct;
        notifyDataSetChanged();
    }

    /**
     * Stores the banner array and refreshes the list. getView does not read this array; the slider
     * is filled only through initSliderValus.
     */
    public void setJsonBanner(JSONArray jsonArrayBanner)
    {
        this.jsonArrayBanner = jsonArrayBanner;
        notifyDataSetChanged();
    }

    public void setJsonStoreInfo(JSONObject jsonObject)
    {
        this.jsonStoreInfo = jsonObject;
        notifyDataSetChanged();
    }

    public void setRecommend(JSONArray jsonArray)
    {
        this.jsonArrayRecommend = jsonArray;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of the shop header found by ButterKnife: the banner slider, back and
     * favourite icons, store name and counts, and the recommended, all and new product tabs with
     * their underline images.
     */
    static class ViewHolder02
    {

        @BindView(R.id.slider)
        SliderLayout slider;
        @BindView(R.id.iv_headerBack)
        ImageView iv_headerBack;
        @BindView(R.id.iv_setFavourite)
        ImageView iv_setFavourite;
        @BindView(R.id.tv_collectCount)
        TextView tv_collectCount;
        @BindView(R.id.tv_shopName)
        TextView tv_shopName;
        @BindView(R.id.iv_header)
        ImageView iv_header;
        @BindView(R.id.ll_storeInfo)
        LinearLayout ll_storeInfo;
        @BindView(R.id.rl_shopHeader)
        RelativeLayout rl_shopHeader;
        @BindView(R.id.tv_allcound)
        TextView tv_allcound;
        @BindView(R.id.tv_newcound)
        TextView tv_newcound;
        @BindView(R.id.tv_collect)
        TextView tv_collect;
        @BindView(R.id.ll_favorite)
        LinearLayout ll_favorite;
        @BindView(R.id.ll_allProduct)
        LinearLayout ll_allProduct;
        @BindView(R.id.ll_newProduct)
        LinearLayout ll_newProduct;
        @BindView(R.id.tv_quality)
        TextView tv_quality;
        //推荐商品
        @BindView(R.id.ll_recommenProduct)
        LinearLayout ll_RecommenProduct;
        @BindView(R.id.tv_RecommenRroduct)
        TextView tv_RecommenRroduct;
        @BindView(R.id.img_bottom_RecommenProduct)
        ImageView img_bottom_RecommenProduct;
        @BindView(R.id.img_bottom_allProduct)
        ImageView img_bottom_allProduct;
        //新品
        @BindView(R.id.img_bottom_newProduct)
        ImageView img_bottom_newProduct;


        ViewHolder02(View view)
        {
            ButterKnife.bind(this, view);
        }
    }
}
