/*
 * Starts three screens straight from an intent and checks them at once, with no waiting. It covers
 * the task screen's radio buttons driving a FragmentTabHost, the diamond count read from
 * SharedPreferences, the fixed list of sample products, and the back button finishing the
 * activity.
 */
package com.welretra.hjqs.wish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.ChooseProductActivity;
import com.welretra.hjqs.activity.DiamondActivity;
import com.welretra.hjqs.activity.MyTasksActivity;
import com.welretra.hjqs.activity.NewTaskFragment;
import com.welretra.hjqs.activity.TaskManageFragment;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The screens that nothing starts and that hold no server call: tasks, diamonds, sample products. */
public class SmallScreensTest extends Wish2TestBase {

    /**
     * Builds any activity class through setup() with a bare intent, because these screens take no
     * extras.
     */
    private static <T extends android.app.Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void tasksRadioButtonsSwitchTheTabs() {
        MyTasksActivity activity = start(MyTasksActivity.class);
        FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("newTask") instanceof NewTaskFragment);

        // Clicking the second radio button has to select tab 1 and swap in the fragment tagged
        // taskManage.
        activity.findViewById(R.id.rdo_task_manage).performClick();
        // FragmentTabHost commits the tab's fragment transaction without running it, so without
        // this call the lookup below would not find the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, tabs.getCurrentTab());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("taskManage") instanceof TaskManageFragment);

        // On the way back only the tab index is checked, so no pending transactions need running.
        activity.findViewById(R.id.rdo_new_task).performClick();
        assertEquals(0, tabs.getCurrentTab());
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void diamondsShowTheStoredGemCount() {
        // Stored before start so the activity reads it on creation; the screen shows 36 as 36KL.
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication()).putStringValue("total_gem", "36");
        DiamondActivity activity = start(DiamondActivity.class);
        assertEquals("36KL", text(activity.getWindow().getDecorView(), R.id.tv_diamond));
        assertEquals("我的钻石", text(activity.getWindow().getDecorView(), R.id.tv_top_title));
    }

    @Test
    public void chooseProductListsFiveSamples() {
        ChooseProductActivity activity = start(ChooseProductActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_products)).getRefreshableView();
        // No wait is needed: all five rows are there as soon as setup() returns.
        assertEquals(5, rows(list).getCount());
        android.view.View row = rows(list).getView(4, null, list);
        assertEquals("秋冬款貂皮4", text(row, R.id.tv_name));
        assertEquals("￥120.00", text(row, R.id.tv_price));
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
