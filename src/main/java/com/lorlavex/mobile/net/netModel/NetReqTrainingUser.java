/*
 * Tagged request with public profile fields for a training user: mobile, nickname, sex, height,
 * weight and birthday. All of them are set by the one constructor.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqTrainingUser extends NetReqBase {
    public String mobile;

    public String nickname;

    public int sex;

    public int height;

    public int weight;

    public String birthday;


    public NetReqTrainingUser(String requestTag, String mobile, String nickname, int sex, int height, int
            weight, String birthday){
        super(requestTag);
        this.mobile = mobile;
        this.nickname = nickname;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
    }

}
