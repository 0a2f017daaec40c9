package com.talrato.http.abs;

import com.google.gson.JsonObject;

/**
 * Response message.
 */
public class RspMsgBase {

    /**
     * post Rsp. need re intend getrspdata.
     * If cbk data is not T, override it.
     */
    public void onPostRsp(JsonObject rspJson) {
    }

    /**
     * Placeholder type for requests whose response carries no data.
     */
    public static class EmptyRspMsg extends RspMsgBase {
    }
}
