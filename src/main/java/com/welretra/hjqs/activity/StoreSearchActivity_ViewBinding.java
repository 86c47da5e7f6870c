/*
 * Wires StoreSearchActivity's views to its fields and click handling, then undoes that wiring. The
 * constructor looks up seventeen required views in source through the Finder and stores each in a
 * target field. For seven of them it also installs a debouncing listener that forwards every click
 * to the single target.onClick method, so that method has to tell the views apart itself. Those
 * seven views are also kept in this object's own fields, because unbind needs them to remove the
 * listeners after the target's fields are already null. unbind may run only once per instance.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class StoreSearchActivity_ViewBinding<T extends StoreSearchActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can detach the listener; the same holds for the six view fields below.
   */
  private View view2131559824;

  private View view2131559827;

  private View view2131559828;

  private View view2131558954;

  private View view2131558610;

  private View view2131558612;

  private View view2131559831;

  public StoreSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The third argument is only text for the exception raised when the id is absent from source,
    // so a missing view fails here at bind time rather than later as a null field.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
    // castView is used instead of findRequiredViewAsType because the untyped view is still needed
    // for the listener and the field below.
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131559824 = view;
    // DebouncingOnClickListener ignores clicks that follow one another in quick succession and
    // passes the accepted click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Views without a click handler are looked up and cast in one call and are not kept in this
    // object.
    target.img_storeSearch = finder.findRequiredViewAsType(source, R.id.img_storeSearch, "field 'img_storeSearch'", ImageView.class);
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'onClick'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    view2131559827 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onClick'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'", TextView.class);
    view2131559828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.img_topShare = finder.findRequiredViewAsType(source, R.id.img_topShare, "field 'img_topShare'", ImageView.class);
    target.tv_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_timeSecquence = finder.findRequiredViewAsType(source, R.id.iv_timeSecquence, "field 'iv_timeSecquence'", ImageView.class);
    view = finder.findRequiredView(source, R.id.fl_time, "field 'fl_time' and method 'onClick'");
    target.fl_time = finder.castView(view, R.id.fl_time, "field 'fl_time'", FrameLayout.class);
    view2131558954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_sales = finder.findRequiredViewAsType(source, R.id.tv_sales, "field 'tv_sales'", TextView.class);
    target.iv_salesSecquence = finder.findRequiredViewAsType(source, R.id.iv_salesSecquence, "field 'iv_salesSecquence'", ImageView.class);
    view = finder.findRequiredView(source, R.id.fl_sales, "field 'fl_sales' and method 'onClick'");
    target.fl_sales = finder.castView(view, R.id.fl_sales, "field 'fl_sales'", FrameLayout.class);
    view2131558610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_prices = finder.findRequiredViewAsType(source, R.id.tv_prices, "field 'tv_prices'", TextView.class);
    target.iv_pricesSecquence = finder.findRequiredViewAsType(source, R.id.iv_pricesSecquence, "field 'iv_pricesSecquence'", ImageView.class);
    view = finder.findRequiredView(source, R.id.fl_prices, "field 'fl_prices' and method 'onClick'");
    target.fl_prices = finder.castView(view, R.id.fl_prices, "field 'fl_prices'", FrameLayout.class);
    view2131558612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title_layout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", LinearLayout.class);
    target.lv_search = finder.findRequiredViewAsType(source, R.id.lv_search, "field 'lv_search'", PullToRefreshListView.class);
    view = finder.findRequiredView(source, R.id.img_category, "field 'img_category' and method 'onClick'");
    target.img_category = finder.castView(view, R.id.img_category, "field 'img_category'", ImageView.class);
    view2131559831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checked before anything is cleared, so a repeated call fails without touching the
    // already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_back = null;
    target.img_storeSearch = null;
    target.et_search = null;
    target.tv_search = null;
    target.img_topShare = null;
    target.tv_time = null;
    target.iv_timeSecquence = null;
    target.fl_time = null;
    target.tv_sales = null;
    target.iv_salesSecquence = null;
    target.fl_sales = null;
    target.tv_prices = null;
    target.iv_pricesSecquence = null;
    target.fl_prices = null;
    target.title_layout = null;
    target.lv_search = null;
    target.img_category = null;

    // Listeners are removed so the views no longer hold the anonymous classes, which reference
    // target.
    view2131559824.setOnClickListener(null);
    view2131559824 = null;
    view2131559827.setOnClickListener(null);
    view2131559827 = null;
    view2131559828.setOnClickListener(null);
    view2131559828 = null;
    view2131558954.setOnClickListener(null);
    view2131558954 = null;
    view2131558610.setOnClickListener(null);
    view2131558610 = null;
    view2131558612.setOnClickListener(null);
    view2131558612 = null;
    view2131559831.setOnClickListener(null);
    view2131559831 = null;

    // Cleared last; from here on the guard above rejects further calls.
    this.target = null;
  }
}
