/*
 * Butter Knife binding for AppraiseGuideActivity. The constructor fills the list, back logo, menu
 * and title fields from the source view, and it attaches a debouncing click listener to the back
 * view that forwards to the activity's onClick. unbind clears those fields, detaches the listener,
 * drops the stored target, and throws IllegalStateException if the bindings were already cleared.
 */
package com.welretra.hjqs.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

// Generated code from Butter Knife. Do not modify!
public class AppraiseGuideActivity_ViewBinding<T extends AppraiseGuideActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener set here.
   */
  private View topBackView;

  public AppraiseGuideActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.lv_waitAppraise = finder.findRequiredViewAsType(source, R.id.lv_waitAppraise, "field 'lv_waitAppraise'", ListView.class);
    target.imgTopBackLogo = finder.findRequiredViewAsType(source, R.id.imgTopBackLogo, "field 'imgTopBackLogo'", ImageView.class);
    target.ll_menu = finder.findRequiredViewAsType(source, R.id.ll_menu, "field 'll_menu'", LinearLayout.class);
    target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tvTopTitle, "field 'tvTopTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.topBackView, "method 'onClick'");
    topBackView = view;
    // The debouncing listener filters rapid repeated clicks before passing the view to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_waitAppraise = null;
    target.imgTopBackLogo = null;
    target.ll_menu = null;
    target.tvTopTitle = null;

    topBackView.setOnClickListener(null);
    topBackView = null;

    this.target = null;
  }
}
