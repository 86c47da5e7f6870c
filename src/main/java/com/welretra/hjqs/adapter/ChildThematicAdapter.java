/*
 * Binds ChildThematicProductsList beans to grid or list cells through BaseQuickAdapter, drawing
 * each product's 300x300 image, its name and its price with the currency prefix.
 */
package com.welretra.hjqs.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welretra.hjqs.R;
import com.welretra.hjqs.bean.ChildThematicProductsList;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.ZteUtil;

import java.util.List;

/**
 * Goods's adapter
 */
public class ChildThematicAdapter extends BaseQuickAdapter<ChildThematicProductsList> {

    public ChildThematicAdapter(List<ChildThematicProductsList> data) {
        super(R.layout.activity_child_thematic_item, data);
    }

    /**
     * Called for each bound item. The image is loaded with the application context, so the load is
     * not tied to the hosting activity.
     */
    @Override
    protected void convert(BaseViewHolder helper, ChildThematicProductsList item) {
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), item.getImage_300_300(), (ImageView) helper.getView(R.id.child_goods_icon));
        helper.setText(R.id.child_goods_name, item.getProductName())
                .setText(R.id.child_goods_price, MyApplication.getInstance().getString(R.string.ammount) + ZteUtil.getUnitMoney(item.getSellPrice()));
    }

    /**
     * Uses the bean's own id instead of the position, so ids stay tied to the product even when
     * its position changes.
     */
    @Override
    public long getItemId(int position) {
        return super.getItem(position).getId();
    }
}
