/*
 * Tagged request carrying a phone number and a second string, reqTag. reqTag stays "0" when the
 * two-argument constructor is used.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqGetVerCode extends NetReqBase {
    public String phone = "";
    public String reqTag = "0";
    public NetReqGetVerCode(String tag,String phone){
        super(tag);
        this.phone = phone;
    }
    public NetReqGetVerCode(String tag,String phone,String reqTag){
        super(tag);
        this.phone = phone;
        this.reqTag = reqTag;
    }
}
