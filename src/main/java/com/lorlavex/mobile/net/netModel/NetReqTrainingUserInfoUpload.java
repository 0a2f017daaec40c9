/*
 * Tagged request carrying a training user's id, the same profile fields as NetReqTrainingUser, and
 * the maximum heartbeat and power. The fields are public, so they can change after construction.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.request.NetReqBase;

public class NetReqTrainingUserInfoUpload extends NetReqBase {
    public int  trainingUserId;
    public String mobile;
    public String nickname;
    public int sex;
    public int height;
    public int weight;
    public String birthday;

    public int maxHeartBeat;
    public int maxPower;

    /**
     * maxHeartBeat comes before maxPower here, the reverse of the NetReqTrainingRecordUpload
     * constructor.
     */
    public NetReqTrainingUserInfoUpload(String requestTag, int trainingUserId, String mobile, String nickname, int
            sex, int height, int weight, String birthday, int maxHeartBeat, int maxPower){
        super(requestTag);
        this.trainingUserId = trainingUserId;
        this.mobile = mobile;
        this.nickname = nickname;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.maxHeartBeat = maxHeartBeat;
        this.maxPower = maxPower;
    }


}
