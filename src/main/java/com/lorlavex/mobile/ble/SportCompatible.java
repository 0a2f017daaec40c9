/*
 * Static hooks for the main screen plus a factory: onEnterMain and onExitMain delegate to initBle
 * and finiBle, and getFaceBikeData returns a BleSportData.
 */
package com.lorlavex.mobile.ble;

import android.app.Activity;

import com.lorlavex.mobile.net.model.FaceBikeData;

/**
 * 骑行兼容处理类
 */

public class SportCompatible {
    private static final String TAG = "SportCompatible";

    public static final int REQ_CODE_QRCODE = 1000;

    public static void onEnterMain(Activity activity) {
        initBle();
    }

    public static void onExitMain() {
        finiBle();
    }

    /**
     * The returned object registers with BleHelper while it is built, so callers must call fini on
     * it. The calorie is cut to an int, so 3.7 starts as 3.
     */
    public static FaceBikeData getFaceBikeData(int startDistance, int startTimes, float startCalorie) {
        return new BleSportData(startDistance, startTimes, startCalorie);
    }

    private static void initBle() {
    }

    private static void finiBle() {
    }

    private static void ensureConnect() {
    }

}
