/*
 * Tagged request describing a training phase: training id, phase number, start time and the total
 * distance of the previous phase. It has getters only, so every value is fixed at construction.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqTrainingPhase extends NetReqBase {
    private int trainingId;
    private int phase;
    private long start_time;
    private double lastPhaseTotalDistance;

    /**
     * trainingId comes before phase here, unlike in NetReqTrainingEnd.
     */
    public NetReqTrainingPhase(String requestTag,int trainingId,int phase,long start_time,double
            lastPhaseTotalDistance){
        super(requestTag);
        this.trainingId = trainingId;
        this.phase = phase;
        this.start_time = start_time;
        this.lastPhaseTotalDistance = lastPhaseTotalDistance;

    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getPhase() {
        return phase;
    }

    public long getStart_time() {
        return start_time;
    }

    public double getLastPhaseTotalDistance() {
        return lastPhaseTotalDistance;
    }
}
