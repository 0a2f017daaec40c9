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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        FreshProcess.reset();
    }

    private static String screenAfterSplash() {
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
        DataStorageUtils.setTrainingUserId(7);
        assertEquals(LorlavexMainActivity.class.getName(), screenAfterSplash());
    }
}
