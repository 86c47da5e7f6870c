package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.DragDetailsLayout;

/**
 * Finds each required view in the source, stores it into the activity's fields, and gives the six
 * tappable views a listener that forwards to the activity's single onClick. Those six views are
 * also kept here so unbind can detach their listeners. unbind clears the activity's view fields
 * and listeners, and a second call throws.
 */
public class GoodsDetailActivity_ViewBinding<T extends GoodsDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these holds one tappable view only so unbind can remove its listener.
   */
  private View view2131559833;

  private View view2131559841;

  private View view2131558716;

  private View view2131558717;

  private View view2131558714;

  private View view2131558711;

  public GoodsDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the layout lacks the id, so a missing
    // view fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131559833 = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, which guards against double add-to-cart or double dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_share, "field 'll_share' and method 'onClick'");
    target.ll_share = finder.castView(view, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    view2131559841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and cast in one step, with no listener attached.
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.mDraglayout = finder.findRequiredViewAsType(source, R.id.mDraglayout, "field 'mDraglayout'", DragDetailsLayout.class);
    target.fl_cart = finder.findRequiredViewAsType(source, R.id.fl_cart, "field 'fl_cart'", FrameLayout.class);
    target.tv_cart_num = finder.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tv_cart_num'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_cart, "field 'btn_cart' and method 'onClick'");
    target.btn_cart = finder.castView(view, R.id.btn_cart, "field 'btn_cart'", Button.class);
    view2131558716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy' and method 'onClick'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'", Button.class);
    view2131558717 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_cart = finder.findRequiredViewAsType(source, R.id.ll_cart, "field 'll_cart'", LinearLayout.class);
    // The cart icon and customer-service views have no field in the activity; only their listeners
    // are attached, and the views are kept here for unbind.
    view = finder.findRequiredView(source, R.id.img_shoppingcart, "method 'onClick'");
    view2131558714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.customer_service, "method 'onClick'");
    view2131558711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.ll_share = null;
    target.tv_top_title = null;
    target.mDraglayout = null;
    target.fl_cart = null;
    target.tv_cart_num = null;
    target.btn_cart = null;
    target.btn_buy = null;
    target.ll_cart = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    view2131559833.setOnClickListener(null);
    view2131559833 = null;
    view2131559841.setOnClickListener(null);
    view2131559841 = null;
    view2131558716.setOnClickListener(null);
    view2131558716 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;
    view2131558714.setOnClickListener(null);
    view2131558714 = null;
    view2131558711.setOnClickListener(null);
    view2131558711 = null;

    this.target = null;
  }
}
