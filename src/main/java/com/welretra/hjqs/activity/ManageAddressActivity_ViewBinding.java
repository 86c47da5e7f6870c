/*
 * Binds ManageAddressActivity's address list, back row and title views by id, and attaches click
 * listeners to the back row and the add button. The constructor fills the target's fields and
 * keeps the two clicked views so that unbind can detach their listeners, clear the fields and drop
 * the target.
 */
package com.welretra.hjqs.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.hjqs.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class ManageAddressActivity_ViewBinding<T extends ManageAddressActivity> implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call finds null and throws.
   */
  protected T target;

  /**
   * view2131559833 holds the back row and view2131558656 the add button; they are kept only so
   * unbind can remove their listeners.
   */
  private View view2131559833;

  private View view2131558656;

  public ManageAddressActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is not in the layout, and put the quoted
    // description in the message.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_address, "field 'mRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back', method 'onLLBackClicked', and method 'onBackClick'");
    target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131559833 = view;
    // One click on the back row calls onLLBackClicked and then onBackClick, in that order; the
    // debouncing listener drops repeat clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onLLBackClicked(p0);
        target.onBackClick(p0);
      }
    });
    target.tv_top_title = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tv_top_title'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view2131558656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.ll_back = null;
    target.tv_top_title = null;

    view2131559833.setOnClickListener(null);
    view2131559833 = null;
    view2131558656.setOnClickListener(null);
    view2131558656 = null;

    this.target = null;
  }
}
