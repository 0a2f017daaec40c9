/*
 * Fetches one training user's stored profile with a GET on trainingUser/ plus the id, and passes
 * the whole RspUserInfo reply to the caller. The id is kept as a String in the instance and used
 * only to build the path. sendReq creates a new instance per request, so fetches for different
 * users never share a path.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudGetMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

/**
 * 获取用户信息
 */
public class UserInfo extends CloudGetMsg {

    public UserInfo(String trainingUserId) {
        this.trainingUserId = trainingUserId;
    }

    private String trainingUserId;

    /**
     * req is sent as given. ReqUserInfo has no fields, because the path alone identifies the user.
     */
    public static void sendReq(String trainingUserId, ReqUserInfo req, final UserInfoCbk cbk) {
        new UserInfo(trainingUserId).sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                // The cast relies on getRspDataType returning RspUserInfo.
                // The whole response object is passed on, and exceptions from cbk are not caught.
                cbk.onSuccess((RspUserInfo) rsp);
            }

            @Override
            public void onFailure(int errorcode, String desc) {
                cbk.onFailure(errorcode, desc);
            }
        });
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspUserInfo.class;
    }

    @Override
    public String getUri() {
        return "trainingUser/" + trainingUserId;
    }

    public static class ReqUserInfo extends ReqMsgBase {
    }

    /**
     * Holds the same eight fields that ReqUpdateUserInfo sends to the same path. Values read here
     * can therefore be passed back through UpdateTrainingUserInfo.updateUserInfo.
     */
    public static class RspUserInfo extends RspMsgBase {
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
        @SerializedName("maxPower")
        public int maxPower;
        @SerializedName("maxHeartBeat")
        public int maxHeartBeat;
    }

    public interface UserInfoCbk {
        void onSuccess(RspUserInfo rsp);

        void onFailure(int errorcode, String desc);
    }
}
