/*
 * Base for screens that pick pictures. It keeps the chosen local paths in mItems and shows them
 * through SelectAdapter in a grid. The cell just past the pictures opens
 * MultiImageSelectorActivity, whose answer comes back on request code 8. Subclasses call
 * initSelect or initSelectGrid once their GridView exists, then pass the returned list to
 * imageSelector.setImages.
 */
package com.welretra.hjqs.image.select;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.hjqs.activity.BaseActivity;
import com.welretra.hjqs.util.BitmapUtils;

import java.util.ArrayList;

/**
 * 选择图片页面的基类：网格显示已选图片，末尾的"+"格打开图片选择页（最多3张），点图片可删除。
 */
public class BaseSelectActivity extends BaseActivity {
    /** 当前的选图页面，SelectAdapter 删除图片后通过它刷新网格 */
    public static BaseSelectActivity instance;
    /** 已选图片的本地路径 */
    protected ArrayList<String> mItems = new ArrayList<String>();
    protected SelectAdapter mAdapter;
    /** 选图结果（心愿页）：initSelectGrid 的网格显示它 */
    public ArrayList<String> selectResult = new ArrayList<String>();
    /** 把新的选图结果换到网格上 */
    protected ImageSelector imageSelector = new ImageSelector();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new picking screen overwrites this in its own onCreate, so when two are open it
        // points at the one created last.
        instance = this;
    }

    /**
     * 初始化图片网格，选图结果以请求码8回到 onActivityResult
     */
    protected void initSelect(GridView gridView) {
        mAdapter = new SelectAdapter(this, mItems);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 图片格自己处理点击（删除），这里只有"+"格
                if (position == mItems.size()) {
                    Intent intent = new Intent(BaseSelectActivity.this, MultiImageSelectorActivity.class);
                    intent.putExtra("max_select_count", 3);
                    // The current paths go along as default_list, so the picker starts with them
                    // marked and counts them toward the limit of 3.
                    intent.putStringArrayListExtra("default_list", mItems);
                    startActivityForResult(intent, 8);
                }
            }
        });
    }

    /**
     * 以 selectResult 初始化图片网格
     */
    protected void initSelectGrid(GridView gridView) {
        // After this, mItems and selectResult name the same list object until
        // ImageSelector.setImages assigns a new one.
        mItems = selectResult;
        initSelect(gridView);
    }

    /**
     * 选一张图片，结果以请求码8回到 onActivityResult
     */
    protected void selectImage() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("max_select_count", 1);
        // Mode 0 makes the first tap in the grid finish the picker with that single path.
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, 8);
    }

    /**
     * 本地图片读成 JPEG 字节，读不出时为 null
     */
    protected byte[] compressImage(String path) {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFilePath(path);
        // A file that cannot be decoded yields null instead of an exception, so callers must
        // handle a null array.
        return bitmap == null ? null : BitmapUtils.Bitmap2Bytes(bitmap);
    }

    protected class ImageSelector {
        public void setImages(ArrayList<String> images) {
            // The field is replaced before the adapter is told, so the click test in initSelect
            // measures the new list's size.
            mItems = images;
            mAdapter.add(images);
        }
    }

    public void reflash() {
        // Redraws every cell from the adapter's current data; nothing is reloaded from disk.
        mAdapter.notifyDataSetChanged();
    }
}
