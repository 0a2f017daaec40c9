/*
 * Holds one ride's figures for display: values at the start, totals, the current session's figures
 * and the bike's live readings. Getters cover the totals and the live readings. Subclasses fill
 * the fields, keep the listener set through setDataUpdateListener, and release their work in fini.
 */
package com.lorlavex.mobile.net.model;

/**
 * A ride's figures as the training screen reads them: distances in metres, calories in kcal.
 */
public abstract class FaceBikeData {
    protected int startDistance;
    protected int startTimes;
    protected int startCalorie;

    protected double totalDistance;
    protected int totalTimes;
    protected float totalCalorie;

    /**
     * The thisTime fields hold the current session, named like the parameters of
     * BleSportStrategy's listener callbacks.
     */
    protected double thisTimeDistance;
    protected int thisTimeTimes;
    protected float thisTimeCalorie;

    protected int distanceInMeters;

    protected int roundPerMin;
    protected float speedPerHour;
    protected int resist;
    protected int power;

    protected OnDataChangeListener mListner;

    public void setDataUpdateListener(OnDataChangeListener listener) {
        mListner = listener;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public float getSpeedPerHour() {
        return speedPerHour;
    }

    public int getRoundPerMin() {
        return roundPerMin;
    }

    public int getResist() {
        return resist;
    }

    public int getPower() {
        return power;
    }

    public abstract void fini();

    public interface OnDataChangeListener {
        void onDataChange();
    }
}
