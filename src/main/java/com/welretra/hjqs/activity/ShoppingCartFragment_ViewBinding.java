/*
 * Wires a ShoppingCartFragment to its layout. It assigns the list, total, payment, select-all and
 * login views to the fragment's fields and attaches click handlers to the login row and the
 * shopping button. Both handlers call the same no-argument onClick, so the call alone does not
 * tell the fragment which one was pressed. unbind reverses all of this and can be called only
 * once.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the login row's listener; the field below does the same for the
   * shopping button.
   */
  private View view2131559170;

  private View view2131559171;

  public ShoppingCartFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ll_null_product = finder.findRequiredViewAsType(source, R.id.ll_null_product, "field 'll_null_product'", LinearLayout.class);
    target.ll_product_points = finder.findRequiredViewAsType(source, R.id.ll_product_points, "field 'll_product_points'", LinearLayout.class);
    target.vp_product = finder.findRequiredViewAsType(source, R.id.viewpager_product, "field 'vp_product'", ViewPager.class);
    target.ll_cart_products = finder.findRequiredViewAsType(source, R.id.ll_cart_products, "field 'll_cart_products'", LinearLayout.class);
    target.ll_pullview = finder.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'll_pullview'", PullToRefreshListView.class);
    target.tv_total_hint = finder.findRequiredViewAsType(source, R.id.tv_total_hint, "field 'tv_total_hint'", TextView.class);
    target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.btn_pay_bill = finder.findRequiredViewAsType(source, R.id.btn_pay_bill, "field 'btn_pay_bill'", Button.class);
    target.cbSelectAll = finder.findRequiredViewAsType(source, R.id.cb_select_all, "field 'cbSelectAll'", CheckBox.class);
    View view;
    // The login row is both stored in mLoginLayout and given a click handler, so the lookup
    // description names both uses.
    view = finder.findRequiredView(source, R.id.rl_to_login, "field 'mLoginLayout' and method 'onClick'");
    target.mLoginLayout = finder.castView(view, R.id.rl_to_login, "field 'mLoginLayout'", RelativeLayout.class);
    view2131559170 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The shopping button gets a handler but no field, so the fragment holds no reference to it.
    view = finder.findRequiredView(source, R.id.btn_shopping, "method 'onClick'");
    view2131559171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_null_product = null;
    target.ll_product_points = null;
    target.vp_product = null;
    target.ll_cart_products = null;
    target.ll_pullview = null;
    target.tv_total_hint = null;
    target.tv_total = null;
    target.btn_pay_bill = null;
    target.cbSelectAll = null;
    target.mLoginLayout = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    view2131559170.setOnClickListener(null);
    view2131559170 = null;
    view2131559171.setOnClickListener(null);
    view2131559171 = null;

    this.target = null;
  }
}
