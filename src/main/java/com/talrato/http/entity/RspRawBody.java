/*
 * Gson model of the server's response envelope: status code, message, server time and host id,
 * with the payload kept as a raw JsonObject.
 */
package com.talrato.http.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class RspRawBody {

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("srv_info")
    public ServerInfo serverInfo;

    public static class ServerInfo {
        @SerializedName("server_time")
        public String time;

        @SerializedName("host_id")
        public String hostId;
    }

    @SerializedName("data")
    public JsonObject data;
}
