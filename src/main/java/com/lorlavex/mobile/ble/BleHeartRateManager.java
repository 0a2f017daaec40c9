/*
 * Subscribes to heart rate measurement notifications on a heart-rate device and turns each one
 * into a beats-per-minute value for the listener. The base class calls processGattServices once
 * discovery succeeds. That method turns notifications on locally and on the device by writing the
 * client configuration descriptor. Later notifications arrive in processGattCharacteristicChanged,
 * which decodes the value and passes it to onHeartRate with this device's address.
 */
package com.lorlavex.mobile.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;

import java.util.List;
import java.util.UUID;

/**
 * A heart-rate belt: subscribes to the standard heart rate measurement and reports each value
 * through onHeartRate.
 */
public class BleHeartRateManager extends BleManagerBase {
    private static final UUID HEART_RATE_MEASUREMENT = UUID.fromString(SampleGattAttributes.HEART_RATE_MEASUREMENT);

    public BleHeartRateManager(BluetoothManager bluetoothManager, BluetoothAdapter bluetoothAdapter,
                               String address, GattConnectListener gattConnectListener) {
        super(bluetoothManager, bluetoothAdapter, address, gattConnectListener);
    }

    @Override
    public void processGattServices(List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(HEART_RATE_MEASUREMENT);
            if (characteristic != null) {
                // Enabling locally only routes incoming notifications to the callback; the device
                // starts sending them after the descriptor write below.
                bluetoothGatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(
                        UUID.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    bluetoothGatt.writeDescriptor(descriptor);
                }
            }
        }
    }

    /**
     * Bit 0 of the flags byte says whether the rate is one byte or two (little-endian).
     */
    @Override
    public void processGattCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // Values from other characteristics, and anything shorter than a flags byte plus one rate
        // byte, are dropped without a callback.
        if (!HEART_RATE_MEASUREMENT.equals(characteristic.getUuid()) || value == null || value.length < 2) {
            return;
        }
        // Example: flags 0x01 with bytes 0x2C 0x01 give 0x012C = 300, and flags 0x00 with byte
        // 0x48 gives 72. A set flag with only two bytes present falls back to the one-byte read.
        int heartRate = (value[0] & 0x01) != 0 && value.length > 2
                ? (value[1] & 0xFF) | (value[2] & 0xFF) << 8
                : value[1] & 0xFF;
        mGattConnectListener.onHeartRate(address, heartRate);
    }
}
