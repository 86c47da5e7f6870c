/*
 * Arranges its children in an arc: the first child is the anchor, centered at the bottom edge, and
 * every later child is centered on a circle of the styled radius around the anchor's center,
 * stepping from its left through its top to its right. onMeasure only sizes the children. onLayout
 * places the anchor first because its center is the arc's center. Each arc child is cast to
 * EditView and given the container size, its own size and the anchor bounds list, which is the
 * same list for every child and is refilled on each changed layout.
 */
package com.welretra.hjqs.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.welretra.hjqs.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

/**
 * 扇形圆弧排列
 */
public class ArcGiftView extends ViewGroup{

	private int radius;// 半径
	private final int defaultRadius = 100; //默认弧形半径
	private View anchorView;
	private int centerX = 0;
	private int centerY = 0;

	// 许愿按钮区域布局，前面2个放左上角坐标，后面两个放右下角坐标
	private List<Integer> wishButtonBounds = new ArrayList<Integer>(4);

	public ArcGiftView(Context context) {
		this(context, null);
	}

	public ArcGiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ArcGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.ArcGiftView,
				defStyle, 0);
		// Index 0 is the first attribute of the styled set; when it is absent the radius is 100dp
		// converted to pixels for this screen.
		radius = (int) typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultRadius, getResources().getDisplayMetrics()));
		typedArray.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i ++) {
			final View child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean change, int l, int t, int r, int b) {
		if (change) {
			// 布局锚点
			layoutAnchor();

			int childCount = getChildCount();
			for (int i = 0; i < childCount - 1; i ++) {
				EditView btn = (EditView) getChildAt( i+ 1);
				// The angle step is π/(childCount-2), so the arc children go from 0 to π: with
				// childCount 4 the three angles are 0, π/2 and π, which put them left of, above
				// and right of the center.
				int left = (int) (centerX - radius * Math.cos(Math.PI / (childCount - 2) * i));
				int top = (int) (centerY - radius * Math.sin(Math.PI / (childCount - 2) * i ));
				int width = btn.getMeasuredWidth();
				int height = btn.getMeasuredHeight();
				btn.layout(left - width / 2, top - height / 2, left + width / 2, top + height / 2);

				// Slots 0 and 2 stay 0; slots 1 and 3 hold the container's measured width and
				// height.
				int[] maxLocation = new int[4];
				maxLocation[1] = getMeasuredWidth();
				maxLocation[3] = getMeasuredHeight();

				btn.setmaxLocation(maxLocation);
				btn.setImgWidth(width);
				btn.setImgHeight(height);
				btn.setWishButtonLocation(wishButtonBounds);
			}
		}
	}

	/**
	 * 布局锚点，以及获取锚点和许愿按钮中心位置，实在测量子View后调用的
	 */
	private void layoutAnchor() {
		anchorView = getChildAt(0);
		int width = anchorView.getMeasuredWidth();
		int height = anchorView.getMeasuredHeight();
		centerX = getMeasuredWidth() / 2;
		// The anchor center sits half the anchor's height above the bottom edge, so the anchor's
		// bottom lines up with the container's bottom.
		centerY = getMeasuredHeight() - height/2;
		int left = centerX - width / 2;
		int top = centerY - height / 2;
		int right = left + width;
		int bottom = top + height;

		// These values are replaced on each changed layout, in the order described above the
		// field.
		wishButtonBounds.clear();
		wishButtonBounds.add(left);
		wishButtonBounds.add(top);
		wishButtonBounds.add(right);
		wishButtonBounds.add(bottom);

		// 布局锚点
		anchorView.layout(left, top, right, bottom);
	}
}
