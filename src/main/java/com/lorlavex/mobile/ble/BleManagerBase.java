/*
 * Owns one GATT connection to the device at an address and forwards its events. process() tells
 * the listener it is connecting and opens the connection. The callback then reports the
 * connection, starts service discovery, and passes services, reads, writes and notifications to
 * hooks that subclasses override. Both disConnectGatt and a disconnect reported by the stack go
 * through onDisconnected, which closes the GATT and tells the subclass and the listener. The
 * getters return 0, or -1 for battery, unless a subclass overrides them.
 */
package com.lorlavex.mobile.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.lorlavex.mobile.util.LogUtils;

import java.util.List;

/**
 * One GATT connection to the device at an address. process() connects; every GATT callback is
 * handed to the hooks a subclass overrides and to the GattConnectListener, and a disconnect is
 * reported once so that BleHelper can connect again.
 */
public abstract class BleManagerBase {
    private static final String TAG = BleManagerBase.class.getSimpleName();

    protected BluetoothManager bluetoothManager;
    protected BluetoothAdapter bluetoothAdapter;
    protected BluetoothGatt bluetoothGatt;
    protected String address;
    protected GattConnectListener mGattConnectListener;
    /**
     * Set by the first disconnect handled and never cleared, so this instance reports its
     * disconnect at most once.
     */
    private boolean disconnected = false;

    public BleManagerBase(BluetoothManager bluetoothManager, BluetoothAdapter bluetoothAdapter,
                          String address, GattConnectListener gattConnectListener) {
        this.bluetoothManager = bluetoothManager;
        this.bluetoothAdapter = bluetoothAdapter;
        this.address = address;
        this.mGattConnectListener = gattConnectListener;
    }

    public void process() {
        LogUtils.v(TAG, "connect " + address);
        mGattConnectListener.onGattConnecting(address, this);
        // autoConnect is false, so the stack makes a direct connection attempt; its outcome
        // arrives in gattCallback.onConnectionStateChange.
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address)
                .connectGatt(BLELibInitializer.getAppContext(), false, gattCallback);
    }

    /**
     * Requests the disconnect and then reports it at once, without waiting for the stack's
     * callback. Whichever of the two reaches onDisconnected first does the work.
     */
    public void disConnectGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        onDisconnected();
    }

    /**
     * Synchronized because it can run on the caller's thread from disConnectGatt and on the
     * Bluetooth callback thread. The flag is checked and set under the same lock.
     */
    private synchronized void onDisconnected() {
        if (disconnected) {
            return;
        }
        disconnected = true;
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // The subclass hook and the listener run after the GATT has been closed.
        onGattDisconnect();
        mGattConnectListener.onGattDisConnected(address, this);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A connected state with a non-success status is neither reported nor treated as a
            // disconnect. The disconnected state goes to onDisconnected whatever its status.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                onGattConnected();
                mGattConnectListener.onGattConnected(address, BleManagerBase.this);
                // Discovery starts only after the subclass and the listener have been told; its
                // result arrives in onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // After a failed discovery, processGattServices is not called, so the subclass sets up
            // nothing.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                processGattServices(gatt.getServices());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onGattCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onGattCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            processGattCharacteristicChanged(gatt, characteristic);
        }
    };

    /**
     * Gets the discovered services on success; subclasses find their characteristics here and use
     * bluetoothGatt to enable notifications.
     */
    public abstract void processGattServices(List<BluetoothGattService> gattServices);

    public void processGattCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    public void onGattConnected() {
    }

    public void onGattDisconnect() {
    }

    public void onGattCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public void onGattCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
    }

    public double getDistance() {
        return 0;
    }

    public int getPower() {
        return 0;
    }

    public double getRoundPerMin() {
        return 0;
    }

    public float getSpeedPerHour() {
        return 0;
    }

    public int getResist() {
        return 0;
    }

    public float getCalorie() {
        return 0;
    }

    protected int getBattery() {
        return -1;
    }

    public void startRide() {
    }

    public void pause() {
    }

    public void stopRide() {
    }

    public void resume() {
    }

    /**
     * "0000fff4-0000-1000-8000-00805f9b34fb" gives "fff4".
     */
    public String getSimpleUUID(String uuid) {
        // Returns characters 4 to 7, the 16-bit short form within the standard base UUID. The
        // string needs at least 8 characters or substring throws.
        return uuid.substring(4, 8);
    }

    /**
     * Two upper-case hex digits a byte, no separators; null gives "".
     */
    public String byte2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // b & 0xFF turns the signed byte into 0 to 255, so (byte) 0xFA becomes 250 and
                // prints as FA.
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }

    /**
     * Two hex digits of either case a byte.
     */
    public byte[] hex2Byte(String hex) {
        // An odd length drops the last character, and a non-hex pair throws NumberFormatException.
        // Example: "1aFF" gives {0x1A, (byte) 0xFF}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Each event carries the address and the manager that raised it, so one listener can serve
     * several devices.
     */
    public interface GattConnectListener {
        void onGattConnected(String address, BleManagerBase bleObj);

        void onGattDisConnected(String address, BleManagerBase bleObj);

        void onGattConnecting(String address, BleManagerBase bleObj);

        void onBleBikeWheelRunning(boolean connected, boolean isRunning);

        void onHeartRate(String address, int heartRate);
    }

    public interface OnCharacteristicChangedCallBack {
        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic);
    }

    public interface OnReadCharacteristicCallBack {
        void onCharacteristicRead(BluetoothGattCharacteristic characteristic);
    }

    public interface OnWriteCharacteristicCallBack {
        void onCharacteristicWrite(BluetoothGattCharacteristic characteristic);
    }
}
