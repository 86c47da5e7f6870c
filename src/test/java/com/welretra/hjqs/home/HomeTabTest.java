/*
 * Robolectric tests for the home tab of MainActivity: the plate tabs and their pager, a plate
 * page's blocks and paging, the city selector, and the taps on menus, banners, marquee, activities
 * and brands. They also cover login changes, the prize dialog and the Found tab. Each test edits
 * the server's tables, starts the main screen and waits for the plates to load. A plate page is
 * one pull-to-refresh list, so with three product rows a loaded first plate has 15 rows: banner 0,
 * menu rows 1 to 3, marquee 4, activities 5 to 10, brands 11 and products from 12. A tap counts as
 * passed when tap() returns an intent for the expected screen.
 */
package com.welretra.hjqs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ActMyBuy;
import com.welretra.hjqs.activity.ChangxiaoshangpinActivity;
import com.welretra.hjqs.activity.ChildThematicActivity;
import com.welretra.hjqs.activity.ElectronicCouponActivity;
import com.welretra.hjqs.activity.FlashSaleActivity;
import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.H5WebActivity;
import com.welretra.hjqs.activity.H5WebFragment;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;
import com.welretra.hjqs.activity.RecommendChildFragment;
import com.welretra.hjqs.activity.SaleFlashActivity;
import com.welretra.hjqs.activity.SalesBestActivity;
import com.welretra.hjqs.activity.SearchResultActivity;
import com.welretra.hjqs.activity.ShichihuiActivity;
import com.welretra.hjqs.activity.SpecialActivitiesGoodsActivity;
import com.welretra.hjqs.activity.ThematicActivity;
import com.welretra.hjqs.activity.XinpinshufaActivity;
import com.welretra.hjqs.util.AwardHintDialog;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.LoginLogoutAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The home tab: plates, a plate's page, its taps, the city selector, login changes, Found. */
public class HomeTabTest extends HomeTestBase {

    private static ViewGroup tabs(MainActivity main) {
        // The tab strip of the recommend fragment, holding one child per plate.
        return (ViewGroup) main.recommendFragment.getView().findViewById(R.id.sl_ll_tab);
    }

    private static int highlight(View tab) {
        // A tab's highlight is the colour of its number view's background: 0xFFFBD000 when the tab
        // is selected and 0xFFFFFFFF otherwise.
        return ((ColorDrawable) tab.findViewById(R.id.text_num).getBackground()).getColor();
    }

    /** A plate page's rows: banner, menu rows, marquee, activities, brands, product rows. */
    private static ListAdapter rows(RecommendChildFragment page) {
        return adapter(page.getView(), R.id.ll_pullview);
    }

    private static View row(RecommendChildFragment page, int position) {
        return row(page.getView(), R.id.ll_pullview, position);
    }

    /** The activity rows' activities (the JSON on their image). */
    private static List<org.json.JSONObject> activities(RecommendChildFragment page) {
        List<org.json.JSONObject> found = new ArrayList<>();
        for (int i = 0; i < rows(page).getCount(); i++) {
            View image = row(page, i).findViewById(R.id.img_type0);
            // An activity row is known by an org.json JSONObject, not fastjson's, set as the tag
            // of its img_type0 image; rows without that tag are skipped.
            if (image != null && image.getTag() instanceof org.json.JSONObject) {
                found.add((org.json.JSONObject) image.getTag());
            }
        }
        return found;
    }

    private MainActivity homeLoaded() {
        MainActivity main = startMain();
        // The wait ends once there are three tabs for the three seeded plates and the first plate
        // has 1 + 3 + 1 + 6 + 1 + 3 = 15 rows.
        waitUntil(() -> tabs(main).getChildCount() == 3 && plate(main, 0) != null && plate(main, 0).getView() != null
                && rows(plate(main, 0)).getCount() == 1 + 3 + 1 + 6 + 1 + 3);
        return main;
    }

    @Test
    public void homeShowsThePlatesAndReloadsAfterAnError() {
        List<JSONObject> plates = server.db().table("plates").all();
        // All plates are removed, with a copy kept to put back, so the first load finds none and
        // shows the empty view and its toast.
        server.db().table("plates").removeIf(p -> true);
        MainActivity main = startMain();
        waitUntil(() -> "暂无板块".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.recommendFragment.getView().findViewById(R.id.ll_empty).getVisibility());

        plates.forEach(p -> server.db().table("plates").insert(p));
        // Reload fetches the plates again, and the restored three fill the strip and hide the
        // empty view.
        main.recommendFragment.getView().findViewById(R.id.tv_reload).performClick();
        waitUntil(() -> tabs(main).getChildCount() == 3);
        assertEquals("精选", ((TextView) tabs(main).getChildAt(0).findViewById(R.id.text_name)).getText());
        assertEquals(View.GONE, main.recommendFragment.getView().findViewById(R.id.ll_empty).getVisibility());
        // The fragment tagged recomend1 is an H5WebFragment, so that plate shows as a web page
        // rather than a list.
        assertTrue(main.recommendFragment.getChildFragmentManager().findFragmentByTag("recomend1") instanceof H5WebFragment);

        // one plate only: no tab strip
        server.db().table("plates").removeIf(p -> !p.getString("id").equals("1"));
        main.recommendFragment.getView().findViewById(R.id.tv_reload).performClick();
        waitUntil(() -> tabs(main).getChildCount() == 1);
        // With a single plate, the strip keeps its one tab but is hidden.
        assertEquals(View.GONE, tabs(main).getVisibility());
    }

    @Test
    public void tabsAndPagesFollowEachOtherAndTheCitySelector() throws Exception {
        MainActivity main = homeLoaded();
        ViewPager pager = (ViewPager) main.recommendFragment.getView().findViewById(R.id.vp_recommend);
        View city = main.findViewById(R.id.ll_city);
        TextView cityName = (TextView) main.findViewById(R.id.tv_city);
        // The selector becomes usable only after the located city and its area activity have
        // arrived; settle() then lets the remaining loads finish before the taps.
        waitUntil(() -> city.isEnabled() && "广州".equals(cityName.getText().toString()) && names(plate(main, 0)).contains("广州特产"));
        settle();

        // Tapping the third tab moves the pager and the highlight together.
        tabs(main).getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(0xFFFBD000, highlight(tabs(main).getChildAt(2)));
        assertEquals(0xFFFFFFFF, highlight(tabs(main).getChildAt(0)));
        waitUntil(() -> plate(main, 2).getView() != null && rows(plate(main, 2)).getCount() > 1);
        assertFalse(city.isEnabled());   // 本地 has no areas

        pager.setCurrentItem(0);   // a swipe back
        assertEquals(0xFFFBD000, highlight(tabs(main).getChildAt(0)));
        // Back on the first plate, which has areas, the selector is usable again.
        assertTrue(city.isEnabled());
    }

    @Test
    public void platePageShowsItsBlocksAndPullDownReloads() {
        MainActivity main = homeLoaded();
        RecommendChildFragment page = plate(main, 0);
        assertEquals(View.VISIBLE, slider(page).getVisibility());
        assertEquals("新品首发", ((TextView) row(page, 1).findViewById(R.id.tv_first)).getText());
        assertEquals("签到", ((TextView) row(page, 3).findViewById(R.id.tv_first)).getText());
        assertEquals(3, ((ViewGroup) row(page, 4).findViewById(R.id.marqueeView)).getChildCount());
        assertEquals("好家旗舰店", ((TextView) row(page, 11).findViewById(R.id.tv_topbrand_1)).getText());
        assertEquals("原木抽纸 24包", ((TextView) row(page, 12).findViewById(R.id.tv_left_goods_name)).getText());

        JSONObject menu = new JSONObject();
        // The new menu is a copy of menu 1 that differs only in its id and name.
        menu.putAll(server.db().table("menus").get(1));
        menu.put("id", 99);
        menu.put("name", "新栏目");
        server.db().table("menus").insert(menu);
        ((PullToRefreshBase<?>) page.getView().findViewById(R.id.ll_pullview)).setRefreshing();
        waitUntil(() -> rows(page).getCount() == 1 + 3 + 1 + 6 + 1 + 3 && "新栏目".equals(
                ((TextView) row(page, 3).findViewById(R.id.tv_second)).getText().toString()));
    }

    @Test
    public void pullUpAddsTheNextPageUntilTheEnd() {
        // Twenty copies of product 6, with ids 100 to 119, make the products span more than one
        // page.
        for (int i = 0; i < 20; i++) {
            JSONObject p = new JSONObject();
            p.putAll(server.db().table("products").get(6));
            p.put("id", 100 + i);
            server.db().table("products").insert(p);
        }
        MainActivity main = startMain();
        // The 12 rows before the products never change; the first page gives 10 product rows.
        waitUntil(() -> plate(main, 0) != null && plate(main, 0).getView() != null && rows(plate(main, 0)).getCount() == 12 + 10);
        RecommendChildFragment page = plate(main, 0);
        pullUp((PullToRefreshBase<ListView>) page.getView().findViewById(R.id.ll_pullview));
        // One pull up adds three product rows, for 13; the next pull finds nothing more, shows the
        // toast and leaves the count at 25.
        waitUntil(() -> rows(page).getCount() == 12 + 13);
        pullUp((PullToRefreshBase<ListView>) page.getView().findViewById(R.id.ll_pullview));
        waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12 + 13, rows(page).getCount());
    }

    @Test
    public void bannersAndMarqueeOpenTheirTargetsAndAskForLogin() throws Exception {
        MainActivity main = homeLoaded();
        ViewGroup marquee = (ViewGroup) row(plate(main, 0), 4).findViewById(R.id.marqueeView);
        // The three marquee items open an H5 page, the sales-best zone 1 (with isHotSale "2") and
        // the detail of product 1.
        assertEquals(server.url("/h5/news1.html"), tap(marquee.getChildAt(0), H5WebActivity.class).getStringExtra("url"));
        Intent best = tap(marquee.getChildAt(1), SalesBestActivity.class);
        assertEquals("1", best.getStringExtra("hot_view"));
        assertEquals("热销精品", best.getStringExtra("ActivityName"));
        assertEquals("2", best.getStringExtra("isHotSale"));
        assertEquals("1", tap(marquee.getChildAt(2), GoodsDetailActivity.class).getStringExtra("id"));

        // banners: a product, an activity, a page that needs a login
        SliderLayout slider = slider(plate(main, 0));
        assertEquals("1", tapBanner(slider, 0, GoodsDetailActivity.class).getStringExtra("id"));
        assertEquals("1", tapBanner(slider, 1, SalesBestActivity.class).getStringExtra("hot_view"));
        // Banner 2 needs a login, so it opens the login screen before loginSeedUser and the H5
        // page after it.
        tapBanner(slider, 2, LoginActivity.class);
        loginSeedUser(1);
        String url = tapBanner(slider, 2, H5WebActivity.class).getStringExtra("url");
        // The banner's url gets the app's parameters appended, including the current
        // Contents.TOKEN.
        assertTrue(url, url.startsWith(server.url("/h5/lottery.html?IsRequireLogin=1&a=1&device_id="))
                && url.contains("&token=" + Contents.TOKEN + "&origin=1&v="));
    }

    private static SliderLayout slider(RecommendChildFragment page) {
        ListView list = ((PullToRefreshBase<ListView>) page.getView().findViewById(R.id.ll_pullview)).getRefreshableView();
        return (SliderLayout) list.getAdapter().getView(1, null, list).findViewById(R.id.sliderLayout);   // after the pull header
    }

    /** Shows banner n and taps it (the view the slider shows for it carries the app's listener). */
    private static Intent tapBanner(SliderLayout slider, int n, Class<?> screen) {
        // Moving without animation makes banner n current at once, so getCurrentSlider() returns
        // it.
        slider.setCurrentPosition(n, false);
        return tap(slider.getCurrentSlider().getView(), screen);
    }

    @Test
    public void menuButtonsOpenTheirScreensOrTabs() throws Exception {
        server.db().table("activities").remove(11);   // no 时尚汇 activity
        loginSeedUser(1);
        MainActivity main = homeLoaded();
        RecommendChildFragment page = plate(main, 0);
        waitUntil(() -> !activities(page).isEmpty());
        View row1 = row(page, 1);
        View row2 = row(page, 2);
        // The first menu button passes its activity as a JSON string in the data extra, and that
        // activity's Id is 7.
        assertEquals("7", JSONObject.parseObject(tap(row1.findViewById(R.id.ll_first), XinpinshufaActivity.class).getStringExtra("data")).getString("Id"));
        tap(row1.findViewById(R.id.ll_second), ChangxiaoshangpinActivity.class);
        assertEquals("8", tap(row1.findViewById(R.id.ll_third), SaleFlashActivity.class).getStringExtra("Id"));
        forgetStarted();
        // With activity 11 removed, the fourth button has nothing to open and shows the no_list
        // toast.
        row1.findViewById(R.id.ll_fourth).performClick();
        assertEquals(main.getString(R.string.no_list), ShadowToast.getTextOfLatestToast());

        ViewPager tabs = (ViewPager) main.findViewById(R.id.view_pager);
        // The second menu row switches the main screen's own pager: its first, fourth and second
        // buttons go to pages 2, 1 and 3, and its third opens the order list at position 0.
        row2.findViewById(R.id.ll_first).performClick();
        assertEquals(2, tabs.getCurrentItem());
        row2.findViewById(R.id.ll_fourth).performClick();
        assertEquals(1, tabs.getCurrentItem());
        row2.findViewById(R.id.ll_second).performClick();
        assertEquals(3, tabs.getCurrentItem());
        assertEquals(0, tap(row2.findViewById(R.id.ll_third), ActMyBuy.class).getIntExtra("position", -1));

        // The sign-in button opens an H5 page titled 签到, whose url carries the token of the
        // logged-in user.
        Intent sign = tap(row(page, 3).findViewById(R.id.ll_first), H5WebActivity.class);
        assertEquals("签到", sign.getStringExtra("web_title"));
        assertTrue(sign.getStringExtra("url").contains("&token=" + Contents.TOKEN));
    }

    @Test
    public void activityBlocksOpenTheirZones() throws Exception {
        loginSeedUser(1);
        MainActivity main = homeLoaded();
        RecommendChildFragment page = plate(main, 0);
        // All six activity rows need their tags before the taps below.
        waitUntil(() -> activities(page).size() == 6);
        // Row 5 is thematic activity 3: its cover opens the zone with all the zone extras, its
        // first sub-activity image opens child zone 20, and its more link opens the zone again.
        Intent thematic = tap(row(page, 5).findViewById(R.id.img_type0), ThematicActivity.class);
        assertEquals("3", thematic.getStringExtra("Id"));
        assertEquals("茶饮专题", thematic.getStringExtra("ActivityName"));
        assertEquals("7", thematic.getStringExtra("ActivityType"));
        assertEquals(1, thematic.getIntExtra("IsShared", 0));
        assertEquals("", thematic.getStringExtra("DisplayColor"));
        assertEquals("好茶好咖啡", thematic.getStringExtra("Description"));
        Intent child = tap(row(page, 5).findViewById(R.id.img_type1_1), ChildThematicActivity.class);
        assertEquals("20", child.getStringExtra("Id"));
        assertEquals("#43A047", child.getStringExtra("DisplayColor"));
        tap(row(page, 5).findViewById(R.id.tv_activity_title_more), ThematicActivity.class);

        // Rows 6 to 10 open, in order, a sales-best zone of type 8, the flash sale 12, the coupon
        // zone 15, the special zone 16 and an H5 page.
        assertEquals("8", tap(row(page, 6).findViewById(R.id.img_type0), SalesBestActivity.class).getStringExtra("ActivityType"));
        assertEquals("12", tap(row(page, 7).findViewById(R.id.img_type0), FlashSaleActivity.class).getStringExtra("Id"));
        assertEquals("15", tap(row(page, 8).findViewById(R.id.img_type0), ElectronicCouponActivity.class).getStringExtra("hot_view"));
        assertEquals("16", tap(row(page, 9).findViewById(R.id.img_type0), SpecialActivitiesGoodsActivity.class).getStringExtra("Id"));
        assertEquals(server.url("/h5/spring.html"), tap(row(page, 10).findViewById(R.id.img_type0), H5WebActivity.class).getStringExtra("url"));
    }

    @Test
    public void anActivityColourShorterThanSixDigitsShowsItsTitleInBlack() {
        // The three-digit colour #FFF is not used for the title, which then shows in black.
        server.db().table("activities").get(3).put("color", "#FFF");
        RecommendChildFragment page = plate(homeLoaded(), 0);
        waitUntil(() -> activities(page).size() == 6);
        assertEquals(Color.BLACK, ((TextView) row(page, 5).findViewById(R.id.tv_activity_title)).getCurrentTextColor());
    }

    @Test
    public void activityProductsAndBrandsOpenDetailAndBrandPages() {
        MainActivity main = homeLoaded();
        RecommendChildFragment page = plate(main, 0);
        // A product inside activity row 5 opens its detail with that activity's id 3, plus
        // orderType 5 and orderStyleid 2.
        Intent detail = tap(row(page, 5).findViewById(R.id.rl_type4_product2), GoodsDetailActivity.class);
        assertEquals("6", detail.getStringExtra("id"));
        assertEquals(3, detail.getIntExtra("activityId", 0));
        assertEquals(5, detail.getIntExtra("orderType", 0));
        assertEquals(2, detail.getIntExtra("orderStyleid", 0));

        // The left product of the first product row is product 5.
        assertEquals("5", tap(row(page, 12).findViewById(R.id.frame_left), GoodsDetailActivity.class).getStringExtra("id"));
        // The second brand opens a search by brand id 2, marked as a hot brand, with the brand
        // name as its title.
        Intent brand = tap(row(page, 11).findViewById(R.id.ll_topbrand_2), SearchResultActivity.class);
        assertEquals("清风日用", brand.getStringExtra("title"));
        assertEquals(2, brand.getIntExtra("brandid", 0));
        assertTrue(brand.getBooleanExtra("isHotBrand", false));
    }

    @Test
    public void locatedCityShowsItsAreaAndAnotherCanBePicked() throws Exception {
        MainActivity main = homeLoaded();
        TextView city = (TextView) main.findViewById(R.id.tv_city);
        RecommendChildFragment page = plate(main, 0);
        // The located city is 广州 and the first plate lists its area activity; settle() lets
        // loading finish before the selector opens.
        waitUntil(() -> "广州".equals(city.getText().toString()) && names(page).contains("广州特产"));
        settle();

        main.findViewById(R.id.ll_city).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView cities = (GridView) popup.getContentView().findViewById(R.id.pop_list);
        // The popup lists two cities; picking position 1 shows 陕西 at once and reloads the plate
        // with that area's activity in place of 广州's.
        assertEquals(2, cities.getAdapter().getCount());
        cities.performItemClick(null, 1, 1);
        assertEquals("陕西", city.getText().toString());
        waitUntil(() -> names(page).contains("陕西特产") && !names(page).contains("广州特产"));
    }

    @Test
    public void aCityWithoutAreaFallsBackToShaanxi() {
        // Setting this property makes 北京市 the located city here; it is cleared in finally, so
        // later tests locate 广州 again.
        System.setProperty("hjqs.city", "北京市");
        try {
            MainActivity main = homeLoaded();
            // 北京市 has no area, so the plate falls back to 陕西 and its area activity.
            waitUntil(() -> names(plate(main, 0)).contains("陕西特产"));
            assertEquals("陕西", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        } finally {
            System.clearProperty("hjqs.city");
        }
    }

    private static List<String> names(RecommendChildFragment page) {
        List<String> names = new ArrayList<>();
        for (org.json.JSONObject a : activities(page)) {
            // Names come from ActivityName in the row tags, which is how an area's activity is
            // found.
            names.add(a.optString("ActivityName"));
        }
        return names;
    }

    @Test
    public void loginRelabelsTheShopButtonAndInitCanClearThePlates() throws Exception {
        MainActivity main = homeLoaded();
        // The shop button is the second cell of row 2; before login it reads new_button_name6.
        TextView shop = (TextView) row(plate(main, 0), 2).findViewById(R.id.tv_second);
        assertEquals(main.getString(R.string.new_button_name6), shop.getText().toString());

        org.json.JSONObject data = loginSeedUser(0);
        // Going through the login screen's success path relabels the button to
        // view_bottom_enter_store.
        LoginLogoutAction.onLoginSuccessFromLoginActivity(main, data, "13900000002", "shop456");
        waitUntil(() -> main.getString(R.string.view_bottom_enter_store).equals(
                ((TextView) row(plate(main, 0), 2).findViewById(R.id.tv_second)).getText().toString()));

        // With isClear set to 1, pausing and resuming the main screen reloads the plates, so
        // removing plate 3 leaves two tabs.
        server.db().settings().put("isClear", "1");
        server.db().table("plates").remove(3);
        mainController.pause().resume();
        waitUntil(() -> tabs(main).getChildCount() == 2);
    }

    @Test
    public void prizeDialogShowsOnceAndLeadsToThePrizePage() throws Exception {
        JSONObject raffle = new JSONObject();
        raffle.put("IsPop", 1);
        raffle.put("Title", "恭喜获得抽奖机会");
        raffle.put("Message", "下单满99元可抽奖一次");
        raffle.put("Url", server.url("/h5/lottery.html?IsRequireLogin=1"));
        // The raffle record with IsPop 1 is stored on user 1, so logging in as that user brings it
        // to the home screen.
        server.db().table("users").get(1).put("raffleQual", raffle);
        loginSeedUser(1);
        // The token is saved so it can be restored after the logged-out tap.
        String token = Contents.TOKEN;
        Contents.TOKEN = "";   // the session is gone: the prize page, which needs a login, leads to the login
        // ISPOP set to true asks for the prize dialog on this home load.
        Contents.ISPOP = true;
        MainActivity main = homeLoaded();
        android.app.Dialog dialog = null;
        // The last AwardHintDialog among all shown dialogs is kept; dialogs of other types are
        // passed over.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown instanceof AwardHintDialog ? shown : dialog;
        }
        assertTrue(dialog.isShowing());
        assertEquals("恭喜获得抽奖机会", ((TextView) dialog.findViewById(R.id.tv_award_hint_sorry01)).getText());
        // Without a token, the prize button opens the login screen.
        tap(dialog.findViewById(R.id.tv_nowAward), LoginActivity.class);

        Contents.TOKEN = token;
        // With the token back, the button opens the prize page with the token in its url and
        // closes the dialog.
        String url = tap(dialog.findViewById(R.id.tv_nowAward), H5WebActivity.class).getStringExtra("url");
        assertTrue(url.contains("&token=" + token));
        assertFalse(dialog.isShowing());
        // Making the recommend fragment visible again does not bring the dialog back.
        main.recommendFragment.setUserVisibleHint(true);   // shown once only
        assertFalse(dialog.isShowing());
    }

    @Test
    public void foundTabListsItsActivitiesAndOpensThem() {
        MainActivity main = startMain();
        main.findViewById(R.id.tv_found_find).performClick();
        // The Found tab's fragment is tagged found and lists three activities.
        View found = main.getSupportFragmentManager().findFragmentByTag("found").getView();
        waitUntil(() -> adapter(found, R.id.ll_pullview) != null && adapter(found, R.id.ll_pullview).getCount() == 3);
        assertEquals("春日踏青季", ((TextView) row(found, R.id.ll_pullview, 0).findViewById(R.id.tv_huodong)).getText());
        // Its rows open an H5 page, the sales-best zone 1 and, for an activity that needs a login,
        // the login screen, since no user is logged in here.
        assertEquals(server.url("/h5/spring.html"), tap(row(found, R.id.ll_pullview, 0).findViewById(R.id.iv_huodong), H5WebActivity.class).getStringExtra("url"));
        assertEquals("1", tap(row(found, R.id.ll_pullview, 1).findViewById(R.id.iv_huodong), SalesBestActivity.class).getStringExtra("hot_view"));
        tap(row(found, R.id.ll_pullview, 2).findViewById(R.id.iv_huodong), LoginActivity.class);
    }
}
