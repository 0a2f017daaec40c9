/*
 * Holds one Context for the process: init stores it and getAppContext returns it, or null if init
 * has not run.
 */
package com.lorlavex.mobile.ble;

import android.content.Context;

public class BLELibInitializer {

    private static Context mSContext;

    public static void init(Context context){
        mSContext = context;
    }

    public synchronized static Context getAppContext() {
        return mSContext;
    }
}
