/*
 * Grid widget that shows picked images through SelectAdapter and, when the cell right after the
 * last item is tapped, launches MultiImageSelectorActivity with the camera flag, selection limit,
 * selection mode and any current picks as extras. The setters only change fields that are read
 * when the intent is built, so they take effect on the next launch. The selector fragment
 * callbacks have empty bodies.
 */
package com.welretra.hjqs.image.select;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

public class SelectGridView extends GridView implements MultiImageSelectorFragment.Callback, AdapterView.OnItemClickListener {
    private boolean isShowCamera = true;
    /**
     * Defaults sent to the selector unless changed: selection mode 1 and at most five images.
     */
    private int selectedMode = 1;
    private int maxNum = 5;
    private SelectAdapter mAdapter;
    private ArrayList<String> mItems;

    public SelectGridView(Context context) {
        super(context);
        initView(context);
    }

    public SelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelectGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    private void initSelect() {
        Intent selectIntent = new Intent(getContext(), MultiImageSelectorActivity.class);
        selectIntent.putExtra("show_camera", isShowCamera);
        selectIntent.putExtra("max_select_count", maxNum);
        selectIntent.putExtra("select_count_mode", selectedMode);
        // default_list is added only for a non-empty list, so a null or empty list sends no
        // preselection.
        if (mItems != null && mItems.size() > 0) {
            selectIntent.putExtra("default_list", mItems);
        }
        getContext().startActivity(selectIntent);
    }

    private void initView(Context context) {
        // The adapter receives this view's list field at construction; all three constructors run
        // this setup.
        mAdapter = new SelectAdapter(context, mItems);
        setAdapter(mAdapter);
        setOnItemClickListener(this);
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getSelectMode() {
        return selectedMode;
    }

    public boolean isShowCamera() {
        return isShowCamera;
    }

    @Override
    public void onImageSelected(String path) {
    }

    @Override
    public void onImageUnselected(String path) {
    }

    @Override
    public void onCameraShot(File imageFile) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The position equal to the item count is the add cell, as in SelectAdapter; taps on image
        // cells are handled by the listener the adapter sets on each image.
        if (i == getItemCount()) {
            initSelect();
        }
    }

    @Override
    public void onSingleImageSelected(String path) {

    }

    public void selectedMode(int mode) {
        selectedMode = mode;
    }

    public void setIsShowCamera(boolean isShowCamera) {
        this.isShowCamera = isShowCamera;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
