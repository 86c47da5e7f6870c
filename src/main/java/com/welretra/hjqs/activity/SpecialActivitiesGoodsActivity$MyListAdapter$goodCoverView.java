/*
 * Holds the child views of the cover row (layout item_salebest_cover), which is always list
 * position 0, for reuse through the row's ItemTag.
 */
package com.welretra.hjqs.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 封面view
 *
 */
class SpecialActivitiesGoodsActivity$MyListAdapter$goodCoverView {
    final SpecialActivitiesGoodsActivity$MyListAdapter adapter;
    ImageView im_salebest_cover;
    /**
     * Hidden by the adapter right after inflation, so the cover row shows only the image.
     */
    LinearLayout title_layout;

    SpecialActivitiesGoodsActivity$MyListAdapter$goodCoverView(SpecialActivitiesGoodsActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }
}
