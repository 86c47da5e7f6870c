/*
 * Holds the adapter and the grid position an image view shows.
 */
package com.welretra.hjqs.image.select;

class ItemTag {
    final SelectAdapter adapter;
    int position;

    ItemTag(SelectAdapter adapter) {
        this.adapter = adapter;
    }
}
