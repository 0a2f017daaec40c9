/*
 * Sends a PUT that replaces a training user's profile fields, including maxHeartBeat and maxPower,
 * and reports only success or failure. The user id is held in the instance and goes into the path
 * built by getUri, so each request needs its own instance. updateUserInfo creates that instance
 * before calling sendMsg. The reply carries no data, so the caller receives a bare
 * DefaultCloudCbk.onSuccess.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPutMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

/**
 * 更新用户信息
 */
public class UpdateTrainingUserInfo extends CloudPutMsg {

    /**
     * This id is used only in the request path and is not part of the request body.
     */
    public UpdateTrainingUserInfo(int trainingUserId) {
        this.trainingUserId = trainingUserId;
    }
    private int trainingUserId;

    public static void updateUserInfo(int trainingUserId, String mobile, String nickName, int sex, int height, int weight, String birthday, int maxHeartBeat, int maxPower, final DefaultCloudCbk cbk) {
        // Unlike TrainingStart and TrainingUser, the success path calls cbk without a try/catch.
        // An exception from cbk.onSuccess therefore escapes before the log line runs.
        new UpdateTrainingUserInfo(trainingUserId).sendMsg(new ReqUpdateUserInfo(mobile, nickName, sex, height, weight, birthday,maxHeartBeat,maxPower), new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
            	cbk.onSuccess();
                LogUtils.v(TAG, "TrainingEnd onSuccess.");
            }

            @Override
            public void onFailure(int errorcode, String desc) {
                cbk.onFailure(errorcode, desc);
            }
        });
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        // EmptyRspMsg is enough because no reply field is read.
        return RspMsgBase.EmptyRspMsg.class;
    }

    @Override
    public String getUri() {
        // For example, id 42 gives trainingUser/42, the same path that UserInfo reads from.
        return "trainingUser/" + trainingUserId;
    }

    /**
     * Carries the ReqTrainingUser field set under the same keys, plus maxHeartBeat and maxPower.
     */
    public static class ReqUpdateUserInfo extends ReqMsgBase {

        public ReqUpdateUserInfo(String mobile, String nickName, int sex, int height, int weight, String birthday, int maxHeartBeat, int maxPower) {
            this.mobile = mobile;
            this.nickname = nickName;
            this.sex = sex;
            this.height = height;
            this.weight = weight;
            this.birthday = birthday;
            this.maxHeartBeat = maxHeartBeat;
            this.maxPower = maxPower;
        }
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("sex")
        public int sex;
        @SerializedName("height")
        public int height;
        @SerializedName("weight")
        public int weight;
        @SerializedName("birthday")
        public String birthday;
        @SerializedName("maxHeartBeat")
        public int maxHeartBeat; 
        @SerializedName("maxPower")
        public int maxPower; 
    }
    public static final String TAG = UpdateTrainingUserInfo.class.getSimpleName();
}
