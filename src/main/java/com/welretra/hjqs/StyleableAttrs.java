/*
 * Exposes the styleable index arrays of ArcGiftView and CustomShapeImageView from R under one
 * holder that cannot be instantiated.
 */
package com.welretra.hjqs;

/**
 * The styleable attribute arrays that the custom views read by index (attrs_wish2.xml).
 */
public final class StyleableAttrs {

	/** index 0: radius (dimension) */
	public static final int[] ArcGiftView = R.styleable.ArcGiftView;

	/** index 0: shape (1 round rect, 2 circle) */
	public static final int[] CustomShapeImageView = R.styleable.CustomShapeImageView;

	private StyleableAttrs() {
	}
}
