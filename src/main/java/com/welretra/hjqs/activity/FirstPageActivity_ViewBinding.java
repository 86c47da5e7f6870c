/*
 * Fills FirstPageActivity's five bound view fields from the layout by id and clears them again on
 * unbind. findRequiredViewAsType fails at once if an id is missing or has the wrong view type, so
 * layout and field types must match.
 */
package com.welretra.hjqs.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class FirstPageActivity_ViewBinding<T extends FirstPageActivity> implements Unbinder {
  protected T target;

  public FirstPageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.guidePages = finder.findRequiredViewAsType(source, R.id.vp_guide_pages, "field 'guidePages'", ViewPager.class);
    target.advertisementPages = finder.findRequiredViewAsType(source, R.id.advertisement_pages, "field 'advertisementPages'", RelativeLayout.class);
    target.advertisementImage = finder.findRequiredViewAsType(source, R.id.advertisement_image, "field 'advertisementImage'", ImageView.class);
    target.btn_negative = finder.findRequiredViewAsType(source, R.id.btn_negative, "field 'btn_negative'", TextView.class);
    target.btn_time = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'btn_time'", TextView.class);
  }

  /**
   * Nulls every bound field and then its own target, so a second unbind throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guidePages = null;
    target.advertisementPages = null;
    target.advertisementImage = null;
    target.btn_negative = null;
    target.btn_time = null;

    this.target = null;
  }
}
