/*
 * Integer codes that tell cover rows (0) from product rows (1).
 */
package com.welretra.hjqs.activity;

class ItemType {

	static final public int TYPE_COVER=0;
	static final public int TYPE_GOOD=1;	
	final SalesBestActivity activity;
	private ItemType(SalesBestActivity activity){
		this.activity=activity;
	}
}
