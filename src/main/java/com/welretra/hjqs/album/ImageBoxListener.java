/*
 * Lets a listener accept or veto each image checkbox change, given its position and path.
 */
package com.welretra.hjqs.album;

import android.widget.CheckBox;

/**
 * 图片格子的勾选框被点：返回 false 时不接受这次改动（勾选框恢复原状）
 */
public interface ImageBoxListener {
	boolean onImageChecked(CheckBox box, int position, String path, boolean checked);
}
