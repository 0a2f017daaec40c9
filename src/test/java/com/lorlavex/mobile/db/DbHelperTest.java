/*
 * Robolectric tests of DbHelper and SportClassHelper working together. Sessions are recorded
 * through the shared SportClassHelper.INSTANCE while the main looper's simulated clock advances,
 * then read, listed, deleted and upgraded through DbHelper.getInstance(). setUp resets process
 * state, leaves the device with no active network and puts the global train mode back to normal;
 * tearDown restores the default time zone. The last test checks that a class stopped while offline
 * gets no training id once the network returns.
 */
package com.lorlavex.mobile.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.dto.ChartExerciseDbData;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.dto.PhaseExerciseDbData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.SportClassHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {
    private final SportClassHelper classHelper = SportClassHelper.INSTANCE;
    /**
     * Captured when the test object is built, so tearDown can undo a test's setDefault; the
     * default zone is JVM-wide and would otherwise carry into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        FreshProcess.reset();
        cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // trainMode is a static field, so it is set again before every test; the first test
        // asserts that sessions are saved in this mode.
        ConstantUtil.trainMode = ConstantUtil.TRAIN_NORMAL_MODE;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A two-stage session, one sample every 15 s; returns its id. */
    private long saveSession(String phone) {
        DataStorageUtils.setPhoneNumber(phone);
        idle(15); // a phone's clock is long past the first 15 s window
        // Only the two 15 s idles after startClass count toward the session, giving the 30 000 ms
        // duration asserted later. The first argument runs 1.5, 3.0, 4.5 and the third 0.5, 1.0,
        // 1.6, and the last values are read back as calorie and distance.
        classHelper.startClass();
        classHelper.setData(1.5f, 10, 0.5, 20f, 120, 70, 130, 80, 70);
        idle(15);
        classHelper.setData(3.0f, 10, 1.0, 22f, 140, 80, 140, 93, 75);
        // Splits the session so the first two samples form stage one and the third alone forms
        // stage two: stage one ends at distance 1.0 and stage two covers 1.6 - 1.0 = 0.6.
        classHelper.startNewStage();
        idle(15);
        classHelper.setData(4.5f, 12, 1.6, 24f, 160, 90, 150, 107, 80);
        classHelper.stopNormalClass(true);
        return classHelper.getUUID();
    }

    @Test
    public void savedSessionReadsBackWithItsStagesAndChart() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        long uuid = saveSession("13800138000");
        DbHelper db = DbHelper.getInstance();

        ClassExerciseData data = db.getExerciseData(uuid);
        assertEquals(30_000, data.getDuration());
        assertEquals(4.5f, data.getCalorie(), 0.001);
        assertEquals(1.6, data.getTotalDistance(), 0.001);
        // 140 is the mean of the fifth arguments 120, 140 and 160, and 160 their maximum; rpm (70,
        // 80, 90) and heartbeat (130, 140, 150) are averaged the same way.
        assertEquals(140, data.getPer_power());
        assertEquals(160, data.getMax_power());
        assertEquals(80, data.getPer_rpm());
        assertEquals(140, data.getPer_heartbeat());
        assertEquals(150, data.getMax_heartbeat());
        assertEquals(ConstantUtil.TRAIN_NORMAL_MODE, data.getTrainMode());

        List<PhaseExerciseDbData> phases = db.getPhaseListByUuid(uuid);
        assertEquals(2, phases.size());
        assertEquals(1.0, phases.get(0).getPhaseDistance(), 0.001);
        // Stage one's average uses only its own two samples: (120 + 140) / 2 = 130.
        assertEquals(130, phases.get(0).getPer_power());
        assertEquals(0, phases.get(0).getIsOdd());
        assertEquals(0.6, phases.get(1).getPhaseDistance(), 0.001);
        assertEquals(1, phases.get(1).getIsOdd());

        ChartExerciseDbData chart = db.getChartDataByUuid(uuid);
        assertArrayEquals(new String[]{"120", "140", "160"}, chart.getPowerArray());
        assertArrayEquals(new String[]{"130", "140", "150"}, chart.getHeartbeatArray());
        assertEquals(Integer.valueOf(2), chart.getHeartbeatMap().get("green_49"));
        assertEquals(Integer.valueOf(1), chart.getPowerMap().get("red_ff"));
    }

    @Test
    public void deletingByIdAndByPhoneRemovesTheSessions() throws Exception {
        long first = saveSession("13800138000");
        idle(1);
        long second = saveSession("13900139000");
        DbHelper db = DbHelper.getInstance();
        assertEquals(2, db.getExerciseDataListByOffset(20, 0).size());

        db.deleteById(first);
        assertNull(db.getExerciseData(first));
        assertEquals(0, db.getPhaseListByUuid(first).size());
        assertNull(db.getChartDataByUuid(first));

        db.deleteByPhoneNum("13900139000");
        // Polls up to 50 times 20 ms, about one second of real time, so the test does not need the
        // row to be gone the moment deleteByPhoneNum returns.
        for (int i = 0; i < 50 && db.getExerciseData(second) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(db.getExerciseData(second));
        assertNull(db.getChartDataByUuid(second));
    }

    @Test
    public void aRowWithoutRpmOrSpeedStillListsAndReadsWhole() {
        DbHelper db = DbHelper.getInstance();
        db.addRecord(77L, "13800138000", "12.5", "3.2", 120, 150, 140, 180, 60_000L, 1_000L, 61_000L);
        assertEquals(1, db.getExerciseDataListByOffset(20, 0).size());
        assertEquals(61_000L, db.getExerciseData(77L).getEndTime());
    }

    @Test
    public void upgradingFromVersionTwoKeepsTheSessionsInEveryTable() {
        long uuid = saveSession("13800138000");
        File file = RuntimeEnvironment.getApplication().getDatabasePath("sport.db");
        // Writing user_version 2 into the saved file makes it look like a version-2 database,
        // which DbHelper.init below must bring to the version 3 asserted next.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.setVersion(2);
        old.close();

        DbHelper.init(RuntimeEnvironment.getApplication());
        SQLiteDatabase upgraded = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(3, upgraded.getVersion());
        upgraded.close();
        DbHelper db = DbHelper.getInstance();
        assertNotNull(db.getExerciseData(uuid));
        assertEquals(2, db.getPhaseListByUuid(uuid).size());
        assertNotNull(db.getChartDataByUuid(uuid));
    }

    @Test
    public void anEndedClassNoLongerRetriesItsStartOnTheServer() throws Exception {
        FreshProcess.backend();
        classHelper.startClass(); // offline: the start fails and is retried every 10 s
        classHelper.stopNormalClass(false);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Up to 40 rounds of 1 s simulated time plus 50 ms real time; 40 s spans four of the 10 s
        // retry periods, and the loop stops early if a training id appears.
        for (int i = 0; i < 40 && classHelper.getTrainingId() == 0; i++) {
            idle(1);
            Thread.sleep(50);
        }
        assertEquals(0, classHelper.getTrainingId());
    }
}
