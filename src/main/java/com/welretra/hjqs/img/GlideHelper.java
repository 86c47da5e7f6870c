/*
 * Single shared wrapper around Glide that loads a URL into an ImageView, with a placeholder that
 * also serves as the error image. The Context and support Fragment overloads differ only in what
 * Glide.with ties the request's lifecycle to. Overloads without a resource id fall back to
 * R.mipmap.iv_load_fail.
 */
package com.welretra.hjqs.img;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welretra.hjqs.R;

public class GlideHelper {

    // 单例，静态内部类持有实例
    private static class Holder {
        private static GlideHelper instance = new GlideHelper();
    }

    GlideHelper(){}

    public static GlideHelper getInstance() {
        return Holder.instance;
    }

    public void showImage(Context mContext, String url, int res, ImageView ivView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(res)
                .error(res)
                .crossFade()
                .into(ivView);
    }

    public void showImage(Context mContext, String url, ImageView ivView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.iv_load_fail)
                .error(R.mipmap.iv_load_fail)
                .crossFade()
                .into(ivView);
    }

    public void showImage(Fragment mContext, String url, int res,ImageView ivView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(res)
                .error(res)
                .crossFade()
                .into(ivView);
    }

    public void showImage(Fragment mContext, String url,ImageView ivView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.iv_load_fail)
                .error(R.mipmap.iv_load_fail)
                .crossFade()
                .into(ivView);
    }

    /**
     * Same default placeholder as the other overloads but with dontAnimate instead of crossFade,
     * so the image appears without a fade.
     */
    public void showImageCircle(Context mContext, String url, ImageView ivView) {
        Glide.with(mContext)
                .load(url)
                .placeholder(R.mipmap.iv_load_fail)
                .error(R.mipmap.iv_load_fail)
                .dontAnimate()
                .into(ivView);
    }
}
