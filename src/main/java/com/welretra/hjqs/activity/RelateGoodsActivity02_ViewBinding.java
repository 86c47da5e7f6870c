/*
 * Binds fifteen views of a RelateGoodsActivity02 into its fields when constructed, and sets each
 * of them to null in unbind. Each lookup goes through the Finder by id and fails at bind time if
 * the view is absent or of another type, so the layout must contain all of them. unbind is valid
 * only once; a second call throws because target has already been cleared.
 */
package com.welretra.hjqs.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;

public class RelateGoodsActivity02_ViewBinding<T extends RelateGoodsActivity02> implements Unbinder {
  protected T target;

  public RelateGoodsActivity02_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.img_storeSearch = finder.findRequiredViewAsType(source, R.id.img_storeSearch, "field 'img_storeSearch'", ImageView.class);
    target.img_topShare = finder.findRequiredViewAsType(source, R.id.img_topShare, "field 'img_topShare'", ImageView.class);
    // Despite the img prefix, this field is bound as a TextView, so the view with this id must be
    // a TextView.
    target.img_topCancel = finder.findRequiredViewAsType(source, R.id.img_topCancel, "field 'img_topCancel'", TextView.class);
    target.ll_storeHint = finder.findRequiredViewAsType(source, R.id.ll_storeHint, "field 'll_storeHint'", LinearLayout.class);
    // The field name differs from its id: pullList is read from R.id.ll_pullview.
    target.pullList = finder.findRequiredViewAsType(source, R.id.ll_pullview, "field 'pullList'", PullToRefreshListView.class);
    target.ll_qrCode = finder.findRequiredViewAsType(source, R.id.ll_qrCode, "field 'll_qrCode'", LinearLayout.class);
    target.ll_hotCategory = finder.findRequiredViewAsType(source, R.id.ll_hotCategory, "field 'll_hotCategory'", LinearLayout.class);
    target.ll_callStore = finder.findRequiredViewAsType(source, R.id.ll_callStore, "field 'll_callStore'", LinearLayout.class);
    target.ll_hot_code_call = finder.findRequiredViewAsType(source, R.id.ll_hot_code_call, "field 'll_hot_code_call'", LinearLayout.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.ll_ev_tv = finder.findRequiredViewAsType(source, R.id.ll_ev_tv, "field 'll_ev_tv'", LinearLayout.class);
    target.tv_search = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // Binds the view with id activity_relate_goods02, which must be a LinearLayout.
    target.activityRelateGoods02 = finder.findRequiredViewAsType(source, R.id.activity_relate_goods02, "field 'activityRelateGoods02'", LinearLayout.class);
    target.img_directStore = finder.findRequiredViewAsType(source, R.id.img_directStore, "field 'img_directStore'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are set to null in the same order they were bound, so the activity no longer holds
    // references to these views.
    target.img_storeSearch = null;
    target.img_topShare = null;
    target.img_topCancel = null;
    target.ll_storeHint = null;
    target.pullList = null;
    target.ll_qrCode = null;
    target.ll_hotCategory = null;
    target.ll_callStore = null;
    target.ll_hot_code_call = null;
    target.iv_back = null;
    target.ll_ev_tv = null;
    target.tv_search = null;
    target.et_search = null;
    target.activityRelateGoods02 = null;
    target.img_directStore = null;

    // Clearing target last makes any later unbind throw.
    this.target = null;
  }
}
