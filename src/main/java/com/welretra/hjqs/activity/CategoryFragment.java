/*
 * Fragment with two panes: a category list on the left and, on the right, a grid of the selected
 * category's Childs, loaded from the getCategory service. Loading starts when the fragment is
 * visible and its HttpHelper exists. setUserVisibleHint and onCreateView each check for the
 * other's condition, so whichever runs second triggers the request. refreshView caches the raw
 * reply, builds both adapters from the array and the current index, and onClick later swaps the
 * right adapter when another left entry is chosen. A scroll listener shows a back-to-top button
 * once the grid has scrolled far enough.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.VisitSearchLeftAdapter;
import com.welretra.hjqs.adapter.VisitSearchRightAdapter;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.SharedPreferencesHelper;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryFragment extends BaseFragment {
    private VisitSearchLeftAdapter leftAdapter;
    private VisitSearchRightAdapter rightAdapter;
    /**
     * Position of the selected left-hand category. It is passed to the left adapter and picks
     * which Childs array fills the grid.
     */
    private int index = 0;
    /**
     * Set when the fragment becomes visible to the user. onCreateView reads it to decide whether
     * to load immediately.
     */
    public boolean TAG_VISIBLE = false;
    @BindView(R.id.lv_left)
    ListView lv_left;//左边ListView
    @BindView(R.id.gv_right)
    GridView gv_right;//右边GridView
    private JSONArray value = null;
    private HttpHelper mHttpHelper;

    @BindView(R.id.img_top)
    ImageView img_top;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // mHttpHelper is null until onCreateView runs, so a hint given before the view exists only
        // records the flag.
        if (isVisibleToUser) {
            TAG_VISIBLE = true;
            if (mHttpHelper != null) {
                initValue();
            }
        } else {
            if (TAG_VISIBLE) {
                TAG_VISIBLE = false;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Requests categories with showself and showref set to "0". A successful reply goes to
     * refreshView, and an empty reply shows its message as a toast.
     */
    private void getCategory() {
        HashMap<String, Object> HttpParams = new HashMap<>();
        HttpParams.put("showself", "0");
        HttpParams.put("showref", "0");
        mHttpHelper.post(mHttpHelper.getService().getCategory(ZteUtil.GetHttpParams(HttpParams)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String errMsg, int commandId, int dbModel) {
                refreshView(data);
            }

            @Override
            public void onEmpty(String errMsg) {

                UiUtils.ToastMessage(errMsg);
            }


            @Override
            public void onEmptyCode(String errMsg, int commandId) {

            }



        }, null);
    }

    private void initValue() {
        getCategory();
    }

    private void initView(View view) {

        img_top.setOnClickListener(this);
        img_top.setVisibility(View.GONE);

        gv_right.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


                // The button stays hidden while the first visible item index is below 3. For
                // example, at 2 it is gone and at 3 it appears.
                if (firstVisibleItem < 3) {
                    img_top.setVisibility(View.GONE);
                } else {
                    img_top.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_visitfindcar, container, false);
        mContext = getActivity();
        ButterKnife.bind(this,view);
        mHttpHelper = new HttpHelper(getActivity());
        initView(view);
        // Covers the case where the visibility hint arrived before the view and HttpHelper
        // existed.
        if (TAG_VISIBLE) {
            initValue();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending, so no callback runs refreshView after the fragment is
        // gone.
        mHttpHelper.cancelPost();
    }

    /**
     * 更新界面
     *
     */
    final void refreshView(Object response) {
        try {
            SharedPreferencesHelper.getInstance(mContext).putStringValue("category_data",response.toString());
            value = new JSONArray(response.toString());

            leftAdapter = new VisitSearchLeftAdapter(CategoryFragment.this,value,index);
            lv_left.setAdapter(leftAdapter);

            rightAdapter = new VisitSearchRightAdapter(CategoryFragment.this,value.getJSONObject(index).getJSONArray("Childs"));
            gv_right.setAdapter(rightAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        StatService.onPageEnd(mContext, "分类");
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onPageStart(mContext, "分类");
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.img_scan:
                case R.id.img_search:
                    startActivity(new Intent(mContext,SearchActivity.class));
                    break;
                case R.id.ll_brand:
                    // The brand view carries its category JSON under the view_bottom_category tag
                    // key. Its Name becomes the title and its Id the categoryId, with type "1".
                    JSONObject jsonObject = (JSONObject)v.getTag(R.string.view_bottom_category);
                    Intent intent = new Intent(mContext, SearchResultActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("title", jsonObject.getString("Name"));
                    intent.putExtra("categoryId", jsonObject.getInt("Id"));
                    startActivity(intent);
                    break;
                case R.id.img_top:
                    // Both scrolling the view and selecting item 0 are used to bring the grid back
                    // to the top.
                    gv_right.scrollTo(0, 0);
                    gv_right.setSelection(0);
                    break;
                case R.id.tv_category:
                    // The tag holds a JSON object whose index field is the entry's position.
                    // Clicking the already selected entry does nothing.
                    JSONObject datas = (JSONObject)v.getTag();
                    int tempindex = datas.getInt("index");
                    if(tempindex != index){
                        index = tempindex;
                        leftAdapter.index = datas.getInt("index");
                        leftAdapter.notifyDataSetChanged();
                        rightAdapter = new VisitSearchRightAdapter(CategoryFragment.this,value.getJSONObject(index).getJSONArray("Childs"));
                        gv_right.setAdapter(rightAdapter);
                    }
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
