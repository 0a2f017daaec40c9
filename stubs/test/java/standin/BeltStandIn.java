package standin;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.UUID;

/**
 * STAND-IN for a heart-rate belt, a Bluetooth LE device, on Robolectric's Bluetooth shadows.
 * It answers an LE scan with its name and address, offers the standard heart rate service and
 * sends heart rate measurements of the values it is given: one at a time, or once a second while
 * worn.
 */
public class BeltStandIn extends LeDeviceStandIn {
    private static final UUID SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    private final BluetoothGattCharacteristic measurement;

    public BeltStandIn(String name, String address) {
        super(name, address, -60, SERVICE);
        measurement = notifying(MEASUREMENT);
    }

    @Override
    BluetoothGattCharacteristic[] characteristics() {
        return new BluetoothGattCharacteristic[]{measurement};
    }

    /** Sends this rate every second while connected. */
    public void beat(int bpm) {
        everySecond(() -> send(bpm));
    }

    /** One measurement with an 8-bit rate (flags 0). */
    public void send(int bpm) {
        // Above 255 this wraps; the heart rate profile sends such rates as 16 bits.
        changed(measurement, new byte[]{0x00, (byte) bpm});
    }
}
