/*
 * Holds the views of one option row: container, heading and grid.
 */
package com.welretra.hjqs.util;

import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

class view_choose_info{
	LinearLayout ll_vc;
	TextView title;
	GridView gridView;
}
