/*
 * Fills the view fields of a TopBar from the views found under source. Clicks on the left button,
 * right button and clear view are routed to the target's onClick. The three clickable views are
 * kept so that unbind can detach their listeners, and unbind then clears every field it set; a
 * second unbind throws.
 */
package com.welretra.hjqs.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class TopBar_ViewBinding<T extends TopBar> implements Unbinder {
  protected T target;

  /**
   * Kept here because unbind nulls the target's fields before it removes these listeners.
   */
  private View ibLeftView;

  private View ibRightView;

  private View tvClearView;

  public TopBar_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field and method in the message, when the id is absent,
    // so a layout missing any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.ib_left_orig, "field 'ibLeft' and method 'onClick'");
    target.ibLeft = finder.castView(view, R.id.ib_left_orig, "field 'ibLeft'", ImageButton.class);
    ibLeftView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title_orig, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.ib_right_orig, "field 'ibRight' and method 'onClick'");
    target.ibRight = finder.castView(view, R.id.ib_right_orig, "field 'ibRight'", ImageButton.class);
    ibRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.divier = finder.findRequiredViewAsType(source, R.id.iv_divider, "field 'divier'", ImageView.class);
    target.tvRight = finder.findRequiredViewAsType(source, R.id.tv_right_orig, "field 'tvRight'", TextView.class);
    target.etSearchInput = finder.findRequiredViewAsType(source, R.id.et_search_input, "field 'etSearchInput'", EditText.class);
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onClick'");
    target.tvClear = finder.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llSearch = finder.findRequiredViewAsType(source, R.id.rl_search_bar_layout, "field 'llSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibLeft = null;
    target.tvTitle = null;
    target.ibRight = null;
    target.divier = null;
    target.tvRight = null;
    target.etSearchInput = null;
    target.tvClear = null;
    target.llSearch = null;

    // Clearing the listeners drops the anonymous classes' hold on the target.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
    ibRightView.setOnClickListener(null);
    ibRightView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;

    this.target = null;
  }
}
