/*
 * Row-type constants stored in ItemTag.type: 0 marks the cover row and 1 marks a product-group
 * row.
 */
package com.welretra.hjqs.activity;

class SpecialActivitiesGoodsActivity$MyListAdapter$ItemType {
    final SpecialActivitiesGoodsActivity$MyListAdapter adapter;
    public static final int TYPE_COVER = 0;
    public static final int TYPE_GOOD = 1;

    /**
     * Private, so no instance is created from outside; only the static constants are used.
     */
    private SpecialActivitiesGoodsActivity$MyListAdapter$ItemType(SpecialActivitiesGoodsActivity$MyListAdapter adapter) {
        this.adapter = adapter;
    }
}
