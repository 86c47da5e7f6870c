/*
 * Immutable value: the constructor stores the three texts as given, nulls included, and the
 * getters only read them back.
 */
package com.welretra.hjqs.bean;

/**
 * The three lines of one flash sale slot's tab: start time, date and state text.
 */
public class FlashSaleTabTitle {
	private String time;
	private String date;
	private String status;

	public FlashSaleTabTitle(String time, String date, String status) {
		this.time = time;
		this.date = date;
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}
}
