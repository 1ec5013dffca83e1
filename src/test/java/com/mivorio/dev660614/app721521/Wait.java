/*
 * Polls the condition until it holds. Each round runs the tasks posted to the paused main looper,
 * then sleeps 10 ms so background threads can progress. The test fails once ten seconds have
 * passed. The condition is checked before any idling, so an already-true condition returns at
 * once.
 */
package com.mivorio.dev660614.app721521;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the paused main looper until background work has delivered its result. */
final class Wait {
    static void until(Callable<Boolean> done) throws Exception {
        final long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
