/*
 * Tagged snapshot of training data for upload. It holds the current readings (resistance, speed,
 * rpm, power, heartbeat, distance and calorie), their averages, and the calorie and distance
 * totals. It also holds the session fields (uuid, training user, serial number, sensor device,
 * start time) and the user's maximum heartbeat and power. The single constructor fixes every
 * value, and there are only getters, so a new instance is needed to change anything.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqTrainingRecordUpload extends NetReqBase {
    private int trainingId;
    private int phase;
    private double calorie;
    private double totalCalorieClient;//当前项目总消耗热量
    private int resist;
    private float speed;
    private int rpm;
    private int power;
    private int heartbeat;
    private double distance;
    private long   sendTime;
    private int rpmAvg;
    private float speedAvg;
    private int powerAvg;
    private int heartBeatAvg;
    private double currentTotalDis;//当前项目总距离
    /**
     * uuid, trainingUserId, serialNumber, sensorDevice and startTime repeat the fields that
     * NetReqTrainingStart carries.
     */
    private long    uuid;
    private int trainingUserId;
    private String serialNumber;
    private String sensorDevice;
    private long startTime;
    private int maxHeartBeat;
    private int maxPower;

    /**
     * The constructor takes 24 arguments in an order that does not follow the fields. maxPower
     * comes before maxHeartBeat, and currentTotalDis comes last, so check the positions at every
     * call site when adding or moving parameters.
     */
    public NetReqTrainingRecordUpload(String requestTag, int trainingId, int phase, double calorie, double
            totalCalorieClient, int resist, float speed, int rpm, int power, int heartbeat, double distance, long
            sendTime, int rpmAvg, float speedAvg, int powerAvg, int heartBeatAvg, long uuid, int trainingUserId,
                                      String serialNumber, String sensorDevice, long startTime, int maxPower, int
                                              maxHeartBeat,  double currentTotalDis){
        super(requestTag);

        this.trainingId = trainingId;
        this.phase = phase;
        this.calorie = calorie;
        this.totalCalorieClient = totalCalorieClient;
        this.resist = resist;
        this.speed = speed;
        this.rpm = rpm;
        this.power = power;
        this.heartbeat = heartbeat;
        this.distance = distance;
        this.sendTime = sendTime;
        this.rpmAvg = rpmAvg;
        this.speedAvg = speedAvg;
        this.powerAvg = powerAvg;
        this.heartBeatAvg = heartBeatAvg;
        this.currentTotalDis = currentTotalDis   ;
        this.uuid = uuid;
        this.trainingUserId = trainingUserId;
        this.serialNumber = serialNumber;
        this.sensorDevice = sensorDevice;
        this.startTime = startTime;
        // Assignment is by name, so maxPower and maxHeartBeat each still land in their own field
        // despite the swapped parameter order.
        this.maxHeartBeat = maxHeartBeat;
        this.maxPower = maxPower;

    }

    public double getCurrentTotalDis() {
        return currentTotalDis;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getPhase() {
        return phase;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getResist() {
        return resist;
    }

    public float getSpeed() {
        return speed;
    }

    public int getRpm() {
        return rpm;
    }

    public int getPower() {
        return power;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public double getDistance() {
        return distance;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getRpmAvg() {
        return rpmAvg;
    }

    public float getSpeedAvg() {
        return speedAvg;
    }

    public int getPowerAvg() {
        return powerAvg;
    }

    public int getHeartBeatAvg() {
        return heartBeatAvg;
    }

    public long getUuid() {
        return uuid;
    }

    public int getTrainingUserId() {
        return trainingUserId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSensorDevice() {
        return sensorDevice;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getMaxHeartBeat() {
        return maxHeartBeat;
    }

    public int getMaxPower() {
        return maxPower;
    }

    public double getTotalCalorieClient() {
        return totalCalorieClient;
    }
}
