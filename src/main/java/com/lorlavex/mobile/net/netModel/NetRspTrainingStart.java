/*
 * Wraps the integer id of a started training session, set once in the constructor and only read
 * afterwards.
 */
package com.lorlavex.mobile.net.netModel;

import com.lorlavex.mobile.net.model.response.NetRspBase;

public class NetRspTrainingStart extends NetRspBase{
	private int trainingId;

	public NetRspTrainingStart(int trainingId){
		this.trainingId = trainingId;
	}
	
	public int getTrainingId() {
		return trainingId;
	}
	

}
