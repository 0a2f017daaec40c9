/*
 * Asks the server to send an SMS code by posting the mobile number to "smsCodes". The reply is
 * parsed as an empty message, so the success path discards it and calls the no-argument
 * DefaultCloudCbk.onSuccess; failures pass on their code and message.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.abs.CloudPostMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

public class SmsCode extends CloudPostMsg {

    public static void sendReq(ReqSmsCode req, final DefaultCloudCbk cbk) {
        new SmsCode().sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
                cbk.onSuccess();
            }

            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

    public static class ReqSmsCode extends ReqMsgBase {
        /**
         * clientSeq is not set here and stays null.
         */
        public ReqSmsCode(String mobile) {
            this.mobile = mobile;
        }

        @SerializedName("clientSeq")
        public String clientSeq;
        @SerializedName("mobile")
        public String mobile;
    }

	@Override
	public Class<? extends RspMsgBase> getRspDataType() {
		return RspMsgBase.EmptyRspMsg.class;
	}

	@Override
	public String getUri() {
		return "smsCodes";
	}
}
