/*
 * Robolectric test of how BleHelper picks its bike. Each test starts from FreshProcess.reset()
 * with the shadow Bluetooth adapter switched on, then drives the singleton helper. The single test
 * names one bike and starts a scan. A bike with another name advertises and nothing may connect;
 * then the named bike advertises and must connect.
 */
package com.lorlavex.mobile.ble;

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

    /**
     * Moves the main looper's simulated clock forward by millis and runs the tasks that fall due
     * in that time, so the test waits without real sleeping.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aBikeWithAnotherNameIsNotConnected() {
        BikeStandIn bike = new BikeStandIn("LORLAVEX-0042", "00:11:22:33:44:55");
        BikeStandIn otherBike = new BikeStandIn("LORLAVEX-0043", "00:11:22:33:44:56");
        helper.refreshBleBike("LORLAVEX-0042");
        helper.startBleScan();
        idle(200);
        otherBike.advertise();
        idle(1000);
        assertFalse(otherBike.isConnected());
        assertFalse(helper.isBleBikeConnected());
        // The scan was on: the named bike is taken.
        bike.advertise();
        idle(1000);
        assertTrue(bike.isConnected());
    }
}
