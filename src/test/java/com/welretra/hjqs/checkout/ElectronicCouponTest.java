/*
 * Robolectric tests for the coupon-zone screen. Each test seeds or edits the server's tables,
 * starts ElectronicCouponActivity with the extras the home tab sends, and then reads its
 * pull-to-refresh list. The header row (user, coupon balance, category grid, bottom bar and right
 * tab) and the product rows are all children of that one ListView. So every lookup first lays the
 * list out with show() and then searches its children. A server edit made after the screen has
 * loaded shows only after an action that makes the screen fetch again, such as a tap, a pull or a
 * new start.
 */
package com.welretra.hjqs.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ElectronicCouponActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.onekeyshare.MyPlatformListPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The e-coupon zone, opened as the home tab's activity button opens it (activity 15, 领券中心). */
public class ElectronicCouponTest extends AppTestBase {

    /**
     * Both fields are replaced on every start, so a test that opens twice reads only the second
     * screen.
     */
    private ElectronicCouponActivity zone;
    private ListView list;

    private void open(int isShared) throws Exception {
        start(isShared);
        // Both the category grid and at least one product row must be present, because the tests
        // read them at once; a zone without categories never meets this, which is why the
        // removed-zone test calls start() instead.
        waitUntil(() -> grid().getAdapter().getCount() > 0 && products().size() > 0);
    }

    private void start(int isShared) throws Exception {
        loginSeedUser(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElectronicCouponActivity.class)
                .putExtra("hot_view", "15").putExtra("Id", "15").putExtra("CoverImage", "")
                .putExtra("ActivityName", "领券中心").putExtra("ActivityType", "10").putExtra("IsShared", isShared);
        // setup() runs the activity through create, start and resume, so its first requests are
        // already under way when this returns.
        zone = Robolectric.buildActivity(ElectronicCouponActivity.class, intent).setup().get();
        list = ((PullToRefreshListView) zone.findViewById(R.id.ll_pullview)).getRefreshableView();
    }

    /** Lays the list out as the screen shows it. */
    private void show() {
        // A ListView creates child views only for rows that fit, so the exact 720 by 20000 size is
        // what lets header(), product() and products() find every row these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
    }

    private View header() {
        show();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The header is found by the grid it holds rather than by position, since its child
            // index depends on the header views in front of it.
            if (list.getChildAt(i).findViewById(R.id.gridview_quan) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no header");
    }

    /** The row of the i-th listed product. */
    private View product(int i) {
        show();
        // The index skips the list's header views and one further row; with one header view,
        // product(0) is child 2. This holds because show() always lays the list out from its top.
        return list.getChildAt(list.getHeaderViewsCount() + 1 + i);
    }

    private GridView grid() {
        return (GridView) header().findViewById(R.id.gridview_quan);
    }

    /** The names of the listed products. */
    private java.util.List<String> products() {
        show();
        java.util.List<String> names = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a product-name view, such as the header, are skipped, so the result
            // holds product names only, in screen order.
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_eCoupon_profuctName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private String headerText(int id) {
        return ((TextView) header().findViewById(id)).getText().toString();
    }

    /** A category cell of the grid, laid out. */
    private TextView category(int position) {
        GridView grid = grid();
        // The cell is built afresh by the grid's adapter with no recycled view, so its text and
        // its click come from what the adapter sets on a new cell.
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_item1);
    }

    @Test
    public void headerShowsTheUserAndTheCouponBalanceAndRefreshesIt() throws Exception {
        open(0);
        assertEquals("13800000001", headerText(R.id.tv_username));
        // The balance arrives after the screen opens, so the test waits for it; the shown value is
        // amt divided by 100, so the amt of 5000 written below shows as 50.0.
        waitUntil(() -> headerText(R.id.tv_value).equals("30.0"));
        server.db().table("ecoupons").get(1).put("amt", 5000);
        // The changed row reaches the header only through this tap, which makes the screen fetch
        // the balance again.
        header().findViewById(R.id.tv_coupon).performClick();
        waitUntil(() -> headerText(R.id.tv_value).equals("50.0"));
    }

    @Test
    public void categoriesShowTheFirstOnesGoodsAndATapShowsAnothers() throws Exception {
        open(0);
        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("休闲零食", category(0).getText().toString());
        assertEquals("清洁用品", category(1).getText().toString());
        // Before any tap, the list shows the goods of the first category only.
        assertEquals(java.util.Arrays.asList("坚果礼盒 750g"), products());
        category(1).performClick();
        waitUntil(() -> products().equals(java.util.Arrays.asList("浓缩洗衣液 2kg")));
        // two categories: the bar has nothing more to show
        header().findViewById(R.id.rl_gridview_bottom).performClick();
        assertEquals(zone.getString(R.string.electronicCoupon_list_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZoneTheServerNoLongerHasSaysSoWhenItsBarIsTapped() throws Exception {
        // With activity 15 gone the grid never fills and open()'s wait would never end, so the
        // screen is started and pending work left to settle instead.
        server.db().table("activities").remove(15);
        start(0);
        settle();
        header().findViewById(R.id.rl_gridview_bottom).performClick();
        assertEquals(zone.getString(R.string.electronicCoupon_list_no), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreThanEightCategoriesExpandAndCollapse() throws Exception {
        JSONObject activity = server.db().table("activities").get(15);
        JSONArray ids = activity.getJSONArray("productIds");
        // Each new category gets one copy of product 5 filed under it and listed in the zone, so
        // the zone ends with ten categories: the two seeded plus these eight.
        for (int i = 0; i < 8; i++) {
            server.db().table("categories").insert(JSONObject.parseObject("{\"id\":" + (30 + i) + ",\"pid\":2,\"name\":\"分类" + i + "\"}"));
            JSONObject p = JSONObject.parseObject(server.db().table("products").get(5).toJSONString());
            p.put("id", 100 + i);
            p.put("categoryId", 30 + i);
            server.db().table("products").insert(p);
            ids.add(100 + i);
        }
        open(0);
        // Collapsed, the grid shows at most eight of the ten categories; a bar tap expands it to
        // all ten and relabels tv_logo, and a second tap collapses it back to eight.
        assertEquals(8, grid().getAdapter().getCount());
        header().findViewById(R.id.rl_gridview_bottom).performClick();
        assertEquals(10, grid().getAdapter().getCount());
        assertEquals(zone.getString(R.string.electronicCoupon_list), headerText(R.id.tv_logo));
        header().findViewById(R.id.rl_gridview_bottom).performClick();
        assertEquals(8, grid().getAdapter().getCount());
    }

    @Test
    public void rightTabListsFiftyYuanGoodsPageByPage() throws Exception {
        JSONArray ids = server.db().table("activities").get(15).getJSONArray("productIds");
        ids.addAll(java.util.Arrays.asList(2, 4, 5, 6));
        for (int i = 0; i < 4; i++) {
            // Each copy of product 4 gets its own id and a numbered name, so the copies can be
            // told apart when the second page arrives.
            JSONObject p = JSONObject.parseObject(server.db().table("products").get(4).toJSONString());
            p.put("id", 200 + i);
            p.put("name", "牛肉干" + i);
            server.db().table("products").insert(p);
            ids.add(200 + i);
        }
        open(0);
        header().findViewById(R.id.tv_right_quan).performClick();
        // 3, 4, 5, 6 and 200-203 cost at most ￥50: six on the first page
        waitUntil(() -> products().size() == 6);
        PullToRefreshListView pull = (PullToRefreshListView) zone.findViewById(R.id.ll_pullview);
        // On the right tab a refresh appends the next page instead of reloading the first, so the
        // count goes from six to eight.
        pull.setRefreshing();
        waitUntil(() -> products().size() == 8);
        assertTrue(products().contains("牛肉干3"));
        // past the end an empty page: the list stays, with no message
        pull.setRefreshing();
        // The test waits for the refresh to end rather than for a new count, since an empty page
        // leaves the count unchanged.
        waitUntil(() -> pull.getState() != PullToRefreshBase.State.REFRESHING);
        assertEquals(8, products().size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAProductOpensItsDetailAsAnECouponBuy() throws Exception {
        open(0);
        product(0).findViewById(R.id.ll_goods).performClick();
        Intent detail = shadowOf(zone).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id reaches the detail screen as a string, while the zone id and the order
        // fields go as ints: activityId 15, orderStyleid 2 and orderType 5.
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals(15, detail.getIntExtra("activityId", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(View.VISIBLE, product(0).findViewById(R.id.iv_eCoupon_quan).getVisibility());
    }

    @Test
    public void sharedZoneSharesItsShareInfoAndAnUnsharedOneHasNoButton() throws Exception {
        open(0);
        // A zone opened with IsShared 0 hides the share button.
        assertEquals(View.GONE, zone.findViewById(R.id.ib_right_orig).getVisibility());
        // Sharing is switched on at the server and the description removed, so the share panel
        // must open for a zone without a description; the second open also passes IsShared 1.
        server.db().table("activities").get(15).put("shared", 1);
        server.db().table("activities").get(15).remove("description");
        open(1);
        zone.findViewById(R.id.ib_right_orig).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MyPlatformListPage);
    }
}
