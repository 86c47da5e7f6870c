/*
 * Backs a grid of picked photos: each path in the list becomes a thumbnail cell loaded from a
 * local file, followed by one add cell unless the list holds exactly three paths. Tapping a
 * thumbnail asks for confirmation, then removes that path from the list and has
 * BaseSelectActivity.instance refresh. The adapter therefore depends on that static activity being
 * set while the grid is shown.
 */
package com.welretra.hjqs.image.select;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, not copied, so removals here change the caller's
     * list too, and outside changes appear after notifyDataSetChanged.
     */
    List<String> mItems;
    private ImageLoader mImageLoader;
    private LayoutInflater inflater;

    public SelectAdapter(Context context, List<String> list) {
        this.mItems = list;
        inflater = LayoutInflater.from(context);
        // Shares the loader held statically by BaseActivity, so that loader has to exist before
        // any thumbnail is bound.
        mImageLoader = BaseActivity.mImageLoader;
    }

    /**
     * Builds the confirmation on BaseSelectActivity.instance rather than the adapter's context; on
     * confirm it removes the path at the given index and asks that activity to refresh instead of
     * calling notifyDataSetChanged here.
     */
    final void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseSelectActivity.instance);
        builder.setMessage("确认删除本照片？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mItems.remove(position);
                BaseSelectActivity.instance.reflash();
            }
        });

        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.create().show();
    }

    /**
     * The add cell sits right after the last path: with two paths, positions 0 and 1 show images
     * and position 2 is the add cell; a null list makes position 0 the add cell.
     */
    private boolean isShowAddItem(int position) {//判断是都含有+号的格子
        int size = mItems == null ? 0 : mItems.size();
        return position == size;
    }

    /**
     * Replaces the list reference outright, so later removals act on the new list, not the old
     * one.
     */
    public void add(ArrayList<String> list) {//改变数据集合，相应的也要修改界面的刷新
        mItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With exactly three paths the count is 3 and no add cell is counted; any other size
        // counts one extra cell for the add button, so two paths give 3; a null list gives only
        // the add cell.
        int count = 1;
        if (mItems == null) {
            count = 1;
        } else if (mItems.size() == 3) {
            count = mItems.size();

        } else {
            count = mItems.size() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object a = null;
        if (mItems != null && mItems.size() == 3) {
            a = mItems.get(i);
        } else if (mItems != null && i - 1 >= 0 && i <= mItems.size()) {
            a = mItems.get(i - 1);
        }
        return a;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (isShowAddItem(position)) {
            final ViewHolder holder;
            // A recycled view is reused only when its ItemView tag marks the same kind of cell;
            // otherwise a fresh layout is inflated, so add cells and image cells never share a
            // holder.
            if (view == null || ((ItemView) view.getTag()).type != 0) {
                view = inflater.inflate(R.layout.item_select, viewGroup, false);
                holder = new ViewHolder(this);
                holder.mSelectImage = (ImageView) view.findViewById(R.id.item_select_image);
                view.setTag(new ItemView(0, holder));
            } else {
                holder = (ViewHolder) ((ItemView) view.getTag()).obj;
            }
            final int res = R.mipmap.common_btn_prop_add;
            holder.mSelectImage.setImageResource(res);
        } else {
            String url;
            ViewHolder holder;
            if (view == null || ((ItemView) view.getTag()).type != 1) {
                view = inflater.inflate(R.layout.item_select, viewGroup, false);
                holder = new ViewHolder(this);
                holder.mSelectImage = (ImageView) view.findViewById(R.id.item_select_image);
                view.setTag(new ItemView(1, holder));
            } else {
                holder = (ViewHolder) ((ItemView) view.getTag()).obj;
            }
            // The position travels on the image view's tag, rewritten on every bind, so the click
            // handler reads the position the recycled view currently shows.
            ItemTag tag = new ItemTag(this);
            tag.position = position;
            holder.mSelectImage.setTag(tag);
            holder.mSelectImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemTag tag = (ItemTag) v.getTag();
                    dialog(tag.position);
                }
            });

            // Paths are local file paths, turned into a file URI for the image loader.
            url = "file://" + mItems.get(position);
            mImageLoader.displayImage(url, holder.mSelectImage, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
                    if (loadedImage != null) {
                        ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) {
                            FadeInBitmapDisplayer.animate(imageView, 500);
                            displayedImages.add(imageUri);
                        }
                    }
                }
            });
        }
        return view;
    }

    /**
     * Unlike the dialog path, removes directly and refreshes this adapter itself; for standard
     * lists, an index outside the list throws IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mItems.remove(position);
        this.notifyDataSetChanged();
    }
}
