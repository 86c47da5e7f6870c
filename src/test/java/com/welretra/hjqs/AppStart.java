/*
 * Runs one Robolectric test from a plain main method, so the app starts in a simulated Android
 * runtime against a local stub server and the visible texts of its first screen are printed. main
 * hands the class to JUnitCore, which builds the Robolectric environment and calls start. start
 * sets the shared base URL before any activity is built, and print walks the decor view tree depth
 * first. Any failure is printed and turns into exit status 1.
 */
package com.welretra.hjqs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welretra.hjqs.util.Contents;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start (scripts/start.sh, README): starts stubs/server on 127.0.0.1 (port
 * -Dstubserver.port, default 8090), points the app's base URL at it, then lets Robolectric create
 * the app as Android would (the manifest's Application, then the MAIN/LAUNCHER activity) and prints
 * the texts of the first screen. Not a test: surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // Runs start under RobolectricTestRunner, as the @RunWith annotation asks; a thrown
        // exception is gathered as a Failure instead of propagating.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("The app did not start: " + failure.getException());
        }
        // Exits with 0 only when start completed; System.exit also ends any non-daemon threads
        // that the app or the server left running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The property must be a decimal string; a non-numeric value throws NumberFormatException
        // before any server starts.
        StubServer server = StubServer.start(Integer.parseInt(System.getProperty("stubserver.port", "8090")));
        try {
            Contents.URL_HTTP = server.baseUrl();
            // Resolves the manifest's MAIN/LAUNCHER activity the way a home screen would.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, postCreate, resume and visible, so the first screen is
            // laid out in a window before its texts are read.
            Activity activity = Robolectric.buildActivity(first, launcher).setup().get();
            // Runs the tasks the creation queued on the main looper before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
            System.out.println("First screen: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        } finally {
            // Runs even when start fails, so the port is released before main exits.
            server.stop();
        }
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk, so its whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews, so their labels and contents print too; empty texts
        // are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
