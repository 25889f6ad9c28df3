/*
 * Polls a condition on the test thread, idling the main looper between tries so that work posted
 * to it from other threads runs, and fails the test once 15 seconds pass without the condition
 * holding.
 */
package testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a reply posted from a network thread has arrived. */
public final class Replies {

    private Replies() {
    }

    public static void await(BooleanSupplier arrived) {
        long end = System.currentTimeMillis() + 15000;
        while (!arrived.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
