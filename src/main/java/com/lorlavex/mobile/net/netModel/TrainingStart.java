/*
 * Sends the start-of-training request to the server and hands back the id the server assigns to
 * that training. startClass packs its arguments into a ReqTrainingStart and sends it to the path
 * from getUri. It passes the outcome to the caller's TrainingStartDataCbk. The reply is read as
 * the RspTrainingStart that getRspDataType names, and only its id reaches the caller.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

/**
 * 向服务器提交：开始训练
 */
public class TrainingStart extends CloudPostMsg {
    /**
     * Each call builds a new TrainingStart, so no state is shared between calls. cbk must be
     * non-null, since both the success and the failure path call it.
     */
    public static void startClass(long uuid, int trainingUserId, String serialNumber, String sensorDevice, long startTime, String os, String device, final TrainingStartDataCbk cbk) {
        new TrainingStart().sendMsg(new ReqTrainingStart(uuid, trainingUserId, serialNumber, sensorDevice, startTime, os, device), new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {

                // The cast holds only while getRspDataType returns RspTrainingStart.
                final RspTrainingStart start = (RspTrainingStart) rsp;
                // An exception thrown by the caller's onSuccess is caught and logged so it does
                // not propagate back into sendMsg's callback. The failure path below has no such
                // guard.
                try {
                    cbk.onSuccess(start.id);
                } catch (Exception e) {
                    LogUtils.v(TAG, "exception occurs in onSuccess",e);
                }
            }

            @Override
            public void onFailure(int errorcode, String desc) {
                cbk.onFailure(errorcode, desc);
            }
        });
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspTrainingStart.class;
    }

    @Override
    public String getUri() {
        return "training/start";
    }

    public static class ReqTrainingStart extends ReqMsgBase {
        @SerializedName("uuid")
        public long uuid;
        @SerializedName("trainingUserId")
        public int trainingUserId;
        @SerializedName("serialNumber")
        public String serialNumber;
        @SerializedName("sensorDevice")
        public String sensorDevice;
        @SerializedName("startTime")
        public long startTime;
        @SerializedName("os")
        public String os;
        @SerializedName("device")
        public String device;

        public ReqTrainingStart(long uuid, int trainingUserId,
                                String serialNumber, String sensorDevice, long startTime, String os, String device) {
            this.uuid = uuid;
            this.trainingUserId = trainingUserId;
            this.serialNumber = serialNumber;
            this.sensorDevice = sensorDevice;
            this.startTime = startTime;
            this.os = os;
            this.device = device;
        }
    }

    /**
     * Only id is mapped from the reply. Any other keys the server sends are not kept, because this
     * class has no field for them.
     */
    public static class RspTrainingStart extends RspMsgBase {
        @SerializedName("id")
        public int id; // trainingId
    }

    public interface TrainingStartDataCbk {
        void onSuccess(int id);

        void onFailure(int errorcode, String desc);
    }
    private static final String TAG = TrainingStart.class.getSimpleName();
}
