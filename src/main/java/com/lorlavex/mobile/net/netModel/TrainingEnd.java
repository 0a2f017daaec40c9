/*
 * Closes a training session with a PUT to "training/end/<id>", carrying the final phase,
 * client-side distance and calorie totals, end time and a save flag. The id is not a parameter of
 * endClass but a static field, so setTrainingId must run first. That field is shared by every
 * instance and every call until replaced. Success and failure go to a DefaultCloudCbk.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPutMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

public class TrainingEnd extends CloudPutMsg {
    private static final String TAG = "TrainingEnd";

    /**
     * Starts at 0, so ending without a prior setTrainingId targets "training/end/0"; after
     * setTrainingId(7) the URI is "training/end/7".
     */
    private static int trainingId;


    public static void setTrainingId(int trainingId) {
        TrainingEnd.trainingId = trainingId;
    }

    public static void endClass(int phase, double totalDistanceClient, double totalCalorieClient, double  phaseDistanceClient,long endTime,int saveData,final DefaultCloudCbk cbk) {
        TrainingEnd trainingEnd = new TrainingEnd();
        ReqTrainingEnd req = new ReqTrainingEnd(phase,totalDistanceClient, totalCalorieClient,phaseDistanceClient,endTime,saveData);


        trainingEnd.sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                // The caller is notified before the log line, so if cbk.onSuccess throws, the log
                // is skipped.
                cbk.onSuccess();
                LogUtils.v(TAG, "TrainingEnd onSuccess.");
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);

            }
        });
    }

    public static class ReqTrainingEnd extends ReqMsgBase {

        public ReqTrainingEnd(int phase, double totalDistanceClient, double  totalCalorieClient, double  phaseDistanceClient,long endTime,int saveData) {
            this.phase = phase;
            this.totalDistanceClient = totalDistanceClient;
            this.totalCalorieClient = totalCalorieClient;
            this.phaseDistanceClient = phaseDistanceClient;
            this.endTime = endTime;
            this.saveData = saveData;
        }

        @SerializedName("phase")
        public int phase;
        @SerializedName("totalDistanceClient")
        public double totalDistanceClient;
        @SerializedName("totalCalorieClient")
        public double totalCalorieClient;
        @SerializedName("phaseDistanceClient")
        public double phaseDistanceClient;
        @SerializedName("endTime")
        public long endTime;
        /**
         * Declared long while the constructor takes an int, so the value is widened; for example,
         * 1 is sent as 1.
         */
        @SerializedName("saveData")
        public long saveData;
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspMsgBase.EmptyRspMsg.class;
    }

    @Override
    public String getUri() {
        return "training/end/" + trainingId;
    }
}
