/*
 * Receives the row chosen in the product chooser just before that screen closes.
 */
package com.welretra.hjqs.activity;

import org.json.JSONObject;

/**
 * 晒单选好商品后的回调：商品 {id, goodpic, title, price, quantity}
 */
interface ChooseProductCallback {
	void onProductSelected(JSONObject product);
}
