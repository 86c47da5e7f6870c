/*
 * Tag on a grid cell recording its cell kind and holder.
 */
package com.welretra.hjqs.image.select;

class ItemView {
    int type = 0;
    Object obj;

    //type 0=add
    //type 1=show
    public ItemView(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }
}
