/*
 * Row view tag pairing a row type with its view holder.
 */
package com.welretra.hjqs.adapter;

class ItemTag {
    final RelateGoodsAdapter adapter;
    Object item;
    int type;

    ItemTag(RelateGoodsAdapter adapter){
        this.adapter = adapter;
    }
}
