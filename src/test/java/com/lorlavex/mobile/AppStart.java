package com.lorlavex.mobile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The app's start on Robolectric, the way a phone starts it: the manifest's launcher activity
 * under EfitApplication, the splash's second passed, then the screen showing is printed with its
 * texts and drawn to target/app-start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        System.out.println("== " + phone.describe());
        File png = new File("target/app-start.png");
        phone.png(png);
        System.out.println("== drawn to " + png.getPath());
    }
}
