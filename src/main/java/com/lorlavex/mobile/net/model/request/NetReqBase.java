/*
 * Base request type that keeps a tag string, which subclasses pass up through the constructor.
 */
package com.lorlavex.mobile.net.model.request;

public class NetReqBase {
    private String requestTag = "";

    public NetReqBase(String tag){
        requestTag = tag;
    }

    public String getRequestTag() {
        return requestTag;
    }
}
