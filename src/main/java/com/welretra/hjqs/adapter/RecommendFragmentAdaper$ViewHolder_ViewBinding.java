/*
 * Looks up each annotated view of a top-brand row holder by id when it is constructed, writes the
 * view into the holder, and clears those fields again on unbind. The constructor takes the holder,
 * the finder and the source view. Every lookup is required, so a missing id or a view of the wrong
 * class fails at bind time. The holder is kept until unbind, which nulls every field and then
 * drops the holder, so a binding can be unbound only once.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class RecommendFragmentAdaper$ViewHolder_ViewBinding<T extends RecommendFragmentAdaper.ViewHolder>
  implements Unbinder
{
  /**
   * The holder being filled; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  public RecommendFragmentAdaper$ViewHolder_ViewBinding(T target, Finder finder, Object source)
  {
    this.target = target;
    target.imgTopbrand1 = finder.findRequiredViewAsType(source, R.id.img_topbrand_1, "field 'imgTopbrand1'", ImageView.class);
    target.tvTopbrand1 = finder.findRequiredViewAsType(source, R.id.tv_topbrand_1, "field 'tvTopbrand1'", TextView.class);
    target.llTopbrand1 = finder.findRequiredViewAsType(source, R.id.ll_topbrand_1, "field 'llTopbrand1'", LinearLayout.class);
    target.imgTopbrand2 = finder.findRequiredViewAsType(source, R.id.img_topbrand_2, "field 'imgTopbrand2'", ImageView.class);
    target.tvTopbrand2 = finder.findRequiredViewAsType(source, R.id.tv_topbrand_2, "field 'tvTopbrand2'", TextView.class);
    target.llTopbrand2 = finder.findRequiredViewAsType(source, R.id.ll_topbrand_2, "field 'llTopbrand2'", LinearLayout.class);
    target.imgTopbrand3 = finder.findRequiredViewAsType(source, R.id.img_topbrand_3, "field 'imgTopbrand3'", ImageView.class);
    target.tvTopbrand3 = finder.findRequiredViewAsType(source, R.id.tv_topbrand_3, "field 'tvTopbrand3'", TextView.class);
    target.llTopbrand3 = finder.findRequiredViewAsType(source, R.id.ll_topbrand_3, "field 'llTopbrand3'", LinearLayout.class);
    target.imgTopbrand4 = finder.findRequiredViewAsType(source, R.id.img_topbrand_4, "field 'imgTopbrand4'", ImageView.class);
    target.tvTopbrand4 = finder.findRequiredViewAsType(source, R.id.tv_topbrand_4, "field 'tvTopbrand4'", TextView.class);
    target.llTopbrand4 = finder.findRequiredViewAsType(source, R.id.ll_topbrand_4, "field 'llTopbrand4'", LinearLayout.class);
    // The three divider views are fetched as plain View because the holder declares them without a
    // narrower type.
    target.line01 = finder.findRequiredView(source, R.id.line01, "field 'line01'");
    target.line02 = finder.findRequiredView(source, R.id.line02, "field 'line02'");
    target.line00 = finder.findRequiredView(source, R.id.line00, "field 'line00'");
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind throws instead of silently succeeding, because the first call has already
    // set target to null below.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    target.imgTopbrand1 = null;
    target.tvTopbrand1 = null;
    target.llTopbrand1 = null;
    target.imgTopbrand2 = null;
    target.tvTopbrand2 = null;
    target.llTopbrand2 = null;
    target.imgTopbrand3 = null;
    target.tvTopbrand3 = null;
    target.llTopbrand3 = null;
    target.imgTopbrand4 = null;
    target.tvTopbrand4 = null;
    target.llTopbrand4 = null;
    target.line01 = null;
    target.line02 = null;
    target.line00 = null;
    this.target = null;
  }
}
