/*
 * Holds one exercise's chart figures: maximum and average heartbeat, power and rpm as ints, plus
 * series stored as strings. Array strings are '#'-separated, and map strings are JSON objects
 * mapping string keys to integers. The getters parse these strings on every call, store the result
 * in the matching field and return it. A setter call is therefore seen by the next getter without
 * any refresh step.
 */
package com.lorlavex.mobile.dto;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorlavex.mobile.util.LogUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ChartExerciseDbData {

    private static final String TAG = ChartExerciseDbData.class.getSimpleName();

    /**
     * A plain long key; this class only gets and sets it.
     */
    private long UUID;

    private int max_heartbeat = 0;
    private int per_heartbeat = 0;

    private int max_power = 0;
    private int per_power = 0;

    private int per_rpm = 0;
    private int max_rpm = 0;

    /**
     * The raw strings default to empty, which makes the matching getters return null until they
     * are set.
     */
    private String str_heartbeat_arr = "";
    private String str_heartbeat_map = "";
    private String str_power_arr = "";
    private String str_power_map = "";
    private String str_rpm_arr = "";
    private int heartTrainLostFatDuration;

    private String[] heartbeatArray;
    /**
     * Starts as an empty map. A getter replaces it with null or a parsed map, and a failed parse
     * leaves whatever it held before.
     */
    private Map<String, Integer> heartbeatMap = new HashMap<String, Integer>();
    private String[] powerArray;
    private Map<String, Integer> powerMap = new HashMap<String, Integer>();
    private String[] rpmArray;

    public long getUUID() {
        return UUID;
    }

    public void setUUID(long UUID) {
        this.UUID = UUID;
    }

    public int getMax_heartbeat() {
        return max_heartbeat;
    }

    public void setMax_heartbeat(int max_heartbeat) {
        this.max_heartbeat = max_heartbeat;
    }

    public int getPer_heartbeat() {
        return per_heartbeat;
    }

    public void setPer_heartbeat(int per_heartbeat) {
        this.per_heartbeat = per_heartbeat;
    }

    public int getMax_power() {
        return max_power;
    }

    public void setMax_power(int max_power) {
        this.max_power = max_power;
    }

    public int getPer_power() {
        return per_power;
    }

    public void setPer_power(int per_power) {
        this.per_power = per_power;
    }

    public int getPer_rpm() {
        return per_rpm;
    }

    public void setPer_rpm(int per_rpm) {
        this.per_rpm = per_rpm;
    }

    public int getMax_rpm() {
        return max_rpm;
    }

    public void setMax_rpm(int max_rpm) {
        this.max_rpm = max_rpm;
    }

    public void setStr_heartbeat_arr(String str_heartbeat_arr) {
        this.str_heartbeat_arr = str_heartbeat_arr;
    }

    public void setStr_heartbeat_map(String str_heartbeat_map) {
        this.str_heartbeat_map = str_heartbeat_map;
    }

    public void setStr_power_map(String str_power_map) {
        this.str_power_map = str_power_map;
    }

    public void setStr_power_arr(String str_power_arr) {
        this.str_power_arr = str_power_arr;
    }

    public void setStr_rpm_arr(String str_rpm_arr) {
        this.str_rpm_arr = str_rpm_arr;
    }

    public String[] getHeartbeatArray() {
        // TextUtils.isEmpty covers both null and "", and both give null rather than an empty
        // array.
        if (TextUtils.isEmpty(this.str_heartbeat_arr)) {
            this.heartbeatArray = null;
        } else {
            // String.split drops trailing empty pieces, so "80#95#" gives ["80","95"], while
            // "80##95" keeps an empty middle entry.
            this.heartbeatArray = this.str_heartbeat_arr.split("#");
        }
        return this.heartbeatArray;
    }

    public Map<String, Integer> getHeartbeatMap() {
        if (TextUtils.isEmpty(this.str_heartbeat_map)) {
            this.heartbeatMap = null;
        } else {
            // On a parse failure the error is only logged, and the previous heartbeatMap is
            // returned. That is the initial empty map, the last good result, or null if an earlier
            // call saw an empty string.
            try {
                this.heartbeatMap = parseData(this.str_heartbeat_map);
            } catch (Exception e) {
                LogUtils.v(TAG, "getHeartbeatMap()", e);
            }
        }
        return this.heartbeatMap;
    }

    public String[] getPowerArray() {
        if (TextUtils.isEmpty(this.str_power_arr)) {
            this.powerArray = null;
        } else {
            this.powerArray = this.str_power_arr.split("#");
        }
        return this.powerArray;
    }

    public Map<String, Integer> getPowerMap() {
        if (TextUtils.isEmpty(this.str_power_map)) {
            this.powerMap = null;
        } else {
            try {
                // Same fallback as the heartbeat map: bad JSON returns the prior powerMap value.
                this.powerMap = parseData(this.str_power_map);
            } catch (Exception e) {
                LogUtils.v(TAG, "getPowerMap()", e);
            }
        }
        return this.powerMap;
    }

    public String[] getRpmArray() {
        if (TextUtils.isEmpty(this.str_rpm_arr)) {
            this.rpmArray = null;
        } else {
            // The values stay strings, and callers convert them to numbers.
            this.rpmArray = this.str_rpm_arr.split("#");
        }
        return this.rpmArray;
    }

    public int getHeartTrainLostFatDuration() {
        return heartTrainLostFatDuration;
    }

    public void setHeartTrainLostFatDuration(int heartTrainLostFatDuration) {
        this.heartTrainLostFatDuration = heartTrainLostFatDuration;
    }

    /**
     * The TypeToken subclass keeps the generic type, so {"60":120} becomes a map with key "60" and
     * Integer value 120. A new Gson is built on each call, and malformed JSON makes fromJson throw
     * to the calling getter.
     */
    private static Map<String, Integer> parseData(String value) {
        final Gson gson = new GsonBuilder()//
                .create();
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        return gson.fromJson(value, type);
    }


}
