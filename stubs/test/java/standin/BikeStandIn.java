package standin;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.UUID;

/**
 * STAND-IN for the exercise bike, a Bluetooth LE device, on Robolectric's Bluetooth shadows.
 * It answers an LE scan with its name and address, offers the fff0 service with the fff1
 * handshake characteristic (read "F5101020F6", answered by a write of "F5202040F6") and the fff4
 * notify characteristic, and sends ride frames built from the values it is given: one at a time,
 * or once a second while pedalled, once the app has enabled fff4's notifications.
 */
public class BikeStandIn extends LeDeviceStandIn {
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID HANDSHAKE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final byte[] ANSWERED = {(byte) 0xF5, 0x20, 0x20, 0x40, (byte) 0xF6};

    private final BluetoothGattCharacteristic handshake;
    private final BluetoothGattCharacteristic notify;

    public BikeStandIn(String name, String address) {
        super(name, address, -50, SERVICE);
        handshake = new BluetoothGattCharacteristic(HANDSHAKE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        handshake.setValue(new byte[]{(byte) 0xF5, 0x10, 0x10, 0x20, (byte) 0xF6});
        notify = notifying(NOTIFY);
    }

    @Override
    BluetoothGattCharacteristic[] characteristics() {
        return new BluetoothGattCharacteristic[]{handshake, notify};
    }

    public boolean handshakeAnswered() {
        return Arrays.equals(ANSWERED, handshake.getValue());
    }

    /**
     * One frame: header F5 00, resistance AD (2 bytes), resistance, rpm (2), power (2), the
     * checksum of those four (2).
     */
    public void send(int resistance, int rpm, int power) {
        int resistAd = resistance * 10;
        int sum = resistAd + resistance + rpm + power;
        changed(notify, new byte[]{(byte) 0xF5, 0x00, (byte) (resistAd >> 8), (byte) resistAd,
                (byte) resistance, (byte) (rpm >> 8), (byte) rpm, (byte) (power >> 8), (byte) power,
                (byte) (sum >> 8), (byte) sum});
    }

    /** Sends a frame of these values every second while connected (rpm 0: the wheel stands). */
    public void pedal(int resistance, int rpm, int power) {
        everySecond(() -> send(resistance, rpm, power));
    }
}
