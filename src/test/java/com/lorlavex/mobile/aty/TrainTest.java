/*
 * Robolectric tests of a live bike session on TrainActivity. setUp writes a user profile, launches
 * the app, brings a bike and a heart-rate belt into range, scans the bike's code, and waits for
 * the backend's training id and for both devices to connect, so every test starts inside a running
 * class. The tests then drive the bike and belt and pass simulated time. They check the shown
 * values, the per-second records and phases sent to the backend, stage changes, leaving with or
 * without saving, and the idle warning, shut-down and reconnect. tearDown undoes locale and time
 * zone changes.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;

import com.google.gson.JsonObject;
import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.Phone;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.lorlavex.mobile.view.ColorArcProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Locale;
import java.util.TimeZone;

import standin.BackendStandIn;
import standin.BeltStandIn;
import standin.BikeStandIn;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {
    private BackendStandIn backend;
    private Phone phone;
    private BikeStandIn bike;
    private BeltStandIn belt;
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        FreshProcess.reset();
        backend = FreshProcess.backend();
        DataStorageUtils.setTrainingUserId(5);
        DataStorageUtils.setPhoneNumber("13500135000");
        DataStorageUtils.setMaxPower(200);
        // Max heart rate 190 and max power 200 are the bases of the percentages asserted below.
        DataStorageUtils.setMaxHeartBeat(190);
        DataStorageUtils.setWeight(70);
        DataStorageUtils.setAgreePrivacyPolicy();
        Phone.allowAll();

        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        bike = new BikeStandIn("LORLAVEX-0042", "00:11:22:33:44:55");
        belt = new BeltStandIn("HRM-7", "00:11:22:33:44:77");
        phone.inRange(bike::advertise);
        phone.inRange(belt::advertise);
        ConstantUtil.heartBleName = "HRM-7";
        BleHelper.getInstance().refreshHeartBeat("HRM-7");
        // The scanned code must open TrainActivity; the devices are checked only after the
        // training id arrives and one more second has passed.
        phone.beginWith("SN0042#LORLAVEX-0042");
        assertTrue(phone.screen() instanceof TrainActivity);
        phone.await(() -> SportClassHelper.INSTANCE.getTrainingId() > 0, "the training id");
        phone.pass(Duration.ofSeconds(1));
        assertTrue(bike.isConnected() && belt.isConnected());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    private int trainingId() {
        return SportClassHelper.INSTANCE.getTrainingId();
    }

    /**
     * Joins an integer view and its decimal view, so tv_speed and tv_speed_lower read as "26.6".
     */
    private String shown(int integer, int decimals) {
        return phone.text(integer) + phone.text(decimals);
    }

    @Test
    public void bikeFramesReachTheScreenAndRecordsGoToTheBackend() {
        // A German default locale, yet every expected text uses a dot.
        Locale.setDefault(Locale.GERMANY);
        // Going by the assertions, the arguments are resistance 10, rpm 70 and power 150.
        bike.pedal(10, 70, 150);
        belt.beat(133);
        phone.pass(Duration.ofSeconds(10));
        assertEquals("70", phone.text(R.id.tv_rpm));
        assertEquals("10", phone.text(R.id.tv_resistance));
        assertEquals("150", phone.text(R.id.tv_power));
        assertEquals("26.6", shown(R.id.tv_speed, R.id.tv_speed_lower));
        // The screen has the frames of seconds 1 to 9; the first only starts the count. 8 s at
        // 26.6 km/h is 59 m, and (0.028 + 0.001 * 150) kcal per kg a minute for 70 kg 1.66 kcal.
        assertEquals("0.06", shown(R.id.total_distance, R.id.total_distance_lower));
        assertEquals("1.7", shown(R.id.tv_cal, R.id.tv_cal_lower));
        assertEquals("133", phone.text(R.id.tv_heartBeat));
        // 133 * 100 / 190 = 70 in integer division.
        assertEquals("70", phone.text(R.id.tv_percent));
        assertEquals(phone.screen().getColor(R.color.green_49),
                ((ColorDrawable) phone.view(R.id.mainBack).getBackground()).getColor());

        // Tapping the power tile switches to percent of max power: 150 of 200 is 75, shown in
        // blue_55.
        phone.tap(R.id.rl_power);
        phone.pass(Duration.ofSeconds(1));
        assertEquals("75", phone.text(R.id.tv_power));
        assertEquals(phone.screen().getColor(R.color.blue_55), ((android.widget.TextView) phone.view(R.id.tv_power)).getCurrentTextColor());

        // Ten seconds have passed, so at least 9 records, one a second, are awaited.
        phone.await(() -> backend.records(trainingId()).size() >= 9, "a record a second");
        JsonObject last = backend.records(trainingId()).stream()
                .max(java.util.Comparator.comparingLong(r -> r.get("sendTime").getAsLong())).get();
        assertEquals(150, last.get("power").getAsInt());
        assertEquals(133, last.get("heartBeat").getAsInt());
        assertEquals(70, last.get("rpm").getAsInt());
        assertTrue(last.get("totalDistanceClient").getAsDouble() > 50); // metres, as the screen counts

        // Each frame of the live line draws the two limit lines afresh.
        View line = phone.view(R.id.myline);
        Canvas canvas = new Canvas();
        line.draw(canvas);
        line.draw(canvas);
        // Two limit lines of two points each make 4; a path that kept the first draw's points
        // would hold 8.
        assertEquals(4, shadowOf(ReflectionHelpers.<Path>getField(line, "mPath")).getPoints().size());
        // A gauge that starts at 30 of its 60 and shows the unit without a unit string.
        ColorArcProgressBar gauge = new ColorArcProgressBar(phone.screen(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.current_value, "30").addAttribute(R.attr.is_need_unit, "true").build());
        // A second passes before drawing, so currentAngle is read once the gauge has moved to 30,
        // where 135 is expected.
        phone.pass(Duration.ofSeconds(1));
        gauge.draw(canvas);
        assertEquals(135f, ReflectionHelpers.<Float>getField(gauge, "currentAngle"), 0.01f);
    }

    @Test
    public void aStageChangeClosesTheStageAndSendsItsPhase() {
        // Asia/Kathmandu is UTC+5:45, so a stage duration formatted as a local clock time would be
        // off; "00:07" must come out unshifted.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kathmandu"));
        bike.pedal(10, 70, 150);
        // A stage change within the first five seconds is refused with a hint, and the stage stays
        // 1.
        phone.tap(R.id.rl_stage);
        assertEquals(phone.screen().getString(R.string.stage_less_five_second), phone.text(R.id.train_hint));
        assertEquals("1", phone.text(R.id.tv_stage));
        phone.pass(Duration.ofSeconds(6));
        phone.tap(R.id.rl_stage);
        assertEquals("2", phone.text(R.id.tv_stage));
        assertEquals("150", phone.text(R.id.last_stage_power));
        // The first stage began with the class, a second before the bike connected.
        assertEquals("00:07", phone.text(R.id.last_stage_time));
        // The first change sends no phase, checked at once rather than awaited.
        assertTrue(backend.training(trainingId()).getAsJsonArray("phases").size() == 0);

        bike.pedal(10, 80, 180);
        phone.pass(Duration.ofSeconds(6));
        phone.tap(R.id.rl_stage);
        assertEquals("3", phone.text(R.id.tv_stage));
        // Its first second still had the 150 W frames: (150 + 5 * 180) / 6.
        assertEquals("175", phone.text(R.id.last_stage_power));
        // After the second change exactly one phase arrives, numbered 2.
        phone.await(() -> backend.training(trainingId()).getAsJsonArray("phases").size() == 1, "the phase");
        assertEquals(2, backend.training(trainingId()).getAsJsonArray("phases").get(0).getAsJsonObject().get("phase").getAsInt());
    }

    @Test
    public void leavingWithoutSavingEndsTheClassAndReturnsToTheMainScreen() {
        bike.pedal(10, 70, 150);
        phone.pass(Duration.ofSeconds(5));
        phone.back();
        // Not saving still ends the class on the backend with saveData 0, stores no exercise data
        // under the session's UUID and disconnects the bike.
        phone.tap(R.id.btn_not_save_train);
        assertTrue(phone.screen() instanceof LorlavexMainActivity);
        phone.await(() -> !backend.training(trainingId()).get("end").isJsonNull(), "the end of the class");
        assertEquals(0, backend.training(trainingId()).getAsJsonObject("end").get("saveData").getAsInt());
        assertNull(DbHelper.getInstance().getExerciseData(SportClassHelper.INSTANCE.getUUID()));
        assertFalse(bike.isConnected());
    }

    @Test
    public void savingStoresTheSessionEndsItOnTheBackendAndShowsTheResult() {
        bike.pedal(10, 70, 150);
        // Twenty seconds at a constant 150 W, so the stored per_power and the first chart point
        // are 150, and the local distance must match the backend's totalDistanceClient within
        // 0.001.
        phone.pass(Duration.ofSeconds(20));
        phone.tap(R.id.rl_back);
        phone.tap(R.id.btn_save_train);
        phone.await(() -> phone.screen() instanceof TrainResultActivity, "the result screen");
        phone.await(() -> !backend.training(trainingId()).get("end").isJsonNull(), "the end of the class");
        JsonObject end = backend.training(trainingId()).getAsJsonObject("end");
        assertEquals(1, end.get("saveData").getAsInt());
        ClassExerciseData saved = DbHelper.getInstance().getExerciseData(SportClassHelper.INSTANCE.getUUID());
        assertNotNull(saved);
        assertEquals(150, saved.getPer_power());
        assertEquals(end.get("totalDistanceClient").getAsDouble(), saved.getTotalDistance(), 0.001);
        assertEquals("150", DbHelper.getInstance().getChartDataByUuid(saved.getUUID()).getPowerArray()[0]);
    }

    /** Passes time a second at a time until the condition holds; returns the seconds it took. */
    private long secondsUntil(java.util.function.BooleanSupplier condition, int atMost) {
        // Uptime is Robolectric's simulated clock, moved here by phone.pass, so the loop costs no
        // real time.
        long from = SystemClock.uptimeMillis();
        // The condition is tested before each step, so an immediate hold returns 0.
        while (!condition.getAsBoolean() && SystemClock.uptimeMillis() - from < atMost * 1000L) {
            phone.pass(Duration.ofSeconds(1));
        }
        // Floor division gives whole seconds passed, at most atMost plus the last step.
        return (SystemClock.uptimeMillis() - from) / 1000;
    }

    private boolean warned() {
        // True while the screen's description contains the ble_disconnect string.
        return phone.describe().contains(phone.screen().getString(R.string.ble_disconnect));
    }

    @Test
    public void anIdleBikeIsWarnedAfterFourMinutesAndShutAfterFiveUnlessPedalled() {
        bike.pedal(10, 70, 150);
        phone.pass(Duration.ofSeconds(3));
        // The heart screen is visited and left first, so the idle timing below runs on a
        // TrainActivity that has been left and shown again.
        phone.tap(R.id.rl_heart);
        assertTrue(phone.screen() instanceof HeartActivity);
        phone.tap(R.id.rl_back);
        assertTrue(phone.screen() instanceof TrainActivity);

        bike.pedal(10, 0, 0);
        // The warning is due after 240 s without pedalling; 2 s of slack covers the step loop.
        long warning = secondsUntil(this::warned, 250);
        assertTrue(warning >= 240 && warning <= 242);
        ((com.lorlavex.mobile.EfitApplication) phone.screen().getApplication()).notifyBleStateDisConnect();
        assertEquals(phone.screen().getString(R.string.ble_disconnect), phone.text(R.id.show_bleInfo));
        assertFalse(phone.view(R.id.rl_right).isEnabled());
        bike.pedal(10, 70, 150);
        phone.pass(Duration.ofSeconds(2));
        assertFalse(warned());
        // Had the idle count carried on from the warning, the 300 s shut-down would fall inside
        // these 120 s; staying connected shows pedalling reset it.
        phone.pass(Duration.ofSeconds(120));
        assertTrue(bike.isConnected());

        bike.pedal(10, 0, 0);
        // A fresh idle period now, expected to shut the bike between 300 s and 302 s.
        long shut = secondsUntil(() -> !bike.isConnected(), 310);
        assertTrue(shut >= 300 && shut <= 302);
        assertFalse(BleHelper.getInstance().isBleBikeConnected());
        // The hint uses the ble_disConnect resource, not the ble_disconnect shown earlier.
        assertEquals(phone.screen().getString(R.string.ble_disConnect), phone.text(R.id.train_hint));
        assertEquals(View.VISIBLE, phone.view(R.id.ll).getVisibility());
        // The right button's text is read two seconds later, and tapping it must reconnect within
        // 3 s.
        phone.pass(Duration.ofSeconds(2));
        assertEquals("重新连接", phone.text(R.id.tv_right));
        phone.tap(R.id.rl_right);
        phone.pass(Duration.ofSeconds(3));
        assertTrue(bike.isConnected());
    }

    @Test
    public void aBikeThatDropsWhileIdleAndComesBackIsNotShutMidRide() {
        // Sixty idle seconds come before the drop; the ride after the reconnect then lasts 300 s,
        // the shut-down limit, so idle time from before the drop must not cut it short.
        bike.pedal(10, 0, 0);
        phone.pass(Duration.ofSeconds(60));
        bike.drop();
        phone.pass(Duration.ofSeconds(5));
        bike.pedal(10, 70, 150);
        phone.pass(Duration.ofSeconds(5));
        assertTrue(bike.isConnected()); // found again by the scan
        phone.pass(Duration.ofSeconds(300));
        assertTrue(bike.isConnected());
    }
}
