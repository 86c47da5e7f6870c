/*
 * Binds the views of an ActAppraise2 screen into its fields and attaches its two click handlers,
 * then undoes that wiring in unbind. The constructor finds each view in source through the Finder,
 * which fails if a required id is absent or holds a different view type. The back and apply views
 * are kept so unbind can detach their listeners. unbind may run only once after construction,
 * because it nulls target at its end.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class ActAppraise2_ViewBinding<T extends ActAppraise2> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener; the target's ll_back field is
   * nulled separately.
   */
  private View llBackView;

  private View applyView;

  public ActAppraise2_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // btn_back serves both the ll_back field and the onBackClick handler, so it is fetched once as
    // a plain View and then cast, letting one lookup serve both.
    view = finder.findRequiredView(source, R.id.btn_back, "field 'll_back' and method 'onBackClick'");
    target.ll_back = finder.castView(view, R.id.btn_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks until the main thread re-enables it,
    // so a rapid double tap reaches onBackClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  
    
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.title_top, "field 'tv_top_title'", TextView.class);
    
    
    target.iv_product = finder.findRequiredViewAsType(source, R.id.iv_product, "field 'iv_product'", ImageView.class);
    
    
    target.input_appraise = finder.findRequiredViewAsType(source, R.id.input_appraise, "field 'input_appraise'", EditText.class);
    
    
    target.rb_proudct_score = finder.findRequiredViewAsType(source, R.id.rb_proudct_score, "field 'rb_proudct_score'", RatingBar.class);
    
    
    target.rb_delivery_score = finder.findRequiredViewAsType(source, R.id.rb_delivery_score, "field 'rb_delivery_score'", RatingBar.class);
    
    
    target.rb_shop_score = finder.findRequiredViewAsType(source, R.id.rb_shop_score, "field 'rb_shop_score'", RatingBar.class);
    
    
    target.tv_product_score = finder.findRequiredViewAsType(source, R.id.tv_product_score, "field 'tv_product_score'", TextView.class);
    
    
    target.tv_delivery_score = finder.findRequiredViewAsType(source, R.id.tv_delivery_score, "field 'tv_delivery_score'", TextView.class);
    
    
    target.tv_shop_score = finder.findRequiredViewAsType(source, R.id.tv_shop_score, "field 'tv_shop_score'", TextView.class);
    
    
    target.select_grid = finder.findRequiredViewAsType(source, R.id.select_grid, "field 'select_grid'", GridView.class);
    
    
    // btn_apply has no field on the target; it is looked up only to attach onApply, which takes no
    // view argument.
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'onApply'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApply();
      }
    });
  
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_back = null;
    target.tv_top_title = null;
    target.iv_product = null;
    target.input_appraise = null;
    target.rb_proudct_score = null;
    target.rb_delivery_score = null;
    target.rb_shop_score = null;
    target.tv_product_score = null;
    target.tv_delivery_score = null;
    target.tv_shop_score = null;
    target.select_grid = null;

    // Each listener is detached before its reference is dropped, so the views stop holding the
    // anonymous listeners that capture target.
    llBackView.setOnClickListener(null);
    llBackView = null;

    applyView.setOnClickListener(null);
    applyView = null;

    this.target = null;
  }
}
