/*
 * Keeps a bike ride's distance, time count and calorie figures current by adding this session's
 * values from a BLE sport strategy to starting values passed in. The constructor seeds the start
 * and total fields, then init builds the strategy and registers with BleHelper for wheel-running
 * events. Those events resume or pause the strategy, and the strategy's motion callbacks write
 * session and total values and notify mListner. fini must be called to release the strategy, the
 * timers and the BleHelper registration.
 */
package com.lorlavex.mobile.ble;

import com.belterix.utils.UITimer;
import com.lorlavex.mobile.net.model.FaceBikeData;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.SportType;

/**
 * 骑行数据类
 */

public class BleSportData extends FaceBikeData implements BleHelper.BleBikeStatusListener {
    private static final String TAG = "BleSportData";

    /**
     * Created in initSportStatics before registration, so the status callback uses it without a
     * null check.
     */
    private BleSportStrategy sportStrategy;
    private UITimer timerCheckBle = new UITimer();
    /**
     * Holds the last connection state seen, so the connect and disconnect log lines fire only on a
     * change.
     */
    private boolean isConnected = false;

    public BleSportData(double distance, double times, double calorie) {
        // The casts truncate toward zero, so a distance of 12.9 starts as 12.
        startDistance = (int) distance;
        startTimes = (int) times;
        startCalorie = (int) calorie;

        // Totals start equal to the starting values, so readers get sensible numbers before any
        // motion arrives.
        totalDistance = startDistance;
        totalTimes = startTimes;
        totalCalorie = startCalorie;

        // Must be set before init, because initSportStatics reads it to pick the strategy type.
        distanceInMeters = 10000000;

        init();
    }

    protected void init() {
        initSportStatics();
        // Registered only after the strategy exists, since onBleBikeWheelRunning calls it
        // directly.
        BleHelper.getInstance().registBikeStatusListener(this);
    }

    @Override
    public void fini() {
        LogUtils.v(TAG, "fini()");
        if (sportStrategy != null) {
            LogUtils.v(TAG, "sportStrategy.fini()");
            sportStrategy.fini();
        }

        // testTimer is assigned in test() and stays null otherwise.
        if (testTimer != null) {
            testTimer.cancel();
        }

        timerCheckBle.cancel();
        BleHelper.getInstance().unRegistBikeStatusListener(this);
    }

    UITimer testTimer = null;

    /**
     * Each tick raises one counter and feeds it as times, distance and calorie alike, so after
     * three ticks each total is its start plus 3.
     */
    private void test() {
        testTimer = new UITimer();
        testTimer.schedule(new Runnable() {

            int start = 0;

            @Override
            public void run() {
                start++;
                transformMotionParam(start, start, start);
                if (mListner != null) mListner.onDataChange();
            }
        }, 500l);
    }

    private void initSportStatics() {
        LogUtils.v(TAG, "initSportStatics()");
        // SportType.fromDistance turns distanceInMeters into the sport type that selects the
        // strategy.
        sportStrategy = BleSportStrategy.create(SportType.fromDistance(distanceInMeters));
        // Never finishes on distance
        sportStrategy.setFinishDecider(new BleSportStrategy.DistanceFinishDecider() {
            @Override
            public boolean isFinish(double current, double target) {
                return false;
            }
        });
        sportStrategy.start();

        sportStrategy.setListener(new BleSportStrategy.MotionParamChangeListener() {
            @Override
            public void onTargetFinish(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie) {
                transformMotionParam(thisTimeTimes, thisTimeDistance, thisTimeCalorie);
            }

            @Override
            public void onTargetCancel(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie) {

            }

            @Override
            public void onMotionParam(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie) {
                LogUtils.v(TAG, "call BleSportData.onMotionParam");
                transformMotionParam(thisTimeTimes, thisTimeDistance, thisTimeCalorie);
                // These are read after the totals are updated, so a single onDataChange sees both
                // in step.
                roundPerMin = sportStrategy.getRoundPerMin();
                speedPerHour = sportStrategy.getSpeedPerHour();
                resist = sportStrategy.getResist();
                power = sportStrategy.getPower();
                if (mListner != null) {
                    mListner.onDataChange();
                    LogUtils.v(TAG, "call BleSportData.onDataChange");
                }
            }

        });
    }

    /**
     * Session values replace the previous ones rather than adding to them, and totals are rebuilt
     * from the fixed start. A start distance of 100 with a session of 25 gives 125, and a later
     * session of 30 gives 130, not 155.
     */
    private void transformMotionParam(int thisTimeTimes, double thisTimeDistance, float thisTimeCalorie) {
        this.thisTimeDistance = thisTimeDistance;
        this.thisTimeTimes = thisTimeTimes;
        this.thisTimeCalorie = thisTimeCalorie;

        totalDistance = startDistance + this.thisTimeDistance;
        totalTimes = startTimes + this.thisTimeTimes;
        totalCalorie = startCalorie + this.thisTimeCalorie;
    }

    @Override
    public void onBleBikeWheelRunning(boolean connected, boolean isRunning) {
        if (connected) {
            if (isRunning) {
                LogUtils.v(TAG, "ssportStrategy.resume()");
                sportStrategy.resume();
            } else {
                LogUtils.v(TAG, "ssportStrategy.pause()");
                sportStrategy.pause();
            }

            if (!isConnected) {
                LogUtils.v(TAG, "status: connected");
            }
        } else {
            LogUtils.v(TAG, "sportStrategy.pause()");
            sportStrategy.pause();
            if (isConnected) {
                LogUtils.v(TAG, "设备连接已断开");
            }
            LogUtils.v(TAG, "status: connection break");
        }
        isConnected = connected;
    }

}
