/*
 * Fills each view field of a RelateGoodsActivity02.ViewHolder by looking up its id in the given
 * source and casting the view to the field's type, then clears them all again on unbind. The
 * binding happens in the constructor, so an instance starts out bound; unbind nulls every field
 * and then target, and a second unbind throws. Fields and ids are paired line by line, and several
 * ids are spelled differently from their fields.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.daimajia.slider.library.SliderLayout;
import com.welretra.hjqs.R;

/**
 * Binds the store header fields of RelateGoodsActivity02.ViewHolder (layout store_header); every
 * view is required, so a missing id or a wrong type fails while binding.
 */
public class RelateGoodsActivity02$ViewHolder_ViewBinding<T extends RelateGoodsActivity02.ViewHolder> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * finder searches source for each id; the quoted field name goes into the error raised when a
   * view is missing or has the wrong type.
   */
  public RelateGoodsActivity02$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.iv_HeaderBack = finder.findRequiredViewAsType(source, R.id.iv_HeaderBack, "field 'iv_HeaderBack'", ImageView.class);
    target.iv_Header = finder.findRequiredViewAsType(source, R.id.iv_Header, "field 'iv_Header'", ImageView.class);
    target.tv_ShopName = finder.findRequiredViewAsType(source, R.id.tv_ShopName, "field 'tv_ShopName'", TextView.class);
    target.tv_Quality = finder.findRequiredViewAsType(source, R.id.tv_Quality, "field 'tv_Quality'", TextView.class);
    target.iv_SetFavourite = finder.findRequiredViewAsType(source, R.id.iv_SetFavourite, "field 'iv_SetFavourite'", ImageView.class);
    target.tv_CollectCount = finder.findRequiredViewAsType(source, R.id.tv_CollectCount, "field 'tv_CollectCount'", TextView.class);
    target.tv_Collect = finder.findRequiredViewAsType(source, R.id.tv_Collect, "field 'tv_Collect'", TextView.class);
    target.ll_Favorite = finder.findRequiredViewAsType(source, R.id.ll_Favorite, "field 'll_Favorite'", LinearLayout.class);
    // Field and id differ: llStoreInfo is filled from ll_StoreInfo, so renaming either side means
    // changing this line.
    target.llStoreInfo = finder.findRequiredViewAsType(source, R.id.ll_StoreInfo, "field 'llStoreInfo'", LinearLayout.class);
    target.rl_ShopHeader = finder.findRequiredViewAsType(source, R.id.rl_ShopHeader, "field 'rl_ShopHeader'", RelativeLayout.class);
    target.tv_RecommenProduct = finder.findRequiredViewAsType(source, R.id.tv_RecommenProduct, "field 'tv_RecommenProduct'", TextView.class);
    // imgBottomRecommenProduct is filled from img_Bottom_RecommenProduct.
    target.imgBottomRecommenProduct = finder.findRequiredViewAsType(source, R.id.img_Bottom_RecommenProduct, "field 'imgBottomRecommenProduct'", ImageView.class);
    target.ll_RecommenProduct = finder.findRequiredViewAsType(source, R.id.ll_RecommenProduct, "field 'll_RecommenProduct'", LinearLayout.class);
    // tv_Allcound reads tv_allcount, and tv_Newcound below reads tv_newcount; the ids and fields
    // differ in spelling and case.
    target.tv_Allcound = finder.findRequiredViewAsType(source, R.id.tv_allcount, "field 'tv_Allcound'", TextView.class);
    target.img_BottomAllProduct = finder.findRequiredViewAsType(source, R.id.img_Bottom_AllProduct, "field 'img_BottomAllProduct'", ImageView.class);
    target.ll_AllProduct = finder.findRequiredViewAsType(source, R.id.ll_AllProduct, "field 'll_AllProduct'", LinearLayout.class);
    target.tv_Newcound = finder.findRequiredViewAsType(source, R.id.tv_newcount, "field 'tv_Newcound'", TextView.class);
    target.img_BottomNewProduct = finder.findRequiredViewAsType(source, R.id.img_Bottom_NewProduct, "field 'img_BottomNewProduct'", ImageView.class);
    target.ll_NewProduct = finder.findRequiredViewAsType(source, R.id.ll_NewProduct, "field 'll_NewProduct'", LinearLayout.class);
    target.slider = finder.findRequiredViewAsType(source, R.id.slider, "field 'slider'", SliderLayout.class);
    // tv_All, tv_New and tv_Recommend take the tv_*Product ids, which are separate from the
    // tv_allcount and tv_newcount count labels above.
    target.tv_All = finder.findRequiredViewAsType(source, R.id.tv_AllProduct, "field 'tv_All'", TextView.class);
    target.tv_New = finder.findRequiredViewAsType(source, R.id.tv_NewProduct, "field 'tv_New'", TextView.class);
    target.tv_Recommend = finder.findRequiredViewAsType(source, R.id.tv_RecommendProduct, "field 'tv_Recommend'", TextView.class);
    // img_proudctLogo is filled from Img_ProductLogo, whose id starts with a capital I.
    target.img_proudctLogo = finder.findRequiredViewAsType(source, R.id.Img_ProductLogo, "field 'img_proudctLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before any field is touched, so a repeated unbind fails with this message rather
    // than a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here so the holder stops referring to the
    // views; a field added to the constructor needs a matching line here.
    target.iv_HeaderBack = null;
    target.iv_Header = null;
    target.tv_ShopName = null;
    target.tv_Quality = null;
    target.iv_SetFavourite = null;
    target.tv_CollectCount = null;
    target.tv_Collect = null;
    target.ll_Favorite = null;
    target.llStoreInfo = null;
    target.rl_ShopHeader = null;
    target.tv_RecommenProduct = null;
    target.imgBottomRecommenProduct = null;
    target.ll_RecommenProduct = null;
    target.tv_Allcound = null;
    target.img_BottomAllProduct = null;
    target.ll_AllProduct = null;
    target.tv_Newcound = null;
    target.img_BottomNewProduct = null;
    target.ll_NewProduct = null;
    target.slider = null;
    target.tv_All = null;
    target.tv_New = null;
    target.tv_Recommend = null;
    target.img_proudctLogo = null;

    // Cleared last, after the fields, so the next unbind hits the check above.
    this.target = null;
  }
}
