/*
 * Shows the goods of an order after receipt has been confirmed, listing each item from the "Goods"
 * array of the JSON passed in the "json" extra. ButterKnife.bind fills the annotated views, and
 * MyAdapter renders one row per goods object with its image and title. Each row's button opens
 * ActAppraise2 for that item. The parsed object and its goods array are shared fields that
 * onCreate must set before the adapter is attached, because the adapter and its click handlers
 * read them.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.R;
import com.welretra.hjqs.util.Log;
import com.welretra.hjqs.util.UILApplication;

public class AppraiseGuideActivity extends BaseActivity {
    JSONArray jsonArray;
    JSONObject jsonObject;
    @BindView(R.id.imgTopBackLogo)
    ImageView imgTopBackLogo;
    @BindView(R.id.ll_menu)
    LinearLayout ll_menu;
    @BindView(R.id.tvTopTitle)
    TextView tvTopTitle;
    @BindView(R.id.lv_waitAppraise)
    ListView lv_waitAppraise;

    @OnClick({R.id.topBackView})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBackView:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_waitappraise);
        // Binding must follow setContentView so the annotated views already exist; the generated
        // binding also routes the back view's click to onClick.
        ButterKnife.bind(this);
        tvTopTitle.setText("确认收货成功");
        tvTopTitle.setVisibility(View.VISIBLE);
        ll_menu.setVisibility(View.VISIBLE);
        jsonObject = JSONObject.parseObject(getIntent().getStringExtra("json"));
        // A missing "Goods" key leaves jsonArray null, which the adapter shows as an empty list.
        jsonArray = jsonObject.getJSONArray("Goods");
        Log.i("Test--AppraiseGuideActivity", jsonObject.toString());
        lv_waitAppraise.setAdapter(new MyAdapter());
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return jsonArray == null ? 0 : jsonArray.size();
        }

        @Override
        public Object getItem(int position) {
            return jsonArray == null ? null : jsonArray.getJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in their tag instead of being inflated and
            // bound again.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppraiseGuideActivity.this).inflate(R.layout.listitem_waitappriase, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (jsonArray != null) {
                ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(i).getString("Sku_Img_Bak"), viewHolder.img_product,
                        UILApplication.setOptionsWithDrawable(R.drawable.order_default_btn));
                viewHolder.tv_productName.setText(jsonArray.getJSONObject(i).getString("Goods_Title"));
            }
            // The listener is set on every call, so a recycled row's button always acts on the
            // current position i.
            viewHolder.tv_btnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AppraiseGuideActivity.this, ActAppraise2.class);
                    // The whole order JSON is sent along with the chosen item's sub-order number,
                    // image and goods id.
                    intent.putExtra("weidain_xml", jsonObject.toString());
                    intent.putExtra("sub_order_no", jsonArray.getJSONObject(i).getString("SubOrderNo"));
                    intent.putExtra("img_url", jsonArray.getJSONObject(i).getString("Sku_Img_Bak"));
                    intent.putExtra("goods_id", jsonArray.getJSONObject(i).getString("Goods_Id"));
                    // Started for a result with ActOrderInfo2's request code, and then this screen
                    // closes at once.
                    startActivityForResult(intent, ActOrderInfo2.REQUEST_CODE_ACT_APPRAISE);
                    AppraiseGuideActivity.this.finish();
                }
            });
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.img_product)
            ImageView img_product;
            @BindView(R.id.tv_productName)
            TextView tv_productName;
            @BindView(R.id.tv_btnUp)
            TextView tv_btnUp;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }
}
