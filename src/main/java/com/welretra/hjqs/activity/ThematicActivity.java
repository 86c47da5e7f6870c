/*
 * Shows one brand activity: a header with its cover image, a single-column list of its category
 * items fetched from the server, and a footer holding its HTML description. Everything except the
 * list comes from Intent extras (Id, ActivityName, IsShared, CoverImage, Description). onCreate
 * binds views, builds the adapter with the header, then requests the list by activity id. The
 * items and the footer are added only when that request succeeds. When IsShared is 1, the top
 * bar's right button fetches share info and hands it to SharePlatformUtil.
 */
package com.welretra.hjqs.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welretra.hjqs.R;
import com.welretra.hjqs.adapter.ThematicAdapter;
import com.welretra.hjqs.bean.ThematicActivitiesList;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.img.GlideHelper;
import com.welretra.hjqs.onekeyshare.SharePlatformUtil;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.ZteUtil;
import com.welretra.hjqs.widget.MyImageGetter;
import com.welretra.hjqs.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 品牌活动
 */
public class ThematicActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar topBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    // 请求数据相关
    private HttpHelper mHttpHelper;
    private List<ThematicActivitiesList> mData;
    private ThematicAdapter mAdapter;

    private String activityId;// 活动id

    private TextView tv_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thematic);
        mHttpHelper = new HttpHelper(this);
        // Must run before initView, which uses topBar and recyclerView; initView must in turn
        // build mAdapter before initValue starts the request whose callback calls loadComplete on
        // it.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initValue();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels posts made through this helper once the activity is being destroyed.
        mHttpHelper.cancelPost();
    }

    /**
     * 获取活动下的分类商品
     */
    private void gainActivitiesList(){
        HashMap<String, Object> hashMap = new HashMap<>();
        // The Intent's "Id" extra is sent as ParentId; initValue sets activityId just before
        // calling this.
        hashMap.put("ParentId", activityId);
        AbstractMap<String, Object> abstractMap = ZteUtil.GetHttpParams(hashMap);

        mHttpHelper.post(mHttpHelper.getService().gainActivitiesList(abstractMap), new ResponseCallback<List<ThematicActivitiesList>>() {
            @Override
            public void onSucceed(List<ThematicActivitiesList> data, String msg, int vCode, int code) {
                //加载完毕
                loadComplete(data);
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onEmptyCode(String msg, int code) {

            }
        }, ThematicActivitiesList.class);
    }

    /**
     * 分享相关信息
     */
    final void gainShareInfo() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("id", activityId);
        // sharetype is always sent as 2 from this screen.
        hashMap.put("sharetype", 2);
        AbstractMap<String, Object> abstractMap = ZteUtil.GetHttpParams(hashMap);

        mHttpHelper.post(mHttpHelper.getService().gainShareInfo(abstractMap), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String msg, int vCode, int code) {
                try {
                    // The success data's string form is parsed as a JSON object; on a parse error
                    // the stack trace is printed and nothing is shared.
                    JSONObject jsonObject = new JSONObject(data.toString());
                    SharePlatformUtil.onShareGoods(mContext, jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEmpty(String msg) {

            }

            @Override
            public void onEmptyCode(String msg, int code) {

            }
        }, null);
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        mAdapter = new ThematicAdapter(mData);
        mAdapter.openLoadAnimation(3);

        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params without adding it to that parent.
        View headView = LayoutInflater.from(this).inflate(R.layout.activity_thematic_header, (ViewGroup) recyclerView.getParent(), false);
        ImageView imageView = (ImageView) headView.findViewById(R.id.image);
        // Loads the CoverImage extra into the header image using the application context rather
        // than this activity.
        GlideHelper.getInstance().showImage(MyApplication.getInstance(), getIntent().getStringExtra("CoverImage"),
                R.drawable.default_brand_cover, imageView);
        mAdapter.addHeaderView(headView);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // 初始化RecyclerView
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tells RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);
    }

    private void initValue(){
        activityId = getIntent().getStringExtra("Id");
        gainActivitiesList();
    }
    
    private void initView(){
        // 标题栏相关
        topBar.setTitle(getIntent().getStringExtra("ActivityName"));
        // A missing IsShared extra defaults to 0, which hides the share button; only the value 1
        // enables it.
        if (getIntent().getIntExtra("IsShared", 0) == 1){
            topBar.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gainShareInfo();
                }
            });
        } else {
            topBar.setRightImageButtonVisible(View.GONE);
        }
        initAdapter();
        initRecyclerView();
    }

    /**
     * 加载完成
     * @param newData
     */
    final void loadComplete(List<ThematicActivitiesList> newData) {
        mAdapter.notifyDataChangedAfterLoadMore(newData, false);

        // The footer is built here rather than in initAdapter, so it exists only after a
        // successful list load; each call adds another footer.
        View footView = LayoutInflater.from(this).inflate(R.layout.activity_thematic_footer, (ViewGroup) recyclerView.getParent(), false);
        tv_description = (TextView) footView.findViewById(R.id.tv_description);
        // Description is rendered as HTML, with MyImageGetter supplying drawables for img tags and
        // no custom tag handler.
        tv_description.setText(Html.fromHtml(getIntent().getStringExtra("Description"),new MyImageGetter(tv_description),null));
        mAdapter.addFooterView(footView);
    }

}
