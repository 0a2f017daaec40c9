/*
 * Verifies an SMS code by posting the mobile number and code to "smsCodes/smscodeCheck". check
 * builds both the message and the request itself, so callers pass plain strings. The empty reply
 * becomes either a bare success or a forwarded failure code and message.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

public class SmsCodeCheck extends CloudPostMsg {
    private static final String TAG = "SmsCodeCheck";

    /**
     * Each call creates a new SmsCodeCheck instance, so nothing is shared between calls.
     */
    public static void check(String mobile, String smscode, final DefaultCloudCbk cbk) {
        SmsCodeCheck smsCodeCheck = new SmsCodeCheck();
        ReqSmsCodeCheck req = new ReqSmsCodeCheck(mobile, smscode);

        smsCodeCheck.sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rspData) {
                cbk.onSuccess();
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }


    public static class ReqSmsCodeCheck extends ReqMsgBase {
        @SerializedName("mobile")
        public String mobile;

        /**
         * Sent under the lowercase key "smscode", whereas RegisterMsg sends the same kind of value
         * as "smsCode".
         */
        @SerializedName("smscode")
        public String smscode;

        public ReqSmsCodeCheck(String mobile, String smscode) {
            this.mobile = mobile;
            this.smscode = smscode;
        }
    }

    @Override
    public Class<? extends RspMsgBase> getRspDataType() {
        return RspMsgBase.EmptyRspMsg.class;
    }

    @Override
    public String getUri() {
        return "smsCodes/smscodeCheck";
    }
}
