/*
 * ButterKnife fills mWebview in onCreateView, so setupViews works only once the fragment's view
 * exists; calling it earlier hits a null field.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;
import com.welretra.hjqs.widget.CustWebView;

/**
 * Lower page of the goods detail screen: the product's detail web page, loaded once the user drags
 * up to it.
 */
public class GoodsDetailFooterFragment extends Fragment {

    @BindView(R.id.content_goods_detail)
    CustWebView mWebview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goodsdetail_footer, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /** 加载商品的服务和详情页面; its links open in the same view, so back can step through them. */
    public void setupViews(String url) {
        // The client is set before loadUrl so that redirects of the first page are also handled
        // inside this view. The settings are left at their defaults, so JavaScript stays off here.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(url);
    }
}
