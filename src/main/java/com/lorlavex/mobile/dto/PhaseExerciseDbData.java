/*
 * A plain holder for one phase of an exercise: UUID, phase number, distance, duration, and average
 * speed, rpm, power and heartbeat. The setters store values as given, with no range checks or
 * derived fields.
 */
package com.lorlavex.mobile.dto;

/**
 * 每个阶段的信息
 */
public class PhaseExerciseDbData {
    private long UUID;
    private double phaseDistance = 0;
    /**
     * Distance and duration start at 0, and the phase number also defaults to 0.
     */
    private long phaseDuration = 0;
    private double per_speed;//平均速度
    private int per_rpm;//平均rpm
    private int per_power;//平均power
    private int per_heartbeat = 0;//平均心跳
    private int phase;

    /**
     * Kept as an int rather than a boolean and defaults to 1; this class only gets and sets it.
     */
    private int isOdd = 1;

    public long getUUID() {
        return UUID;
    }

    public void setUUID(long UUID) {
        this.UUID = UUID;
    }

    public double getPhaseDistance() {
        return phaseDistance;
    }

    public void setPhaseDistance(double phaseDistance) {
        this.phaseDistance = phaseDistance;
    }

    public long getPhaseDuration() {
        return phaseDuration;
    }

    public void setPhaseDuration(long phaseDuration) {
        this.phaseDuration = phaseDuration;
    }

    public double getPer_speed() {
        return per_speed;
    }

    public void setPer_speed(double per_speed) {
        this.per_speed = per_speed;
    }

    public int getPer_rpm() {
        return per_rpm;
    }

    public void setPer_rpm(int per_rpm) {
        this.per_rpm = per_rpm;
    }

    public int getPer_power() {
        return per_power;
    }

    public void setPer_power(int per_power) {
        this.per_power = per_power;
    }

    public int getPer_heartbeat() {
        return per_heartbeat;
    }

    public void setPer_heartbeat(int per_heartbeat) {
        this.per_heartbeat = per_heartbeat;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getIsOdd() {
        return isOdd;
    }

    public void setIsOdd(int isOdd) {
        this.isOdd = isOdd;
    }
}
