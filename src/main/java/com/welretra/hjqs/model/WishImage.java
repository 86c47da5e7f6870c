/*
 * A bare holder: path is a public field, null until assigned.
 */
package com.welretra.hjqs.model;

/**
 * 晒单选的一张图片：本地路径
 */
public class WishImage {
	public String path;
}
