/*
 * Fills the four view fields of an OfflineStoreAdapter.ViewHolder from a source through the
 * Finder, and clears them again on unbind. The constructor does all lookups at once, so a broken
 * row layout fails as soon as the holder is built.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.welretra.hjqs.R;

public class OfflineStoreAdapter$ViewHolder_ViewBinding<T extends OfflineStoreAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public OfflineStoreAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type makes the finder throw,
    // naming the field in the message.
    target.imgOfflineLogo = finder.findRequiredViewAsType(source, R.id.img_offline_logo, "field 'imgOfflineLogo'", ImageView.class);
    target.tvOfflineName = finder.findRequiredViewAsType(source, R.id.tv_offline_name, "field 'tvOfflineName'", TextView.class);
    target.tvOfflineAddress = finder.findRequiredViewAsType(source, R.id.tv_offline_address, "field 'tvOfflineAddress'", TextView.class);
    target.imgOfflinePhone = finder.findRequiredViewAsType(source, R.id.img_offline_phone, "field 'imgOfflinePhone'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgOfflineLogo = null;
    target.tvOfflineName = null;
    target.tvOfflineAddress = null;
    target.imgOfflinePhone = null;

    this.target = null;
  }
}
