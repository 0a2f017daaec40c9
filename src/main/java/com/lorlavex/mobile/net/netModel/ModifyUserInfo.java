/*
 * Updates the current user's profile through the cloud PUT message base. The path is built from
 * the uid held in EfitJavaUser, so that uid must be set, for example by LoginMsg, before a send.
 * ReqModifyUserInfo works as a partial update: its getReqJson drops every numeric field still at
 * INVALID_VALUE and every text field that is null or empty. As a result, only supplied values are
 * sent. updateAvatar uses the same path with a request that holds only the photo field, and it
 * reports success without passing on the parsed reply.
 */
package com.lorlavex.mobile.net.netModel;

import android.text.TextUtils;

import com.talrato.http.EfitJavaUser;
import com.talrato.http.abs.CloudPutMsg;
import com.talrato.http.abs.CloudReqCbk;
import com.talrato.http.abs.DefaultCloudCbk;
import com.talrato.http.abs.ReqMsgBase;
import com.talrato.http.abs.RspMsgBase;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifyUserInfo extends CloudPutMsg {

	public interface UpdateUserCoursesCbk {
		void onSuccess(NetRspUpdatePersonInfo rsp);

		void onFailure(int code, String msg);
	}

	public static void sendReq(final ReqModifyUserInfo info, final UpdateUserCoursesCbk cbk) {
		ModifyUserInfo msg = new ModifyUserInfo();
		msg.sendMsg(info, new CloudReqCbk() {
			@Override
			public void onSuccess(RspMsgBase rspMsgBase) {
				// The cast holds only while getRspDataType returns NetRspUpdatePersonInfo.
				cbk.onSuccess((NetRspUpdatePersonInfo) rspMsgBase);
			}

			@Override
			public void onFailure(int code, String msg) {
				cbk.onFailure(code, msg);
			}
		});
	}

	public static class ReqModifyUserInfo extends ReqMsgBase {

		/**
		 * This sentinel means "leave unchanged". Because getReqJson removes any field equal to it,
		 * a real value of -1 cannot be sent for sex, age, height or weight.
		 */
		public static final int INVALID_VALUE = -1;
		@SerializedName("sex")
		public int sex = INVALID_VALUE;

		@SerializedName("age")
		public int age = INVALID_VALUE;

		@SerializedName("height")
		public int height = INVALID_VALUE;

		@SerializedName("weight")
		public int weight = INVALID_VALUE;

		@SerializedName("nickname")
		public String nickname;

		@SerializedName("introduction")
		public String introduction;

		@SerializedName("photo")
		public String photoUrl;

		@SerializedName("birthday")
		public String birthday;

		@SerializedName("career")
		public String career;

		@SerializedName("serialNumber")
		public String serialNumber;

		@Override
		public JsonObject getReqJson() {
			// Starts from the base class JSON and then removes the keys for unset values.
			JsonObject req = super.getReqJson();
			// Example: sex -1, age 30, height -1, weight -1 with only nickname "n" set leaves just
			// the nickname and age keys.
			if (sex == INVALID_VALUE) {
				req.remove("sex");
			}

			if (age == INVALID_VALUE) {
				req.remove("age");
			}

			if (height == INVALID_VALUE) {
				req.remove("height");
			}

			if (weight == INVALID_VALUE) {
				req.remove("weight");
			}

			// TextUtils.isEmpty treats null and "" alike, so this request cannot clear a text
			// field to empty.
			if (TextUtils.isEmpty(nickname)) {
				req.remove("nickname");
			}

			if (TextUtils.isEmpty(introduction)) {
				req.remove("introduction");
			}

			if (TextUtils.isEmpty(career)) {
				req.remove("career");
			}

			if (TextUtils.isEmpty(photoUrl)) {
				// The Java field is photoUrl, but the key removed is photo, which matches its
				// SerializedName.
				req.remove("photo");
			}
			if (TextUtils.isEmpty(birthday)){
				req.remove("birthday");
			}
			if (TextUtils.isEmpty(serialNumber)){
				req.remove("serialNumber");
			}

			return req;
		}

		/**
		 * The argument order differs from the field order. Nickname and introduction come first
		 * and serialNumber comes last. Pass INVALID_VALUE, or null or "", for anything that should
		 * stay unchanged.
		 */
		public ReqModifyUserInfo( String nickname, String introduction, int sex, int age, int height,
								 int weight , String photoUrl, String birthday, String career,String serialNumber) {
			this.nickname = nickname;
			this.introduction = introduction;
			this.sex = sex;
			this.age = age;
			this.height = height;
			this.weight = weight;
			this.photoUrl = photoUrl;
			this.birthday = birthday;
			this.career = career;
			this.serialNumber = serialNumber;
		}
	}

	public class NetRspUpdatePersonInfo extends RspMsgBase {

		@SerializedName("srv_info")
		public List<ServerInfo> srv_info;

		@SerializedName("code")
		public int code;

		@SerializedName("message")
		public String message;

		@SerializedName("data")
		public List<String> data;

		public class ServerInfo {
			@SerializedName("host_id")
			public String host_id;
			@SerializedName("server_time")
			public String server_time;

		}
	}

	@Override
	public Class<? extends RspMsgBase> getRspDataType() {
		return NetRspUpdatePersonInfo.class;
	}

	@Override
	public String getUri() {
		// Example: uid 42 gives users/42/detail.
		return "users/" + EfitJavaUser.instance().getUid() + "/detail";
	}

	public static class ReqUpdateAvatar extends ReqMsgBase {

		@SerializedName("photo")
		public String photoUrl;

		public ReqUpdateAvatar(String photoUrl) {
			this.photoUrl = photoUrl;
		}
	}

	/**
	 * Sends the same PUT path as sendReq. The reply is parsed as NetRspUpdatePersonInfo, but only
	 * success or failure reaches cbk.
	 */
	public static void updateAvatar(String url, final DefaultCloudCbk cbk) {
		ModifyUserInfo msg = new ModifyUserInfo();
		msg.sendMsg(new ReqUpdateAvatar(url), new CloudReqCbk() {
			@Override
			public void onSuccess(RspMsgBase rspMsgBase) {
				cbk.onSuccess();
			}

			@Override
			public void onFailure(int code, String msg) {
				cbk.onFailure(code, msg);
			}
		});

	}

}
