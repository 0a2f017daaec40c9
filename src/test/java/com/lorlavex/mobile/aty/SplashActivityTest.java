/*
 * Tests where SplashActivity leads and that the app's crash handling still passes exceptions on.
 * Each test resets the process, runs the splash through its lifecycle with one second of the main
 * looper, and reads back the activity it started.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.util.DataStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        FreshProcess.reset();
    }

    private static String screenAfterSplash() {
        // The splash must finish itself within that second; the class name of the next started
        // activity is what the tests compare.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutAStoredUserTheSplashOpensTheLogIn() {
        assertEquals(FirstActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void withAStoredUserTheSplashOpensTheMainScreen() {
        // With a stored user id of 7 the log-in is skipped.
        DataStorageUtils.setTrainingUserId(7);
        assertEquals(LorlavexMainActivity.class.getName(), screenAfterSplash());
    }

    @Test
    public void anUncaughtExceptionStillReachesTheDefaultHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>();
        // The recording handler is installed before onCreate, so any handler onCreate sets up must
        // forward to it; exactly one recorded crash shows the thread's exception got through once.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        try {
            RuntimeEnvironment.getApplication().onCreate();
            Thread crash = new Thread(() -> {
                throw new IllegalStateException();
            });
            crash.start();
            crash.join();
            assertEquals(1, crashes.size());
        } finally {
            // Restored in finally so the JVM-wide handler never leaks into other tests, even when
            // an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
