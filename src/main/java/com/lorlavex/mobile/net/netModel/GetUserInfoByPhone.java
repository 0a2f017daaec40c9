/*
 * Fetches a training user's profile by phone number through the cloud GET message base.
 * getUserInfo builds a message for the phone, sends it with an empty request object, and passes
 * the outcome to the caller's callback. getRspDataType tells the base class to parse the reply as
 * RspUserByPhone, which the success branch relies on when it casts. getUri puts the phone number
 * into the request path.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudGetMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

public class GetUserInfoByPhone extends CloudGetMsg {

    private String phone;

    private GetUserInfoByPhone(String phone) {
        this.phone = phone;
    }

    public static void getUserInfo(String phone, final GetUserInfoByPhoneCbk cbk) {
        GetUserInfoByPhone msg = new GetUserInfoByPhone(phone);
        // sendMsg takes a request object, so an empty one is passed because the phone travels in
        // the URI.
        msg.sendMsg(new ReqEmptyData(), new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rspMsgBase) throws Exception {
                // The cast holds only while getRspDataType returns RspUserByPhone.
                cbk.onSuccess((RspUserByPhone) rspMsgBase);
            }

            @Override
            public void onFailure(int code, String msg) {
                cbk.onFailure(code, msg);
            }
        });


    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspUserByPhone.class;
    }

    @Override
    public String getUri() {
        // Plain string concatenation: phone 12345 gives trainingUser/mobile/12345, and a null
        // phone gives trainingUser/mobile/null.
        return "trainingUser/mobile/" + phone;
    }

    public static class ReqEmptyData extends ReqMsgBase {
    }

    public static class RspUserByPhone extends RspMsgBase {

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

        @SerializedName("mobile")
        public String mobile;  //手机号码

        @SerializedName("id")
        public int id;

        @SerializedName("maxHeartBeat")
        public int maxHeartBeat;

        @SerializedName("maxPower")
        public int maxPower;

    }

    public interface GetUserInfoByPhoneCbk {
        void onSuccess(RspUserByPhone rsp);

        void onFailure(int code, String msg);
    }
}
