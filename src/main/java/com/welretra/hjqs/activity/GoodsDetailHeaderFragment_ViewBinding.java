/*
 * Wires a GoodsDetailHeaderFragment to its inflated layout: the constructor finds each required
 * view in source, assigns it to the matching fragment field and, for four clickable views,
 * installs debouncing listeners that forward to the fragment's onClick methods. The constructor
 * keeps the views that carry listeners so that unbind can detach them. unbind then nulls every
 * field and listener reference and the target itself, after which a second unbind throws.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.welretra.hjqs.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class GoodsDetailHeaderFragment_ViewBinding<T extends GoodsDetailHeaderFragment> implements Unbinder {
  /**
   * Becomes null after unbind; that null is the check that rejects a repeated unbind.
   */
  protected T target;

  /**
   * Holds the ll_call view so unbind can remove its listener.
   */
  private View view2131559119;

  /**
   * Holds the iv_ofline_phone view so unbind can remove its listener.
   */
  private View view2131559116;

  /**
   * Holds the tv_zan view, which has a listener but no fragment field.
   */
  private View view2131559096;

  /**
   * Holds the ll_relate_goods view so unbind can remove its listener.
   */
  private View view2131559117;

  public GoodsDetailHeaderFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is absent from source or the view is not of the given class; the
    // quoted description is used in that failure message.
    target.mSliderLayout = finder.findRequiredViewAsType(source, R.id.header_sliderLayout, "field 'mSliderLayout'", SliderLayout.class);
    target.ll_freeshipping = finder.findRequiredViewAsType(source, R.id.ll_freeshipping, "field 'll_freeshipping'", LinearLayout.class);
    target.ll_price_consist = finder.findRequiredViewAsType(source, R.id.ll_price_consist, "field 'll_price_consist'", LinearLayout.class);
    target.tv_product_name = finder.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tv_product_name'", TextView.class);
    target.tv_header_praisnum = finder.findRequiredViewAsType(source, R.id.tv_header_praisnum, "field 'tv_header_praisnum'", TextView.class);
    target.tv_header_price = finder.findRequiredViewAsType(source, R.id.tv_header_price, "field 'tv_header_price'", TextView.class);
    target.tv_header_oldprice = finder.findRequiredViewAsType(source, R.id.tv_header_oldprice, "field 'tv_header_oldprice'", TextView.class);
    target.tv_header_rebate = finder.findRequiredViewAsType(source, R.id.atv_header_rebate, "field 'tv_header_rebate'", TextView.class);
    target.tv_header_stock = finder.findRequiredViewAsType(source, R.id.tv_header_stock, "field 'tv_header_stock'", TextView.class);
    target.tv_header_sold = finder.findRequiredViewAsType(source, R.id.tv_header_sold, "field 'tv_header_sold'", TextView.class);
    target.tv_gift = finder.findRequiredViewAsType(source, R.id.tv_gift, "field 'tv_gift'", TextView.class);
    target.tv_price_consist = finder.findRequiredViewAsType(source, R.id.tv_price_consist, "field 'tv_price_consist'", TextView.class);
    target.tv_platform_tel = finder.findRequiredViewAsType(source, R.id.tv_platform_tel, "field 'tv_platform_tel'", TextView.class);
    target.tv_business_name = finder.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tv_business_name'", TextView.class);
    target.iv_eCoupon_quanlogo = finder.findRequiredViewAsType(source, R.id.iv_eCoupon_quanlogo, "field 'iv_eCoupon_quanlogo'", ImageView.class);
    target.iv_praise = finder.findRequiredViewAsType(source, R.id.iv_praise, "field 'iv_praise'", ImageView.class);
    target.tv_recommend = finder.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    // Views that need both a field and a listener are found once and then cast, so the same
    // instance gets the field and the listener.
    view = finder.findRequiredView(source, R.id.ll_call, "field 'll_call' and method 'onClick'");
    target.ll_call = finder.castView(view, R.id.ll_call, "field 'll_call'", LinearLayout.class);
    view2131559119 = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the view to
    // onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_offlineLogo = finder.findRequiredViewAsType(source, R.id.iv_ofline_logo, "field 'img_offlineLogo'", ImageView.class);
    target.tv_offineAddress = finder.findRequiredViewAsType(source, R.id.tv_ofline_address, "field 'tv_offineAddress'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_ofline_phone, "field 'img_offinePhone' and method 'onClick'");
    target.img_offinePhone = finder.castView(view, R.id.iv_ofline_phone, "field 'img_offinePhone'", ImageView.class);
    view2131559116 = view;
    // This listener forwards to the no-argument onClick(), not to onClick(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvOfflineName = finder.findRequiredViewAsType(source, R.id.tv_ofline_name, "field 'tvOfflineName'", TextView.class);
    target.ll_offlineStore = finder.findRequiredViewAsType(source, R.id.ll_offlineStore, "field 'll_offlineStore'", LinearLayout.class);
    target.tv_self = finder.findRequiredViewAsType(source, R.id.iv_self, "field 'tv_self'", TextView.class);
    // tv_zan is bound only for its click; no fragment field receives it.
    view = finder.findRequiredView(source, R.id.tv_zan, "method 'onClick'");
    view2131559096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_relate_goods, "method 'onClick'");
    view2131559117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must run at most once per binding; the order is fields, then listeners, then the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSliderLayout = null;
    target.ll_freeshipping = null;
    target.ll_price_consist = null;
    target.tv_product_name = null;
    target.tv_header_praisnum = null;
    target.tv_header_price = null;
    target.tv_header_oldprice = null;
    target.tv_header_rebate = null;
    target.tv_header_stock = null;
    target.tv_header_sold = null;
    target.tv_gift = null;
    target.tv_price_consist = null;
    target.tv_platform_tel = null;
    target.tv_business_name = null;
    target.iv_eCoupon_quanlogo = null;
    target.iv_praise = null;
    target.tv_recommend = null;
    target.ll_call = null;
    target.img_offlineLogo = null;
    target.tv_offineAddress = null;
    target.img_offinePhone = null;
    target.tvOfflineName = null;
    target.ll_offlineStore = null;
    target.tv_self = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    view2131559119.setOnClickListener(null);
    view2131559119 = null;
    view2131559116.setOnClickListener(null);
    view2131559116 = null;
    view2131559096.setOnClickListener(null);
    view2131559096 = null;
    view2131559117.setOnClickListener(null);
    view2131559117 = null;

    this.target = null;
  }
}
