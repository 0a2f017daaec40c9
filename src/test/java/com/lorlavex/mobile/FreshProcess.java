package com.lorlavex.mobile;

import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.talrato.http.EfitJavaUser;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next; a phone starts each process
 * without them. This puts back the singletons a new process would build afresh.
 */
public final class FreshProcess {

    public static void reset() {
        try {
            set(BleHelper.class, "instance", null);
            set(BleHelper.class, "BLE_HEART_DEVICE_NAME", "");
            set(BleHelper.class, "BLE_BIKE_DEVICE_NAME", "");
            Field sp = DataStorageUtils.class.getDeclaredField("sp");
            sp.setAccessible(true);
            java.lang.reflect.Constructor<?> c = sp.getType().getDeclaredConstructor();
            sp.set(null, c.newInstance());
            // The clock starts again at every test, so the last sample time must too.
            Field last = SportClassHelper.class.getDeclaredField("lastRecordTimestamp");
            last.setAccessible(true);
            last.set(SportClassHelper.INSTANCE, 0L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        EfitJavaUser.release();
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
