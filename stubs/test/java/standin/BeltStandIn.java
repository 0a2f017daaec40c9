package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * STAND-IN for a heart-rate belt, a Bluetooth LE device, on Robolectric's Bluetooth shadows.
 * It answers an LE scan with its name and address, offers the standard heart rate service and
 * sends heart rate measurements of the values it is given: one at a time, or once a second while
 * worn.
 */
public class BeltStandIn {
    private static final UUID SERVICE = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic measurement;
    private BluetoothGatt gatt;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private int beating;

    public BeltStandIn(String name, String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        measurement = new BluetoothGattCharacteristic(MEASUREMENT, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        measurement.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            service.addCharacteristic(measurement);
            shadowOf(newGatt).addDiscoverableService(service);
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(newGatt).notifyConnection(address));
        });
    }

    /** Answers every LE scan that is running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, -60, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Sends this rate every second while connected. */
    public void beat(int bpm) {
        if (beating == 0) {
            clock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isConnected()) {
                        send(beating);
                    }
                    clock.postDelayed(this, 1000);
                }
            }, 1000);
        }
        beating = bpm;
    }

    /** One measurement with an 8-bit rate (flags 0). */
    public void send(int bpm) {
        measurement.setValue(new byte[]{0x00, (byte) bpm});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
    }
}
