/*
 * Hosts the image grid fragment under a Done button built in code, and keeps its own copy of the
 * chosen paths in resultList. The fragment reports each tap through the Callback methods, which
 * update resultList and the count shown on the button. Single picks and camera shots finish at
 * once. On recreation the list and container id come back from the saved state, and no second
 * fragment is added.
 */
package com.welretra.hjqs.image.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welretra.hjqs.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 多图选择页：extras max_select_count、select_count_mode（0 单选，1 多选）、default_list（已选路径）；
 * 点"完成"以 RESULT_OK 返回 ArrayList select_result。
 */
public class MultiImageSelectorActivity extends BaseActivity implements MultiImageSelectorFragment.Callback {

    private ArrayList<String> resultList = new ArrayList<String>();
    private Button mSubmitButton;
    private int mMaxCount;
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 9 applies only when the caller gives no limit; BaseSelectActivity passes 3 for the grid
        // and 1 for a single picture.
        mMaxCount = intent.getIntExtra("max_select_count", 9);
        // Saved state takes precedence over the intent, so picks made before a rotation are not
        // replaced by the caller's original list.
        ArrayList<String> defaults = savedInstanceState != null
                ? savedInstanceState.getStringArrayList("select_result")
                : intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            resultList.addAll(defaults);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mSubmitButton = new Button(this);
        mSubmitButton.setOnClickListener(this);
        root.addView(mSubmitButton);
        FrameLayout container = new FrameLayout(this);
        // The generated id is saved, so after recreation the new container gets the same id and
        // the restored fragment attaches to it.
        mContainerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id") : View.generateViewId();
        container.setId(mContainerId);
        root.addView(container, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        updateDoneText();
        if (savedInstanceState != null) {
            // Stops here on recreation because the fragment manager restores the old fragment, and
            // adding a new one would stack a second grid.
            return;
        }

        Bundle args = new Bundle();
        args.putInt("max_select_count", mMaxCount);
        args.putInt("select_count_mode", intent.getIntExtra("select_count_mode", 1));
        // The fragment gets the same starting list, so its red frames and its limit check agree
        // with resultList.
        args.putStringArrayList("default_list", resultList);
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("select_result", resultList);
        outState.putInt("container_id", mContainerId);
    }

    private void updateDoneText() {
        // Example: 2 chosen with a limit of 3 shows 完成(2/3).
        mSubmitButton.setText("完成(" + resultList.size() + "/" + mMaxCount + ")");
    }

    @Override
    public void onClick(View view) {
        // The button is the only view given this listener, so any click returns the current list,
        // even an empty one.
        finishWithResult();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSingleImageSelected(String path) {
        // Clearing first makes the result exactly the tapped path, whatever defaults were passed
        // in.
        resultList.clear();
        resultList.add(path);
        finishWithResult();
    }

    @Override
    public void onImageSelected(String path) {
        // Each path is kept once, so the count on the button equals the number of distinct
        // pictures.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        updateDoneText();
    }

    @Override
    public void onImageUnselected(String path) {
        // Removes the first equal path; a path that is not in the list leaves it unchanged and
        // only refreshes the count.
        resultList.remove(path);
        updateDoneText();
    }

    @Override
    public void onCameraShot(File imageFile) {
        // The shot's path is appended to whatever is already chosen, and the picker returns
        // immediately.
        resultList.add(imageFile.getAbsolutePath());
        finishWithResult();
    }
}
