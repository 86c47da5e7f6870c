package com.welretra.hjqs.startup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Taps on views whose click listeners ButterKnife binds: such a listener drops every tap until the
 * main looper has run once after the previous one.
 */
final class Taps {
    private Taps() {
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A test that ended right after a tap leaves the listeners shut for the next test; opens them. */
    static void enableAgain() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
