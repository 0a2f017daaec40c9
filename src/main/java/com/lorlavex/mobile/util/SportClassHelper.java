/*
 * Tracks one training class at a time as a process-wide singleton. startClass resets all per-class
 * state and builds a start request. It then retries that request through the Handler until the
 * server returns a positive training id. startNewStage archives the running stage into
 * stageExerciseList and opens the next one. setData feeds live samples into the current stage and
 * the class totals, and records interval maxima and zone counts. stopNormalClass and
 * stopHeartTrainClass close the last stage, aggregate all stages, optionally save locally and send
 * an end request carrying whatever trainingId has arrived by then (0 if none).
 */
package com.lorlavex.mobile.util;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.dto.StageExerciseData;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.NetReqTrainingEnd;
import com.lorlavex.mobile.net.netModel.NetReqTrainingPhase;
import com.lorlavex.mobile.net.netModel.NetReqTrainingStart;
import com.lorlavex.mobile.net.netModel.NetRspTrainingStart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 训练类课程管理类
 */
public enum SportClassHelper {
	/**
	 * The sole instance holds all class state, so a new startClass overwrites whatever the
	 * previous class left behind.
	 */
	INSTANCE;
	private static final String TAG = SportClassHelper.class.getSimpleName();
	/**
	 * The message code for the training-id retry loop run by mHandler.
	 */
	private static final int START_CLASS = 11;
	/**
	 * The class start time in milliseconds, reused as the id for ClassExerciseData and every
	 * StageExerciseData, and published to ConstantUtil.UUID.
	 */
	private long UUID;

	private ClassExerciseData classExerciseData;
	private StageExerciseData stageExerciseData;
	private int trainingUserId;
	/**
	 * setData subtracts this from the device's cumulative distance to get the current stage's
	 * distance.
	 */
	private double lastTotalDistance = 0f;// 上个阶段的总里程

	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Starting at -1 lets the first startNewStage call, made from startClass, produce stage 0.
	 */
	private int stage = -1; // 训练阶段，初始值为-1
	List<StageExerciseData> stageExerciseList = new ArrayList<StageExerciseData>(); // 阶段分配数据列表
	/**
	 * This stays 0 until the server replies, and it only ever grows, through onSuccess and
	 * setTrainingId.
	 */
	private int trainingId = 0;// 训练Id
	/** 心率、功率、转速记录间隔（秒） */
	private int interval = 15;
	private int index = 0;

	/** 上一次记录的时间戳 */
	private long lastRecordTimestamp = 0;
	/**
	 * This becomes 1 only when a stop method stored the record locally, and is sent to the server
	 * as a flag in the end request.
	 */
	private int saveData = 0;

	/**
	 * Retries the start request until a positive trainingId is received.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case START_CLASS:
				// 每10秒重试一次，直到从服务器获取到训练Id
				doGetTrainingId();
				// The next retry is queued after every attempt. The success callback removes
				// pending messages once trainingId is positive, and ending the class or starting
				// a new one removes them too; until then retries continue every 10 s.
				mHandler.sendEmptyMessageDelayed(START_CLASS, 10000);
				break;
			}
		}
	};
	private NetReqTrainingStart mNetReqTrainingStart = null;

	/** 记录间隔内的功率最大值 */
	private int powerArrayMapStageMax = 0;

	/** 记录间隔内的转速最大值 */
	private int rpmArrayMapStageMax = 0;

	/** 记录间隔内的心率最大值 */
	private int heartRateArrayMapStageMax = 0;

	/**
	 * Adds one to the lost-fat duration per call, whatever period is passed, and does nothing
	 * before a class exists.
	 */
	public void addLostFatTotalTime(int period) {

		if (classExerciseData != null) {
			classExerciseData.setHeartTrainLostFatDuration(classExerciseData
					.getHeartTrainLostFatDuration() + 1);
		}
	}

	/**
	 * Resets every counter and maximum, stamps the class id, builds the start request from the
	 * current train mode, restarts the id retry loop and opens stage 0.
	 */
	public void startClass() {
		saveData = 0;
		stage = -1;
		index = 0;
		trainingId = 0;
		mNetReqTrainingStart = null;
		lastTotalDistance = 0f;
		lastRecordTimestamp = 0;
		powerArrayMapStageMax = 0;
		heartRateArrayMapStageMax = 0;
		rpmArrayMapStageMax = 0;
		trainingUserId = DataStorageUtils.getTrainingUserId();
		UUID = System.currentTimeMillis();
		long startTime = UUID;
		ConstantUtil.UUID = UUID;
		stageExerciseList = new ArrayList<StageExerciseData>();

		classExerciseData = new ClassExerciseData(UUID);
		classExerciseData.setStartTime(startTime);
		// nextInt(899999) + 100000 gives a six-digit value from 100000 to 999998, so trainingUuid
		// is the start time followed by six random digits (for example, UUID 5 and random 123456
		// give 5123456); millisecond timestamps below about 9.2e12 keep the product inside long
		// range.
		int randomNum = new Random().nextInt(999999 - 100000) + 100000;
		final long trainingUuid = UUID * 1000000 + randomNum;
		LogUtils.v(TAG, "trainingUuid==> " + trainingUuid);
		// Normal mode identifies the bike by its serial and BLE names; otherwise the heart-rate
		// device is used, with heartName taking the place of heartBleName when the latter is
		// empty.
		if (ConstantUtil.trainMode == ConstantUtil.TRAIN_NORMAL_MODE) {
			mNetReqTrainingStart = new NetReqTrainingStart(
					"NetReqTrainingStart", trainingUuid, trainingUserId,
					ConstantUtil.carSnName, ConstantUtil.carBleName, startTime,
					Build.VERSION.RELEASE, Build.MODEL);
		} else {
			if (ConstantUtil.heartBleName.equals("")) {

				mNetReqTrainingStart = new NetReqTrainingStart(
						"NetReqTrainingStart", trainingUuid, trainingUserId,
						ConstantUtil.heartSN, ConstantUtil.heartName,
						startTime, Build.VERSION.RELEASE, Build.MODEL);
			} else {
				mNetReqTrainingStart = new NetReqTrainingStart(
						"NetReqTrainingStart", trainingUuid, trainingUserId,
						ConstantUtil.heartSN, ConstantUtil.heartBleName,
						startTime, Build.VERSION.RELEASE, Build.MODEL);
			}
		}
		// Removing first keeps a retry loop from an earlier class from running alongside the new
		// one.
		mHandler.removeMessages(START_CLASS);
		mHandler.sendEmptyMessage(START_CLASS);
		// Clearing this stops startNewStage from archiving the previous class's last stage into
		// the fresh list, and keeps lastTotalDistance at 0.
		stageExerciseData = null;
		startNewStage();
	}

	/**
	 * Sends the start request asynchronously and does nothing if no request has been built yet.
	 */
	private void doGetTrainingId() {
		if (mNetReqTrainingStart != null) {
			LogUtils.v(TAG, "start class with server");
			EfitNet.getNetImpl().trainingStart(mNetReqTrainingStart,
					new INet.OnRespondCallBack<NetRspTrainingStart>() {
						@Override
						public void onSuccess(NetRspTrainingStart t) {
							LogUtils.v(TAG, "get trainingId from server -->"
									+ t.getTrainingId());
							// Keeping the larger id means a late response carrying a smaller id
							// cannot replace one already received.
							if (trainingId < t.getTrainingId())
								trainingId = t.getTrainingId();
							if (trainingId > 0)
								mHandler.removeMessages(START_CLASS);
						}

						@Override
						public void onFailure(String err) {
							LogUtils.v(TAG, "get trainingId fail. -->" + err);
						}
					});
		}
	}

	/**
	 * Archives the current stage, carries its cumulative distance forward as the new baseline, and
	 * creates the next stage with an incremented index.
	 */
	public void startNewStage() {
		LogUtils.v(TAG, "Start new stage.");
		stopStage(); // 停止上一阶段训练
		if (stageExerciseData != null) {
			lastTotalDistance = stageExerciseData.getTotalDistance();
		}
		stage++;
		stageExerciseData = new StageExerciseData(UUID, stage);
		NetReqTrainingPhase phaseRequest = new NetReqTrainingPhase(
				"NetReqTrainingPhase", trainingId, stage,
				System.currentTimeMillis(), lastTotalDistance);
		// Only stages 2 and above are reported to the server; for stages 0 and 1 the phase request
		// is built but never sent.
		if (stage > 1) {
			LogUtils.v(TAG, "Send new Stage.");
			EfitNet.getNetImpl().trainingPhase(phaseRequest,
					new INet.EmptyRspCbk() {

				@Override
				public void onSuccess() {
					LogUtils.v(TAG, "sync new stage successful.");
				}

				@Override
				public void onFailure(String err) {
					LogUtils.v(TAG, "sync new stage fail.");
				}
			});
		}
	}

	/**
	 * 获取阶段运动数据
	 */
	public StageExerciseData getStageExerciseData() {
		// Returns the most recently archived stage, not the running one held in stageExerciseData;
		// it is null until the first stage has been closed.
		if (stageExerciseList.size() > 0) {
			return stageExerciseList.get(stageExerciseList.size() - 1);
		}
		return null;
	}

	public StageExerciseData getLastStageExerciseData() {

		return getStageExerciseData();
	}

	/**
	 * Each stage is appended here once, because startNewStage replaces stageExerciseData right
	 * after this call.
	 */
	private void stopStage() {
		if (stageExerciseData != null) {
			stageExerciseData.stopStage();
			stageExerciseList.add(stageExerciseData);
		}
	}

	/**
	 * 结束训练课程
	 * 
	 * @see #stopNormalClass(boolean)
	 */
	public void stopHeartTrainClass(boolean save) {
		// Follows the same steps as stopNormalClass, but saves through addHeartTrainRecord without
		// the stage list and also logs the calorie total.
		saveData = 0;
		mHandler.removeMessages(START_CLASS);
		if (stageExerciseData != null) {
			stageExerciseData.stopStage();
			stageExerciseList.add(stageExerciseData);
		}
		// The last stage index is captured for the end request before stage is reset to 0.
		int tempStage = stage;
		stage = 0;
		if (classExerciseData != null) {
			long currentTime = System.currentTimeMillis();
			classExerciseData.setEndTime(currentTime);
			caculateClass();
			LogUtils.v(TAG,
					"caculate calorie->" + classExerciseData.getCalorie());
			if (save) {
				DbHelper.getInstance().addHeartTrainRecord(
						DataStorageUtils.getPhoneNumber(), classExerciseData);
				saveData = 1;
			}
			// The stage distance reported is the one from the last running stage only, while total
			// distance and calories come from the class totals.
			NetReqTrainingEnd endRequest = new NetReqTrainingEnd(
					"NetReqTrainingEnd", tempStage, trainingId,
					classExerciseData.getTotalDistance(),
					classExerciseData.getCalorie(),
					stageExerciseData.getStageDistance(), currentTime, saveData);
			EfitNet.getNetImpl().trainingEnd(endRequest,
					new INet.EmptyRspCbk() {
						@Override
						public void onSuccess() {
							LogUtils.v(TAG, "end class successful.");
						}

						@Override
						public void onFailure(String err) {
							LogUtils.v(TAG, "end class fail.");
						}
					});
		}
	}

	/**
	 * Archives the running stage, stops the retry loop, aggregates the stages into the class
	 * record, saves the record with its stages when save is true, and notifies the server.
	 */
	public void stopNormalClass(boolean save) {
		saveData = 0;
		mHandler.removeMessages(START_CLASS);
		if (stageExerciseData != null) {
			stageExerciseData.stopStage();
			stageExerciseList.add(stageExerciseData);
		}
		int tempStage = stage;
		stage = 0;
		if (classExerciseData != null) {
			long currentTime = System.currentTimeMillis();
			classExerciseData.setEndTime(currentTime);
			caculateClass();
			if (save) {
				DbHelper.getInstance().addRecord(
						DataStorageUtils.getPhoneNumber(), classExerciseData,
						stageExerciseList);
				saveData = 1;
			}
			NetReqTrainingEnd endRequest = new NetReqTrainingEnd(
					"NetReqTrainingEnd", tempStage, trainingId,
					classExerciseData.getTotalDistance(),
					classExerciseData.getCalorie(),
					stageExerciseData.getStageDistance(), currentTime, saveData);
			EfitNet.getNetImpl().trainingEnd(endRequest,
					new INet.EmptyRspCbk() {
						@Override
						public void onSuccess() {
							LogUtils.v(TAG, "end class successful.");
						}

						@Override
						public void onFailure(String err) {
							LogUtils.v(TAG, "end class fail.");
						}
					});
		}
	}

	/**
	 * Sums the counts and totals across all archived stages and keeps the largest maxima, then
	 * derives class averages with integer division, except speed, which is a float.
	 */
	private void caculateClass() {
		int total_heartbeart = 0;
		int count_heartbeat = 0;
		int count_power = 0;
		int count_speed = 0;
		int count_rpm = 0;
		int max_heartbeat = 0;
		int totalPower = 0;
		int max_power = 0;
		int totalRpm = 0;
		int max_rpm = 0;
		float totaleSpeed = 0f;
		float max_speed = 0f;
		for (StageExerciseData data : stageExerciseList) {
			data.getStageDuration();
			total_heartbeart += data.getTotal_heartbeart();
			count_heartbeat += data.getCount_Heartbeat();
			count_power += data.getCount_power();
			count_speed += data.getCount_speed();
			count_rpm += data.getCount_rpm();
			if (max_heartbeat < data.getMax_heartbeat()) {
				max_heartbeat = data.getMax_heartbeat();
			}
			totalPower += data.getTotalPower();
			data.getCount_bike_data();
			if (max_power < data.getMax_power()) {
				max_power = data.getMax_power();
			}
			totalRpm += data.getTotalRpm();
			if (max_rpm < data.getMax_rpm()) {
				max_rpm = data.getMax_rpm();
			}
			totaleSpeed += data.getTotalSpeed();
			if (max_speed < data.getMax_speed()) {
				max_speed = data.getMax_speed();
			}
		}
		classExerciseData.setMax_heartbeat(max_heartbeat);
		// For example, a heartbeat total of 1500 over 10 samples gives an average of 150.
		if (total_heartbeart != 0) {
			classExerciseData.setPer_heartbeat(total_heartbeart
					/ count_heartbeat);
		}
		if (count_power > 0) {
			if (totalPower > 0) {
				classExerciseData.setPer_power(totalPower / count_power);
			}
		}
		classExerciseData.setMax_power(max_power);
		if (count_rpm > 0) {
			if (totalRpm > 0) {
				classExerciseData.setPer_rpm(totalRpm / count_rpm);
			}
		}
		if (count_rpm > 0) {
			if (max_rpm > 0) {
				classExerciseData.setMax_rpm(max_rpm);
			}
		}
		if (count_speed > 0) {
			if (totaleSpeed > 0) {
				// Speed is averaged in floating point, so 25.5 over 3 samples gives 8.5.
				classExerciseData.setPer_speed(totaleSpeed / count_speed);
			}
		}
		classExerciseData.setMax_speed(max_speed);
	}

	public StageExerciseData getCurrentStageExerciseData() {
		return stageExerciseData;
	}

	/**
	 * The bike fields of a stage update only when 0 < power < 800, while the class calorie and
	 * distance accept power up to 2500. Heartbeat updates whenever it is positive.
	 */
	public void setData(float calorie, int resist, double totalDistance,
			float speed, int power, int rpm, int heartbeat, int percentPower,
			int percentHeartBeat) {
		if (stageExerciseData != null) {
			if (power > 0 && power < 800) {
				stageExerciseData.setCount_bike_data(stageExerciseData
						.getCount_bike_data() + 1);
				stageExerciseData.setCalorie(calorie);
				stageExerciseData.setResist(resist);
				stageExerciseData.setTotalDistance(totalDistance);
				// For example, a cumulative distance of 3.5 with a previous stage total of 2.0
				// gives a stage distance of 1.5.
				double stageDistance = totalDistance - lastTotalDistance;
				stageExerciseData.setStageDistance(stageDistance);
				stageExerciseData.setCurrentSpeed(speed);
				stageExerciseData.setCurrentPower(power);
				stageExerciseData.setCurrentRpm(rpm);
			}
			if (heartbeat > 0) {
				stageExerciseData.setCurrentHeartbeat(heartbeat);
			}
		}

		if (classExerciseData != null) {

			if (power > 0 && power < 2500) {
				classExerciseData.setCalorie(calorie);
				classExerciseData.setTotalDistance(totalDistance);
			}
		}

		// 记录间隔内的功率最大值、心率最大值、转速最大值
		if (power > powerArrayMapStageMax) {
			powerArrayMapStageMax = power;
		}

		if (heartbeat > heartRateArrayMapStageMax) {
			heartRateArrayMapStageMax = heartbeat;
		}

		if (rpm > rpmArrayMapStageMax) {
			rpmArrayMapStageMax = rpm;
		}

		if (classExerciseData != null) {
			// 如果大于15秒，就记录一次心率、功率值
			long now = System.currentTimeMillis();
			// Because startClass resets lastRecordTimestamp to 0, the first sample of a class is
			// recorded at once; after that, at most one entry is added per 15000 ms.
			if (now - lastRecordTimestamp >= interval * 1000) {
				// 记录最后一次的时间戳
				lastRecordTimestamp = now;

				// The first entry is written without a separator, giving for example "120", and
				// later entries append "#135", giving "120#135".
				if (classExerciseData.getPowerArray().isEmpty()) {
					classExerciseData.setPowerArray(powerArrayMapStageMax + "");
					classExerciseData.setHeartArray(heartRateArrayMapStageMax
							+ "");
					classExerciseData.setRpmArray(rpmArrayMapStageMax + "");
				} else {
					classExerciseData.setPowerArray(classExerciseData
							.getPowerArray() + "#" + powerArrayMapStageMax);
					classExerciseData.setHeartArray(classExerciseData
							.getHeartArray() + "#" + heartRateArrayMapStageMax);
					classExerciseData.setRpmArray(classExerciseData
							.getRpmArray() + "#" + rpmArrayMapStageMax);
				}

				// 清掉最大的记录值，准备下一次的统计
				powerArrayMapStageMax = 0;
				heartRateArrayMapStageMax = 0;
				rpmArrayMapStageMax = 0;
			}

			// 记录功率表中的记录条数的统计
			String percentPowerType = getPercentPowerType(percentPower);
			if (classExerciseData.getPowerDurationMap().containsKey(
					percentPowerType)) {
				classExerciseData.getPowerDurationMap().put(
						percentPowerType,
						classExerciseData.getPowerDurationMap().get(
								percentPowerType) + 1);
			} else {
				classExerciseData.getPowerDurationMap().put(percentPowerType,
						1);
			}

			// 记录心率表中的记录条数的统计
			String percentHeartBeatType = getPercentHeartBeatType(percentHeartBeat);
			if (classExerciseData.getHeartDurationMap().containsKey(
					percentHeartBeatType)) {
				classExerciseData.getHeartDurationMap().put(
						percentHeartBeatType,
						classExerciseData.getHeartDurationMap().get(
								percentHeartBeatType) + 1);
			} else {
				classExerciseData.getHeartDurationMap().put(
						percentHeartBeatType, 1);
			}
		}
	}

	/**
	 * Only the class calorie is updated; stage data is left unchanged.
	 */
	public void setHeartTainData(float calorie) {
		if (classExerciseData != null) {
			classExerciseData.setCalorie(calorie);
		}
	}

	public int getTrainingId() {
		return trainingId;
	}

	/**
	 * Like the server callback, this only ever raises the id.
	 */
	public void setTrainingId(int trainingId) {
		if (this.trainingId < trainingId)
			this.trainingId = trainingId;
	}

	public long getUUID() {
		return UUID;
	}

	public int getTrainingUserId() {
		return trainingUserId;
	}

	/**
	 * Multiplies the average power by the duration divided by 1000; for example, 150 with a
	 * duration of 1800000 gives 270000.
	 */
	public long getClassEnergy() {
		return classExerciseData.getPer_power()
				* (classExerciseData.getDuration() / 1000);
	}

	/**
	 * The zones are: 60 or below is grey, 61 to 69 blue, 70 to 79 green, 80 to 89 yellow, and 90
	 * or above red. Exactly 60 falls into grey because the first branch catches it, and 75 gives
	 * green_49.
	 */
	public static String getPercentHeartBeatType(int percentHeartBeat) {
		String type = "grey_bd";
		if (percentHeartBeat <= 60) {
			type = "grey_bd";
		} else if (percentHeartBeat >= 60 && percentHeartBeat <= 69) {
			type = "blue_55";
		} else if (percentHeartBeat >= 70 && percentHeartBeat <= 79) {
			type = "green_49";
		} else if (percentHeartBeat >= 80 && percentHeartBeat <= 89) {
			type = "yellow_ff";
		} else if (percentHeartBeat >= 90) {
			type = "red_ff";
		}
		return type;
	}

	/**
	 * The zones are: 55 or below is grey, 56 to 75 blue, 76 to 90 green, 91 to 105 yellow, 106 to
	 * 120 red_ff, 121 to 150 red_bb, and above 150 purple. For example, 100 gives yellow_ff.
	 */
	public static String getPercentPowerType(int percentPower) {
		String type = "grey_bd";
		if (percentPower <= 55) {
			type = "grey_bd";
		} else if (percentPower >= 56 && percentPower <= 75) {
			type = "blue_55";
		} else if (percentPower >= 76 && percentPower <= 90) {
			type = "green_49";
		} else if (percentPower >= 91 && percentPower <= 105) {
			type = "yellow_ff";
		} else if (percentPower >= 106 && percentPower <= 120) {
			type = "red_ff";
		} else if (percentPower >= 121 && percentPower <= 150) {
			type = "red_bb";
		} else if (percentPower > 150) {
			type = "purple_92";
		}
		return type;
	}
}
