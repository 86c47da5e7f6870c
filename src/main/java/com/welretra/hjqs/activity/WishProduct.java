/*
 * Holds one product of a share as strings: id, image, title, price and quantity.
 */
package com.welretra.hjqs.activity;

/**
 * 晒单的商品
 */
class WishProduct {
	String id;
	String imageUrl;
	String title;
	String price;
	String quantity;

	WishProduct(AddWishSunActivity activity) {
	}
}
