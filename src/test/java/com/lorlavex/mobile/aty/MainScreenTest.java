/*
 * Drives LorlavexMainActivity against Bluetooth devices from BikeStandIn and BeltStandIn that
 * Phone keeps in range. The tests cover consent and the update check on opening, permission and
 * Bluetooth prompts, QR codes that choose a bike or a heart-rate belt, the begin button for each
 * training mode, and pairing a belt from the list or by its code. Before each test, statics are
 * reset and a training user id of 5 is stored, so launch opens the main screen and not the log-in
 * screen.
 */
package com.lorlavex.mobile.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.lorlavex.mobile.FreshProcess;
import com.lorlavex.mobile.Phone;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.scanner.CodeScannerActivity;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.talrato.http.EfitJavaUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.BeltStandIn;
import standin.BikeStandIn;

/**
 * Static state from FreshProcess.reset is restored before every test, so BleHelper and the
 * ConstantUtil fields start empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Phone phone;

    @Before
    public void setUp() {
        FreshProcess.reset();
        FreshProcess.backend();
        DataStorageUtils.setTrainingUserId(5);
    }

    /**
     * With allowed set, permissions, Bluetooth and consent are in place before launch. Without it,
     * the test grants them step by step.
     */
    private void openMain(boolean allowed) {
        if (allowed) {
            Phone.allowAll();
            DataStorageUtils.setAgreePrivacyPolicy();
        }
        phone = Phone.launch();
        phone.pass(Duration.ofSeconds(1));
        assertTrue(phone.screen() instanceof LorlavexMainActivity);
    }

    /**
     * Opens the scanner, shows the code, and requires the scanner to have closed back to the main
     * screen. Returns the scanner label, which shows what was chosen.
     */
    private String scan(String code) throws Exception {
        phone.tap(R.id.tv_scanner);
        assertTrue(phone.screen() instanceof CodeScannerActivity);
        phone.showQr(code);
        assertTrue(phone.screen() instanceof LorlavexMainActivity);
        return phone.text(R.id.tv_scanner);
    }

    private int heartIcon() {
        // Returns the drawable resource the heart icon was created from, so tests can tell
        // disconnected from connected.
        return shadowOf(phone.view(R.id.im_heart).getBackground()).getCreatedFromResId();
    }

    @Test
    public void opensWithTheUserTheConsentAndOneVersionCheck() {
        // A newer version published before launch makes the update check offer it. The last line
        // restores version 1 for the following tests.
        FreshProcess.backend().publishVersion(2, "修复若干问题", new byte[]{1});
        openMain(false);
        assertEquals(5, EfitJavaUser.instance().getUid());
        assertTrue(phone.describe().contains("不同意"));
        phone.tap(R.id.btnPositive);
        // The update dialog appears only after consent, and from network work, so the test waits
        // for it.
        phone.await(() -> phone.describe().contains("修复若干问题"), "the update dialog");
        assertEquals(R.drawable.heartdisconnect, heartIcon());
        assertEquals(phone.screen().getString(R.string.sweep_connection), phone.text(R.id.tv_scanner));

        phone.screen().finish();
        phone.settle();
        openMain(false);
        // A second launch shows neither consent nor the update dialog.
        assertFalse(phone.describe().contains("不同意"));
        assertFalse(phone.describe().contains("修复若干问题"));
        FreshProcess.backend().publishVersion(1, "", new byte[]{1});
    }

    @Test
    public void aBikeCodeChoosesTheBikeWhichConnects() throws Exception {
        openMain(false);
        phone.tap(R.id.btnPositive);
        phone.tap(R.id.tv_scanner);
        // With permissions still missing, the scanner tap only shows a toast. After granting them,
        // the scanner row shows a dialog while Bluetooth is off.
        assertEquals(phone.screen().getString(R.string.permissions_request_bluetooth), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Phone.PERMISSIONS);
        phone.tap(R.id.rl_scanner);
        assertEquals("蓝牙未打开，请打开蓝牙", phone.text(R.id.dialog_text));
        phone.tap(R.id.dialog_sure);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        BikeStandIn bike = new BikeStandIn("LORLAVEX-0042", "00:11:22:33:44:55");
        phone.inRange(bike::advertise);
        // The text after '#' is taken as the device name, and the last path segment as the serial,
        // stored in carSnName.
        assertEquals("LORLAVEX-0042", scan("http://qr.example/bike/SN0042#LORLAVEX-0042"));
        assertEquals("LORLAVEX-0042", phone.text(R.id.show_bleName));
        assertEquals("SN0042", ConstantUtil.carSnName);
        assertEquals("LORLAVEX-0042", ConstantUtil.memoryBleName);
        // Three seconds let the bike connect and complete its handshake through the advertise
        // callback that runs on each settle.
        phone.pass(Duration.ofSeconds(3));
        assertTrue(bike.isConnected() && bike.handshakeAnswered());
        assertTrue(BleHelper.getInstance().isBleBikeConnected());
        bike.pedal(10, 70, 150);
        phone.pass(Duration.ofSeconds(3));
        assertEquals(70, BleHelper.getInstance().getRoundPerMin(), 0);
        // Cadence from the pedalling data is reported, but calories stay 0 because no training has
        // begun.
        assertEquals(0, BleHelper.getInstance().getCalorie(), 0); // no ride has begun
    }

    @Test
    public void aCodeOfNeitherKindIsRefusedAndABeltCodeSetsHeartMode() throws Exception {
        openMain(true);
        // A code that is neither a bike nor a belt leaves the label at its prompt and shows the
        // query-failed toast.
        assertEquals(phone.screen().getString(R.string.sweep_connection), scan("SN0042#TREADMILL-7"));
        assertEquals(phone.screen().getString(R.string.query_failed), ShadowToast.getTextOfLatestToast());
        // For a belt code, the label shows the part before '#' and heartName holds the part after.
        // memoryBleName stays empty because no bike was chosen.
        assertEquals("YSHR1234", scan("YSHR1234#阳光店"));
        assertEquals("阳光店", ConstantUtil.heartName);
        assertEquals("", ConstantUtil.memoryBleName);
    }

    @Test
    public void beginOpensTheTrainingOfTheChosenModeOrAsksForAScan() throws Exception {
        openMain(true);
        phone.tap(R.id.btn_begin);
        // Begin with no device scanned shows the not-complete panel, and no screen opens.
        assertEquals(View.VISIBLE, phone.view(R.id.rl_scanner_notComplete).getVisibility());
        phone.pass(Duration.ofSeconds(2));

        phone.beginWith("SN0042#LORLAVEX-0042");
        assertTrue(phone.screen() instanceof TrainActivity);
        assertEquals(ConstantUtil.TRAIN_NORMAL_MODE, ConstantUtil.trainMode);

        // Finishing the training screen returns to the main screen, where the second scan replaces
        // the first choice.
        phone.screen().finish();
        phone.settle();
        phone.beginWith("YSHR1234#阳光店");
        assertTrue(phone.screen() instanceof HeartTrainActivity);
        assertEquals(ConstantUtil.TRAIN_HEART_MODE, ConstantUtil.trainMode);
    }

    @Test
    public void aBeltFoundInTheListOrByItsCodeIsPairedAndItsHeartRateArrives() throws Exception {
        openMain(true);
        BeltStandIn belt = new BeltStandIn("HRM-7", "00:11:22:33:44:77");
        phone.inRange(belt::advertise);
        BeltStandIn other = new BeltStandIn("HRM-8", "00:11:22:33:44:78");
        phone.inRange(other::advertise);
        // Both belts advertise on each settle, so after four seconds the heart screen lists two
        // rows.
        phone.tap(R.id.rl_main_heart);
        assertTrue(phone.screen() instanceof HeartActivity);
        phone.pass(Duration.ofSeconds(4));
        android.widget.ListView list = (android.widget.ListView) phone.view(R.id.lv_heartList);
        assertEquals(2, list.getCount());
        // Row order is not fixed, so the row for HRM-7 is found by name. getView builds a fresh
        // row, and its connect listener is clicked directly.
        int row = "HRM-7".equals(list.getAdapter().getItem(0)) ? 0 : 1;
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_connet).performClick();
        phone.pass(Duration.ofSeconds(1));
        assertTrue(belt.isConnected());
        belt.send(96);
        assertEquals(96, BleHelper.getInstance().getDeafultHeartRate());
        phone.tap(R.id.rl_back);
        // Back on the main screen, the heart icon shows the connected resource.
        assertEquals(R.mipmap.heart, heartIcon());

        phone.tap(R.id.rl_main_heart);
        phone.tap(R.id.rl_heart_scan);
        // A belt code scanned from the heart screen returns to the main screen and sets
        // heartBleName to the part before '#'.
        phone.showQr("HRM-8#HR");
        assertTrue(phone.screen() instanceof LorlavexMainActivity);
        assertEquals("HRM-8", ConstantUtil.heartBleName);
        // Fifteen seconds let the app drop the first belt and connect the one named by the code.
        phone.pass(Duration.ofSeconds(15));
        assertFalse(belt.isConnected());
        assertTrue(other.isConnected());
    }
}
