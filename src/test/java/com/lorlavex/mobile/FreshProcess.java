package com.lorlavex.mobile;

import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.talrato.http.EfitJavaUser;

import java.io.IOException;
import java.lang.reflect.Field;

import standin.BackendStandIn;

/**
 * Robolectric keeps static fields from one test to the next; a phone starts each process
 * without them. This puts back the singletons a new process would build afresh.
 */
public final class FreshProcess {
    private static BackendStandIn backend;

    /** The backend stand-in, started once on a free port, with the app pointed at it. */
    public static BackendStandIn backend() {
        if (backend == null) {
            try {
                // Port 0 lets the system choose a free port, so runs never clash over a fixed one.
                backend = BackendStandIn.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            backend.pointAppHere();
        }
        return backend;
    }

    public static void reset() {
        try {
            set(BleHelper.class, "instance", null);
            set(BleHelper.class, "BLE_HEART_DEVICE_NAME", "");
            set(BleHelper.class, "BLE_BIKE_DEVICE_NAME", "");
            // sp gets a new object of its own declared type, made with its no-argument
            // constructor, so a test never sees the last test's instance. A type without such a
            // constructor makes reset() throw IllegalStateException.
            Field sp = DataStorageUtils.class.getDeclaredField("sp");
            sp.setAccessible(true);
            java.lang.reflect.Constructor<?> c = sp.getType().getDeclaredConstructor();
            sp.set(null, c.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        EfitJavaUser.release();
        ConstantUtil.isShow = true;
        ConstantUtil.memoryBleName = "";
        ConstantUtil.heartBleName = "";
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
