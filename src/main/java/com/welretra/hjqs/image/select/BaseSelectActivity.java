package com.welretra.hjqs.image.select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welretra.hjqs.activity.BaseActivity;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
                    intent.putStringArrayListExtra("default_list", mItems);
                    startActivityForResult(intent, 8);
                }
            }
        });
    }

    public void reflash() {
        mAdapter.notifyDataSetChanged();
    }
}
