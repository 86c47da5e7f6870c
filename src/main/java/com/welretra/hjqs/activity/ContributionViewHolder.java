/*
 * Holds one row's views, including tv_check for the final detail link, stored as the row's tag.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * listview 的 viewholder
 */
class ContributionViewHolder {
    LinearLayout ll_item;
    TextView tv_username;
    TextView tv_contributionmoney;
    TextView tv_check;
}
