/*
 * Adds helpers for driving the account screens: starting MainActivity and building the screen
 * under test on top of it, tapping, typing, reading texts, reaching LoginActivity's tab pages, and
 * reading or writing private fields by reflection. startMain settles before it returns, so later
 * steps do not race with MainActivity's start-up requests. Reflection errors become
 * AssertionErrors, so a renamed field fails the test with its cause.
 */
package com.welretra.hjqs.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welretra.hjqs.AppTestBase;
import com.welretra.hjqs.R;
import com.welretra.hjqs.activity.LoginActivity;
import com.welretra.hjqs.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** The account screens as the app shows them: over a running MainActivity. */
abstract class AccountTestBase extends AppTestBase {

    /**
     * Set by startMain; null until a test calls it.
     */
    protected MainActivity main;

    /** Starts MainActivity and lets its start-up replies land (the update dialog comes up then). */
    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    protected <T extends Activity> T openOverMain(Class<T> screen, Intent intent) {
        startMain();
        // Overwrites any component on the intent, so callers pass only the extras.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // The screen is not settled here; callers wait for the replies they need.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A tap; the idle lets ButterKnife's click guard open again, as the next frame does. */
    protected static void click(View view) {
        // performClick runs the click listener right away on this thread.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of LoginActivity's tab i (0 password login, 1 quick login). */
    protected static View page(LoginActivity activity, int i) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
        // getView is null until the pager has created that page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** A field of a screen that the test cannot reach otherwise (the timers' second counters). */
    protected static Object field(Object target, String name) {
        try {
            // getDeclaredField looks only at the target's own class, so a field declared in a
            // superclass is not found and fails the test.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void setField(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // A primitive field takes a boxed value, as in the setField(fragment, "ivrTimenum", 1)
            // call.
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
