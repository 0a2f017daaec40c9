/*
 * Uploads one training sample by copying every value out of a NetReqTrainingRecordUpload into a
 * flat Gson-annotated request and posting it to "trainingRecord". A sample holds instantaneous
 * readings, running averages, maxima, client totals and device identity. The reply is parsed as
 * RspTrainingStart, and only its trainingId reaches the caller through TrainingStartDataCbk.
 * Exceptions from the caller's success handler are caught and logged, while failures pass through
 * unchanged.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

public class TrainingRecordUpload extends CloudPostMsg {
    private static final String TAG = "TrainingRecordUpload";

    public interface TrainingStartDataCbk {
        void onSuccess(int trainingId);

        void onFailure(int code, String message);
    }

    /**
     * The JSON key "trainingId" is read into the Java field id, and getRspDataType points the
     * parser at this class.
     */
    public static class RspTrainingStart extends RspMsgBase {

        @SerializedName("trainingId")
        public int id;
    }

    /**
     * The input object is only read through its getters and is not kept once the request is built.
     */
    public static void upload(NetReqTrainingRecordUpload reqRecordUpload, final TrainingStartDataCbk cbk) {
        TrainingRecordUpload trainingRecordUpload = new TrainingRecordUpload();
        // Arguments are positional and many share a type, so each getter must line up with the
        // constructor parameter of the same meaning. getCurrentTotalDis feeds totalDistanceClient,
        // and getTotalCalorieClient feeds totalCalorieClient.
        ReqTrainingRecord req = new ReqTrainingRecord(reqRecordUpload.getTrainingId(), reqRecordUpload.getPhase(), reqRecordUpload.getCalorie(),reqRecordUpload.getResist(),reqRecordUpload.getSpeed(), reqRecordUpload.getRpm(), reqRecordUpload.getPower(), reqRecordUpload.getHeartbeat(), reqRecordUpload.getDistance(), reqRecordUpload.getSendTime(), reqRecordUpload.getRpmAvg(), reqRecordUpload.getSpeedAvg(), reqRecordUpload.getPowerAvg(), reqRecordUpload.getHeartBeatAvg(), reqRecordUpload.getUuid(), reqRecordUpload.getTrainingUserId(), reqRecordUpload.getSerialNumber(), reqRecordUpload.getSensorDevice(), reqRecordUpload.getStartTime(), reqRecordUpload.getMaxPower(), reqRecordUpload.getMaxHeartBeat(),reqRecordUpload.getTotalCalorieClient(),reqRecordUpload.getCurrentTotalDis());

        trainingRecordUpload.sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                // The cast holds because getRspDataType returns RspTrainingStart.class.
                RspTrainingStart rspData = (RspTrainingStart) rsp;
                // Any exception from cbk.onSuccess is logged under TAG and swallowed, and
                // onFailure is not called for it.
                try {
                    cbk.onSuccess(rspData.id);
                } catch (Exception e) {
                    LogUtils.v(TAG, "exception occurs in onSuccess", e);
                }
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

    public static class ReqTrainingRecord extends ReqMsgBase {
        /**
         * Twenty-three values are copied one to one into the fields below. totalCalorieClient and
         * totalDistanceClient come last in the parameter list but are assigned early.
         */
        public ReqTrainingRecord(int trainingId, int phase, double calorie, int resist,float speed, int rpm,
                                 int power, int heartbeat, double distance, long sendTime, int rpmAvg, float speedAvg,
                                 int powerAvg, int heartBeatAvg, long uuid, int trainingUserId, String serialNumber, String sensorDevice,
                                 long startTime,int maxPower,int maxHeartBeat,double totalCalorieClient, double  totalDistanceClient) {
            this.trainingId = trainingId;
            this.phase = phase;
            this.calorie = calorie;
            this.totalCalorieClient = totalCalorieClient;
            this.totalDistanceClient = totalDistanceClient;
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
            this.uuid = uuid;

            this.trainingUserId = trainingUserId;
            this.serialNumber = serialNumber;
            this.sensorDevice = sensorDevice;

            this.startTime = startTime;

            this.maxPower = maxPower;
            this.maxHeartBeat = maxHeartBeat;
        }

        @SerializedName("phase")
        public int phase;
        @SerializedName("trainingId")
        public int trainingId;
        @SerializedName("calorie")
        public double calorie;
        @SerializedName("totalCalorieClient")
        public double totalCalorieClient;
        @SerializedName("totalDistanceClient")
        public double totalDistanceClient;
        @SerializedName("resist")
        public int resist;
        /**
         * speed and speedAvg are floats, while distance and calorie values are doubles, so they
         * carry different precision.
         */
        @SerializedName("speed")
        public float speed;
        @SerializedName("rpm")
        public int rpm;

        @SerializedName("power")
        public int power;

        /**
         * The Java field heartbeat is sent as "heartBeat"; every other key here matches its field
         * name.
         */
        @SerializedName("heartBeat")
        public int heartbeat;

        @SerializedName("distance")
        public double distance;

        @SerializedName("sendTime")
        public long sendTime;

        @SerializedName("rpmAvg")
        public int rpmAvg;

        @SerializedName("speedAvg")
        public float speedAvg;

        @SerializedName("powerAvg")
        public int powerAvg;

        @SerializedName("heartBeatAvg")
        public int heartBeatAvg;

        /**
         * uuid is a long, so it is sent as a JSON number rather than a string.
         */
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

        @SerializedName("maxPower")
        public int maxPower;
        @SerializedName("maxHeartBeat")
        public int maxHeartBeat;

    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspTrainingStart.class;
    }

    @Override
    public String getUri() {
        return "trainingRecord";
    }
}
