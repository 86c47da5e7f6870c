/*
 * Plain holder: activity is fixed at construction, while id starts null and is set outside this
 * class.
 */
package com.welretra.hjqs.activity;

/**
 * Holds the product id for a row's buy button so its click handler can open the detail screen.
 */
class CxItemTag {
	@SuppressWarnings("hiding")
	final ChangxiaoshangpinActivity activity;
    String id;
    CxItemTag(ChangxiaoshangpinActivity act){
		activity = act;
	}
}
