/*
 * Checks the store category list, keyed by the "jgid" extra. A known store shows an all entry plus
 * its categories, and tapping one starts the store search for that category. An unknown store
 * shows the empty view after the server's error toast.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.CategoryListActivity;
import com.welretra.hjqs.activity.StoreSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 商品分类 of a store: "全部" and the store's categories, each opening the store's goods. */
public class CategoryListActivityTest extends CatalogTestBase {

    @Test
    public void allAndTheStoresCategoriesOpenItsGoods() {
        CategoryListActivity screen = start(CategoryListActivity.class, new Intent().putExtra("jgid", "1"));
        ListView list = (ListView) screen.findViewById(R.id.lv_category);
        // Three rows means the all entry at 0 followed by the seed store's two categories.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("全部", text(list.getAdapter().getView(0, null, list), R.id.tv_item_category_name));
        assertEquals("茶饮冲调", text(list.getAdapter().getView(2, null, list), R.id.tv_item_category_name));

        // Position 1 is the first real category rather than the all entry, so the extras carry
        // categoryId "11" as a string.
        list.performItemClick(null, 1, 1);
        Intent goods = started();
        assertEquals(StoreSearchActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("jgid"));
        assertEquals("11", goods.getStringExtra("categoryId"));
    }

    @Test
    public void anUnknownStoreShowsTheEmptyView() {
        CategoryListActivity screen = start(CategoryListActivity.class, new Intent().putExtra("jgid", "99"));
        waitUntil(() -> "商家不存在".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = (ListView) screen.findViewById(R.id.lv_category);
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        // The empty view must share the list's parent, so it is laid out beside the list where it
        // can be seen.
        assertEquals(list.getParent(), list.getEmptyView().getParent());
        assertEquals("暂无分类列表！", text(list.getEmptyView(), R.id.tv_text));
    }
}
