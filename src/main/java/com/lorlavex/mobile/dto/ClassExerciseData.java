/*
 * A serializable record of one class session: start and end time, duration, calories, distance,
 * heartbeat sum and count, maximum and average heartbeat, power, rpm and speed, the train mode,
 * and series kept as strings or maps. Apart from setEndTime, which derives duration, the setters
 * store values as given. The two duration maps can also be turned into JSON text with Gson.
 */
package com.lorlavex.mobile.dto;

import com.google.gson.Gson;
import com.lorlavex.mobile.util.ConstantUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClassExerciseData implements Serializable {
    /**
     * Stays 0 until set.
     */
    private long db_recordId;
    private long startTime;//锻炼开始时间
    private long endTime;//锻炼结束时间
    private long duration;//锻炼时长

    private float calorie;//卡路里
    private double totalDistance = 0;//总里程
    /**
     * The sum and count are kept separately. This class never divides them, so per_heartbeat is
     * whatever a caller sets.
     */
    private int total_heartbeat = 0;//总心率
    private int total_heartbeatCount = 0;//心率次数
    private int max_heartbeat = 0;//最大心跳
    private int per_heartbeat = 0;//平均心跳
    private int max_power = 0;//最大power
    private int per_power = 0;//平均power
    private int per_rpm = 0;//平均rpm
    private int max_rpm = 0;//最大rpm
    /**
     * The series strings default to "" rather than null.
     */
    private String powerArray = "";
    /**
     * This map can be replaced through its setter, and a map there that is not Serializable makes
     * serializing this object fail.
     */
    private Map<String, Integer> powerDurationMap = new HashMap<String, Integer>();
    private String heartArray = "";
    private Map<String, Integer> heartDurationMap = new HashMap<String, Integer>();
    private String rpmArray = "";
    private double per_speed;//平均速度
    private double max_speed;//最大速度
    private long UUID;
    /**
     * Defaults to ConstantUtil.TRAIN_NORMAL_MODE until setTrainMode is called.
     */
    private int trainMode = ConstantUtil.TRAIN_NORMAL_MODE;
    private int heartTrainLostFatDuration = 0;//心率恒重时减脂时长

    /**
     * Leaves UUID at 0, while the other constructor sets it.
     */
    public ClassExerciseData() {
    }

    public ClassExerciseData(long UUID) {
        this.UUID = UUID;
    }


    public long getUUID() {
        return UUID;
    }

    public void setUUID(long UUID) {
        this.UUID = UUID;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Setting the end time overwrites duration with end minus start, in milliseconds. Call
     * setStartTime first, and call setDuration afterwards to replace the value.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // A start of 5000 and an end of 65000 give 60000. If the start was never set it is 0, and
        // duration equals endTime.
        this.duration = this.endTime - this.startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public int getTotal_heartbeat() {
        return total_heartbeat;
    }

    public void setTotal_heartbeat(int total_heartbeat) {
        this.total_heartbeat = total_heartbeat;
    }

    public int getTotal_heartbeatCount() {
        return total_heartbeatCount;
    }

    public void setTotal_heartbeatCount(int total_heartbeatCount) {
        this.total_heartbeatCount = total_heartbeatCount;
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

    public long getDb_recordId() {
        return db_recordId;
    }

    public void setDb_recordId(long db_recordId) {
        this.db_recordId = db_recordId;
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

    public String getPowerArray() {
        return powerArray;
    }

    public void setPowerArray(String powerArray) {
        this.powerArray = powerArray;
    }

    public Map<String, Integer> getPowerDurationMap() {
        // Returns the stored map itself, so changes the caller makes show up in later JSON output.
        return powerDurationMap;
    }

    public void setPowerDurationMap(Map<String, Integer> powerDurationMap) {
        this.powerDurationMap = powerDurationMap;
    }

    public String getHeartArray() {
        return heartArray;
    }

    public void setHeartArray(String heartArray) {
        this.heartArray = heartArray;
    }

    public Map<String, Integer> getHeartDurationMap() {
        return heartDurationMap;
    }

    public void setHeartDurationMap(Map<String, Integer> heartDurationMap) {
        this.heartDurationMap = heartDurationMap;
    }

    public String getRpmArray() {
        return rpmArray;
    }

    public void setRpmArray(String rpmArray) {
        this.rpmArray = rpmArray;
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

    public double getPer_speed() {
        return per_speed;
    }

    public void setPer_speed(double per_speed) {
        this.per_speed = per_speed;
    }

    public double getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(double max_speed) {
        this.max_speed = max_speed;
    }

    /**
     * 将Map转换为Json字符串
     *
     * @param map
     * @return
     */
    private String mapToJson(Map<String, Integer> map) {
        // A new Gson is built on each call. A null map gives the text "null", and key order
        // follows HashMap iteration, so it is not fixed.
        return new Gson().toJson(map);
    }

    /**
     * 获取powerDurationMap
     */
    public String getPowerDurationJson() {
        // A map holding key "100" with value 30 yields {"100":30}.
        return mapToJson(getPowerDurationMap());
    }

    /**
     * 获取heartBeatDurationMap
     */
    public String getHeartBeatDurationJson() {
        // Same conversion for the heartbeat map, read through its getter.
        return mapToJson(getHeartDurationMap());
    }

    public int getTrainMode() {
        return trainMode;
    }

    public void setTrainMode(int trainMode) {
        this.trainMode = trainMode;
    }

    public int getHeartTrainLostFatDuration() {
        return heartTrainLostFatDuration;
    }

    public void setHeartTrainLostFatDuration(int heartTrainLostFatDuration) {
        this.heartTrainLostFatDuration = heartTrainLostFatDuration;
    }
}
