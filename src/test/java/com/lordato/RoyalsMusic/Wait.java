/*
 * Tests pair a real sleep with a looper advance, so background threads and the UI work they post
 * both move forward.
 */
package com.lordato.RoyalsMusic;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the main looper (and the clock) until work on other threads has shown its result. */
public final class Wait {
    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 2000 rounds of 5 ms sleep and 10 ms looper time, about 10 s real and 20 s
        // simulated, before the assertion fails.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static Intent nextStarted() {
        // Each call removes the intent it returns, so two taps need two calls; it returns null
        // when nothing was started.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
