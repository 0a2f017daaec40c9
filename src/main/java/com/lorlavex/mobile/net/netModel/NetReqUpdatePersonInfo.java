/*
 * Carries a profile update as public string fields plus a completion flag, filled by one of two
 * constructors that set different subsets of fields. Every string field starts as an empty string,
 * so anything a constructor does not assign stays "" rather than null. The getters and the single
 * setter only read or replace these fields, and the request tag is handed to the NetReqBase
 * parent.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqUpdatePersonInfo extends NetReqBase {

    public String nick_name = "";
    public String profile_fid = "";

    public String sex = "";
    public String height = "";
    public String weight = "";
    public String birth = "";
    public String job = "";
    public String signature = "";
    public String location = "";
    public String age = "";
    public String snCode = "";
    /**
     * Defaults to true, but both constructors overwrite it with their argument.
     */
    public boolean isAccomplish = true;

    /**
     * Fills the detailed profile, including birth, job, signature, location and serial code; age
     * is not assigned here, so it keeps its "" default.
     */
    public NetReqUpdatePersonInfo(String requestTag, String nickname, String profile, String sexValue, String height, String weight, String birth, String job,String signature,  String location, String snCode, boolean isAccomplish) {
        super(requestTag);
        nick_name = nickname;
        profile_fid = profile;
        sex = sexValue;
        this.height = height;
        this.weight = weight;
        this.birth = birth;
        this.job = job;
        this.signature = signature;
        this.location = location;
        this.isAccomplish = isAccomplish;
        this.snCode = snCode;
    }

    /**
     * Shorter form that sets age directly; birth, job, signature, location and snCode keep their
     * "" defaults.
     */
    public NetReqUpdatePersonInfo(String requestTag, String nickname, String profile, String sexValue,String age,String height, String weight, boolean isAccomplish) {
        super(requestTag);
        nick_name = nickname;
        sex = sexValue;
        profile_fid = profile;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.isAccomplish = isAccomplish;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getProfile_fid() {
        return profile_fid;
    }

    public String getSex() {
        return sex;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getBirth() {
        return birth;
    }


    public String getSnCode() {
        return snCode;
    }

    /**
     * This is the only field with a setter, so the serial code can be supplied after construction.
     */
    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getJob() {
        return job;
    }

    public String getSignature() {
        return signature;
    }

    public String getLocation() {
        return location;
    }

    public String getAge() {
        return age;
    }

}
