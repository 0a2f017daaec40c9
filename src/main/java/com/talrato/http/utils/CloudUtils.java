/*
 * Static helpers that reach the application context through AppUtils, read the debuggable flag,
 * write info logs and hash text to hex.
 */
package com.talrato.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.lorlavex.mobile.util.AppUtils;

import java.security.MessageDigest;

public class CloudUtils {

    public static Context getAppContext() {
        return AppUtils.getAppContext();
    }

    public static boolean isDebuggable() {
        // True when the application's manifest marks it debuggable, as debug builds do.
        return (getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * The password is sent as the lower-case hex MD5 of its UTF-8 bytes.
     */
    public static String encrypt(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xFF makes the byte unsigned; each becomes two hex digits, so the
                // 16-byte digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required on every Java platform; a null plain throws
            // NullPointerException, which is wrapped here as well.
            throw new IllegalStateException(e);
        }
    }
}
