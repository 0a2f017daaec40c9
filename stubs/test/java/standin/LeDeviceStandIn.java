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

import java.util.Arrays;
import java.util.UUID;

/**
 * STAND-IN for a Bluetooth LE device near the phone, on Robolectric's Bluetooth shadows: what the
 * bike and the belt share. It answers an LE scan with its name and address, and a connection
 * offers one service with the subclass's characteristics.
 */
abstract class LeDeviceStandIn {
    static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final String address;
    private final BluetoothDevice device;
    private final int rssi;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private Runnable sending;
    protected BluetoothGatt gatt;

    LeDeviceStandIn(String name, String address, int rssi, UUID service) {
        this.rssi = rssi;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        // A connection comes up a moment after the app asks for it, as a radio's would.
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            BluetoothGattService offered = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (BluetoothGattCharacteristic characteristic : characteristics()) {
                offered.addCharacteristic(characteristic);
            }
            shadowOf(newGatt).addDiscoverableService(offered);
            clock.post(() -> shadowOf(newGatt).notifyConnection(address));
        });
    }

    /** The characteristics of the service that a connection offers. */
    abstract BluetoothGattCharacteristic[] characteristics();

    /** Answers every LE scan that is running now. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback
                : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            // The scan record is empty here, while a real device's advertisement carries data such
            // as its flags, name or service UUIDs.
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Runs send every second while connected, from a second from now; a later call replaces it. */
    void everySecond(Runnable send) {
        if (sending == null) {
            clock.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isConnected()) {
                        sending.run();
                    }
                    clock.postDelayed(this, 1000);
                }
            }, 1000);
        }
        sending = send;
    }

    /** The radio link breaks: the app is told the device disconnected. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(address);
    }

    /** A notify characteristic with its client configuration descriptor, notifying once the app enables it there. */
    static BluetoothGattCharacteristic notifying(UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /** Tells the app that this characteristic now holds the value, if the app enabled its notifications. */
    void changed(BluetoothGattCharacteristic characteristic, byte[] value) {
        characteristic.setValue(value);
        if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, characteristic.getDescriptor(CONFIG).getValue())) {
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        }
    }
}
