/*
 * Builds a three-column grid of every .jpg, .jpeg and .png file found by walking the public DCIM
 * and Pictures folders, newest first by modification time. Its own resultList starts from
 * default_list and decides which cells get a red frame. Taps go to the host through Callback. In
 * mode 0 a tap reports a single pick; otherwise it toggles the path, refuses past max_select_count
 * with a toast, and redraws the grid.
 */
package com.welretra.hjqs.image.select;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.welretra.hjqs.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地图片网格：列出相册（DCIM、Pictures）中的图片，单选模式点一张即选中，多选模式点击切换选中，最多 max_select_count 张。
 */
public class MultiImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** 选图结果的回调，由宿主 Activity 实现 */
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageSelected(String path);

        void onImageUnselected(String path);

        void onCameraShot(File imageFile);
    }

    private Callback mCallback;
    private final ArrayList<String> resultList = new ArrayList<String>();
    private final List<String> images = new ArrayList<String>();
    private int maxCount;
    private int mode;
    private GridView mGrid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callback fails here with ClassCastException.
        mCallback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        maxCount = args.getInt("max_select_count", 9);
        // These defaults, 9 pictures and multi mode, match the ones the activity uses.
        mode = args.getInt("select_count_mode", 1);
        ArrayList<String> defaults = args.getStringArrayList("default_list");
        if (defaults != null) {
            resultList.addAll(defaults);
        }
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // 最新的图片排在前面
        Collections.sort(images, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // rhs is compared first so larger timestamps sort first; files stamped 200 and 100
                // end up in the order 200, 100. A vanished file reports 0 and sorts last.
                return Long.valueOf(new File(rhs).lastModified()).compareTo(new File(lhs).lastModified());
            }
        });
        mGrid = new GridView(getActivity());
        mGrid.setNumColumns(3);
        mGrid.setAdapter(new ArrayAdapter<String>(getActivity(), 0, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Cells are square and a third of the screen width to match the three columns; a
                // 1080 px wide screen gives 360 px cells.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 选中的图片加红框
                boolean selected = resultList.contains(getItem(position));
                // The 8 px padding leaves a strip of the red background visible, which draws the
                // frame around a chosen picture.
                image.setPadding(selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0, selected ? 8 : 0);
                image.setBackgroundColor(selected ? Color.RED : Color.TRANSPARENT);
                BaseActivity.mImageLoader.displayImage("file://" + getItem(position), image);
                return image;
            }
        });
        mGrid.setOnItemClickListener(this);
        return mGrid;
    }

    private void collectImages(File dir) {
        // A null folder yields null, and listFiles returns null when the path is not a directory
        // or cannot be read; both cases are skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing lets the extension test also match names such as .JPG and .PNG.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                // Subfolders are walked recursively with no depth limit, so pictures in nested
                // album folders are included.
                collectImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        // Single mode returns before resultList changes, so no frame is drawn; the host finishes
        // right away.
        if (mode == 0) {
            mCallback.onSingleImageSelected(path);
            return;
        }
        // Deselecting is tested before the limit, so with max 3 and 3 chosen a chosen picture can
        // still be untapped, while a fourth picture only brings the toast.
        if (resultList.contains(path)) {
            resultList.remove(path);
            mCallback.onImageUnselected(path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            resultList.add(path);
            mCallback.onImageSelected(path);
        }
        ((ArrayAdapter<?>) mGrid.getAdapter()).notifyDataSetChanged();
    }
}
