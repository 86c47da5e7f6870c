/*
 * Lists activity entries from a JSON array, each row showing a name and an image, and sends a tap
 * on the image to a web page, a product-group screen or a product detail screen depending on the
 * entry's secondType. setDataJsonArray replaces the array and refreshes the list. getView then
 * builds a fresh ItemTag per row from the JSON and stores it on the image view, so the click
 * listener reads the values of the row the view is currently bound to. Entries flagged as needing
 * login send users who are not logged in to LoginActivity first. getString builds the URL extra
 * for pages that get identity parameters.
 */
package com.welretra.hjqs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.UILApplication;
import com.welretra.hjqs.util.ZteUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragmentAdapter extends BaseAdapter {

    Context mContext = null;
    /**
     * Starts empty, so getCount returns 0 until setDataJsonArray is called.
     */
    private JSONArray dataJsonArray = new JSONArray();

    public FoundFragmentAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // One row per JSON entry, with no extra header or footer rows.
        return dataJsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemView itemView;

        // Inflates and looks up the two views only for a new row; recycled rows get them back from
        // the ItemView stored as the view's tag.
        if (view == null) {
            itemView = new ItemView();
            view = LayoutInflater.from(mContext).inflate(R.layout.one_item, null);
            itemView.tv_huodong = (TextView) view.findViewById(R.id.tv_huodong);
            itemView.iv_huodong = (ImageView) view.findViewById(R.id.iv_huodong);
            view.setTag(itemView);
        } else {
            itemView = (ItemView) view.getTag();
        }
        // On a JSONException the remaining steps are skipped, so a recycled row keeps its previous
        // text, image tag and click listener.
        try {
            JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);

            DisplayImageOptions options = UILApplication.setOptions();
            ImageLoader imageLoader = ImageLoader.getInstance();

            // Every key read below is required, because getString and getInt throw when a key is
            // absent.
            final ItemTag tag = new ItemTag();
            tag.type = dataJsonObject.getString("secondType");
            String huodong_hecker_url = dataJsonObject.getString("activityUrl");
            tag.huodong_url = huodong_hecker_url;
            tag.id = dataJsonObject.getString("productID");
            tag.activityId = dataJsonObject.getString("id");
            tag.activityName = dataJsonObject.getString("activityName");
            tag.coverImage = dataJsonObject.getString("coverImage");
            // Only the value 1 means login is required; any other number is treated as no login
            // needed.
            tag.isRequireLogin = dataJsonObject.getInt("IsRequireLogin");
            // The listener reads this tag from the clicked view at click time, not from variables
            // captured here.
            itemView.iv_huodong.setTag(tag);

            itemView.tv_huodong.setText(dataJsonObject.getString("activityName"));

            imageLoader.displayImage(dataJsonObject.getString("activityImage"), itemView.iv_huodong, options);
            // A new listener is attached on every bind and replaces the one from the row's earlier
            // use.
            itemView.iv_huodong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ItemTag tag = (ItemTag) view.getTag();
                    // This check runs before the type is looked at, so a login-required entry
                    // never opens anything but LoginActivity for a user who is not logged in.
                    if (tag.isRequireLogin == 1 && !LoginLogoutAction.isLoginSuccess()) {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    // Type "0" opens the activity URL in H5WebActivity.
                    if (tag.type.equals("0")) {
                        //跳转H5
                        String result = tag.huodong_url;

                        // A second login gate keyed on text inside the URL itself. A logged-in
                        // user gets the URL with the parameters from getString appended.
                        if (result.contains("IsRequireLogin=1")) {
                            if (!LoginLogoutAction.isLoginSuccess()) {//未登录
                                if (mContext instanceof Activity) {
                                    ((Activity) mContext).startActivity(new Intent(mContext, LoginActivity.class));
                                } else {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            } else {
                                StatService.onEvent(mContext, "bannerUrl", "点击banner链接");
                                Intent intent = new Intent(mContext, H5WebActivity.class);
                                intent.putExtra("url", getString(tag.huodong_url));
                                mContext.startActivity(intent);
                            }
                        } else {//不必须登录的，直接进入
                            StatService.onEvent(mContext, "bannerUrl", "点击banner链接");
                            Intent intent = new Intent(mContext, H5WebActivity.class);
                            // At this point a flag of 1 means the user is already logged in
                            // (otherwise the click returned above), so such entries still get the
                            // appended parameters; other URLs are passed unchanged.
                            if (tag.isRequireLogin == 1) {
                                intent.putExtra("url", getString(tag.huodong_url));
                            } else {
                                intent.putExtra("url", tag.huodong_url);
                            }
                            mContext.startActivity(intent);
                        }
                    } else if (tag.type.equals("1")) {
                        //跳转商品活动专区
                        StatService.onEvent(mContext, "bannerActivity", "点击banner活动专区");
                        // Type "1" passes the cover image, name and productID (as hot_view), with
                        // isHotSale fixed at "2".
                        Intent goodsactivity = new Intent(mContext, SalesBestActivity.class);
                        goodsactivity.putExtra("CoverImage", tag.coverImage);
                        goodsactivity.putExtra("ActivityName", tag.activityName);
                        goodsactivity.putExtra("hot_view", tag.id);
                        goodsactivity.putExtra("isHotSale", "2");
                        mContext.startActivity(goodsactivity);
                    } else if (tag.type.equals("2")) {
                        //跳转H5 暂时不用
                    } else if (tag.type.equals("3")) {
                        //跳转商品
                        StatService.onEvent(mContext, "bannerProduct", "点击banner商品");//商品详情
                        // Type "3" opens the product detail for productID; type "2" and any other
                        // value do nothing on click.
                        Intent orderdetail = new Intent(mContext, GoodsDetailActivity.class);
                        orderdetail.putExtra("id", tag.id);
                        mContext.startActivity(orderdetail);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Values of one row copied out of its JSON entry and carried on the image view for the click
     * handler.
     */
    class ItemTag {
        String type;
        String huodong_url;
        String id;
        String activityId;
        String activityName;
        String coverImage;
        int isRequireLogin;
    }

    /**
     * Holder for the row's views, kept as the row view's tag.
     */
    class ItemView {
        TextView tv_huodong;
        ImageView iv_huodong;
    }

    /**
     * Swaps in the whole new array rather than merging, then asks the list to rebind every visible
     * row.
     */
    public void setDataJsonArray(JSONArray dataJsonArray) {
        this.dataJsonArray = dataJsonArray;
        this.notifyDataSetChanged();
    }

    /**
     * Removes an empty telephone pair and appends device id, token, origin and version, e.g.
     * "p?a=1&telephone=&b=2" becomes "p?a=1&b=2&device_id=D&token=T&origin=1&v=V"; it appends with
     * "&", so the input is expected to already hold a query part.
     */
    final String getString(String res) {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // The value is concatenated as is, so a null result shows up in the URL as the text null.
        String deviceId = tm.getDeviceId();//设备唯一标识
        res = res.replace("&telephone=&", "&");
        res = res + "&device_id=" + deviceId + "&token=" + Contents.TOKEN + "&origin=1";
        // Falls back to ZteUtil.GetVersionCode when the cached Contents.VERSION_CODE is empty.
        if (Contents.VERSION_CODE.isEmpty()) {
            res = res + "&v=" + ZteUtil.GetVersionCode(mContext);
        } else {
            res = res + "&v=" + Contents.VERSION_CODE;
        }

        return res;
    }

}
