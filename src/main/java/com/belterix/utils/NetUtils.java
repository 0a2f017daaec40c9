/*
 * Reports whether the device has a connected network by asking the system connectivity service. It
 * reads the application context from AppUtils, so AppUtils.init must have run first.
 */
package com.belterix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belterix.base.AppUtils;

public class NetUtils {

    /**
     * True when the active network is connected.
     */
    public static boolean isNetConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppUtils.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both end as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
