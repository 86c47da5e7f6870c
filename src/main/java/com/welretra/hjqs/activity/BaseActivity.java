/*
 * Common base for the app's activities. On first creation it sets up a process-wide image loader
 * and display options, ties that loader to the lifecycle callbacks, and applies the same enter and
 * exit animation to every activity start. It also gives subclasses helpers: sorting a JSON array
 * of objects by one key, checking a server result object, building and showing a share dialog,
 * showing a single reused toast, and releasing drawables held by a view. Sorting depends on the
 * key_comparator field, which sortJsonArray sets before the shared comparator reads it.
 */
package com.welretra.hjqs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welretra.hjqs.R;
import com.welretra.hjqs.onekeyshare.MySharePlatformView;
import com.welretra.hjqs.share.ShareDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    protected Context mContext = null;
    protected Context context;
    private Toast toast = null;
    /**
     * Static, so the loader and options are shared by every activity and are set up only while
     * still null.
     */
    public static ImageLoader mImageLoader;
    public static DisplayImageOptions mOptions;
    /**
     * Key read by the comparator; it only has meaning while sortJsonArray is running.
     */
    public String key_comparator = "";
    Comparator<String> comparator = new Comparator<String>() {

        @Override
        public int compare(String lhs, String rhs) {
            int result = 0;
            try {
                JSONObject jsonLhs = new JSONObject(lhs);
                JSONObject jsonRhs = new JSONObject(rhs);
                String orderedByRhs = jsonRhs.getString(key_comparator);
                String orderedByLhs = jsonLhs.getString(key_comparator);
                result = orderedByRhs.compareTo(orderedByLhs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    };

    /**
     * 按 key 对应的值对 json 数组中的对象降序排序
     */
    protected JSONArray sortJsonArray(JSONArray jsonArray, String key) {
        JSONArray resultArray = new JSONArray();
        try {
            // Must be set before sorting, since the comparator reads this field instead of taking
            // the key as an argument.
            key_comparator = key;
            List<String> listRes = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into JSON text so the comparator can parse it again;
                // the output holds new JSONObject instances built from that text.
                listRes.add(jsonArray.getString(i));
            }
            Collections.sort(listRes, comparator);
            for (int i = 0; i < listRes.size(); i++) {
                resultArray.put(new JSONObject(listRes.get(i)));
            }
        } catch (Exception e) {

        }
        return resultArray;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initImageLoader();
    }

    //设置标题栏，子类按需实现
    protected void initTitleBar() {
    }

    //返回上一页
    protected void goBack() {
        finish();
    }

    //释放视图上的图片
    protected void recycleImage(View view) {
        // A null view is ignored; other views lose their background, and image views also lose
        // their image drawable.
        if (view == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackgroundDrawable(null);
    }


    private void initImageLoader() {
        ImageLoaderConfiguration configuration = null;
        try {
            // Options and configuration are built once per process, so later activities skip this
            // block.
            if (mOptions == null) {
                configuration = new ImageLoaderConfiguration.Builder(this)
                        .defaultDisplayImageOptions(mOptions).writeDebugLogs().build();
                mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).displayer(new SimpleBitmapDisplayer())
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.default_head) // 设置图片下载期间显示的图片
                        .cacheOnDisk(true).considerExifParams(true).build();
            }
            if (mImageLoader == null) {
                // init runs on the shared singleton only while the static reference is still null.
                mImageLoader = ImageLoader.getInstance();
                mImageLoader.init(configuration);
            }
        } catch (Exception ex) {
            // Setup errors are printed and swallowed, so onCreate carries on even if the loader
            // was not initialised.
            ex.printStackTrace();
        }


    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        if (mImageLoader != null && !mImageLoader.isInited()) {
            mImageLoader.pause();
        }
    }

    protected void onResume() {
        super.onResume();
        if (mImageLoader != null && !mImageLoader.isInited()) {
            mImageLoader.resume();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void finishWithAnim() {
        finish();
    }

    protected void onStop() {
        super.onStop();
        if (mImageLoader != null && !mImageLoader.isInited()) {
            mImageLoader.stop();
        }
    }

    //设置界面上顶部标题的显示
    protected void initTopView() {
    }

    /**
     * 建分享框：标题、内容、图片、链接、点击回调、能否分享到商城、门店id、商品id、返利、积分、分享类型
     */
    protected ShareDialog createShareDialog(String title, String text, String imageUrl, String url,
            MySharePlatformView.ShareDialogOnClickListener callback, boolean isCanSharedMall, String storeId,
            String productId, String rebate, String integral, String shareType) {
        // The same url fills the title link, the share link and the site link; the app name is
        // used for the site name and the notification title.
        ShareDialog dialog = new ShareDialog();
        dialog.setMyShopActvity(this);
        dialog.setShareDialogOnClickListener(callback);
        dialog.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        dialog.setTitle(title);
        dialog.setTitleUrl(url);
        dialog.setText(text);
        dialog.setImageUrl(imageUrl);
        dialog.setUrl(url);
        dialog.setSite(getString(R.string.app_name));
        dialog.setSiteUrl(url);
        dialog.setComment(getString(R.string.share));
        dialog.setFlag(isCanSharedMall);
        dialog.setStoreId(storeId);
        dialog.setProductId(productId);
        dialog.setRebate(rebate);
        dialog.setIntegral(integral);
        dialog.setShareType(shareType);
        dialog.setShareTo(getString(R.string.share_to));
        return dialog;
    }

    /**
     * 设置分享面板的复制、预览、编辑、删除按钮是否隐藏，然后打开它
     */
    protected void showShareDialog(ShareDialog dialog, boolean isBtnCopyInfoHidden, boolean isBtnPreHidden,
            boolean isBtnEditHidden, boolean isBtnDelHidden) {
        dialog.setBtnCopyInfoHidden(isBtnCopyInfoHidden);
        dialog.setBtnPreHidden(isBtnPreHidden);
        dialog.setBtnEditHidden(isBtnEditHidden);
        dialog.setBtnDelHidden(isBtnDelHidden);
        dialog.show(this);
    }

    /**
     * Goes through the overridden startActivity below, so the transition animation applies; finish
     * then closes this activity.
     */
    public void turnToActivity(Class<?> clazz, boolean finish) {
        startActivity(new Intent(this, clazz));
        if (finish) {
            finishWithAnim();
        }
    }

    protected Boolean handleHttpResult(JSONObject jsonObject, boolean checkData, boolean showMessage) {
        // Success needs ResultCode "1000" and, when checkData is set, a Data value that is not the
        // text "null" and is longer than 6 characters. For example, Data "[]" (length 2) fails
        // with checkData true but passes with checkData false.
        Boolean isSuccess = false;
        try {
            if (jsonObject.getString("ResultCode").equals("1000") && ((!(jsonObject.getString("Data")
                    .equalsIgnoreCase("null")) && jsonObject.getString("Data").length() > 6)
                    || !checkData)) {
                isSuccess = true;
            } else {
                if (showMessage) {
                    Toast.makeText(mContext, jsonObject.getString("Message"), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Exception ex) {
            // A missing key throws here and is reported as failure with no toast.
            isSuccess = false;
        }

        return isSuccess;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }

    }

    public void showTextToast(String msg) {
        // One Toast is reused so quick successive messages replace its text instead of queueing;
        // the application context keeps it from holding this activity.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }

        toast.show();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start from any subclass, including startActivityForResult below, gets the same
        // transition pair.
        overridePendingTransition(R.anim.go_activity_anim, R.anim.return_activity_anim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.go_activity_anim, R.anim.return_activity_anim);
    }

    protected void destroyView(View root) {
        if (root != null) {
            try {
                Drawable d = root.getBackground();
                if (d != null) {
                    // Detaching the callback stops the drawable from referring back to this view.
                    d.setCallback(null);
                    // setBackground exists only from JELLY_BEAN on; older versions use the
                    // deprecated setter.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        root.setBackgroundDrawable(null);
                    } else {
                        root.setBackground(null);
                    }
                    root.setBackgroundResource(0);
                }
                if (root instanceof ImageView) {
                    Drawable drawable = ((ImageView) root).getDrawable();
                    if (drawable != null) {
                        drawable.setCallback(null);
                        ((ImageView) root).setImageDrawable(null);
                        ((ImageView) root).setImageResource(0);
                    }
                }
                root.destroyDrawingCache();
            } catch (Exception ex) {
                // Errors are only printed, so this helper never throws to its caller.
                ex.printStackTrace();
            }
        }
    }
}
