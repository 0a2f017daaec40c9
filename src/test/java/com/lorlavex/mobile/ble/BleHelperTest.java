package com.lorlavex.mobile.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.lorlavex.mobile.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.BeltStandIn;
import standin.BikeStandIn;

@RunWith(RobolectricTestRunner.class)
public class BleHelperTest {
    private BleHelper helper;

    @Before
    public void setUp() {
        FreshProcess.reset();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        helper = BleHelper.getInstance();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void namedBikeIsFoundConnectedAndItsFramesComeOutAsRideValues() {
        BikeStandIn bike = new BikeStandIn("LORLAVEX-0042", "00:11:22:33:44:55");
        BikeStandIn otherBike = new BikeStandIn("LORLAVEX-0043", "00:11:22:33:44:56");
        helper.refreshBleBike("LORLAVEX-0042");
        helper.setTrainMode(BleHelper.TRAIN_NORMAL_MODE);
        helper.startBleScan();
        idle(200);
        otherBike.advertise();
        idle(1000);
        assertFalse(otherBike.isConnected());
        bike.advertise();
        idle(1000);
        assertTrue(helper.isBleBikeConnected());
        assertTrue(bike.handshakeAnswered());

        bike.send(10, 60, 100);
        idle(1000);
        bike.send(10, 60, 100);
        double first = helper.getDistance();
        idle(1000);
        bike.send(12, 80, 150);
        assertEquals(80, helper.getRoundPerMin(), 0);
        assertEquals(150, helper.getPower());
        assertEquals(12, helper.getResist());
        assertEquals(80 * 262.8 * 2 * Math.PI * 0.23 / 1000, helper.getSpeedPerHour(), 0.01);
        assertTrue(first > 0 && helper.getDistance() > first);
    }

    @Test
    public void beltHeartRateComesOutOfTheDefaultHeartRate() {
        BeltStandIn belt = new BeltStandIn("HRM-7", "00:11:22:33:44:77");
        helper.refreshHeartBeat("HRM-7");
        helper.startBleScan();
        idle(200);
        belt.advertise();
        idle(100);
        assertTrue(helper.isHeartBeltConnected());
        belt.send(72);
        assertEquals(72, helper.getDeafultHeartRate());
    }
}
