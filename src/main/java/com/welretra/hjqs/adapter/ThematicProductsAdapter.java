/*
 * Shows up to six products of one thematic activity, each with an image, name and price. Tapping a
 * product opens GoodsDetailActivity with that product's id, which is read back from the tag set
 * during binding.
 */
package com.welretra.hjqs.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.bean.ThematicActivitiesList.ActivitiesProducts;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.ZteUtil;

import java.util.List;

public class ThematicProductsAdapter extends BaseQuickAdapter<ActivitiesProducts> implements View.OnClickListener {
    public ThematicProductsAdapter(List<ActivitiesProducts> data) {
        super(R.layout.layout_activities_products_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivitiesProducts item) {
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), item.getImage_300_300(), (ImageView) helper.getView(R.id.iv_goods_img));
        helper.setText(R.id.name, item.getProductName());
        // The price text is the R.string.title_rmd string followed by the sell price formatted by
        // ZteUtil.getUnitMoney.
        helper.setText(R.id.sellPrice, MyApplication.getInstance().getString(R.string.title_rmd) + ZteUtil.getUnitMoney(item.getSellPrice()));
        helper.getView(R.id.ll_product).setTag(item);
        helper.getView(R.id.ll_product).setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at six items: 8 products show 6, while 4 products show all 4.
        return super.getItemCount() <= 6 ? super.getItemCount() : 6;
    }

    @Override
    public long getItemId(int position) {
        // Uses the product's own id as the stable item id instead of its position.
        return super.getItem(position).getId();
    }

    @Override
    public void onClick(View v) {
        ActivitiesProducts activitiesProducts = (ActivitiesProducts) v.getTag();
        Intent intent = new Intent(MyApplication.getInstance(), GoodsDetailActivity.class);
        intent.putExtra("id", String.valueOf(activitiesProducts.getId()));
        // The application context is not an activity, so starting the screen from it needs
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }

}
