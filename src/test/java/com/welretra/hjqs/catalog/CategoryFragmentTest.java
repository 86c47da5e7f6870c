/*
 * Opens the main screen, switches to the category tab and checks the two-pane listing against the
 * seeded categories. It expects two top categories on the left and the first one's children in the
 * grid. Tapping the second top category should leave a single child, and tapping a tile should
 * start the search-result screen for its category. Each test must call openTab first, because it
 * fills the fields that the assertions read.
 */
package com.welretra.hjqs.catalog;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The 分类 tab of the main screen: top categories on the left, the chosen one's children in the grid. */
public class CategoryFragmentTest extends CatalogTestBase {

    private ListView left;
    private GridView grid;
    private View tab;

    /** Opens the main screen's 分类 tab and waits for the categories. */
    private void openTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_category_cat).performClick();
        // The fragment exists under its "category" tag only after the tab click, so the click has
        // to come first.
        tab = main.getSupportFragmentManager().findFragmentByTag("category").getView();
        left = (ListView) tab.findViewById(R.id.lv_left);
        grid = (GridView) tab.findViewById(R.id.gv_right);
        // Both adapters arrive only after the categories load, so the wait polls until neither is
        // null.
        waitUntil(() -> left.getAdapter() != null && grid.getAdapter() != null);
    }

    @Test
    public void tabShowsTopCategoriesAndTheFirstOnesChildren() {
        openTab();
        assertEquals(2, left.getAdapter().getCount());
        assertEquals("食品饮料", text(left.getAdapter().getView(0, null, left), R.id.tv_category));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("茶饮冲调", text(grid.getAdapter().getView(1, null, grid), R.id.tv_brand));
    }

    @Test
    public void aLeftEntryShowsItsChildrenAndTopScrollsUp() {
        openTab();
        // The tap goes to the tv_category view inside a freshly built row, so it relies on the
        // listener that the adapter attaches to that view.
        left.getAdapter().getView(1, null, left).findViewById(R.id.tv_category).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("清洁用品", text(grid.getAdapter().getView(0, null, grid), R.id.tv_brand));
        tab.findViewById(R.id.img_top).performClick();
        assertEquals(0, grid.getFirstVisiblePosition());
    }

    @Test
    public void aTileOpensItsGoods() {
        openTab();
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.ll_brand).performClick();
        Intent goods = started();
        assertEquals(SearchResultActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("type"));
        assertEquals("茶饮冲调", goods.getStringExtra("title"));
        // The category travels both as its title and as the int id 12 that the seed gives the
        // tapped tile.
        assertEquals(12, goods.getIntExtra("categoryId", 0));
    }
}
