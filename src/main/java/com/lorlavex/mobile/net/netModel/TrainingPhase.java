/*
 * Announces a new phase within a training session by posting the session id, phase number, start
 * time and the distance reached in the previous phase to "trainingPhase". The reply is an empty
 * message: success calls cbk.onSuccess and then logs, and failure forwards the code and message.
 * Unlike TrainingEnd, the session id is passed in directly, so no static state is involved.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

// 开始新一段训练阶段
public class TrainingPhase extends CloudPostMsg {
    private static final String TAG = "TrainingPhase";

    /**
     * A new message and request are built on every call.
     */
    public static void newPhase(int trainingId, int phase, long startTime,double  lastPhaseTotalDistance, final DefaultCloudCbk cbk) {
        TrainingPhase trainingPhase = new TrainingPhase();
        ReqTrainingPhase req = new ReqTrainingPhase(TAG, trainingId, phase, startTime, lastPhaseTotalDistance);


        trainingPhase.sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                cbk.onSuccess();
                LogUtils.v(TAG, "TrainingPhase onSuccess.");
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

    public static class ReqTrainingPhase extends ReqMsgBase {
        @SerializedName("trainingId")
        public int trainingId;
        @SerializedName("phase")
        public int phase;
        /**
         * The Java name start_time maps to the JSON key "startTime", so renaming the field does
         * not change the payload.
         */
        @SerializedName("startTime")
        public long start_time;
        @SerializedName("lastPhaseTotalDistance")
        public double lastPhaseTotalDistance;

        public ReqTrainingPhase(String name, int trainingId, int phase, long start_time,double lastPhaseTotalDistance) {
            this.trainingId = trainingId;
            this.phase = phase;
            this.start_time = start_time;
            this.lastPhaseTotalDistance = lastPhaseTotalDistance;
        }
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspMsgBase.EmptyRspMsg.class;
    }

    @Override
    public String getUri() {
        return "trainingPhase";
    }
}
