/*
 * Marker attached with setTag to the root view of every list row, so the adapter can tell which
 * layout a recycled view holds and reuse its holder.
 */
package com.welretra.hjqs.activity;

class SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag {
    final SpecialActivitiesGoodsActivity$MyListAdapter adapter;
    /**
     * One of the ItemType constants; only the matching holder field below is set, and the other
     * stays null.
     */
    int type;
    SpecialActivitiesGoodsActivity$MyListAdapter$goodCoverView itemCover;
    SpecialActivitiesGoodsActivity$MyListAdapter$GoodItemView itemGood;

    SpecialActivitiesGoodsActivity$MyListAdapter$ItemTag(SpecialActivitiesGoodsActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }
}
