/*
 * Per-row tag holding its type, item views and owning SalesBestActivity.
 */
package com.welretra.hjqs.activity;

class ItemTag {

	int type;
	BestGoodItemView itemGood;
	goodCoverView itemCover;
	final SalesBestActivity activity;
	ItemTag(SalesBestActivity activity){
		this.activity=activity;
	}
}
