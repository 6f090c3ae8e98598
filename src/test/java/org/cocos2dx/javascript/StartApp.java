package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testutil.Wait;

/**
 * Starts the program as Android would, with Robolectric as the host: `mvn -q test -Dtest=StartApp`.
 * Not a test (mvn test skips it): it starts the server stand-in, sends the system's connectivity
 * broadcast, launches the launcher, follows each screen it starts until the game is up, and prints
 * the log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Prints Robolectric's log to stdout, so a run shows the app's log.
        ShadowLog.stream = System.out;
        StandInServer.start();
        // Sent sticky, so receivers registered after this still get it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("screens: " + launch());
        // Keeps the game running for 20 rounds of 100 ms of looper time. Each round also sleeps 50
        // ms of real time, so work from other threads can arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The launcher screen of the last launch. */
    public static Activity launcher;

    /** Launches the launcher and follows each screen it starts to the game; the screens in order. */
    public static List<String> launch() throws Exception {
        List<String> path = new ArrayList<>();
        // Started with the MAIN/LAUNCHER intent, as the system starts a launcher.
        launcher = Robolectric.buildActivity(DGSplashActivity1.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // A one-element array, so the lambda can hand back the intent it found.
        Intent[] started = new Intent[1];
        // Ends only when the last screen is AppActivity. A flow that never gets there fails in
        // Wait.until after 10 seconds.
        while (path.isEmpty() || !path.get(path.size() - 1).equals("AppActivity")) {
            Wait.until("the next screen", () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return (started[0] = nextScreen()) != null;
            });
            Class<? extends Activity> screen = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            // Each screen is built from the intent that started it, so its extras carry over.
            Robolectric.buildActivity(screen, started[0]).setup();
            path.add(screen.getSimpleName());
        }
        return path;
    }

    /** The next screen started, skipping system intents (permission requests); null when none. */
    private static Intent nextScreen() {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }
}
