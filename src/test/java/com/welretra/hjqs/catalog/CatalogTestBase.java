/*
 * Gives the catalog screen tests shared helpers. They start a screen with extras, read the next
 * started intent and pull texts out of views. They also reach the adapter behind a pull-to-refresh
 * list and the banner slider in a store header, and seed products into the server's database. All
 * helpers are static except addGoods, which needs the inherited server.
 */
package com.welretra.hjqs.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the catalog screens' tests share: starting a screen, reading it, adding goods. */
abstract class CatalogTestBase extends AppTestBase {

    /**
     * Sets the component on the given intent in place, so callers pass only extras; setup() then
     * takes the screen through create, start and resume.
     */
    static <T extends Activity> T start(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen the app started (whoever started it). */
    static Intent started() {
        // Each call removes the next recorded start, so two calls return different intents, and
        // null comes back once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list's own adapter, without the rows a pull-to-refresh list adds. */
    static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist;
        // unwrapping makes position 0 the first real row.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** RelateGoodsActivity02's store header (the list's second header; the first is the pull header). */
    static View storeHeader(Activity store) {
        ListView list = ((PullToRefreshListView) store.findViewById(R.id.ll_pullview)).getRefreshableView();
        return list.getAdapter().getView(1, null, list);
    }

    /** How many banners the store header's slider holds (before any, it has no current one). */
    static int banners(Activity store) {
        View slider = storeHeader(store).findViewById(R.id.slider);
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // getRealCount gives the number of real banner pages rather than the infinite adapter's
        // own count.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealCount();
    }

    /** Adds n goods of a merchant and category, named name1.., priced 1.., the later the newer. */
    void addGoods(int n, int brandId, int categoryId, String name) {
        // Example: addGoods(3, 1, 11, "Tea") inserts Tea1 to Tea3, priced and selling 1 to 3 and
        // created on days 01 to 03, so Tea3 is the newest; n above 31 would give day fields past
        // any month.
        for (int i = 1; i <= n; i++) {
            // fastjson's JSONObject(true) keeps insertion order for the fields.
            JSONObject p = new JSONObject(true);
            p.put("name", name + i);
            p.put("brandId", brandId);
            p.put("categoryId", categoryId);
            p.put("price", i);
            p.put("sales", i);
            p.put("rebate", 0);
            p.put("stock", 10);
            p.put("image", "");
            p.put("createTime", String.format("2024-05-%02d 10:00:00", i));
            server.db().table("products").insert(p);
        }
    }
}
