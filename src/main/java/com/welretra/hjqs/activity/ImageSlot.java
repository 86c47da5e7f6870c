/*
 * Mutable holder for one slot. The button and comment view are set through the setters, and
 * imageUrl stays null until it is set directly.
 */
package com.welretra.hjqs.activity;

import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 晒单的一个图片位：它的添加按钮、说明框，上传后图片在服务器上的路径
 */
class ImageSlot {
	ImageButton imageButton;
	EditText commentView;
	String imageUrl;

	ImageSlot(AddWishSunActivity activity) {
	}

	void setImageButton(ImageButton imageButton) {
		this.imageButton = imageButton;
	}

	void setCommentView(EditText commentView) {
		this.commentView = commentView;
	}
}
