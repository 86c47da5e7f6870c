/*
 * Forces a GridView to lay out all its rows at full height, so it can sit inside a scrolling
 * parent without scrolling itself.
 */
package com.welretra.hjqs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
		public MyGridView(Context context) {  
	        super(context);  
	    }  
	      
	    public MyGridView(Context context, AttributeSet attrs) {  
	        super(context, attrs);  
	    }  
	  
	    public MyGridView(Context context, AttributeSet attrs, int defStyle) {  
	        super(context, attrs, defStyle);  
	    }  
	      
	    /**
	     * The size is shifted right by two because a measure spec keeps its mode in the top two
	     * bits, so the size must fit in the low 30 bits.
	     */
	    @Override  
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
	        // Measure with an unbounded height so every row is shown inside a scrolling parent
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
	                MeasureSpec.AT_MOST);  
	        super.onMeasure(widthMeasureSpec, expandSpec);  
	    } 
}
