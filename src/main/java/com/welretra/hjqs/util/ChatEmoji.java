/*
 * Mutable holder for one emoji, with a resource id, the text that stands for it and the image
 * name, read and set only through plain getters and setters.
 */
package com.welretra.hjqs.util;

/**
 * 表情对象：图片资源id、表情文字（如“[微笑]”）、图片名
 */
public class ChatEmoji {

	/** 表情图片的资源id，0表示空格子 */
	private int id;
	/** 表情文字 */
	private String character;
	/** 表情图片名 */
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
