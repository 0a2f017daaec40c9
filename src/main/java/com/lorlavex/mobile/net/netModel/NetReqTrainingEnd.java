/*
 * Tagged request that ends a training session. It holds the training id, the phase, the
 * client-side distance and calorie totals, the end time and a saveData value.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqTrainingEnd extends NetReqBase {
    private int trainingId;
    private int    phase;

    private double totalDistanceClient;

    private double totalCalorieClient;

    private double phaseDistanceClient;

    private long  endTime;

    /**
     * saveData is the only field with a setter, so it alone can change after construction.
     */
    private int  saveData;

    /**
     * Mind the parameter order: phase comes before trainingId here, the reverse of
     * NetReqTrainingPhase.
     */
    public NetReqTrainingEnd(String requestTag, int phase,int trainingId, double totalDistanceClient, double
            totalCalorieClient, double phaseDistanceClient, long endTime,int saveData){
        super(requestTag);
        this.trainingId = trainingId;
        this.phase  = phase;
        this.totalDistanceClient = totalDistanceClient;
        this.totalCalorieClient = totalCalorieClient;
        this.phaseDistanceClient = phaseDistanceClient;
        this.endTime = endTime;
        this.saveData = saveData;
    }

    public int getSaveData() {
        return saveData;
    }

    public void setSaveData(int saveData) {
        this.saveData = saveData;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getPhase() {
        return phase;
    }

    public double getTotalDistanceClient() {
        return totalDistanceClient;
    }

    public double getTotalCalorieClient() {
        return totalCalorieClient;
    }

    public double getPhaseDistanceClient() {
        return phaseDistanceClient;
    }

    public long getEndTime() {
        return endTime;
    }


}
