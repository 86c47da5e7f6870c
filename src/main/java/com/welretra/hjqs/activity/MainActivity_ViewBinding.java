/*
 * Binds MainActivity's layout views into the activity's fields and sends clicks on eleven views to
 * its single onClick method, then undoes both in unbind. The constructor looks up each view in
 * source through the Finder and casts the ones that have a typed field on the activity. It also
 * keeps every clickable view in a private field so that unbind can later detach its listener. The
 * constructor runs once and unbind runs at most once, because the first unbind clears target and a
 * second call then throws.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;
import com.welretra.hjqs.util.MViewPager;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and nulled at the end of unbind, and
   * that null is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view-typed field from here down holds one clickable view, so unbind can remove its
   * listener without looking the view up again.
   */
  private View view2131559986;

  private View view2131559838;

  private View view2131559994;

  private View view2131559990;

  private View view2131559133;

  private View view2131559850;

  private View view2131559853;

  private View view2131559854;

  private View view2131558712;

  private View view2131559863;

  /**
   * Holds ll_my_info, the last clickable view bound; the activity has no field for it, only the
   * click listener.
   */
  private View viewMyInfo;

  /**
   * Every lookup is required, so a layout that lacks any of these ids stops binding at that id,
   * with the description string naming the missing field or method.
   */
  public MainActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view: it is found untyped first so the same instance can be cast
    // into the field, saved for unbind, and given a listener.
    View view;
    target.ll_view_top = finder.findRequiredViewAsType(source, R.id.ll_view_top, "field 'll_view_top'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.ll_city, "field 'll_city' and method 'onClick'");
    target.ll_city = finder.castView(view, R.id.ll_city, "field 'll_city'", LinearLayout.class);
    view2131559986 = view;
    // Every listener forwards the clicked view to target.onClick, so the activity tells the views
    // apart by id. ButterKnife's debouncing base drops a click that arrives while a previous one
    // is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search_bar, "field 'rl_search_bar' and method 'onClick'");
    target.rl_search_bar = finder.castView(view, R.id.rl_search_bar, "field 'rl_search_bar'", RelativeLayout.class);
    view2131559838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_city = finder.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    target.tv_search_text = finder.findRequiredViewAsType(source, R.id.tv_search_text, "field 'tv_search_text'", TextView.class);
    view = finder.findRequiredView(source, R.id.img_search_find, "field 'img_search_find' and method 'onClick'");
    target.img_search_find = finder.castView(view, R.id.img_search_find, "field 'img_search_find'", ImageView.class);
    view2131559994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is typed as the app's MViewPager, so binding fails if view_pager in the layout is
    // a different class.
    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MViewPager.class);
    target.ivHome = finder.findRequiredViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.ivCategory = finder.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    // The field name iv_found and the id ivFound differ here.
    target.iv_found = finder.findRequiredViewAsType(source, R.id.ivFound, "field 'iv_found'", ImageView.class);
    target.iv_cart = finder.findRequiredViewAsType(source, R.id.iv_cart, "field 'iv_cart'", ImageView.class);
    target.ivMy = finder.findRequiredViewAsType(source, R.id.ivMy, "field 'ivMy'", ImageView.class);
    target.tv_shop = finder.findRequiredViewAsType(source, R.id.tv_shop, "field 'tv_shop'", TextView.class);
    target.tv_cart_num = finder.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tv_cart_num'", TextView.class);
    target.img_location = finder.findRequiredViewAsType(source, R.id.img_location, "field 'img_location'", ImageView.class);
    view = finder.findRequiredView(source, R.id.ll_sign, "field 'll_sign' and method 'onClick'");
    target.ll_sign = finder.castView(view, R.id.ll_sign, "field 'll_sign'", LinearLayout.class);
    view2131559990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The views from here on have no field on the activity. They are looked up only to attach the
    // listener, and the saved reference is the only handle unbind has on them.
    view = finder.findRequiredView(source, R.id.shopCart01, "method 'onClick'");
    view2131559133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_main_home, "method 'onClick'");
    view2131559850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_found_find, "method 'onClick'");
    view2131559853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cart_cart, "method 'onClick'");
    view2131559854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_category_cat, "method 'onClick'");
    view2131558712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_shop_fragment, "method 'onClick'");
    view2131559863 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_info, "method 'onClick'");
    viewMyInfo = view;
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
    // A second call throws, because the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the views once the bindings
    // end.
    target.ll_view_top = null;
    target.ll_city = null;
    target.rl_search_bar = null;
    target.tv_city = null;
    target.tv_top_title = null;
    target.tv_search_text = null;
    target.img_search_find = null;
    target.mViewPager = null;
    target.ivHome = null;
    target.ivCategory = null;
    target.iv_found = null;
    target.iv_cart = null;
    target.ivMy = null;
    target.tv_shop = null;
    target.tv_cart_num = null;
    target.img_location = null;
    target.ll_sign = null;

    // Listeners are removed because each anonymous listener captures target; left in place, they
    // would keep the activity reachable from its views.
    view2131559986.setOnClickListener(null);
    view2131559986 = null;
    view2131559838.setOnClickListener(null);
    view2131559838 = null;
    view2131559994.setOnClickListener(null);
    view2131559994 = null;
    view2131559990.setOnClickListener(null);
    view2131559990 = null;
    view2131559133.setOnClickListener(null);
    view2131559133 = null;
    view2131559850.setOnClickListener(null);
    view2131559850 = null;
    view2131559853.setOnClickListener(null);
    view2131559853 = null;
    view2131559854.setOnClickListener(null);
    view2131559854 = null;
    view2131558712.setOnClickListener(null);
    view2131558712 = null;
    view2131559863.setOnClickListener(null);
    view2131559863 = null;
    viewMyInfo.setOnClickListener(null);
    viewMyInfo = null;

    // Cleared last so that the check at the top rejects any later call.
    this.target = null;
  }
}
