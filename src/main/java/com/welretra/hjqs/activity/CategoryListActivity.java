/*
 * Lists the categories of one shop, identified by the jgid intent extra, and opens
 * StoreSearchActivity for the tapped category. onCreate sets up the back button, an empty-state
 * view and the adapter, then getStoreInfo posts a getShopInfo request. Its success callback
 * rebuilds listCategory with a leading "全部" entry whose Id is "0", followed by every category from
 * the reply, and refreshes the adapter. The adapter treats a null listCategory as empty, so the
 * list is safe to show before the reply arrives.
 */
package com.welretra.hjqs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.http.HttpHelper;
import com.welretra.hjqs.http.ResponseCallback;
import com.welretra.hjqs.util.UiUtils;
import com.welretra.hjqs.util.ZteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryListActivity extends BaseActivity  {
    String jgId;
    private HttpHelper httpHelper;
    JSONObject jsonStoreInfo;
    MyAdapter myAdapter;
    /**
     * Name/Id maps, one per row. It is null until the first successful reply.
     */
    List<Map> listCategory;
    @BindView(R.id.img_categoryBack)
    ImageView img_categoryBack;
    @BindView(R.id.lv_category)
    ListView lv_category;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        ButterKnife.bind(this);
        img_categoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        httpHelper = new HttpHelper(this);
        // The empty view is added to the list's parent before setEmptyView, so it is on screen
        // while the list has no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.view_emptyview, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
        tv_text.setText("暂无分类列表！");
        ((ViewGroup) lv_category.getParent()).addView(view);
        lv_category.setEmptyView(view);
        myAdapter= new MyAdapter();
        lv_category.setAdapter(myAdapter);
        registerForContextMenu(lv_category);
        jgId = getIntent().getStringExtra("jgid");
        getStoreInfo();
        lv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CategoryListActivity.this, StoreSearchActivity.class);
                intent.putExtra("jgid", jgId);
                // Row position maps directly to listCategory, so row 0 always sends categoryId "0"
                // for the "全部" entry.
                intent.putExtra("categoryId", listCategory.get(position).get("Id").toString());

                startActivity(intent);
            }
        });
    }

    private void getStoreInfo() {
        HashMap<String, Object> HttpParams = new HashMap<>();
        HttpParams.put("jgid", jgId);

        httpHelper.post(httpHelper.getService().getShopInfo(ZteUtil.GetHttpParams(HttpParams)), new ResponseCallback() {
            @Override
            public void onSucceed(Object data, String errMsg, int commandId, int dbModel) {
                // With a reply holding two categories, listCategory ends up with three rows: "全部"
                // with Id "0", then the two categories in reply order.
                jsonStoreInfo = JSONObject.parseObject(data.toString());
                listCategory = new ArrayList<>();
                Map mapTemp = new HashMap<>();
                mapTemp.put("Name", "全部");
                mapTemp.put("Id", "0");
                listCategory.add(mapTemp);
                // A reply without a category array makes getJSONArray return null, and size() then
                // throws inside this callback.
                JSONArray jsonArrayCategory = jsonStoreInfo.getJSONArray("category");
                for (int i = 0; i < jsonArrayCategory.size(); i++) {
                    Map mapTemp2 = new HashMap<>();
                    JSONObject jsonObjTemp = (JSONObject) jsonArrayCategory.get(i);
                    String name = jsonObjTemp.getString("Name");
                    String categotyId = jsonObjTemp.getString("Id");
                    mapTemp2.put("Name", name);
                    mapTemp2.put("Id", categotyId);
                    listCategory.add(mapTemp2);
                }

                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty(String errMsg) {

                UiUtils.ToastMessage(errMsg);
            }

            @Override
            public void onEmptyCode(String errMsg, int commandId) {

            }
        }, null, true);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending shop request so its callback does not touch this activity after
        // destruction.
        httpHelper.cancelPost();
        unregisterForContextMenu(lv_category);
        finish();
        super.onDestroy();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows until getStoreInfo has built the list.
            return listCategory == null ? 0 : listCategory.size();
        }

        @Override
        public Object getItem(int position) {
            return listCategory.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView categoryName;
            // Reuses the TextView stored in the tag of a recycled row instead of looking it up
            // again.
            if (convertView == null) {

                View currentView = LayoutInflater.from(CategoryListActivity.this).inflate(R.layout.item_category,
                        null);
                categoryName = (TextView) currentView.findViewById(R.id.tv_item_category_name);
                currentView.setTag(categoryName);
                convertView = currentView;
            } else {
                categoryName =(TextView) convertView.getTag();
            }
            categoryName.setText(listCategory.get(position).get("Name").toString());

            return convertView;
        }
    }
}
