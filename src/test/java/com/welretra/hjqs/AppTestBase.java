/*
 * Gives each test class a fresh stub server and, before every test, puts the app's process-wide
 * static state back the way a new process has it, so tests can share one JVM in any order. The
 * per-test steps run in this order: reset the server, point Contents at it, clear the session,
 * rebind the preferences, then reset each screen's static flags by reflection. Tests wait on
 * asynchronous work through waitUntil, which polls a condition while running the main looper, and
 * through settle, which uses it to wait until no app or image-loader thread is busy. After each
 * test, @After settles and closes every window. The login helpers go through HttpUtil and
 * LoginLogoutAction against users stored on the server.
 */
package com.welretra.hjqs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.welretra.hjqs.activity.GoodsDetailActivity;
import com.welretra.hjqs.activity.MyBuyFragment;
import com.welretra.hjqs.activity.MyInfoFragment;
import com.welretra.hjqs.activity.MySellFragment;
import com.welretra.hjqs.activity.MyShopFragment;
import com.welretra.hjqs.activity.MyWishSunActivity;
import com.welretra.hjqs.activity.MyWishsActivity;
import com.welretra.hjqs.activity.PreviewPicActivity;
import com.welretra.hjqs.activity.RecommendChildFragment;
import com.welretra.hjqs.activity.RecommendFragment;
import com.welretra.hjqs.activity.RegActivity2;
import com.welretra.hjqs.activity.RelateGoodsActivity;
import com.welretra.hjqs.activity.ShoppingCartFragment;
import com.welretra.hjqs.util.Base64Util;
import com.welretra.hjqs.util.Contents;
import com.welretra.hjqs.util.HttpUtil;
import com.welretra.hjqs.util.LoginLogoutAction;
import com.welretra.hjqs.util.MyApplication;
import com.welretra.hjqs.util.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server per test class on a free port, back to its seed before
 * each test, with the app's base URL pointed at it and no session.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port; baseUrl then reports the one actually bound.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        server = null;
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // Contents.URL_HTTP is static and an earlier class's server may have used another port, so
        // the URL is set again after every reset.
        server.reset();
        Contents.URL_HTTP = server.baseUrl();
        // Clears any token an earlier test's login left in the static field.
        Contents.TOKEN = "";
        // the app's singletons outlive a test: bind the preferences to this test's application
        SharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        // ButterKnife's click listeners share one static "enabled" flag that a click clears until
        // the main looper runs its re-enabling; a click on a view that then left its window leaves
        // it cleared for good
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // the screens' flags as a new process has them (the classes outlive a test)
        for (Class<?> screen : new Class<?>[]{RelateGoodsActivity.class, ShoppingCartFragment.class, GoodsDetailActivity.class}) {
            // Booleans are passed boxed; Field.set unboxes them into the primitive fields.
            setStatic(screen, "isNeedRefresh", false);
        }
        for (Class<?> screen : new Class<?>[]{MyWishSunActivity.class, MySellFragment.class, MyWishsActivity.class, MyBuyFragment.class}) {
            setStatic(screen, "needRefresh", false);
        }
        // MyShopFragment keeps two separate refresh flags, so both are reset.
        setStatic(MyShopFragment.class, "isNeedRefreshMyShop", false);
        setStatic(MyShopFragment.class, "isNeedRefreshMyGoods", false);
        setStatic(GoodsDetailActivity.class, "isRefreshBtn", false);
        setStatic(RecommendFragment.class, "isClearCache", false);
        setStatic(RecommendChildFragment.class, "isClearCache", false);
        setStatic(MyInfoFragment.class, "isLogOut", false);
        setStatic(RegActivity2.class, "IsRegister", false);
        setStatic(RegActivity2.class, "GetPrizeUrl", "");
        setStatic(PreviewPicActivity.class, "imgFromLocal", false);
        // Shared flags in Contents; note that ISPOP is reset to true, unlike the others.
        Contents.ISCLICKFIRST = false;
        Contents.ISCLICKFIRST02 = false;
        Contents.ISPOP = true;
    }

    /**
     * Reaches private static fields by name; a renamed field fails every test at setup with
     * NoSuchFieldException, and a value of the wrong type fails with IllegalArgumentException.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Lets the test's requests answer and runs what they and the last taps left queued: a late
     * reply would land in the next test, and ButterKnife's click debouncing turns itself on again
     * through a posted runnable, without which a debounced tap of the next test is lost.
     */
    @After
    public void runQueuedTasks() {
        // Settling comes first, so the replies can still update the windows before those windows
        // close.
        settle();
        // then the test's windows go, as the process's would: a library's timer (the banner
        // slider's cycling) still posts to their views, and a window left over would be laid out
        // in the next test's start
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        // Runs what closing the windows queued, so it does not run during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (replies arrive on other threads); fails after 30 s. */
    protected void waitUntil(BooleanSupplier cond) {
        // Uses wall-clock time rather than looper time, because the replies come from real
        // threads.
        long end = System.currentTimeMillis() + 30000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("condition not met within 30 s");
            }
            // Replies post their results to the main looper, so the looper runs before cond is
            // checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Gives the other threads time between checks; about 1500 checks fit in 30 s.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no other thread runs the app's code (its requests, AsyncTasks and
     * threads) or its image loaders', and nothing is due, three checks in a row: the replies of
     * requests sent in either order have all landed, and what they went on to ask has too. A tap
     * made before that can be undone by a reply still on its way, and a reply posted after the test
     * ended would run in the next test's start.
     */
    protected void settle() {
        // A one-element array, because the lambda can capture only effectively final locals yet
        // must keep its count across calls.
        int[] quiet = {0};
        waitUntil(() -> {
            // Any busy check resets the count, so the three quiet checks must come in a row, with
            // two looper runs and at least 40 ms of sleep between them; for example, quiet, quiet,
            // busy, quiet counts 1, 2, 0, 1.
            quiet[0] = !appThreadsBusy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0;
            return quiet[0] == 3;
        });
    }

    /**
     * Whether another thread runs the app's code (an AsyncTask's too, up to posting its result) or
     * its image loaders' (UIL, Glide, the slider's Picasso); a pool thread that waits for work, a
     * looper thread that waits for a message, or a cleaner that waits for collected references, is
     * idle.
     */
    private static boolean appThreadsBusy() {
        // Takes one stack snapshot per live thread; each thread is judged by that snapshot alone.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean app = false;
            boolean waitsForWork = false;
            for (StackTraceElement frame : thread.getValue()) {
                String name = frame.getClassName();
                // Any frame from these packages anywhere on the stack marks the thread as the
                // app's.
                app |= name.startsWith("com.welretra.hjqs.") || name.startsWith("android.os.AsyncTask")
                        || name.startsWith("com.nostra13.") || name.startsWith("com.bumptech.glide.")
                        || name.startsWith("com.squareup.picasso.");
                // A thread parked in ThreadPoolExecutor.getTask, MessageQueue.next or
                // ReferenceQueue.remove is waiting for work, even when app frames sit below that
                // frame.
                waitsForWork |= frame.getMethodName().equals("getTask") && name.equals("java.util.concurrent.ThreadPoolExecutor")
                        || frame.getMethodName().equals("next") && name.equals("android.os.MessageQueue")
                        || frame.getMethodName().equals("remove") && name.equals("java.lang.ref.ReferenceQueue");
            }
            // The test's own thread runs the app's main-looper code, so it is never counted as
            // busy.
            if (thread.getKey() != Thread.currentThread() && app && !waitsForWork) {
                return true;
            }
        }
        return false;
    }

    /** Logs the app in as the first seed user of that type (0 = shop owner, 1 = buyer). */
    protected JSONObject loginSeedUser(int storeMasterType) throws Exception {
        // Takes the first users row whose storeMasterType matches, so the seed order decides which
        // user is used; the stored password is the one sent at login.
        com.alibaba.fastjson.JSONObject user = server.db().table("users").first("storeMasterType", storeMasterType);
        return login(user.getString("phone"), user.getString("password"));
    }

    /** Registers a new user on the server and logs the app in as him. */
    protected JSONObject loginNewUser(String phone, String password) throws Exception {
        // Only the server learns of the user; the login below then goes through the app exactly as
        // for a seed user.
        server.addUser(phone, password);
        return login(phone, password);
    }

    /**
     * Logs the app in as the app does it: VerifyAccount through HttpUtil (as its background login
     * does), then LoginLogoutAction.onLoginSuccess stores the session (prefs, Contents.TOKEN,
     * PIC_URL_HTTP). The MainActivity start that it asks for is dropped. Returns the login Data.
     */
    protected JSONObject login(String phone, String password) throws Exception {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both values go as Base64 under the keys username and password.
        params.put("username", Base64Util.encodeStr(phone));
        params.put("password", Base64Util.encodeStr(password));
        // getHttp returns the reply body directly on the test thread, so no looper wait is needed.
        JSONObject reply = new JSONObject(HttpUtil.getHttp("/StoreServer/Store/VerifyAccount", params));
        // Expects ResultCode "1000"; when it differs, the server's Message becomes the failure
        // text.
        assertEquals(reply.optString("Message"), "1000", reply.getString("ResultCode"));
        JSONObject data = reply.getJSONObject("Data");
        LoginLogoutAction.onLoginSuccess(MyApplication.getInstance(), data, phone, password, false);
        // Pops the MainActivity start, so a test's getNextStartedActivity sees only what the test
        // itself caused.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return data;
    }
}
