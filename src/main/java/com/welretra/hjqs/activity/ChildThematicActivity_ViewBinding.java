/*
 * Fills each @BindView field of the activity with the view found by its id in source through the
 * given Finder. unbind sets every one of those fields back to null. The constructor keeps the
 * target so that unbind knows which object to clear.
 */
package com.welretra.hjqs.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.TopBar;

public class ChildThematicActivity_ViewBinding<T extends ChildThematicActivity> implements Unbinder {
  protected T target;

  public ChildThematicActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required. It gets the field name for its error message and the expected
    // class, so a missing id or a wrong view type fails during binding rather than later in the
    // activity.
    target.topBar = finder.findRequiredViewAsType(source, R.id.topBarL, "field 'topBar'", TopBar.class);
    target.sv_activity_view = finder.findRequiredViewAsType(source, R.id.sv_activity_view, "field 'sv_activity_view'", ScrollView.class);
    target.img_activity_view = finder.findRequiredViewAsType(source, R.id.img_activity_view, "field 'img_activity_view'", ImageView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvDefault = finder.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.llDefault = finder.findRequiredViewAsType(source, R.id.ll_default, "field 'llDefault'", LinearLayout.class);
    target.tvSales = finder.findRequiredViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
    target.ivSalesSecquence = finder.findRequiredViewAsType(source, R.id.iv_sales_sequence, "field 'ivSalesSecquence'", ImageView.class);
    target.llSales = finder.findRequiredViewAsType(source, R.id.ll_sales, "field 'llSales'", LinearLayout.class);
    target.tvPrices = finder.findRequiredViewAsType(source, R.id.tv_prices, "field 'tvPrices'", TextView.class);
    target.ivPricesSecquence = finder.findRequiredViewAsType(source, R.id.iv_prices_sequence, "field 'ivPricesSecquence'", ImageView.class);
    target.llPrices = finder.findRequiredViewAsType(source, R.id.ll_prices, "field 'llPrices'", LinearLayout.class);
    target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_Layout, "field 'titleLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topBar = null;
    target.sv_activity_view = null;
    target.img_activity_view = null;
    target.recyclerView = null;
    target.tvDefault = null;
    target.llDefault = null;
    target.tvSales = null;
    target.ivSalesSecquence = null;
    target.llSales = null;
    target.tvPrices = null;
    target.ivPricesSecquence = null;
    target.llPrices = null;
    target.titleLayout = null;

    // Clearing target last marks this binding as spent, which the null check at the top of unbind
    // relies on.
    this.target = null;
  }
}
