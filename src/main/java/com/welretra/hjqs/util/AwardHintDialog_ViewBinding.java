package com.welretra.hjqs.util;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

/**
 * Binds the award hint dialog's views to AwardHintDialog fields by id, and routes clicks on the
 * four text views to target.onClick through one shared listener. unbind clears the fields and
 * listeners and may run only once. Each findRequiredView fails with its description text when the
 * id is absent from source, so every view must be in the layout. The clickable views are held here
 * as well, because unbind must detach their listeners after the target's fields are already
 * nulled.
 */
public class AwardHintDialog_ViewBinding<T extends AwardHintDialog> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View tvAwardHintSorry02View;

  private View tvAwardHintSorry01View;

  private View tvBtnCleanView;

  private View tv_nowAwardView;

  public AwardHintDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One debouncing listener serves all four views, so rapid repeated clicks are dropped and
    // target.onClick tells the views apart by the view it receives.
    DebouncingOnClickListener onClick = new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    };
    // The view is found, cast to TextView for the field, remembered for unbind, then given the
    // click listener, and the same four steps repeat for each clickable view.
    view = finder.findRequiredView(source, R.id.tv_award_hint_sorry02, "field 'tvAwardHintSorry02' and method 'onClick'");
    target.tvAwardHintSorry02 = finder.castView(view, R.id.tv_award_hint_sorry02, "field 'tvAwardHintSorry02'", TextView.class);
    tvAwardHintSorry02View = view;
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.tv_award_hint_sorry01, "field 'tvAwardHintSorry01' and method 'onClick'");
    target.tvAwardHintSorry01 = finder.castView(view, R.id.tv_award_hint_sorry01, "field 'tvAwardHintSorry01'", TextView.class);
    tvAwardHintSorry01View = view;
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.tvBtnClean, "field 'tvBtnClean' and method 'onClick'");
    target.tvBtnClean = finder.castView(view, R.id.tvBtnClean, "field 'tvBtnClean'", TextView.class);
    tvBtnCleanView = view;
    view.setOnClickListener(onClick);
    view = finder.findRequiredView(source, R.id.tv_nowAward, "field 'tv_nowAward' and method 'onClick'");
    target.tv_nowAward = finder.castView(view, R.id.tv_nowAward, "field 'tv_nowAward'", TextView.class);
    tv_nowAwardView = view;
    view.setOnClickListener(onClick);
    // rlAwardhint only gets a field and no listener, so it is not held for unbind.
    target.rlAwardhint = finder.findRequiredViewAsType(source, R.id.rlAwardhint, "field 'rlAwardhint'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target is gone, fails here instead of clearing anything
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAwardHintSorry02 = null;
    target.tvAwardHintSorry01 = null;
    target.tvBtnClean = null;
    target.tv_nowAward = null;
    target.rlAwardhint = null;

    // Listeners are removed so the views no longer refer back to the dialog after unbind.
    tvAwardHintSorry02View.setOnClickListener(null);
    tvAwardHintSorry02View = null;
    tvAwardHintSorry01View.setOnClickListener(null);
    tvAwardHintSorry01View = null;
    tvBtnCleanView.setOnClickListener(null);
    tvBtnCleanView = null;
    tv_nowAwardView.setOnClickListener(null);
    tv_nowAwardView = null;

    this.target = null;
  }
}
