/*
 * Tagged registration request holding a phone number, password, verification code and snCode, all
 * exposed through getters.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqRegister extends NetReqBase {
    public String phone = "";
    public String password = "";
    public String verCode = "";
    /**
     * snCode stays "" with the four-argument constructor; only the five-argument constructor sets
     * it.
     */
    public String snCode="";

    public NetReqRegister(String tag,String phone,String password, String verCode){
        super(tag);
        this.phone = phone;
        // The password is kept exactly as passed in; no encryption step is applied in this class.
        this.password = password;
        this.verCode = verCode;
    }

    public NetReqRegister(String tag,String phone,String password, String verCode,String snCode){
        super(tag);
        this.phone = phone;
        this.password = password;
        this.verCode = verCode;
        this.snCode = snCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getVerCode() {
        return verCode;
    }

    public String getSnCode() {
        return snCode;
    }
}
