/*
 * Gives the tests one way to tap a view: click it, then drain the main looper so that the next tap
 * on a ButterKnife-bound listener is not dropped.
 */
package com.welretra.hjqs.startup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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
}
