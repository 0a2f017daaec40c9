/*
 * Logs in with a mobile number and password through the cloud PUT message base, using the
 * authenticates path. ReqLogin stores the password only after passing it through
 * CloudUtils.encrypt. On success, sendReq writes the login flag, token, uid and nickname into the
 * shared EfitJavaUser singleton, then hands the parsed RspLogin to the caller. Code inside the
 * callback therefore already sees the user as logged in. On failure, the code and message go
 * straight to the callback and EfitJavaUser is left unchanged.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.abs.CloudPutMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.talrato.http.utils.CloudUtils;
import com.google.gson.annotations.SerializedName;

public class LoginMsg extends CloudPutMsg {

    public static class ReqLogin extends ReqMsgBase {
        @SerializedName("mobile")
        public String mobile;

        @SerializedName("password")
        public String password;

        /**
         * The constructor does not set clientSeq, so it stays null unless the caller assigns it.
         */
        @SerializedName("clientSeq")
        public String clientSeq;

        public ReqLogin(String mobile, String pwd) {
            this.mobile = mobile;
            // The field holds the output of CloudUtils.encrypt, not the argument as given.
            this.password = CloudUtils.encrypt(pwd);
        }
    }

    public static class RspLogin extends RspMsgBase {
        @SerializedName("token")
        public String token;

        /**
         * The JSON key id maps to uid, which sendReq copies into EfitJavaUser.
         */
        @SerializedName("id")
        public int uid;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("photo")
        public String photoUrl;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("sex")
        public int sex;

        @SerializedName("age")
        public int age;

        @SerializedName("birthday")
        public String birthday;

        @SerializedName("career")
        public String career;

        @SerializedName("introduction")
        public String introduction;

        @SerializedName("height")
        public int height;

        @SerializedName("weight")
        public int weight;

        @SerializedName("clientSeq")
        public String clientSeq;
    }


    public static void sendReq(ReqLogin login, final LoginCbk cbk) {
        LoginMsg msg = new LoginMsg();
        msg.sendMsg(login, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rspMsgBase) {
                // The cast holds only while getRspDataType returns RspLogin.
                RspLogin rspLogin = (RspLogin) rspMsgBase;
                // The session fields are written before cbk.onSuccess, so the callback can read
                // them from EfitJavaUser.
                EfitJavaUser.instance().setLogin(true);
                EfitJavaUser.instance().setToken(rspLogin.token);
                EfitJavaUser.instance().setUid(rspLogin.uid);
                EfitJavaUser.instance().setNickname(rspLogin.nickname);
                cbk.onSuccess(rspLogin);
            }

            @Override
            public void onFailure(int code, String msg) {
                cbk.onFailure(code, msg);
            }
        });
    }

    public static interface LoginCbk {
        public void onSuccess(RspLogin rsp);

        public void onFailure(int code, String msg);
    }


    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspLogin.class;
    }

    @Override
    public String getUri() {
        return "authenticates";
    }
}
