/*
 * Registers an account by posting mobile number, SMS code and password to the "users" endpoint and
 * reads the reply as a login response. On success it stores the login flag, token and uid in the
 * EfitJavaUser singleton before handing the reply to the caller, so later messages that build
 * their URI from the uid can use it. Failures are forwarded unchanged.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.talrato.http.utils.CloudUtils;
import com.google.gson.annotations.SerializedName;

public class RegisterMsg extends CloudPostMsg {
    public interface RegisterMsgCbk {
        void onSuccess(LoginMsg.RspLogin rsp);

        void onFailure(int code, String message);
    }

    public static void sendReq(ReqRegisterMsg req, final RegisterMsgCbk cbk) {
        new RegisterMsg().sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                // The cast holds because getRspDataType names LoginMsg.RspLogin as the type to
                // parse the reply into.
                LoginMsg.RspLogin rspData = (LoginMsg.RspLogin) rsp;
                // Session state is written before cbk.onSuccess runs, so the caller already sees
                // the user as logged in.
                EfitJavaUser.instance().setLogin(true);
                EfitJavaUser.instance().setToken(rspData.token);
                EfitJavaUser.instance().setUid(rspData.uid);

                cbk.onSuccess(rspData);
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

    public static class ReqRegisterMsg extends ReqMsgBase {
        public ReqRegisterMsg(String mobile, String smsCode, String password) {
            this.mobile = mobile;
            this.smsCode = smsCode;
            // The plain password goes through CloudUtils.encrypt, and only the result is stored
            // and sent.
            this.password = CloudUtils.encrypt(password);
        }

        /**
         * Same as above plus a device serial number; the three-argument form leaves serialNumber
         * null.
         */
        public ReqRegisterMsg(String mobile, String smsCode, String password, String serialNumber) {
            this.mobile = mobile;
            this.smsCode = smsCode;
            this.password = CloudUtils.encrypt(password);
            this.serialNumber = serialNumber;
        }

        @SerializedName("clientSeq")
        public String clientSeq;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("smsCode")
        public String smsCode;
        @SerializedName("password")
        public String password;
        @SerializedName("serialNumber")
        public String serialNumber;
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return LoginMsg.RspLogin.class;
    }

    @Override
    public String getUri() {
        return "users";
    }
}
