/*
 * Row kinds kept in ItemTag.type: 0 for the shop header, 1 for a product.
 */
package com.welretra.hjqs.adapter;

class ItemType {
    final RelateGoodsAdapter adapter;
    private ItemType(RelateGoodsAdapter adapter){
        this.adapter = adapter;
    }
    static public final int TYPE_HEADER = 0;
    static public final int TYPE_GOOD = 1;
}
