/*
 * Binds a list of thematic activities into rows, each with a title in the activity's own color, an
 * icon, a banner image and a nested three-column grid of its products. For every row, convert sets
 * the row height from the product count and tags the header and see-more views with the activity.
 * It then builds a fresh ThematicProductsAdapter in the shared mAdapter field and attaches it to
 * that row's RecyclerView, so initAdapter must run before initRecyclerView. A tap on either tagged
 * view opens ChildThematicActivity for that activity, and getDrawable starts a separate
 * asynchronous image load.
 */
package com.welretra.hjqs.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChildThematicActivity;
import com.welretra.hjqs.bean.ThematicActivitiesList;
import com.welretra.hjqs.bean.ThematicActivitiesList.ActivitiesProducts;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.widget.URLDrawable;

import java.util.List;

public class ThematicAdapter extends BaseQuickAdapter<ThematicActivitiesList> implements View.OnClickListener {
    /**
     * Shared by all rows: each convert call replaces it, so after binding it refers only to the
     * most recently bound row's products.
     */
    private ThematicProductsAdapter mAdapter;

    public ThematicAdapter(List<ThematicActivitiesList> data) {
        super(R.layout.layout_thematic_list_item, data);
    }

    /**
     * Creates the product grid adapter for one row; initRecyclerView reads mAdapter, so this must
     * be called first.
     */
    private void initAdapter(List<ThematicActivitiesList.ActivitiesProducts> products) {
        mAdapter = new ThematicProductsAdapter(products);
        mAdapter.openLoadAnimation(3);
    }

    /**
     * Sets up a three-column grid on the row's RecyclerView and attaches the adapter just built by
     * initAdapter.
     */
    private void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(MyApplication.getInstance(), 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ThematicActivitiesList item) {
        RelativeLayout rel_root = helper.getView(R.id.rel_root);

        // item height depends on how many products the activity has
        int height = 0;
        // For example, 7 products give 546dp, 4 or 5 give 491dp, and 0 to 3 give 313dp; the grid
        // shows at most six products in two rows of three.
        if (item.getActivitiesProducts().size() > 5) {
            height = UiUtils.dip2px(MyApplication.getInstance(), 546);
        } else if (item.getActivitiesProducts().size() > 3) {
            height = UiUtils.dip2px(MyApplication.getInstance(), 491);
        } else {
            height = UiUtils.dip2px(MyApplication.getInstance(), 313);
        }

        // LinearLayout params only take effect if the parent of rel_root is a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        rel_root.setLayoutParams(params);

        helper.setText(R.id.activityName, item.getActivityName());
        TextView activityName = helper.getView(R.id.activityName);
        // A DisplayColor shorter than "#RRGGBB", an empty one included, falls back to black;
        // parseColor throws on a null or other malformed value, for example one with a missing '#'.
        String displayColor = item.getDisplayColor();
        activityName.setTextColor(Color.parseColor(displayColor.length() < 7 ? "#000000" : displayColor));
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), item.getIcon(), (ImageView) helper.getView(R.id.icon));
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), item.getActivityImage(), (ImageView) helper.getView(R.id.activityImage));
        // Both clickable views carry the activity as their tag because onClick reads the item back
        // from the tapped view.
        helper.getView(R.id.linearLayout).setTag(item);
        helper.getView(R.id.tv_see_more).setTag(item);
        helper.getView(R.id.linearLayout).setOnClickListener(this);
        helper.getView(R.id.tv_see_more).setOnClickListener(this);
        // The see-more button appears only when there are more products than the grid can show,
        // for example with 6 or more products.
        helper.getView(R.id.tv_see_more).setVisibility(item.getActivitiesProducts().size() > 5 ? View.VISIBLE : View.GONE);
        helper.getView(R.id.header_layout).setVisibility(item.getSelfDisplayType() == 3 ? View.VISIBLE : View.GONE);
        // Builds the grid adapter before initRecyclerView attaches it; reversing these two calls
        // would attach the previous row's adapter.
        initAdapter(item.getActivitiesProducts());
        initRecyclerView((RecyclerView) helper.getView(R.id.recyclerview));
    }

    /**
     * Returns a URLDrawable at once; its bitmap and bounds are only filled in later, when the
     * image loader reports completion.
     */
    public Drawable getDrawable(String path) {

        final URLDrawable iamgeurl = new URLDrawable();

        ImageLoader.getInstance().loadImage(path, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                Bitmap bitmap = loadedImage;
                // The loaded bitmap is stored on the drawable that was already returned, so any
                // caller holding it sees the image only after this runs.
                iamgeurl.bitmap = bitmap;
                DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();

                // bounds sized to the screen
                iamgeurl.setBounds(0, 0, dm.widthPixels, dm.heightPixels);

            }

        });

        return iamgeurl;
    }

    @Override
    public void onClick(View v) {
        // The tag is the ThematicActivitiesList set in convert on both the header layout and the
        // see-more button.
        ThematicActivitiesList item = (ThematicActivitiesList) v.getTag();
        //查看更多
        Intent intent = new Intent(MyApplication.getInstance(), ChildThematicActivity.class);
        intent.putExtra("Id", String.valueOf(item.getId()));
        intent.putExtra("ActivityName", item.getActivityName());
        intent.putExtra("CoverImage", item.getCoverImage());
        intent.putExtra("DisplayColor", item.getDisplayColor());
        intent.putExtra("IsShared", item.getIsShared());
        // NEW_TASK is needed because the application context, not an activity, starts the new
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
