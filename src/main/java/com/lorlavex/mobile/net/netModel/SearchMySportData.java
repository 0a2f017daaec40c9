/*
 * Fetches a user's motion records for a range with a GET whose path and query are built from the
 * current uid and the two bounds. The bounds live on the message instance, so sendReq creates a
 * fresh instance per call and getUri reads them back. The reply is parsed into a paged list of
 * records.
 */
package com.lorlavex.mobile.net.netModel;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.abs.CloudGetMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchMySportData extends CloudGetMsg {
	
	private String startData;
	private String endData;
	
	public SearchMySportData(String startData, String endData){
		this.startData = startData;
		this.endData = endData;
	}
	
	public interface SearchMySportDataCbk {
        void onSuccess(RspSearchMySportData rsp) throws Exception;

        void onFailure(int code, String message);
    }

    /**
     * The req argument is sent as is, and the range bounds travel only through the constructor.
     */
    public static void sendReq(String startData,String endData ,ReqSearchMySportData req, final SearchMySportDataCbk cbk) {
        new SearchMySportData(startData, endData).sendMsg(req, new CloudReqCbk() {
            @Override
            public void onSuccess(RspMsgBase rsp) {
            	RspSearchMySportData rspData = (RspSearchMySportData) rsp;
                // SearchMySportDataCbk.onSuccess declares Exception. Anything it throws is printed
                // here, and onFailure is not called for it.
                try {
					cbk.onSuccess(rspData);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            @Override
            public void onFailure(int rspCode, String failMessage) {
                cbk.onFailure(rspCode, failMessage);
            }
        });
    }

	@Override
	public Class<? extends RspMsgBase> getRspDataType() {
        return RspSearchMySportData.class;
	}

	@Override
	public String getUri() {
		// Bounds are concatenated without encoding: with uid 42, start "a" and end "b", the URI is
		// "motiondata/42?start=a&end=b".
		return "motiondata/" + EfitJavaUser.instance().getUid() +
				"?start="+startData+"&end="+endData;
	}
	
	 public static class ReqSearchMySportData extends ReqMsgBase {
		 
	 }
	 
	 /**
	  * The offset, limit, listSize and the two totals describe the page that list holds within the
	  * full result.
	  */
	 public static class RspSearchMySportData extends RspMsgBase{
        @SerializedName("list")
        public List<MySportData> list;

        @SerializedName("offset")
        public int offset;

        @SerializedName("limit")
        public int limit;

        @SerializedName("listSize")
        public int listSize;

        @SerializedName("totalItemsCount")
        public int totalItemsCount;

        @SerializedName("totalPagesCount")
        public int totalPagesCount;
       /**
        * Each entry carries a day string and an hour number alongside integer distance, calorie
        * and second totals; createTime and updateTime are parsed as longs.
        */
       public static class MySportData{

           @SerializedName("id")
           public int id;

           @SerializedName("userId")
           public int userId;

           @SerializedName("motionDay")
           public String motionDay;

           @SerializedName("motionHour")
           public int motionHour;

           @SerializedName("distance")
           public int distance;

           @SerializedName("calorie")
           public int calorie;

           @SerializedName("totalSecond")
           public int totalSecond;

           @SerializedName("createTime")
           public long createTime;

           @SerializedName("updateTime")
           public long updateTime;
       }
    }


}
