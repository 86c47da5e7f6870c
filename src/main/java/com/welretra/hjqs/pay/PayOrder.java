/*
 * Holds one payment order: its number, title, price, description, snapshot URL, numeric pay-type
 * code, trade number, notify and return URLs, extension data and the prepared payment string. The
 * constructor sets every field and prints most of them to standard output. Getters and setters
 * then read or replace single fields. toJson exports only the seven core fields under short keys,
 * and Alipay passes the content field to the Alipay SDK as the payment info.
 */
package com.welretra.hjqs.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 *
 */
public class PayOrder {
	
	private String orderId; // - 订单编号
	private String orderTitle; // - 订单名称
	private double price; // - 订单金额
	private String description; // - 订单描述
	private String productUrl; // - 订单快照地址
	/**
	 * Stored as the PayType code (1 Alipay, 2 UnionPay, 3 WeChat), not the enum, so getPayType
	 * returns an int while the setter takes a PayType.
	 */
	private int payType; // - 支付方式
	private String tn; // - 交易号
	
	/**
	 * 商户提供的异步通知地址
	 */
	private String notifyUrl;
	/**
	 * 商户提供的同步地址（选填）
	 */
	private String returnUrl;
	
	/**
	 * 商户扩展数据（选填）
	 */
	private String extendData;
	
	/**
	 * 支付信息
	 */
	private String content;
	
	public PayOrder(String orderId, String orderTitle, double price,
			String description, String productUrl, PayType payType, String tn,String notifyUrl,String returnUrl,String extendData,String content) {
		this.orderId = orderId;
		this.orderTitle = orderTitle;
		this.price = price;
		this.description = description;
		this.productUrl = productUrl;
		// A null payType throws NullPointerException here, before anything is printed.
		this.payType = payType.getType();
		this.tn = tn;
		this.notifyUrl=notifyUrl;
		this.returnUrl=returnUrl;
		this.extendData=extendData;
		this.content=content;
		
		// Prints every field except extendData and content to standard output each time an order
		// is built.
		System.out.println("orderId="+orderId);
		System.out.println("orderTitle="+orderTitle);
		System.out.println("price="+price);
		System.out.println("description="+description);
		System.out.println("productUrl="+productUrl);
		System.out.println("payType="+payType);
		System.out.println("tn="+tn);
		System.out.println("notifyUrl="+notifyUrl);
		System.out.println("returnUrl="+returnUrl);
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public String getExtendData() {
		return extendData;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderTitle() {
		return orderTitle;
	}

	public int getPayType() {
		return payType;
	}

	public double getPrice() {
		return price;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public String getTn() {
		return tn;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setExtendData(String extendData) {
		this.extendData = extendData;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	/**
	 * A null argument throws NullPointerException before assignment, so the old code is kept.
	 */
	public void setPayType(PayType payType) {
		this.payType = payType.getType();
	}
	public void setPrice(double price) {
		this.price = price;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	/**
	 * The URL fields, extendData and content are left out. A null String value makes org.json drop
	 * that key, and a NaN or infinite price makes put throw JSONException. Example: price 9.9 with
	 * ALIPAY gives "price":9.9 and "paytype":1.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("orderid", orderId);
		json.put("ordertitle", getOrderTitle());
		json.put("price", getPrice());
		json.put("desc", description);
		json.put("url", productUrl);
		json.put("paytype", payType);
		json.put("tn", tn);
		return json;
	}

	/**
	 * 支付订单KEY
	 *
	 */
	class OrderKey {
		/**
		 * These values equal the literal keys toJson writes, so renaming a key means changing both
		 * places.
		 */
		private static final String ORDERID = "orderid";
		private static final String ORDER_TITLE = "ordertitle";
		private static final String PRICE = "price";
		private static final String DESC = "desc";
		private static final String URL = "url";
		private static final String PAY_TYPE = "paytype";
		private static final String TN = "tn";
	}
}
