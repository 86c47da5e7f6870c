/*
 * Holds one product's five attributes as plain strings, read and written only through getters and
 * setters; price and quantity are text too, so nothing here parses, checks or defaults them, and
 * each starts as null.
 */
package com.welretra.hjqs.model;

/**
 * 商品（名称、尺码、颜色、价格、数量）
 */
public class Product {
	private String name;
	private String size;
	private String color;
	private String price;
	private String quantity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
}
