/*
 * Uploads a training user's profile and returns the server's record of that user. uploadUserInfo
 * builds a ReqTrainingUser and posts it to the trainingUser path. On success it spreads the fields
 * of the RspTrainingUser reply across the six arguments of TrainingUserUploadCbk.onSuccess.
 * Failures pass the error code and description through unchanged.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;
import com.lorlavex.mobile.util.LogUtils;

public class TrainingUser extends CloudPostMsg {

    /**
     * height is sent in the request but comes back in neither the reply nor the callback. nickName
     * is sent under the key nickname.
     */
    public static void uploadUserInfo(String mobile, String nickName, int sex, int height, int weight, String birthday, final TrainingUserUploadCbk cbk) {
        new TrainingUser().sendMsg(new ReqTrainingUser(mobile, nickName, sex, height, weight, birthday), new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                final RspTrainingUser trainingUser = (RspTrainingUser) rsp;
                // Wrapping the caller's onSuccess keeps an exception it throws from escaping into
                // the network callback; the exception is only logged.
                try {
                    LogUtils.v(TAG, "get trainingUserId from server. -->" + trainingUser.id);
                    // The argument order is id, maxPower, maxHeartBeat, sex, weight, birthday,
                    // which differs from the field order of RspTrainingUser. Five of these are
                    // ints, so a swapped argument would still compile.
                    cbk.onSuccess(trainingUser.id,trainingUser.maxPower,trainingUser.maxHeartBeat,trainingUser.sex,trainingUser.weight,trainingUser.birthday);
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
        return RspTrainingUser.class;
    }

    @Override
    public String getUri() {
        return "trainingUser";
    }

    public static class ReqTrainingUser extends ReqMsgBase {

        public ReqTrainingUser(String mobile, String nickName, int sex, int height, int weight, String birthday) {
            this.mobile = mobile;
            this.nickname = nickName;
            this.sex = sex;
            this.height = height;
            this.weight = weight;
            this.birthday = birthday;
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
    }

    /**
     * Keys absent from the reply leave the Java defaults in place: 0 for each int and null for
     * birthday.
     */
    public static class RspTrainingUser extends RspMsgBase {
        @SerializedName("id")
        public int id;
        @SerializedName("maxHeartBeat")
        public int maxHeartBeat;
        @SerializedName("maxPower")
        public int maxPower;
        @SerializedName("sex")
        public int sex;
        @SerializedName("weight")
        public int weight;
        @SerializedName("birthday")
        public String birthday;
    }

    /**
     * A reply field added to RspTrainingUser must be added both to this signature and to the call
     * in uploadUserInfo.
     */
    public interface TrainingUserUploadCbk {
        void onSuccess(int id, int maxPower, int maxHeartBeat, int sex, int weight, String birthday);

        void onFailure(int errorcode, String desc);
    }
    private static final String TAG = TrainingUser.class.getSimpleName();
}
