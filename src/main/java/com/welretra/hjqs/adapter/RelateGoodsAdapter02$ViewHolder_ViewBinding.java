/*
 * Looks up every view of one RelateGoodsAdapter02 row and stores it in the matching ViewHolder
 * field, then clears those fields again on unbind. The row holds four goods cells in two pairs:
 * cells 1 and 2 under ll_goods12, and cells 3 and 4 under ll_goods34. Each cell has its own
 * container, info block, image, img_quan view, name, price and sales view. All binding happens in
 * the constructor; unbind may run only once, after which the holder holds no views.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

/**
 * Binds the cells of a RelateGoodsAdapter02 row (layout shop_product_item) to its ViewHolder; every
 * view is required, so a missing id or a wrong type fails while binding.
 */
public class RelateGoodsAdapter02$ViewHolder_ViewBinding<T extends RelateGoodsAdapter02.ViewHolder> implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * source is whatever the finder searches, such as the row view; each lookup throws if the id is
   * absent or the view is not of the given class, and the quoted field text names the field in
   * that error.
   */
  public RelateGoodsAdapter02$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Pair container for cells 1 and 2.
    target.ll_goods12 = finder.findRequiredViewAsType(source, R.id.ll_goods12, "field 'll_goods12'", LinearLayout.class);
    target.ll_goodsMain1 = finder.findRequiredViewAsType(source, R.id.ll_goodsMain1, "field 'll_goodsMain1'", LinearLayout.class);
    target.ll_goodsInfo1 = finder.findRequiredViewAsType(source, R.id.ll_goodsInfo1, "field 'll_goodsInfo1'", LinearLayout.class);
    target.iv_Image1 = finder.findRequiredViewAsType(source, R.id.iv_Image1, "field 'iv_Image1'", ImageView.class);
    target.tv_goodsName1 = finder.findRequiredViewAsType(source, R.id.tv_goodsName1, "field 'tv_goodsName1'", TextView.class);
    target.tv_price1 = finder.findRequiredViewAsType(source, R.id.tv_price1, "field 'tv_price1'", TextView.class);
    target.tv_sales1 = finder.findRequiredViewAsType(source, R.id.tv_sales1, "field 'tv_sales1'", TextView.class);
    // ll_price1 and ll_price2 must be RelativeLayouts, while ll_price3 and ll_price4 must be
    // LinearLayouts, so the layout's view types have to match per cell.
    target.ll_price1 = finder.findRequiredViewAsType(source, R.id.ll_price1, "field 'll_price1'", RelativeLayout.class);
    target.img_quan1 = finder.findRequiredViewAsType(source, R.id.img_quan1, "field 'img_quan1'", ImageView.class);
    target.ll_goodsMain2 = finder.findRequiredViewAsType(source, R.id.ll_goodsMain2, "field 'll_goodsMain2'", LinearLayout.class);
    target.ll_goodsInfo2 = finder.findRequiredViewAsType(source, R.id.ll_goodsInfo2, "field 'll_goodsInfo2'", LinearLayout.class);
    // The lowercase iv_image2 id is looked up as written; renaming only the id or only the field
    // breaks the lookup.
    target.iv_image2 = finder.findRequiredViewAsType(source, R.id.iv_image2, "field 'iv_image2'", ImageView.class);
    target.tv_goodsName2 = finder.findRequiredViewAsType(source, R.id.tv_goodsName2, "field 'tv_goodsName2'", TextView.class);
    target.tv_price2 = finder.findRequiredViewAsType(source, R.id.tv_price2, "field 'tv_price2'", TextView.class);
    target.tv_sales2 = finder.findRequiredViewAsType(source, R.id.tv_sales2, "field 'tv_sales2'", TextView.class);
    target.ll_price2 = finder.findRequiredViewAsType(source, R.id.ll_price2, "field 'll_price2'", RelativeLayout.class);
    target.img_quan2 = finder.findRequiredViewAsType(source, R.id.img_quan2, "field 'img_quan2'", ImageView.class);
    // Pair container for cells 3 and 4; these cells look up img_quan before the name, which does
    // not change the result.
    target.ll_goods34 = finder.findRequiredViewAsType(source, R.id.ll_goods34, "field 'll_goods34'", LinearLayout.class);
    target.ll_goodsMain3 = finder.findRequiredViewAsType(source, R.id.ll_goodsMain3, "field 'll_goodsMain3'", LinearLayout.class);
    target.ll_goodsInfo3 = finder.findRequiredViewAsType(source, R.id.ll_goodsInfo3, "field 'll_goodsInfo3'", LinearLayout.class);
    target.iv_Image3 = finder.findRequiredViewAsType(source, R.id.iv_Image3, "field 'iv_Image3'", ImageView.class);
    target.img_quan3 = finder.findRequiredViewAsType(source, R.id.img_quan3, "field 'img_quan3'", ImageView.class);
    target.tv_goodsName3 = finder.findRequiredViewAsType(source, R.id.tv_goodsName3, "field 'tv_goodsName3'", TextView.class);
    target.tv_price3 = finder.findRequiredViewAsType(source, R.id.tv_price3, "field 'tv_price3'", TextView.class);
    target.tv_sales3 = finder.findRequiredViewAsType(source, R.id.tv_sales3, "field 'tv_sales3'", TextView.class);
    target.ll_price3 = finder.findRequiredViewAsType(source, R.id.ll_price3, "field 'll_price3'", LinearLayout.class);
    target.ll_goodsMain4 = finder.findRequiredViewAsType(source, R.id.ll_goodsMain4, "field 'll_goodsMain4'", LinearLayout.class);
    target.ll_goodsInfo4 = finder.findRequiredViewAsType(source, R.id.ll_goodsInfo4, "field 'll_goodsInfo4'", LinearLayout.class);
    target.iv_Image4 = finder.findRequiredViewAsType(source, R.id.iv_Image4, "field 'iv_Image4'", ImageView.class);
    target.img_quan4 = finder.findRequiredViewAsType(source, R.id.img_quan4, "field 'img_quan4'", ImageView.class);
    target.tv_goodsName4 = finder.findRequiredViewAsType(source, R.id.tv_goodsName4, "field 'tv_goodsName4'", TextView.class);
    target.tv_price4 = finder.findRequiredViewAsType(source, R.id.tv_price4, "field 'tv_price4'", TextView.class);
    target.tv_sales4 = finder.findRequiredViewAsType(source, R.id.tv_sales4, "field 'tv_sales4'", TextView.class);
    target.ll_price4 = finder.findRequiredViewAsType(source, R.id.ll_price4, "field 'll_price4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the null check and the clearing below use the same reference.
    T target = this.target;
    // Unbinding twice is a state error, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the holder drop its views, so the row's view tree is no longer
    // reachable through it.
    target.ll_goods12 = null;
    target.ll_goodsMain1 = null;
    target.ll_goodsInfo1 = null;
    target.iv_Image1 = null;
    target.tv_goodsName1 = null;
    target.tv_price1 = null;
    target.tv_sales1 = null;
    target.ll_price1 = null;
    target.img_quan1 = null;
    target.ll_goodsMain2 = null;
    target.ll_goodsInfo2 = null;
    target.iv_image2 = null;
    target.tv_goodsName2 = null;
    target.tv_price2 = null;
    target.tv_sales2 = null;
    target.ll_price2 = null;
    target.img_quan2 = null;
    target.ll_goods34 = null;
    target.ll_goodsMain3 = null;
    target.ll_goodsInfo3 = null;
    target.iv_Image3 = null;
    target.img_quan3 = null;
    target.tv_goodsName3 = null;
    target.tv_price3 = null;
    target.tv_sales3 = null;
    target.ll_price3 = null;
    target.ll_goodsMain4 = null;
    target.ll_goodsInfo4 = null;
    target.iv_Image4 = null;
    target.img_quan4 = null;
    target.tv_goodsName4 = null;
    target.tv_price4 = null;
    target.tv_sales4 = null;
    target.ll_price4 = null;

    // Cleared last, so the next unbind call hits the check above.
    this.target = null;
  }
}
