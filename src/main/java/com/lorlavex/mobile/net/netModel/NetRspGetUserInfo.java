/*
 * Immutable holder for a user's profile as the server reports it: all eight values are fixed in
 * the constructor and only read back through getters. Sex, height and weight are ints here, while
 * the update request sends them as strings.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.response.NetRspBase;

public class NetRspGetUserInfo extends NetRspBase {

    private String mobile;
    private String nickname;
    private int sex;
    private int height;
    private int weight;
    private String birthday;
    private int maxHeartBeat;
    private int maxPower;

    /**
     * Argument order matters because several neighbouring parameters are int, so swapping height
     * and weight would still compile.
     */
    public NetRspGetUserInfo(String mobile, String nickname, int sex, int height,
                             int weight, String birthday,
                             int maxHeartBeat, int maxPower) {
        this.mobile = mobile;
        this.nickname = nickname;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.birthday = birthday;
        this.maxHeartBeat = maxHeartBeat;
        this.maxPower = maxPower;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getMaxHeartBeat() {
        return maxHeartBeat;
    }

    public int getMaxPower() {
        return maxPower;
    }
}
