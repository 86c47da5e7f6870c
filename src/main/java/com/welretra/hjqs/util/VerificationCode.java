/*
 * Makes a local picture captcha. createBitmap draws a fresh random four-character code on a 100×40
 * white bitmap and remembers it, and getCode returns the code last drawn so a typed answer can be
 * compared with it. One shared instance holds the code, so each createBitmap replaces the previous
 * answer.
 */
package com.welretra.hjqs.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：每次 createBitmap() 生成新的随机验证码并画成图片，getCode() 取得当前验证码
 */
public class VerificationCode {

	private static final char[] CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
	private static final int WIDTH = 100;
	private static final int HEIGHT = 40;
	private static final int LENGTH = 4;

	private static VerificationCode instance;

	private final Random random = new Random();
	/**
	 * Null until the first createBitmap call.
	 */
	private String code;

	public static VerificationCode getInstance() {
		if (instance == null) {
			instance = new VerificationCode();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			builder.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(28);
		paint.setColor(Color.DKGRAY);
		for (int i = 0; i < LENGTH; i++) {
			// Characters start at x 10 and step 22 px, so the fourth starts at x 76. The baseline
			// at y 30 lies inside the 40 px height.
			canvas.drawText(String.valueOf(code.charAt(i)), 10 + i * 22, 30, paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}
}
