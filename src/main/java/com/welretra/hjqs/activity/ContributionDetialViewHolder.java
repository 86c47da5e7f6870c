/*
 * Holds one row's entry layout, name and amount views, stored as the row's tag for reuse.
 */
package com.welretra.hjqs.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * listview 的 viewholder
 */
class ContributionDetialViewHolder {
    LinearLayout ll_item;
    TextView tv_username;
    TextView tv_contributionmoney;
}
