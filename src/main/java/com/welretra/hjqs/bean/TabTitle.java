/*
 * Pairs a tab title with a number. The class is serializable, but the title is any CharSequence,
 * so writing an instance works only when the title object itself is serializable; a String is.
 */
package com.welretra.hjqs.bean;

import java.io.Serializable;

public class TabTitle implements Serializable {
	private static final long serialVersionUID = 5263593219335755994L;
	private CharSequence title;
	private int tutleNumber;

	public CharSequence getTitle() {
		return title;
	}

	public int getTutleNumber() {
		return tutleNumber;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setTutleNumber(int tutleNumber) {
		this.tutleNumber = tutleNumber;
	}

}
