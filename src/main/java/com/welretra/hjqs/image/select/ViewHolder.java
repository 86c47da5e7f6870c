/*
 * Caches a grid cell's image view so recycled cells skip findViewById.
 */
package com.welretra.hjqs.image.select;

import android.widget.ImageView;

class ViewHolder {
    final SelectAdapter adapter;
    ImageView mSelectImage;

    ViewHolder(SelectAdapter adapter) {
        this.adapter = adapter;
    }
}
