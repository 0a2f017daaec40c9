/*
 * Mutable static fields shared across the app as process-wide settings and device names. Nothing
 * here persists them, so they return to these initial values when the process restarts.
 */
package com.lorlavex.mobile.util;

public class ConstantUtil {
    /**
     * 手机号码
     */
    public static String phoneNumber = "";
    public static String carSnName = "";
    public static String heartName = "";
    public static String memoryBleName = "";
    public static String heartSN = "";
    public static String heartBleName = "";
    public static String carBleName = "";
    public static int weight = 70;
    public static final int TRAIN_NORMAL_MODE = 8;
    // 训练心跳范围
    public static int TRAIN_HEART_RANGE_DURATION;
    public final static int TRAIN_HEART_MODE = 9;
    /**
     * trainMode starts as TRAIN_NORMAL_MODE (8). TRAIN_HEART_MODE (9) is the other mode constant
     * defined here.
     */
    public static int trainMode = TRAIN_NORMAL_MODE;

    public static boolean isShow = true;
    public final static String API_VERSION_UPDATE = "https://dl.vendor.example/apk/club_mobile/" + "version_club.json";
    public static int personAges = 18;
    public static boolean isWoman = false;
    public static int lowHr = 65;
    public static int maxHr = 75;

    public static long UUID;
}
