/*
 * Builds square QR code bitmaps with zxing at UTF-8, a one-module margin and a chosen error
 * correction level. The plain form uses level M, while the logo form uses level H and paints the
 * logo over the middle fifth. drawableToBitmap turns any drawable into a bitmap, for instance to
 * use one as a logo.
 */
package com.welretra.hjqs.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码: square black-on-white QR code bitmaps (zxing), optionally with a logo in the middle.
 */
public class QRCode {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable gives back the bitmap it holds, so no new bitmap is made.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, so it is drawn at least 1x1 to keep
        // createBitmap valid.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The QR code of text, size x size pixels; null when the text cannot be encoded. */
    public static Bitmap createQRCode(String text, int size) {
        // Level M is enough here because nothing covers the code.
        return encode(text, size, ErrorCorrectionLevel.M);
    }

    /** The QR code of text with logo drawn over its middle fifth (high error correction). */
    public static Bitmap createQRCodeWithLogo5(String text, int size, Bitmap logo) {
        // Level H lets the code still be read with the middle covered by the logo.
        Bitmap bitmap = encode(text, size, ErrorCorrectionLevel.H);
        if (bitmap == null || logo == null) {
            return bitmap;
        }
        // Example: size 500 gives a 100-pixel logo at left = 200, drawn into (200, 200)-(300,
        // 300), scaled to fit.
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return bitmap;
    }

    private static Bitmap encode(String text, int size, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A margin of one module keeps the quiet zone around the code small.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // pixels is row-major, so (x, y) sits at y * size + x; set modules are black
                    // and all others white.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
