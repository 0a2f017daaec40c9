/*
 * Holds one user's training settings: id, heart-rate and power limits, sex, weight and birthday.
 * All are set in the constructor, and only birthday can be replaced later through its setter.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.response.NetRspBase;

public class NetRspTrainingUser extends NetRspBase{

	private int id;
	private int maxHeartBeat;
	private int maxPower;
	private int sex;
	private int weight;
	private String birthday;
	
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * Birthday is the first parameter here, unlike its place among the fields, so callers must
	 * pass it before the int values.
	 */
	public NetRspTrainingUser(String birthday, int id, 
							  int maxHeartBeat, int maxPower, int sex, int weight){
		this.id = id;
		this.maxHeartBeat = maxHeartBeat;
		this.maxPower = maxPower;
		this.sex = sex;
		this.weight = weight;
		this.birthday = birthday;
	}

	public int getId(){
		return id;
	}
	
	public int getMaxHeartBeat() {
		return maxHeartBeat;
	}

	public int getMaxPower() {
		return maxPower;
	}

	public int getSex() {
		return sex;
	}

	public int getWeight() {
		return weight;
	}

}
