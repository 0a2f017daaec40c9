/*
 * Robolectric tests for the result screens of bike and heart-rate sessions. Most tests feed
 * SportClassHelper directly, one sample per simulated second of the main looper. They then stop
 * the class so DbHelper stores it, open TrainResultActivity or HeartTrainResultActivity, and
 * compare the shown texts, drawables and chart data with numbers traced from the samples. One test
 * instead runs a whole heart session from app launch with a belt and the backend, checking live
 * values, the per-second records and the saved result. Each test starts from FreshProcess.reset()
 * and a fixed user profile, and tearDown restores the default locale and time zone.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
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
import com.lorlavex.mobile.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.BackendStandIn;
import standin.BeltStandIn;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * A process-wide singleton, so the UUID and training id of the session just run are read back
     * from it.
     */
    private final SportClassHelper classHelper = SportClassHelper.INSTANCE;
    private BackendStandIn backend;
    private Phone phone;
    /**
     * Captured at construction so tearDown can put back the JVM-wide defaults that single tests
     * change, which would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        FreshProcess.reset();
        backend = FreshProcess.backend();
        DataStorageUtils.setTrainingUserId(5);
        // This profile fixes the numbers the assertions are traced from: max heart rate 190 gives
        // the percentages, and weight 70 and age 30 feed the calorie check.
        DataStorageUtils.setMaxPower(200);
        DataStorageUtils.setMaxHeartBeat(190);
        DataStorageUtils.setWeight(70);
        DataStorageUtils.setPersonAges(30);
        DataStorageUtils.setAgreePrivacyPolicy();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /**
     * Advances the main looper's clock by one second and runs whatever falls due, so each setData
     * sample in a loop lands in its own second.
     */
    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void bikeResultShowsTheStoredSessionItsChartsStagesAndHourLongZoneTimes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        ConstantUtil.trainMode = ConstantUtil.TRAIN_NORMAL_MODE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        classHelper.startClass();
        // 3910 samples of one second is 1 h 5 min 10 s, hence "01:05:10" and the zone times
        // "65:10", which count minutes past 59 instead of wrapping at the hour.
        for (int s = 0; s < 3910; s++) {
            // The second stage begins after exactly 1800 samples, so the first stage lasts
            // "00:30:00" and the stage list has two rows.
            if (s == 1800) {
                classHelper.startNewStage();
            }
            // The fifth argument is 160 in every sample, the value the assertions expect as the
            // average power and the first chart point; only the first and third arguments grow
            // with s.
            classHelper.setData(s / 100f, 10, s * 0.007, 25f, 160, 80, 150, 80, 78);
            second();
        }
        classHelper.stopNormalClass(true);
        // Read after stopNormalClass(true), so the chart is compared with what was stored rather
        // than with a count worked out here.
        List<String> stored = java.util.Arrays.asList(DbHelper.getInstance().getChartDataByUuid(classHelper.getUUID()).getPowerArray());

        phone = Phone.open(TrainResultActivity.class, new Intent());
        assertEquals("01:05:10", phone.text(R.id.tv_duration_minute));
        assertEquals("160", phone.text(R.id.tv_average_power));
        assertEquals("4", phone.text(R.id.lamp));
        assertEquals(R.drawable.light4, shadowOf(phone.view(R.id.light).getBackground()).getCreatedFromResId());
        assertEquals("65:10", phone.text(R.id.tv_power_green));
        assertEquals("65:10", phone.text(R.id.tv_heart_green));
        LineChart power = (LineChart) phone.view(R.id.power_line);
        assertEquals(stored.size(), power.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals(160, power.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0);

        // The stage list is only checked after the tap and one more second.
        phone.tap(R.id.result_stage);
        phone.pass(Duration.ofSeconds(1));
        assertEquals(2, ((ListView) phone.view(R.id.lv_stage)).getCount());
        assertEquals("00:30:00", phone.text(R.id.stage_time));
    }

    @Test
    public void aBikeSessionWithoutPowerSaysSoInItsPowerZones() {
        ConstantUtil.trainMode = ConstantUtil.TRAIN_NORMAL_MODE;
        classHelper.startClass();
        // A single second whose power-like arguments are 0; the power-zone time view should then
        // show the no-value string instead of a time.
        classHelper.setData(0f, 10, 0, 0f, 0, 0, 150, 0, 78);
        second();
        classHelper.stopNormalClass(true);
        phone = Phone.open(TrainResultActivity.class, new Intent());
        assertEquals(phone.screen().getString(R.string.current_power_no_value), phone.text(R.id.time_power));
    }

    @Test
    public void heartTrainingShowsTheBeltLiveAndSavesToItsResult() throws Exception {
        // German uses a comma for decimals, yet the regex on the live kcal text demands a dot,
        // while String.format further down follows the default locale.
        Locale.setDefault(Locale.GERMANY);
        Phone.allowAll();
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        BeltStandIn belt = new BeltStandIn("HRM-7", "00:11:22:33:44:77");
        // The belt is in range and named as the heart device before the code is scanned, and the
        // scan is expected to open HeartTrainActivity.
        phone.inRange(belt::advertise);
        ConstantUtil.heartBleName = "HRM-7";
        BleHelper.getInstance().refreshHeartBeat("HRM-7");
        phone.beginWith("YSHR1234#Club");
        assertTrue(phone.screen() instanceof HeartTrainActivity);
        // Records are read back by training id, so beats start only once the backend has issued
        // one.
        phone.await(() -> classHelper.getTrainingId() > 0, "the training id");
        belt.beat(130);
        phone.pass(Duration.ofSeconds(30));

        // 130 bpm of max 190 is 13000 / 190 = 68 in integer division, shown as "68" and "68%".
        assertEquals("130", phone.text(R.id.tv_rpm));
        assertEquals("68", phone.text(R.id.tv_percent));
        assertEquals("68%", phone.text(R.id.tv_max));
        assertTrue((phone.text(R.id.tv_kcal) + phone.text(R.id.tv_pointkcal)).matches("\\d+\\.\\d"));
        assertEquals(phone.screen().getColor(R.color.blue),
                ((ColorDrawable) phone.view(R.id.mainBack).getBackground()).getColor());
        List<Integer> chart = ReflectionHelpers.getField(phone.view(R.id.myline), "data");
        assertEquals(Integer.valueOf(130), chart.get(chart.size() - 1));
        // Keytel's formula for a 30-year-old, 70 kg man at 130 bpm: 0.1868 kcal a second
        double kcalPerSecond = (30 * 0.2017 + 70 * 0.1988 + 130 * 0.6309 - 55.0969) * 0.003983428935627789;
        // After 30 s at one record a second, waiting for 25 leaves slack for the first seconds.
        phone.await(() -> backend.records(classHelper.getTrainingId()).size() >= 25, "a record a second");
        // The latest record is chosen by its sendTime, not by its place in the list.
        JsonObject last = backend.records(classHelper.getTrainingId()).stream()
                .max(java.util.Comparator.comparingLong(r -> r.get("sendTime").getAsLong())).get();
        assertEquals(130, last.get("heartBeat").getAsInt());
        // Each record's calorie is the per-second value, matched to 1e-6.
        assertEquals(kcalPerSecond, last.get("calorie").getAsDouble(), 1e-6);

        phone.tap(R.id.rl_back);
        phone.tap(R.id.btn_save_train);
        phone.await(() -> phone.screen() instanceof HeartTrainResultActivity, "the result");
        // Once the result screen is open, HeartTrainActivity must no longer be registered among
        // BleHelper's observers.
        List<?> observers = ReflectionHelpers.getField(BleHelper.getInstance(), "observers");
        assertTrue(observers.stream().noneMatch(o -> o instanceof HeartTrainActivity));
        phone.await(() -> !backend.training(classHelper.getTrainingId()).get("end").isJsonNull(), "the end");
        assertEquals(1, backend.training(classHelper.getTrainingId()).getAsJsonObject("end").get("saveData").getAsInt());
        ClassExerciseData saved = DbHelper.getInstance().getExerciseData(classHelper.getUUID());
        assertEquals(ConstantUtil.TRAIN_HEART_MODE, saved.getTrainMode());
        // Fat-burn seconds are about the 30 s spent at 68 %, with slack at the start and the end.
        int seconds = DbHelper.getInstance().getChartDataByUuid(saved.getUUID()).getHeartTrainLostFatDuration();
        assertTrue(seconds >= 28 && seconds <= 34);
        assertEquals(String.format("%.1f", saved.getCalorie()), phone.text(R.id.tv_totalCal));
        // Total calories must equal those seconds times the per-second rate, within two seconds'
        // worth.
        assertEquals(seconds * kcalPerSecond, saved.getCalorie(), 2 * kcalPerSecond);
    }

    @Test
    public void heartResultShowsTheStoredTimesCaloriesCurveAndHourLongZones() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        ConstantUtil.trainMode = ConstantUtil.TRAIN_HEART_MODE;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        classHelper.startClass();
        // 3900 samples give "01:05:00": 600 s at 130 bpm (68 %), then 3300 s at 160 bpm (16000 /
        // 190 = 84 %), hence blue "10:00", yellow "55:00" and a maximum of "84".
        for (int s = 0; s < 3900; s++) {
            int bpm = s < 600 ? 130 : 160;
            int percent = bpm * 100 / 190;
            // Only seconds whose percent lies in lowHr..maxHr add fat-burn time; the expected 600
            // s for tv_stander means 68 counts and 84 does not.
            if (percent >= ConstantUtil.lowHr && percent <= ConstantUtil.maxHr) {
                classHelper.addLostFatTotalTime(1);
            }
            classHelper.setData(0f, 0, 0, 0f, 0, 0, bpm, 0, percent);
            // The calorie total is set, not added, so the last call's 3899 * 0.2 = 779.8 is what
            // tv_totalCal shows.
            classHelper.setHeartTainData(s * 0.2f);
            second();
        }
        classHelper.stopHeartTrainClass(true);

        phone = Phone.open(HeartTrainResultActivity.class, new Intent());
        assertEquals("01:05:00", phone.text(R.id.tv_totalTime));
        assertEquals(TimeUtils.secToTime(600), phone.text(R.id.tv_stander));
        assertEquals("779.8", phone.text(R.id.tv_totalCal));
        assertEquals("84", phone.text(R.id.tv_maxHeartBeat));
        assertEquals("10:00", phone.text(R.id.tv_heart_blue));
        assertEquals("55:00", phone.text(R.id.tv_heart_yellow_ff));
        List<Integer> curve = ReflectionHelpers.getField(phone.view(R.id.myline), "data");
        String[] stored = DbHelper.getInstance().getChartDataByUuid(classHelper.getUUID()).getHeartbeatArray();
        // The drawn curve must match the stored heartbeat array in length and, element by element
        // as strings, in value.
        assertEquals(stored.length, curve.size());
        assertArrayEquals(stored, curve.stream().map(String::valueOf).toArray());
    }

    @Test
    public void aHeartResultWithoutARecordKeepsSamplingItsCurveUntilClosed() {
        // With no stored session, one draw and then 3 s should yield 3 samples, one a second;
        // after tapping back, no message with what 0 may remain queued on the line's handler, or
        // sampling would outlive the screen.
        phone = Phone.open(HeartTrainResultActivity.class, new Intent());
        View line = phone.view(R.id.myline);
        line.draw(new Canvas());
        phone.pass(Duration.ofSeconds(3));
        assertEquals(3, ReflectionHelpers.<List<Integer>>getField(line, "data").size());
        phone.tap(R.id.result_back);
        assertFalse(ReflectionHelpers.<Handler>getField(line, "mHandler").hasMessages(0));
    }
}
