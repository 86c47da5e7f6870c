/*
 * Supplies images for HTML shown in a TextView. Each requested source is returned at once as an
 * empty drawable and loaded in the background through ImageLoader. When loading finishes, the
 * bitmap is sized to fit the screen and the text is set again so it redraws.
 */
package com.welretra.hjqs.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welretra.hjqs.util.MyApplication;

public class MyImageGetter implements Html.ImageGetter {
	TextView mTextView;
	public MyImageGetter(TextView mTextView) {
		this.mTextView = mTextView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable drawable = new URLDrawable();
		ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener(){  
		    @Override  
		    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		    	drawable.bitmap = bitmap;
		        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();;
		        // Width and height are capped separately: a 2000x1000 bitmap on a 1080x1920 screen
		        // gets 1080x1000 bounds.
		        int imgWidth = bitmap.getWidth() > dm.widthPixels ? dm.widthPixels : bitmap.getWidth();
				int imgHeight = bitmap.getHeight() > dm.heightPixels ? dm.heightPixels : bitmap.getHeight();
				drawable.setBounds(0, 0, imgWidth, imgHeight);
		        mTextView.invalidate();
		        // Setting the same text again makes the TextView lay out anew with the drawable's
		        // new bounds.
		        mTextView.setText(mTextView.getText()); 
		    }  
		});
		return drawable;
	}

}
