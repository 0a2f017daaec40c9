/*
 * Requests a user's summary totals with a GET to "motiondata/<uid>/summary" and passes the parsed
 * reply straight to the caller. The uid is read from the EfitJavaUser singleton when getUri runs,
 * so it is whatever was stored last, for example by RegisterMsg. The request type adds no fields.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.abs.CloudGetMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

public class SearchTargetData extends CloudGetMsg {
	
	public interface SearchTargetDataCbk {
        void onSuccess(RspSearchTargetData rsp);

        void onFailure(int code, String message);
    }

    public static void sendReq(ReqSearchTargetData req, final SearchTargetDataCbk cbk) {
        new SearchTargetData().sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
            	// The cast relies on getRspDataType. Unlike SearchMySportData, an exception thrown
            	// by cbk.onSuccess is not caught here.
            	cbk.onSuccess((RspSearchTargetData) rsp);
            }
            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

	@Override
	public Class<? extends RspMsgBase> getRspDataType() {
        return RspSearchTargetData.class;
	}

	@Override
	public String getUri() {
		return "motiondata/" + EfitJavaUser.instance().getUid() +"/summary";
	}
	
	 public static class ReqSearchTargetData extends ReqMsgBase {
		 
	 }
	 
	 /**
	  * Holds three lifetime totals plus the highest single-day distance and calorie, all as ints.
	  */
	 public static class RspSearchTargetData extends RspMsgBase{
        @SerializedName("totalDistance")
        public int totalDistance;

        @SerializedName("totalCalorie")
        public int totalCalorie;

        @SerializedName("totalSecond")
        public int totalSecond;

        @SerializedName("dailyMaxDistance")
        public int dailyMaxDistance;

        @SerializedName("dailyMaxCalorie")
        public int dailyMaxCalorie;
    }
}
