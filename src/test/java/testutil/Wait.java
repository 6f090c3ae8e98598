package testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waits for work on other threads (the stand-in server, downloads), running the main looper. */
public class Wait {
    /**
     * Idles the main looper before each check, so posted work runs first. Polls every 20 ms and
     * fails after 10 seconds.
     */
    public static void until(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
