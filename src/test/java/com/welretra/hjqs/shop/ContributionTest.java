/*
 * Checks the contribution ranking screens using two agent shops, the seed shop and a rival built
 * here, both flagged isDlgwry. Sales from this month and from an older date make the monthly and
 * all-time figures differ. ContributionActivity shows both totals and a ranked list in which the
 * viewer's row uses a highlight colour. ContributionDetialActivity shows the same two rankings as
 * tabs. Both tests wait for the list count, because the figures come from the test server.
 */
package com.welretra.hjqs.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ContributionActivity;
import com.welretra.hjqs.activity.ContributionDetialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContributionTest extends ShopTestBase {

    /** Two agents: the seed shop owner (this month 8.00, in all 38.00) and a rival (12.00, 12.00). */
    private void twoAgents() {
        server.db().table("shops").get(SHOP).put("isDlgwry", 1);
        // The rival is a second user whose own shop is looked up through its storeId.
        JSONObject rival = server.addUser("13600000009", "pw");
        rival.put("storeMasterType", 0);
        rival.put("nickName", "李老板");
        JSONObject rivalShop = server.db().table("shops").get(rival.get("storeId"));
        rivalShop.put("isDlgwry", 1);
        rivalShop.put("name", "李家店");
        // The fifth argument is the contribution. Today's 8.00 plus the old 30.00 give the seed
        // owner 8.00 for the month and 38.00 in all. The third sale is moved to the rival's store,
        // so the rival has 12.00 in both.
        sold(1, 4, daysAgo(0), "100.00", "8.00", 1, 1);
        sold(1, 4, "2020-01-05 10:00:00", "300.00", "30.00", 3, 1);
        JSONObject other = sold(1, 4, daysAgo(0), "120.00", "12.00", 5, 1);
        other.put("storeId", rival.get("storeId"));
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view and joins the name and the amount with a space, so each
        // assertion compares a single string.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_username)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_contributionmoney)).getText();
    }

    private static int nameColour(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_username)).getCurrentTextColor();
    }

    @Test
    public void contributionShowsTotalsAndTop20WithOwnRowHighlighted() throws Exception {
        twoAgents();
        loginSeedUser(0);
        ContributionActivity activity = Robolectric.buildActivity(ContributionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // The list and the totals are waited on separately, since each may fill at a different
        // time.
        waitUntil(() -> "38.00".equals(((TextView) activity.findViewById(R.id.tv_all_value)).getText().toString()));
        assertEquals("8.00", ((TextView) activity.findViewById(R.id.tv_month_value)).getText().toString());
        // The monthly order puts the rival's 12.00 above the owner's 8.00. Only the owner's row
        // takes the highlight colour.
        assertEquals("李老板 12.00", row(list, 0));
        assertEquals("王老板 8.00", row(list, 1));
        int highlight = activity.getResources().getColor(R.color.rank_text_highlight);
        assertEquals(highlight, nameColour(list, 1));
        assertEquals(activity.getResources().getColor(R.color.rank_item_text), nameColour(list, 0));

        // The all-time tab reorders the list in place: the owner's 38.00 comes first and keeps the
        // highlight.
        activity.findViewById(R.id.tv_all_rank).performClick();
        assertEquals("王老板 38.00", row(list, 0));
        assertEquals(highlight, nameColour(list, 0));
        // The check link in a row opens the detail screen.
        list.getAdapter().getView(2, null, list).findViewById(R.id.tv_check).performClick();
        assertEquals(ContributionDetialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contributionDetailListsTop100Tabs() throws Exception {
        twoAgents();
        loginSeedUser(0);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContributionDetialActivity.class);
        ContributionDetialActivity activity = Robolectric.buildActivity(ContributionDetialActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // The detail list holds exactly the two agents, while the main list shows three rows.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("李老板 12.00", row(list, 0));
        activity.findViewById(R.id.tv_all_rank).performClick();
        assertEquals("王老板 38.00", row(list, 0));
        assertEquals("李老板 12.00", row(list, 1));
    }
}
