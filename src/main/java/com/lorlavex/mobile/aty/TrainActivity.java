/*
 * Runs a live exercise-bike session: it reads bike data from a FaceBikeData listener, shows it on
 * screen and uploads a training record about once a second. The listener keeps running totals of
 * distance and calories that survive the device resetting its own counters. It passes them to
 * updateView, which formats the values and pushes them into SportClassHelper's stage statistics.
 * The session counts as started only once the bike connection is seen, either in initData or in
 * the later bleBikeConnect callback. The isCountDownning flag then gates stage switching and back
 * handling. Fling gestures swap between the power view and the heart-rate view.
 */
package com.lorlavex.mobile.aty;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorlavex.mobile.EfitApplication;
import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.ble.SportCompatible;
import com.lorlavex.mobile.dto.StageExerciseData;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.model.FaceBikeData;
import com.lorlavex.mobile.net.model.request.ShowAgain;
import com.lorlavex.mobile.net.netModel.NetReqTrainingRecordUpload;
import com.lorlavex.mobile.net.netModel.NetRspTrainingStart;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.util.UIUtil;
import com.lorlavex.mobile.view.ColorArcProgressBar;
import com.lorlavex.mobile.view.MyLineView;
import com.lorlavex.mobile.view.SaveTrainPopWindow;
import com.lorlavex.mobile.view.ShowBleHintDialog;
import com.lorlavex.mobile.view.ShowBleHintWindow;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainActivity extends BaseActivity implements View.OnClickListener ,BleHelper.CheckHeartConnectListener{

	private final static String TAG = "TrainActivity";

	@BindView(R.id.rl_stage) RelativeLayout rlStage;
	@BindView(R.id.rl_heart) RelativeLayout rlHeart;
	@BindView(R.id.im_heart) ImageView mHeart;
	@BindView(R.id.rl_power) RelativeLayout rlPower;
	@BindView(R.id.rl_back) RelativeLayout rlBack;
	@BindView(R.id.title) TextView mTitle;

	@BindView(R.id.tv_speed) TextView mSpeed;
	@BindView(R.id.tv_speed_lower) TextView mSpeedLower;

	@BindView(R.id.tv_distance) TextView mCurrentStageDistance;
	@BindView(R.id.tv_distance_lower) TextView mCurrentStageDistanceLower;

	@BindView(R.id.tv_cal) TextView mCal;
	@BindView(R.id.tv_cal_lower) TextView mCalLower;

	@BindView(R.id.tv_heartCal) TextView mTvCal;

	@BindView(R.id.tv_rpm) TextView mRpm;
	@BindView(R.id.tv_resistance) TextView mResistance;

	@BindView(R.id.tv_heartBeat) TextView mHeartBeat;
	@BindView(R.id.tv_power) TextView mPower;

	@BindView(R.id.tv_max) TextView mTvMax;
	@BindView(R.id.tv_avg) TextView mTvAvg;

	@BindView(R.id.rl_resis) RelativeLayout mRlresis;
	@BindView(R.id.rl_heartBeat) RelativeLayout mRlheartBeat;

	@BindView(R.id.mainBack) RelativeLayout mMainBack;
	@BindView(R.id.rl_click_power) LinearLayout mClickPower;
	@BindView(R.id.rl_click_heart) LinearLayout mClickHeart;
	@BindView(R.id.lv_cal) RelativeLayout mRlCal;
	@BindView(R.id.rl_know) RelativeLayout rlKnow;

	@BindView(R.id.iv_know) ImageView mknow;

	@BindView(R.id.distance_precent) TextView mDistancePrecent;
	@BindView(R.id.time_precent) TextView mTimePrecent;
	@BindView(R.id.iv_guide1) ImageView mGuide1;
	@BindView(R.id.iv_guide2) ImageView mGuide2;

	@BindView(R.id.rl_guide) RelativeLayout mRlGuide;
	@BindView(R.id.tv_w) TextView mTvPower;
	@BindView(R.id.tv_km) TextView mTvSpeed;

	@BindView(R.id.tv_kcal) TextView mTvKcal;
	@BindView(R.id.tv_bpm) TextView mTvBpm;
	@BindView(R.id.tv_percent) TextView mTvPercent;

	@BindView(R.id.tv_time) Chronometer mTvTime;

	@BindView(R.id.train_hint) TextView mTrainHint;
	@BindView(R.id.tv_stage) TextView mStage;

	@BindView(R.id.ll_hint) LinearLayout mHint;
	@BindView(R.id.ll) RelativeLayout mLl;

	@BindView(R.id.tv_pointkcal) TextView mTvPointKcal;
	@BindView(R.id.tv_rpm_point) TextView mTvRpmPoint;

	@BindView(R.id.current_stage_rpm) TextView mCurrentStageRpm;
	@BindView(R.id.last_stage_rpm) TextView mLastStageRpm;

	@BindView(R.id.stage_power) TextView mStagePower;

	@BindView(R.id.last_stage_power) TextView mLastStagePower;

	@BindView(R.id.stage_heart) TextView mStageHeart;
	@BindView(R.id.last_stage_heart) TextView mLastStageHeart;

	@BindView(R.id.last_stage_time) TextView mLastStageTime;
	@BindView(R.id.stage_time) Chronometer mStageTime; //用户该阶段的训练时间

	@BindView(R.id.last_stage_distance) TextView mLastStageDistance;


	@BindView(R.id.arc_progress) ColorArcProgressBar mArcProgressBar;
	@BindView(R.id.tv_stage_minute) Chronometer mStageMinute;//用户单次训练切换阶段最少5秒钟训练时间
	@BindView(R.id.total_distance) TextView mTotalDistance;// km
	@BindView(R.id.total_distance_lower) TextView mTotalDistanceLower;// 小数点部分

	@BindView(R.id.avg_rpm)TextView avgRpm;
	@BindView(R.id.tv_HeartBpm) TextView tvBpm;
	@BindView(R.id.heart_view)LinearLayout mHeartView;
	@BindView(R.id.power_view)LinearLayout mPowerView;
	@BindView(R.id.resistance)TextView resistance;
	@BindView(R.id.myline) MyLineView mMyline;

	private String lastDurationTime = ""; //上一阶段训练时间
	private long currentTime; //用户单次训练切换阶段最少5秒钟训练时间
	private boolean showHint; //最少5秒训练提示
	/**
	 * When true, the heart fields show percent of max heart rate in zone colours; when false, they
	 * show bpm in white. The click handler flips it and the next updateView applies it.
	 */
	private boolean isHeartBeatClick = false;
	/**
	 * Same switch for power: percent of max power with zone colours, or raw watts in white.
	 */
	private boolean isPowerClick = false;
	private SportClassHelper mHelper;
	private StageExerciseData mExerciseData;
	private int lastAvagHeart;
	private int lastAvagPower;
	private int lastAvagRpm;
	private double lastAvagDistance;
	private PopupWindow mMenuPopw;
	/**
	 * Stage number shown on screen; starts at 1 and goes up once for each stage switch that is
	 * accepted.
	 */
	private int clickCount = 1;
	/**
	 * True between onResume/onRestart and onStop. It gates the disconnecting dialog and the
	 * 30-second reconnect hint.
	 */
	private boolean isRunning;
	private boolean isKcalClick;
	private boolean isRpmClick;
	private boolean isSpeedClick;
	private boolean isResistClick;
	private int maxPower;
	private int maxHeartBeat;
	/**
	 * Set true when the bike connection is first seen (initData or bleBikeConnect) and never
	 * cleared in this class. It guards against starting the timers twice, blocks stage switching
	 * before the session starts and picks what back does.
	 */
	private boolean isCountDownning;
	/**
	 * Divisor for getPercentPower; 0 or below makes every power percent 0.
	 */
	private int maxPowers;
	/**
	 * Divisor for getPercentHeart; 0 or below makes every heart percent 0.
	 */
	private int maxHeart;
	private int smallSize = 60;
	private int middleSize = 80;
	private int largeSize = 100;
	private int size = smallSize;
	/**
	 * Running session calorie total built by the data listener from device deltas.
	 */
	protected float calorie;
	protected int seconds;
	/**
	 * Running session distance total, in the device's distance unit; updateView divides it by 1000
	 * for the km field.
	 */
	protected  double distance;
	/**
	 * Calorie total at the last upload, so each upload carries only what was added since then.
	 */
	protected float oldCalorie;
	protected double oldDistance;
	/**
	 * Time of the last upload; 0 makes the first data update always pass the one-second throttle.
	 */
	protected long lastTimestamp = 0;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Set in initData; uploads are held back until more than 1000 ms after this.
	 */
	long initTime = 0;
	private BleHelper mBleHelper;
	/**
	 * Raw distance total most recently reported by the device, before reset correction.
	 */
	private double currentTotalDis = 0;
	private double lastTotalDis = 0;
	private float currentTotalCalorie;
	private float lastTotalCalorie;
	private  FaceBikeData sportData;
	private float lastOldTotalCalorie;
	private float lastKcal;
	/**
	 * Corrected accumulated distance carried between updates; it equals distance after each
	 * update.
	 */
	private double lastOldTotalDis = 0;
	private boolean isFinish;
	private EfitApplication app = null;
	private SaveTrainPopWindow mSaveTrainPopWindow;
	@BindView(R.id.iv_train_full_screen) ImageView mFullScreen;
	private ShowBleHintDialog mShowBleHintDialog;
	private ShowBleHintWindow mShowBleHintWindow;
	/**
	 * Latest live power as percent of maxPowers, computed in updateView and passed to
	 * SportClassHelper.setData.
	 */
	private int percentPower;
	private int percentHeart;
	/**
	 * Id of the view currently shown by switchView; initData sets it to the power view so the
	 * first left fling does nothing.
	 */
	private int shownViewId = 0;
	private final int RIGHT = 0;
	private final int LEFT = 1;
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
	private GestureDetector gestureDetector;
	@Override
	public int layoutId() {
		return R.layout.aty_train;
	}

	@Override
	protected void initView() {
		super.initView();
		isRunning = true;
		app = (EfitApplication) getApplication();
		maxPowers = DataStorageUtils.getMaxPower();
		maxHeart =DataStorageUtils.getMaxHeartBeat();
        ConstantUtil.memoryBleName ="";
	}

	@Override
	protected void onResume() {
		LogUtils.v(TAG,"onResume()");
		super.onResume();
		// isFinish is cleared here and set in onDestroy; the delayed Bluetooth check in initData
		// shows its dialog only while it is false.
		isRunning = true;
		isFinish = false;
	}

	@Override
	public void initData() {
		// ShowAgain events reach onBleEvent on the main thread; onDestroy unregisters, so the two
		// calls must stay paired.
		EventBus.getDefault().register(this);
		gestureDetector = new GestureDetector(this,onGestureListener);
		shownViewId = R.id.power_view;
		handHint();
		handHintImage();
		initHeartView();
		mHelper = SportClassHelper.INSTANCE;
		// Coarse location is requested because Android needs it for Bluetooth LE scanning from API
		// 23 on; the request does not block the setup below.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
					MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION)) {
				Toast.makeText(this, "shouldShowRequestPermissionRationale", Toast.LENGTH_SHORT).show();
			}
		}
		// User profile values are copied into shared static fields for the calorie and training
		// code that reads ConstantUtil.
		ConstantUtil.isWoman = DataStorageUtils.getIsWoman();
		ConstantUtil.weight = DataStorageUtils.getWeight();
		ConstantUtil.phoneNumber = DataStorageUtils.getPhoneNumber();
			maxPower = DataStorageUtils.getMaxPower();
			maxHeartBeat = DataStorageUtils.getMaxHeartBeat();
			mBleHelper = BleHelper.getInstance();

        // Connection callbacks (heartConnect, bleBikeConnect, bleDisConnecting and the rest) start
        // arriving after this; onDestroy unregisters.
        mBleHelper.registerConnectObserver(this);
			initTime = System.currentTimeMillis();

			// The class is started before the listener is attached; the upload below reads its
			// training id, stage data and UUID from the same helper.
			SportClassHelper.INSTANCE.startClass();
			// If the bike is already connected, the session starts now; otherwise bleBikeConnect
			// runs the same steps later, and isCountDownning keeps them from running twice.
			if (mBleHelper.isBleBikeConnected()) {
				if (!isCountDownning) {
					showBleConnecteHint();
					isCountDownning = true;
					// Counts as the last accepted stage switch, so checkTime rejects a switch in
					// the first 5 seconds.
					currentTime = System.currentTimeMillis();
					startTime();
					mStageTime.start();
					mStageMinute.start();
					// Each base is set to the current elapsed time so both chronometers count from
					// zero.
					mStageTime.setBase(SystemClock.elapsedRealtime());
					mStageMinute.setBase(SystemClock.elapsedRealtime());
				}
			}

		if (mBleHelper.isHeartBeltConnected()) {
			mHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
		}

		// Starts with zeros; the listener below fires on each data update from the bike.
		sportData = SportCompatible.getFaceBikeData(0, 0, 0);
		sportData.setDataUpdateListener(new FaceBikeData.OnDataChangeListener() {

			@Override
			public void onDataChange() {
				// The device total only counts since its last reset, so the listener adds deltas
				// to lastOldTotalDis. Example: lastTotalDis 500, lastOldTotalDis 500, device
				// reports 520 → 500 + 20 = 520. If the device resets and reports 30, 30 < 500, so
				// the whole 30 is added → 530.
				currentTotalDis = sportData.getTotalDistance();
				// 设备总距离被清零时在累计值上继续累加
				if(currentTotalDis < lastTotalDis ){
					distance = lastOldTotalDis + currentTotalDis ;
				}else {
					distance = lastOldTotalDis + (currentTotalDis-lastTotalDis);
				}
				lastOldTotalDis = distance;
				lastTotalDis = currentTotalDis;

				// Same reset-tolerant accumulation for calories, using the calorie fields.
				currentTotalCalorie = sportData.getTotalCalorie();
				if(currentTotalCalorie < lastTotalCalorie ){
					calorie = lastOldTotalCalorie + currentTotalCalorie ;
				}else {
					calorie = lastOldTotalCalorie + (currentTotalCalorie-lastTotalCalorie);
				}
				lastOldTotalCalorie = calorie;
				lastTotalCalorie = currentTotalCalorie;

				final float speedPerHour = sportData.getSpeedPerHour();
				int roundPerMin = sportData.getRoundPerMin();
				int resist = sportData.getResist();
				int power = sportData.getPower();

				updateView(distance, speedPerHour, calorie, roundPerMin, resist, power);
				// A positive cadence means the bike is sending data again, so the non-cancelable
				// disconnecting dialog from showBleDissingHint is closed here.
				if(roundPerMin > 0 && mShowBleHintDialog != null){
					mShowBleHintDialog.dismiss();
					mShowBleHintDialog = null;
				}

            long time= System.currentTimeMillis();
            // Throttles uploads to at most one per 1000 ms of wall time. Example: updates at 1000,
            // 1400 and 2100 ms after a first upload at 1000 → only the 2100 ms one uploads. Its
            // per_distance then covers everything since 1000 ms.
            if (time - lastTimestamp >= 1000){
                lastTimestamp = time;
                double per_distance = distance - oldDistance;
                float per_calorie =  calorie - oldCalorie;
                int trainingId = SportClassHelper.INSTANCE.getTrainingId();
				int stage = 0;
				int per_rpm = 0;
				float per_speed = 0;
				int per_power = 0;
				int per_heartbeat = 0;

				// Stage averages stay 0 until SportClassHelper has a current stage.
				if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
					stage = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getStage();
					per_rpm = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_rpm();
					per_speed = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_speed();
					per_power = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_power();
					per_heartbeat = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat();
				}
                long current_uuid = SportClassHelper.INSTANCE.getUUID();
                // The machine field of the record is filled with the same UUID value.
                long current_machine = current_uuid;
                int current_userId = SportClassHelper.INSTANCE.getTrainingUserId();
                String serialNumber = ConstantUtil.carSnName;
                String sportNumber = ConstantUtil.carBleName;

                // Arguments are positional and must keep the constructor's order; the heart rate
                // is read from BleHelper at this moment.
                NetReqTrainingRecordUpload body = new NetReqTrainingRecordUpload("NetReqTrainingRecordUpload",trainingId,stage,per_calorie,calorie,
                        resist,speedPerHour,roundPerMin,power,mBleHelper.getDeafultHeartRate(),per_distance,System.currentTimeMillis(),
                        per_rpm,per_speed,per_power,per_heartbeat,current_uuid,current_userId,serialNumber,sportNumber,current_machine,maxPower,
						maxHeartBeat,distance);

                // Upload only after the first second of the screen and only for a positive
                // training id.
                if (time - initTime > 1000) {
                    if (trainingId > 0){
                        // Callbacks only log; nothing is retried, and the baselines below still
                        // move forward, so a failed second's deltas are not sent again.
                        EfitNet.getNetImpl().trainingRecordUpload(body, new INet.OnRespondCallBack<NetRspTrainingStart>() {


                            @Override
                            public void onSuccess(NetRspTrainingStart info) {
                                LogUtils.v("upload", "upload successful, get trainingId from server -->" + info.getTrainingId());
                            }

                            @Override
                            public void onFailure(String message) {
                                LogUtils.v("upload", "upload data fail , get trainingId fail. -->" + message);
                            }
                        });
                    }
                }

                // New baselines for the next per-second deltas; this runs whether or not an upload
                // was sent.
                oldDistance = distance;
                oldCalorie = calorie;
            }
        }
    });
		// Half a second after setup, if the screen is still open and the Bluetooth adapter is off,
		// asks the user to turn it on.
		UIUtil.postDelay(new Runnable() {
			@Override
			public void run() {
				if (!isFinish) {
					if (!BleHelper.getInstance().isEnabled()) {
						showSingleDialog("蓝牙未打开，请打开蓝牙");
					}
				}
			}
		},500);
	}

	private void initHeartView() {
		// Chart scale comes from the stored max heart rate, with the lower and upper bounds taken
		// from ConstantUtil.lowHr and maxHr.
		mMyline.setMaxValue(maxHeart, ConstantUtil.lowHr, ConstantUtil.maxHr);
		mMyline.setPoint(true);
		mMyline.setXScale(true);
		mMyline.setSpiltPaint(Color.BLACK);
	}

	/**
	 * Does nothing if the chronometer is not bound; otherwise it starts the total-time clock and
	 * sets its base to now so it counts from zero.
	 */
	private void startTime() {
		if (mTvTime != null) {
			mTvTime.start();
			mTvTime.setBase(SystemClock.elapsedRealtime());
		}
	}

	private void showBleDisConnectHint() {
		// Uses the same banner (mLl with mTrainHint) as the connect and 5-second hints, hiding it
		// after 2 seconds; a later message can be hidden early by an earlier timer.
		if (mTrainHint != null && mLl != null) {
			mTrainHint.setText(getResources().getString(R.string.ble_disConnect));
			mLl.setVisibility(View.VISIBLE);
			UIUtil.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLl != null) {
						mLl.setVisibility(View.GONE);
					}
				}
			}, 2000);
		}
	}

	private void handHintImage() {
		DataStorageUtils.getImageHint();
		// The first guide image shows until the user taps through to iv_know, which stores the
		// flag.
		if (!DataStorageUtils.getImageHint()) {
			mGuide1.setVisibility(View.VISIBLE);
		}
	}

	private void handHint() {
		// If the bike has still not connected 20 seconds after setup, shows the overtime hint
		// window.
		UIUtil.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isCountDownning) {
					showHint(true);
				}
			}
		}, 20000);
	}

	private void updateView(double distance, float speed, float calorie, int rpm,int resistance,  int power) {
		if (mHeartBeat == null && mRpm == null && mResistance == null && mPower == null && mCurrentStageDistance == null
				&& mCurrentStageDistanceLower == null && mSpeed == null && mSpeedLower == null
				&& mCal == null && mCalLower == null
				 && mCal == null ) {
			return;
		}
		mRpm.setText(String.format("%d", rpm));
		if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
			mCurrentStageRpm.setText(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_rpm() + "");
		}
		if (SportClassHelper.INSTANCE.getLastStageExerciseData() != null) {
			mLastStageRpm.setText(SportClassHelper.INSTANCE.getLastStageExerciseData().getPer_rpm() + "");
		}
		mResistance.setText(String.format("%d", resistance));
		// Locale.US keeps '.' as the decimal mark, which the splitting loops and the Float/Double
		// parsing below rely on. Example: distance 12340 → "12.34" → "12." in the big field and
		// "34" in the small one.
		String strDis = String.format(Locale.US, "%.2f", distance / 1000);
		String strCurrentStageDistance;
		String strSpeed = String.format(Locale.US, "%.1f", speed / 1.0d);
		// The calorie display adds lastKcal to the running total before formatting with one
		// decimal.
		String strCal = String.format(Locale.US, "%.1f", lastKcal + calorie);

		// 按小数点拆分为整数部分和小数部分分别显示
		String strKm = "";
		String strCm = "";
		int index = 0;
		// Scans every character and keeps the split from the '.'; the formats always produce
		// exactly one, so the strings are never left empty here.
		while (index < strDis.length()) {
			if (strDis.substring(index, index + 1).equals(".")) {
				strKm = strDis.substring(0, index).trim();
				strCm = strDis.substring(index + 1).trim();
			}
			index = index + 1;
		}
		mTotalDistance.setText(strKm + ".");
		mTotalDistanceLower.setText(strCm);

		String strSpeedKm = "";
		String strSpeedCm = "";
		int index2 = 0;
		// Same split for speed with one decimal, e.g. 23.4 → "23." and "4".
		while (index2 < strSpeed.length()) {
			if (strSpeed.substring(index2, index2 + 1).equals(".")) {
				strSpeedKm = strSpeed.substring(0, index2).trim();
				strSpeedCm = strSpeed.substring(index2 + 1).trim();
			}
			index2 = index2 + 1;
		}
		mSpeed.setText(strSpeedKm + ".");
		mSpeedLower.setText(strSpeedCm);

		String strKcal = "";
		String strKcalCm = "";
		int index3 = 0;
		// Same split for calories; the result is written to both the power-view and heart-view
		// calorie fields.
		while (index3 < strCal.length()) {
			if (strCal.substring(index3, index3 + 1).equals(".")) {
				strKcal = strCal.substring(0, index3).trim();
				strKcalCm = strCal.substring(index3 + 1).trim();
			}
			index3 = index3 + 1;
		}
		mCal.setText(strKcal + ".");
		mCalLower.setText(strKcalCm);

		mTvKcal.setText(strKcal + ".");
		mTvPointKcal.setText(strKcalCm);


		// Everything that follows needs a current stage; before the first stage exists, only
		// cadence, resistance, distance, speed and calories are shown.
		if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
			mCurrentStageRpm.setText(String.format("%d", SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_rpm()));
			mHeartBeat.setText(String.valueOf(mBleHelper.getDeafultHeartRate()));
			mStageHeart.setText(String.valueOf(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat()));
			this.percentPower = getPercentPower(power);
			this.percentHeart = getPercentHeart(mBleHelper.getDeafultHeartRate());
			// Stage distance is formatted as it comes from the helper, without the /1000 used for
			// the session total.
			strCurrentStageDistance = String.format(Locale.US, "%.2f", SportClassHelper.INSTANCE.getCurrentStageExerciseData().getStageDistance() );

			String sKm = "";
			String sCm = "";
			int iIndex = 0;
			while (iIndex < strCurrentStageDistance.length()) {
				if (strCurrentStageDistance.substring(iIndex, iIndex + 1).equals(".")) {
					sKm = strCurrentStageDistance.substring(0, iIndex).trim();
					sCm = strCurrentStageDistance.substring(iIndex + 1).trim();
				}
				iIndex = iIndex + 1;
			}
			mCurrentStageDistance.setText(sKm + ".");
			mCurrentStageDistanceLower.setText(sCm);

			// The stage helper receives the rounded display values parsed back: calories with one
			// decimal and distance in km with two decimals, not the raw totals.
			SportClassHelper.INSTANCE.setData(Float.valueOf(strCal), resistance, Double.valueOf(strDis), speed, power, rpm, mBleHelper.getDeafultHeartRate(), this.percentPower, this.percentHeart);

			int lastStagePower = 0;
			int currentStagePower = 0;
			int currentStagePercentPower = 0;
			if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
				currentStagePower = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_power();
				currentStagePercentPower = getPercentPower(currentStagePower);
			}

			int lastStagePercentPower = 0;
			if (SportClassHelper.INSTANCE.getLastStageExerciseData() != null) {
				lastStagePower = SportClassHelper.INSTANCE.getLastStageExerciseData().getPer_power();
				lastStagePercentPower = getPercentPower(lastStagePower);
			}
			// Percent mode colours each number by its power zone; watt mode shows raw values in
			// white.
			if (isPowerClick) {
				mPower.setText("" + this.percentPower);
				mTvPower.setText(getResources().getString(R.string.power_rate_percent));
				mPower.setTextColor(getResources().getColor(getPowerPercentColor(this.percentPower)));
				mStagePower.setText("" + currentStagePercentPower);
				mStagePower.setTextColor(getResources().getColor(getPowerPercentColor(currentStagePercentPower)));
				mLastStagePower.setText(lastStagePercentPower + "");
				mLastStagePower.setTextColor(getResources().getColor(getPowerPercentColor(lastStagePercentPower)));
			} else {
				mTvPower.setText(getResources().getString(R.string.power_rate_w));
				mPower.setText(String.format("%d", power));
				mPower.setTextColor(getResources().getColor(R.color.white));
				mStagePower.setText(String.format("%d", currentStagePower));
				mStagePower.setTextColor(getResources().getColor(R.color.white));
				mLastStagePower.setText(String.format("%d", lastStagePower));
				mLastStagePower.setTextColor(getResources().getColor(R.color.white));
			}

			int currentStageHeartbeat = 0;
			int currentStagePercentHeart = 0;
			if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
				currentStageHeartbeat = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat();
				currentStagePercentHeart = getPercentHeart(currentStageHeartbeat);
			}
			int lastStageHeartbeat = 0;
			int lastStagePercentHeart = 0;
			if (SportClassHelper.INSTANCE.getLastStageExerciseData() != null) {
				lastStageHeartbeat = SportClassHelper.INSTANCE.getLastStageExerciseData().getPer_heartbeat();
				lastStagePercentHeart = getPercentHeart(lastStageHeartbeat);
			}
			// Same choice for heart rate: zone-coloured percent of max, or bpm in white.
			if (isHeartBeatClick) {
				mTvBpm.setText(getResources().getString(R.string.heart_rate_percent));
				mHeartBeat.setText("" + percentHeart);
				mHeartBeat.setTextColor(getResources().getColor(getHeartPercentColor(percentHeart)));
				mStageHeart.setText("" + currentStagePercentHeart);
				mStageHeart.setTextColor(getResources().getColor(getHeartPercentColor(currentStagePercentHeart)));
				mLastStageHeart.setText(lastStagePercentHeart + "");
				mLastStageHeart.setTextColor(getResources().getColor(getHeartPercentColor(lastStagePercentHeart)));
			} else {
				mTvBpm.setText(getResources().getString(R.string.heart_rate_bpm));
				mHeartBeat.setText(String.valueOf(mBleHelper.getDeafultHeartRate()));
				mHeartBeat.setTextColor(getResources().getColor(R.color.white));
				mStageHeart.setText(String.format("%d", currentStageHeartbeat));
				mStageHeart.setTextColor(getResources().getColor(R.color.white));
				mLastStageHeart.setText(String.format("%d", lastStageHeartbeat));
				mLastStageHeart.setTextColor(getResources().getColor(R.color.white));
			}

			if (mTvAvg != null){
				mTvAvg.setText(getPercentHeart(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat()) + "%");
			}
			if (mTvMax != null){
				mTvMax.setText(getPercentHeart(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getMax_heartbeat()) + "%");
			}

			avgRpm.setText(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_rpm()+"");
			tvBpm.setText(String.valueOf(mBleHelper.getDeafultHeartRate()));
			mTvPercent.setText(this.percentHeart+"");

			// The whole background follows the live heart-rate zone colour.
			mMainBack.setBackgroundColor(getResources().getColor(getHeartPercentColor(percentHeart)));
			// The arc shows live power percent and zone colour, with the watts as text, plus the
			// current and last stage percents and their colours.
			mArcProgressBar.setCurrentValues(this.percentPower, getResources().getColor(getPowerPercentColor(this.percentPower)), String.format("%d", power),
					"" + currentStagePercentPower, getResources().getColor(getPowerPercentColor(currentStagePercentPower)), lastStagePercentPower + "", getResources().getColor(getPowerPercentColor(lastStagePercentPower)));
		}
	}

	private int getPowerPercentColor(int percent) {
		// Maps the zone name from SportClassHelper to a colour resource; a name not matched falls
		// back to grey_bd.
		String  percentPowerType = SportClassHelper.getPercentPowerType(percent);
		if (percentPowerType.equals("grey_bd")) {
			return  R.color.grey_bd;
		} else if (percentPowerType.equals("blue_55")) {
			return R.color.blue_55;
		} else if (percentPowerType.equals("green_49")) {
			return R.color.green_49;
		} else if (percentPowerType.equals("yellow_ff")) {
			return R.color.yellow_ff;
		} else if (percentPowerType.equals("red_ff")) {
			return R.color.red_ff;
		} else if (percentPowerType.equals("red_bb")) {
			return R.color.red_bb;
		} else if (percentPowerType.equals("purple_92")) {
			return R.color.purple_92;
		}
		return R.color.grey_bd;
	}

	private int getHeartPercentColor(int percent) {
		// Same mapping for heart-rate zones, with grey_bd as the fallback.
		String percentHeartBeatType = SportClassHelper.getPercentHeartBeatType(percent);
		if (percentHeartBeatType.equals("grey_bd")) {
			return R.color.grey_bd;
		} else if (percentHeartBeatType.equals("blue_55")) {
			return  R.color.blue_55;
		} else if (percentHeartBeatType.equals("green_49")) {
			return R.color.green_49;
		} else if (percentHeartBeatType.equals("yellow_ff")) {
			return R.color.yellow_ff;
		} else if (percentHeartBeatType.equals("red_ff")) {
			return R.color.red_ff;
		} else if (percentHeartBeatType.equals("red_bb")) {
			return R.color.red_bb;
		} else if (percentHeartBeatType.equals("purple_92")) {
			return R.color.purple_92;
		}
		return R.color.grey_bd;
	}

	/**
	 * Percent of stored max heart rate, truncated toward zero. Example: maxHeart 190, current 152
	 * → 152/190*100 = 80. Above the max it goes past 100; with no max stored it returns 0.
	 */
	private int getPercentHeart(int currentHeart) {
		if (maxHeart > 0) {
			return  (int) ((0 + currentHeart) / (double) maxHeart * 100);
		} else {
			return 0;
		}
	}
	/**
	 * Percent of stored max power, truncated. Example: maxPowers 250, 180 W → 72. It returns 0
	 * when no max is stored.
	 */
	private int getPercentPower(int watt) {
		if (maxPowers > 0) {
			return (int) ((0 + watt) / (double) maxPowers * 100);
		}
		return 0;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_stage:
		case R.id.rl_stage:
			// checkTime enforces the 5-second minimum and resets its timer on success; before the
			// bike connects, an accepted tap does nothing more.
			if (checkTime()) {
				if (!isCountDownning) {
					return;
				}
				// Restarts the per-stage clock at zero for the new stage.
				mStageMinute.setBase(SystemClock.elapsedRealtime());
				SportClassHelper.INSTANCE.startNewStage();
				if (SportClassHelper.INSTANCE.getCurrentStageExerciseData().getStage() >= 1) {
					// After startNewStage, the just-finished stage's averages and duration fill
					// the "last stage" fields.
					mExerciseData = mHelper.getStageExerciseData();
					lastAvagHeart = mExerciseData.getPer_heartbeat();
					lastAvagPower = mExerciseData.getPer_power();
					lastAvagRpm = mExerciseData.getPer_rpm();
					lastAvagDistance = mExerciseData.getStageDistance();
					long stageDuration = mExerciseData.getStageDuration();
					// Stage duration is divided by one million to get milliseconds; the zone's
					// offset at the epoch is taken off so formatting in local time shows the plain
					// elapsed mm:ss.
					lastDurationTime = TimeUtils.formatMillisecondsToTime(stageDuration / 1000 / 1000 - TimeZone.getDefault().getOffset(0), "mm:ss");
					mLastStageHeart.setText(lastAvagHeart + "");
					mLastStagePower.setText(lastAvagPower + "");
					mLastStageRpm.setText(lastAvagRpm + "");
					mLastStageDistance.setText(lastAvagDistance + "");
					mLastStageTime.setText(lastDurationTime);
				}
				clickCount++;
				mStage.setText(clickCount + "");
			}

			break;
		case R.id.rl_click_power:
		case R.id.rl_power://切换自定义表盘，以下为功率
			// Only flips the flag; the numbers change on the next data update.
			isPowerClick = !isPowerClick;
			break;
		case R.id.rl_click_heart:
		case R.id.rl_heartBeat:
			isHeartBeatClick = !isHeartBeatClick;
			break;
		case R.id.rl_heart:
			Intent intent = new Intent(mContext, HeartActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("from","train_main");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.rl_back:
			// Before the session starts, back leaves at once; after, the save-training popup
			// decides.
			if (!isCountDownning) {
				finish();
			} else {
				showTrain();
			}
			break;
		case R.id.iv_guide1:
			// Guide flow: the first image leads to the full guide, iv_know hides it and stores
			// that it was seen.
			mGuide1.setVisibility(View.GONE);
			mRlGuide.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_know:
			mRlGuide.setVisibility(View.GONE);
			DataStorageUtils.setImageHint(true);
			break;
		case R.id.rl_know:
			mHint.setVisibility(View.GONE);
			break;
		}
	}

	private boolean checkTime() {
		// Rejects a switch within 5000 ms of the last accepted one or the session start. Example:
		// start at 0 s, tap at 3 s → rejected; tap at 6 s → accepted, the next is allowed from 11
		// s. The showHint flag shows the banner at most once per second of rejections.
		if ((System.currentTimeMillis() - currentTime) < 5000) {
			if (isCountDownning && !showHint) {
				showHint = true;
				if (mLl != null) {
					mTrainHint.setText(getResources().getString(R.string.stage_less_five_second));
					mLl.setVisibility(View.VISIBLE);
					UIUtil.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mLl != null) {
								mLl.setVisibility(View.GONE);
							}
							showHint = false;
						}
					}, 1000);
				}
			}
			return false;
		} else {
			currentTime = System.currentTimeMillis();
			return true;
		}
	}
	private void showBleConnecteHint() {
		// Shows the connected message in the shared banner for 2 seconds.
		if (mTrainHint != null && mLl != null) {
			mTrainHint.setText(getResources().getString(R.string.ble_connect));
			mLl.setVisibility(View.VISIBLE);
			UIUtil.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mLl != null) {
						mLl.setVisibility(View.GONE);
					}
				}
			}, 2000);
		}
	}

	public void showTrain() {
		// A new popup is built each time and told whether the session has started; it is shown
		// only when the anchor view is bound.
		mSaveTrainPopWindow = new SaveTrainPopWindow(this, isCountDownning);
		if (mFullScreen != null) {
			mSaveTrainPopWindow.showPopupWindow(mFullScreen);
		}
	}

	@Override
	public void initListener() {
		// Wires the tappable views to onClick; the gesture swipes go through onTouchEvent instead.
		rlHeart.setOnClickListener(this);
		mRlheartBeat.setOnClickListener(this);
		rlBack.setOnClickListener(this);
		rlPower.setOnClickListener(this);
		rlStage.setOnClickListener(this);
		mStage.setOnClickListener(this);
			mClickPower.setOnClickListener(this);
		mClickHeart.setOnClickListener(this);
		mGuide1.setOnClickListener(this);
		mknow.setOnClickListener(this);
		rlKnow.setOnClickListener(this);
	}

	@Override
	public boolean isBackPress() {
		return true;
	}

	@Override
	public boolean isTrainBackPress() {
		if (!isCountDownning) {
			finish();
		} else {
			showTrain();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		LogUtils.v(TAG,"onDestroy()");
		super.onDestroy();
		// Stops the chart, closes any dialog and ends the bike data source so the listener stops
		// updating. isFinish makes the pending Bluetooth check skip its dialog; both registrations
		// from initData are undone.
		if (mMyline != null) {
			mMyline.stopDraw();
		}
		if (mShowBleHintDialog != null) {
			mShowBleHintDialog.dismiss();
			mShowBleHintDialog = null;
		}
		if (sportData != null) {
			sportData.fini();
			sportData = null;
		}
		isRunning = false;
		isFinish = true;
		EventBus.getDefault().unregister(this);
		mBleHelper.unRegistConnectObserver(TrainActivity.this);
	}

	@Override
	public void bleDisConnecting() {
		LogUtils.i(TAG,"bleDisConnecting=========");
		// The disconnecting dialog is shown only while the screen is in the foreground.
		if (isRunning) {
			showBleDissingHint();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marks the screen as not in the foreground for the connection callbacks and the reconnect
		// hint.
		isRunning = false;
	}
	@Override
	public void bleDisConnect() {
		LogUtils.i(TAG,"bleDisConnect=========");
		// Shows the 2-second disconnected banner whether or not the screen is in the foreground.
		showBleDisConnectHint();
	}
	private void showHint(boolean isOverTime) {
		// A new hint window is made on each call; it is shown only if the anchor view is bound.
		mShowBleHintWindow = null;
		mShowBleHintWindow = new ShowBleHintWindow(this, isOverTime);
		if (mFullScreen == null) {
			return;
		}
		mShowBleHintWindow.showPopupWindow(mFullScreen);
	}
	private void showBleDissingHint() {
		// A dialog still showing from an earlier warning is closed first, so pedalling again
		// dismisses the only one there is.
		if (mShowBleHintDialog != null) {
			mShowBleHintDialog.dismiss();
		}
		// Not cancelable, so it closes only when cadence goes above 0, a new warning replaces it,
		// or the screen is destroyed.
		mShowBleHintDialog = new ShowBleHintDialog(this,R.layout.view_show_ble_hint1);
		mShowBleHintDialog.show();
		mShowBleHintDialog.setCancelable(false);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBleEvent(ShowAgain showAgain){
		// Restarts the scan and refreshes the bike by its stored name. Thirty seconds later, the
		// timeout hint shows if the bike is still not connected and the screen is stopped.
		LogUtils.i(TAG,"重新连接================");
		mApplication.startBleScan();
		BleHelper.getInstance().refreshBleBike(ConstantUtil.carBleName);
		UIUtil.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isCountDownning && !isRunning) {
					showHint(true);
				}
			}
		}, 30000);
	}

	@Override
	public void onBackPressed() {
		// The system back key always opens the save popup, even before the session starts.
		showTrain();
	}

	@Override
	public void heartConnect() {
		if (mHeart != null) {
			mHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
		}
	}

	@Override
	public void heartDisConnect() {
		if (mHeart != null) {
			mHeart.setBackground(getResources().getDrawable(R.drawable.heartdisconnect));
		}
	}

	@Override
	public void bleBikeConnect() {
		if (mStageTime == null || mStageMinute == null) {
			return;
		}
		LogUtils.i(TAG,"bleBikeConnect  ========  ");
		if (!isCountDownning) {
			isCountDownning = true;
			showBleConnecteHint();
			startTime();
			currentTime = System.currentTimeMillis();
			mStageMinute.setBase(SystemClock.elapsedRealtime());
			mStageTime.setBase(SystemClock.elapsedRealtime());
			mStageTime.start();
			mStageMinute.start();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isRunning = true;
		if (BleHelper.getInstance().isHeartBeltConnected()) {
			if (mHeart != null) {
				mHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Finger moving left (negative dx) shows the heart view; moving right shows the power
			// view; zero dx changes nothing. The fling is always consumed.
			float  x = e2.getX() - e1.getX();
			if (x < 0) {
				switchView(RIGHT);
			} else if (x > 0) {
				switchView(LEFT);
			}
			return true;
		}
	};
	/**
	 * shownViewId records which view is shown, so repeated flings in the same direction do not replay
	 * the animation.
	 */
	public void switchView(int direction) {
		switch (direction) {
			case RIGHT:
				if (shownViewId != R.id.heart_view) {
					shownViewId = R.id.heart_view;
					showRight();
				}
				break;
			case LEFT:
				if (shownViewId != R.id.power_view) {
					shownViewId = R.id.power_view;
					showLeft();
				}
				break;
			default:
				break;
		}
	}
	private void showLeft() {
		// Hides the heart-view hint, slides the power view in from the left and the heart view out
		// to the right.
		mHint.setVisibility(View.GONE);
		mPowerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_left));
		mPowerView.setVisibility(View.VISIBLE);

		mHeartView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_right));
		mHeartView.setVisibility(View.GONE);
		mTitle.setText("训练");
	}
	private void showRight() {
		// Slides the heart view in. Its hint shows only on the first visit, and the stored flag
		// keeps it hidden after that.
		mPowerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.out_to_left));
		mPowerView.setVisibility(View.GONE);

		mHeartView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_right));
		mHeartView.setVisibility(View.VISIBLE);
		if (!DataStorageUtils.isFirstInterHeartTrain()) {
			mHint.setVisibility(View.VISIBLE);
			DataStorageUtils.setFirstInterHeartTrain(true);
		} else {
			mHint.setVisibility(View.GONE);
		}
		mTitle.setText("心率训练");
	}
}
