package com.lorlavex.mobile;


import android.app.Application;
import android.os.SystemClock;

import com.telmevia.pickerview.lib.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackendStandIn;
import standin.BeltStandIn;
import standin.BikeStandIn;

/**
 * The app's start on Robolectric, the way a phone starts it: the backend stand-in runs in this
 * process and the app reaches it as its proxy; the manifest's launcher activity starts under
 * EfitApplication and the splash's second passes. Then the user's steps, if any, are carried out
 * one by one (-Dsteps="tap btnPositive; type et_userPhone 13800138000; ..."):
 * tap ID, type ID TEXT, pick WHEEL INDEX (turns a picker wheel), wait MILLIS, back;
 * bike NAME and belt NAME bring a bike or a heart-rate belt stand-in into Bluetooth range,
 * pedal RESISTANCE RPM WATTS and beat BPM make them send, qr TEXT holds a QR code to the camera.
 * In TEXT, {sms:PHONE} stands for the code the backend sent to PHONE by SMS. The phone's user
 * has allowed the app's permissions, and Bluetooth is on.
 * After each step the screen that shows is printed with its texts; the last is drawn to
 * target/app-start.png, unless the app has closed. Run: mvn -q test -Dtest=AppStart [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStandIn backend;
    private Phone phone;
    private BikeStandIn bike;
    private BeltStandIn belt;

    @Test
    public void start() throws Exception {
        // The backend is up before launch, so the app's first requests reach it.
        backend = FreshProcess.backend();
        Phone.allowAll();
        // Robolectric's clock begins at 1970; a phone has today's date.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        phone = Phone.launch();
        // Lets the splash's second pass before the first screen is printed.
        phone.pass(Duration.ofSeconds(1));
        System.out.println("== " + phone.describe());
        // An empty steps property yields one empty step, which is skipped.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                // At most three parts, so the TEXT of type and qr may hold spaces.
                perform(step.trim().split(" ", 3));
                System.out.println("== after '" + step.trim() + "': " + phone.describe());
            }
        }
        // A closed app has no screen to draw.
        if (phone.isClosed()) {
            System.out.println("== the app closed");
            return;
        }
        File png = new File("target/app-start.png");
        phone.png(png);
        System.out.println("== drawn to " + png.getPath());
    }

    private void perform(String[] step) throws Exception {
        switch (step[0]) {
            case "tap":
                phone.tap(id(step[1]));
                break;
            case "type":
                // Without TEXT an empty string is typed.
                phone.type(id(step[1]), step.length > 2 ? sms(step[2]) : "");
                break;
            case "pick":
                ((WheelView) phone.view(id(step[1]))).setCurrentItem(Integer.parseInt(step[2]));
                break;
            case "wait":
                phone.pass(Duration.ofMillis(Long.parseLong(step[1])));
                break;
            case "back":
                phone.back();
                break;
            case "bike":
                bike = new BikeStandIn(step[1], "00:11:22:33:44:01");
                phone.inRange(bike::advertise);
                break;
            case "belt":
                belt = new BeltStandIn(step[1], "00:11:22:33:44:02");
                phone.inRange(belt::advertise);
                break;
            case "pedal":
                // The split left RPM and WATTS together in step[2]. Rejoining and splitting again
                // gives three numbers.
                String[] values = (step[1] + " " + step[2]).split(" ");
                // Needs an earlier bike step; until then bike is null. beat needs a belt step the
                // same way.
                bike.pedal(Integer.parseInt(values[0]), Integer.parseInt(values[1]), Integer.parseInt(values[2]));
                break;
            case "beat":
                belt.beat(Integer.parseInt(step[1]));
                break;
            case "qr":
                // Rejoins QR text that the split cut at its first space.
                phone.showQr(step[1] + (step.length > 2 ? " " + step[2] : ""));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step[0]);
        }
        // Answers from the network and timers arrive on other threads.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            phone.settle();
        }
    }

    private int id(String name) {
        // Returns 0 when no id of that name exists.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private String sms(String text) {
        // Each {sms:PHONE} is replaced by the code the backend sent to that number.
        Matcher m = Pattern.compile("\\{sms:(\\d+)\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, String.valueOf(backend.smsCodeSentTo(m.group(1))));
        }
        return m.appendTail(sb).toString();
    }
}
