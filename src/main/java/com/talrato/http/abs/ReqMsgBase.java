/*
 * Request base: getReqJson serialises with the runtime class, so subclass fields become members of
 * the JSON object.
 */
package com.talrato.http.abs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 *
 *内存对象和要上传的json字段一一对应
 */
public class ReqMsgBase {

    /**
     * to json data
     */
    public JsonObject getReqJson() {
        return new Gson().toJsonTree(this, this.getClass()).getAsJsonObject();
    }
}
