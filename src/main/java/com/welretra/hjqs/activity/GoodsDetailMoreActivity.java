package com.welretra.hjqs.activity;

/**
 * 网页详情（物流明细、商品页）：WebActivity 显示 extra url 的网页，标题取 extra title
 */
public class GoodsDetailMoreActivity extends WebActivity {
}
