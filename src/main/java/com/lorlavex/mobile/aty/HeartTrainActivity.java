/*
 * Runs a heart-rate training screen that refreshes itself once per second. initData loads the
 * user's sex, age, weight and maximum heart rate, starts the class in SportClassHelper, registers
 * for belt connection callbacks and makes the first call to updateHeart. updateHeart then re-arms
 * itself through mHandler. Each tick reads the belt's current rate, derives a percentage of
 * maxHeart, adds to an estimated calorie total, feeds SportClassHelper and, when a training id
 * exists, uploads a record. The isHeartConnect flag gates both the data push and whether leaving
 * asks to save, and onDestroy ends the loop and unregisters the observer.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.net.EfitNet;
import com.lorlavex.mobile.net.INet;
import com.lorlavex.mobile.net.netModel.NetReqTrainingRecordUpload;
import com.lorlavex.mobile.net.netModel.NetRspTrainingStart;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.lorlavex.mobile.view.MyLineView;
import com.lorlavex.mobile.view.SaveTrainPopWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HeartTrainActivity extends BaseActivity implements View.OnClickListener, BleHelper.CheckHeartConnectListener {
    private static final String TAG = "HeartTrainActivity";
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.im_heart)
    ImageView mImHeart;
    @BindView(R.id.rl_heart)
    RelativeLayout mRlHeart;
    @BindView(R.id.iv_train_full_screen)
    ImageView mFullScreen;
    @BindView(R.id.tv_time)
    Chronometer mTvTime;
    @BindView(R.id.tv_kcal)
    TextView mTvKcal;
    @BindView(R.id.tv_percent)
    TextView mTvPercent;
    @BindView(R.id.heart_percent)
    RelativeLayout mHeartPercent;
    @BindView(R.id.tv_rpm)
    TextView mTvRpm;
    @BindView(R.id.tv_avg)
    TextView mTvAvg;
    @BindView(R.id.tv_max)
    TextView mTvMax;
    @BindView(R.id.myline)
    MyLineView mMyline;

    @BindView(R.id.tv_pointkcal)
    TextView mTvPointKcal;

    @BindView(R.id.mainBack)
    RelativeLayout mMainBack;
    /**
     * Set true only by startTime, which runs when the belt is found at start or connects later;
     * nothing here sets it back to false, so a disconnect changes only the icon.
     */
    private boolean isHeartConnect;
    /**
     * Running calorie estimate for this screen, reset to 0 in initData and grown by one increment
     * per tick in updateHeart.
     */
    private double totalKcal = 0;
    protected double oldCalorie;
    protected double oldDistance;

    private List<Integer> heartList = new ArrayList<>();
    /**
     * Stored maximum heart rate, the divisor for every percentage; while it is 0 or less,
     * getPercentHeart returns 0.
     */
    private int maxHeart = 0;

    /**
     * Message 0 is the only one handled: each delivery runs one tick of updateHeart, which posts
     * the next message 1000 ms later.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateHeart();
            }
        }
    };

    private SaveTrainPopWindow mSaveTrainPopWindow;
    @BindView(R.id.rl_know)
    RelativeLayout rlKnow;
    @BindView(R.id.ll_hint)
    LinearLayout mHint;


    @Override
    public int layoutId() {
        return R.layout.ac_heart_train;
    }


    @Override
    public boolean isBackPress() {
        return false;
    }


    /**
     * Placeholders until initData loads the stored weight and age used in the calorie formula.
     */
    private int weight = 80;
    private int age = 18;

    @Override
    public void initData() {
        // The hint is visible while the stored flag is still false; the flag is then set true, so
        // later entries start with it hidden.
        if (!DataStorageUtils.isFirstInterHeartTrain()) {
            mHint.setVisibility(View.VISIBLE);
        } else {
            mHint.setVisibility(View.GONE);
        }
        DataStorageUtils.setFirstInterHeartTrain(true);
        totalKcal = 0;
        // If the belt is already linked the timer starts here; otherwise heartConnect starts it
        // when the belt appears.
        if (BleHelper.getInstance().isHeartBeltConnected()) {
            mImHeart.setBackground(getResources().getDrawable(R.mipmap.heart));
            startTime();
        }
        ConstantUtil.isWoman = DataStorageUtils.getIsWoman();
        age = DataStorageUtils.getPersonAges();
        weight = DataStorageUtils.getWeight();
        ConstantUtil.phoneNumber = DataStorageUtils.getPhoneNumber();
        // maxHeart must be loaded before setMaxValue and the first updateHeart, since both depend
        // on it.
        maxHeart = DataStorageUtils.getMaxHeartBeat();
        SportClassHelper.INSTANCE.startClass();

        BleHelper.getInstance().registerConnectObserver(this);
        mMyline.setMaxValue(maxHeart,ConstantUtil.lowHr,ConstantUtil.maxHr);
        mMyline.setPoint(true);
        mMyline.setXScale(true);
        mMyline.setSpiltPaint(Color.BLACK);
        // Starts the one-second loop; this first tick may run before the belt reports anything,
        // and a rate of 0 adds no calories.
        updateHeart();
    }

    private void startTime() {
        isHeartConnect=true;
        if (mTvTime != null) {
            mTvTime.start();
            // Setting the base to the current elapsed time makes the chronometer count from zero
            // at this moment.
            mTvTime.setBase(SystemClock.elapsedRealtime());
        }
    }

    private void updateHeart() {
        LogUtils.i(TAG, "String.valueOf(mBleHelper.getDeafultHeartRate()) ======  " + String.valueOf(BleHelper.getInstance().getDeafultHeartRate()));

        if (mTvRpm != null) {
            mTvRpm.setText(BleHelper.getInstance().getDeafultHeartRate()+"");
        }
        if (mTvPercent != null) {
            // percentHeart is recomputed only while the view is bound; the fat-burn check below
            // reads whatever value it last held.
            percentHeart = getPercentHeart(BleHelper.getInstance().getDeafultHeartRate());
            mTvPercent.setText(percentHeart+"");
        }
        // Counts one second of fat-burn time when the percentage lies inside the lowHr to maxHr
        // band, both ends included.
        if (percentHeart>=ConstantUtil.lowHr&&percentHeart<=ConstantUtil.maxHr){
            SportClassHelper.INSTANCE.addLostFatTotalTime(1);
        }
        if (mTvAvg != null) {
            // Average and peak rates come from the current stage's data in SportClassHelper and
            // are shown as percentages of maxHeart.
            mTvAvg.setText(getPercentHeart(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat()) + "%");
        }
        if (mTvMax != null) {
            mTvMax.setText(getPercentHeart(SportClassHelper.INSTANCE.getCurrentStageExerciseData().getMax_heartbeat()) + "%");
        }
        if (mMainBack != null) {
            // getHeartPercentColor returns a color resource id, which getColor resolves to the
            // actual color.
            mMainBack.setBackgroundColor(getResources().getColor(getHeartPercentColor(percentHeart)));
        }
        double calorie = 0;
        // No calories are counted while the belt reports 0. Example for a man aged 18, 80 kg, rate
        // 120: 3.6306 + 15.904 + 75.708 - 55.0969 = 40.1457, times 0.0039834 gives about 0.160
        // kcal for this second.
        if (BleHelper.getInstance().getDeafultHeartRate() > 0) {
            //男性： 热量（卡路里）=（年龄 x 0.2017 + 体重 x 0.1988 + 心率 x 0.6309 - 55.0969）x 时间 ÷ 4.184
            //女性： 热量（卡路里）=（年龄 x 0.0740 + 体重 x 0.1263 + 心率 x 0.4472 - 20.4022）x 时间 ÷ 4.184
            //每次回调为1秒（时间以分钟计，即 1/60 ÷ 4.184）。
            if (DataStorageUtils.getIsWoman()) {
                calorie = (age * 0.0740 + weight * 0.1263 + BleHelper.getInstance().getDeafultHeartRate() * 0.4472 - 20.4022) * 0.003983428935627789;
                // A non-positive result, as a low rate can give, is replaced by 0.001 so the total
                // still grows slightly.
                if (calorie <= 0) {
                    calorie = 0.001;
                }
                totalKcal += calorie;

            } else {
                calorie = (age * 0.2017 + weight * 0.1988 + BleHelper.getInstance().getDeafultHeartRate() * 0.6309 - 55.0969) * 0.003983428935627789;
                if (calorie <= 0) {
                    calorie = 0.001;
                }
                totalKcal += calorie;
            }

        }
        // Only the heart rate and its percentage are passed; every other measure is zero on this
        // screen.
        if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null && isHeartConnect) {
            SportClassHelper.INSTANCE.setData(
                    0.0F,
                    0,
                    0.0,
                    0.0F,
                    0,
                    0,
                    BleHelper.getInstance().getDeafultHeartRate(),
                    0,
                    percentHeart
            );
            // totalKcal goes through its string form to become a float.
            SportClassHelper.INSTANCE.setHeartTainData(Float.parseFloat(String.valueOf(totalKcal)));
        }
        LogUtils.i(TAG, "totalKcal =====   " + totalKcal);

        // calorie holds just this tick's increment (0 without a rate) and currentCalorie the
        // running total; both go into the upload.
        double currentCalorie= totalKcal;
        int id = SportClassHelper.INSTANCE.getTrainingId();
        int stageIndex = 0;
        float averageSpeed = 0;
        int averageRpm = 0;
        int averagePower = 0;
        int averageHeart = 0;
        if (SportClassHelper.INSTANCE.getCurrentStageExerciseData() != null) {
            stageIndex = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getStage();//当前阶段
            averageRpm = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_rpm();
            averageSpeed = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_speed();
            averagePower = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_power();
            averageHeart = SportClassHelper.INSTANCE.getCurrentStageExerciseData().getPer_heartbeat();
        }
        long  startTime = SportClassHelper.INSTANCE.getUUID();
        int trainingUserId = SportClassHelper.INSTANCE.getTrainingUserId();
        String carSN;
        String carName;
        // The device identity sent with the record is the bike's in normal mode; otherwise the
        // belt's serial, named by heartBleName unless that is empty, in which case by heartName.
        if (ConstantUtil.trainMode == ConstantUtil.TRAIN_NORMAL_MODE) {
            carSN = ConstantUtil.carSnName;
            carName = ConstantUtil.carBleName;
        } else {
            //心跳带
            if (ConstantUtil.heartBleName.equals("")) {
                carSN = ConstantUtil.heartSN;
                carName = ConstantUtil.heartName;
            } else {
                carSN = ConstantUtil.heartSN;
                carName = ConstantUtil.heartBleName;
            }
        }
        LogUtils.v(TAG, "upload calorie= " + calorie + " totalCalorieClient= " + currentCalorie );
        NetReqTrainingRecordUpload request = new NetReqTrainingRecordUpload(
                "NetReqTrainingRecordUpload", id,
                stageIndex, calorie, currentCalorie,
                0, 0.0F, 0,
                0,
                BleHelper.getInstance().getDeafultHeartRate(),
                0.0,
                System.currentTimeMillis(),
                averageRpm, averageSpeed, averagePower, averageHeart,
                startTime, trainingUserId, carSN, carName, startTime,
                0, maxHeart, 0.0
               );
        oldCalorie = totalKcal;
        if (mTvKcal!=null){
            // Splits the one-decimal string at the dot into integer and fraction views. Example:
            // 12.34 becomes "12.3", shown as "12." plus "3". The format takes Locale.US, so the
            // separator is a dot whatever the device's locale.
            String pointString = String.format(Locale.US, "%.1f", totalKcal);
            String point = "";
            String text = "";
            for (int i = 0; i < pointString.length(); i++) {
                String string = pointString.substring(i, i + 1);
                if (string.equals(".")) {
                    text = pointString.substring(0, i).trim();
                    point = pointString.substring(i + 1).trim();
                }
            }
            mTvKcal.setText(text + ".");
            mTvPointKcal.setText(point);
        }

        // Uploads only once SportClassHelper holds a positive training id; both callbacks just
        // log, so a failed tick is not sent again.
        if (id > 0) {
            EfitNet.getNetImpl().trainingRecordUpload(request, new INet.OnRespondCallBack<NetRspTrainingStart>() {

                @Override
                public void onSuccess(NetRspTrainingStart result) {
                    LogUtils.v("upload","upload successful, get trainingId from server -->" + result.getTrainingId());
                }

                @Override
                public void onFailure(String error) {
                    LogUtils.v("upload", "upload data fail , get trainingId fail. -->" + error);
                }
            });
        }
        // Scheduled last so each tick follows the previous one; onDestroy removes this pending
        // message to end the loop.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void initListener() {
        mImHeart.setOnClickListener(this);
        mRlHeart.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        rlKnow.setOnClickListener(this);
    }

    /**
     * Maps the type string from SportClassHelper to a color resource; any unmatched string falls
     * back to grey_bd.
     */
    private int getHeartPercentColor(int heart) {
        int mColor=0;
        String  percentHeartBeatType=SportClassHelper.getPercentHeartBeatType(heart);
        if (percentHeartBeatType.equals("grey_bd")){
            mColor= R.color.grey;
        }else if (percentHeartBeatType.equals("blue_55")){
            mColor= R.color.blue;
        }else if (percentHeartBeatType.equals("green_49")){
            mColor= R.color.green;
        }else if (percentHeartBeatType.equals("yellow_ff")){
            mColor= R.color.yellow;
        }else if (percentHeartBeatType.equals("red_ff")){
            mColor= R.color.redFF;
        }else if (percentHeartBeatType.equals("red_bb")){
            mColor=R.color.red_bb;
        }else if (percentHeartBeatType.equals("purple_92")){
            mColor=R.color.purple_92;
        }else {
            mColor= R.color.grey_bd;
        }
        return mColor;
    }

    /**
     * Last computed percentage, shared by the fat-burn check, the background color and the data
     * push within one tick.
     */
    private int percentHeart;
    //百分比
    private int getPercentHeart(int mHeart){
        //本次心跳/最大心跳 x 100
        int percent=0;
        // The result is truncated: rate 120 with maxHeart 190 gives 63.157, returned as 63. With
        // maxHeart 0 or less the percentage stays 0.
        if (maxHeart>0){
            percent=(int) (((mHeart+0.0)/(maxHeart+0.0))*100);
        }
        return percent;
    }

    @Override
    public void heartConnect() {
        // Restores the connected icon; the timer starts only on the first connection, so a
        // reconnect keeps the elapsed time running.
        if (mImHeart != null) {
            mImHeart.setBackground(getResources().getDrawable(R.drawable.heart));
        }
        if (!isHeartConnect){
            startTime();
        }
    }

    @Override
    public void heartDisConnect() {
        // Only the icon changes; the timer and the refresh loop keep running.
        if (mImHeart != null) {
            mImHeart.setBackground(getResources().getDrawable(R.drawable.heartdisconnect));

        }
    }

    @Override
    public void bleBikeConnect() {

    }

    @Override
    public void bleDisConnect() {

    }

    @Override
    public void bleDisConnecting() {

    }
    @Override
    protected void onDestroy() {
        LogUtils.v(TAG, "onDestroy()");
        if (mHandler != null) {
            // Removing message 0 stops the loop so updateHeart does not run against a destroyed
            // screen.
            mHandler.removeMessages(0);
        }
        mMyline.stopDraw();
        // Pairs with the registration in initData so the helper stops calling back into this
        // activity.
        BleHelper.getInstance().unRegistConnectObserver(this);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // With the belt connected, leaving goes through the save pop-up instead of closing
                // at once.
                if (isHeartConnect){
                    showTrain();
                }else {
                    finish();
                }
                break;
            case R.id.rl_heart:
            case R.id.im_heart:
                // Both the heart area and the heart icon open HeartActivity, tagged with from set
                // to train_heart.
                Intent intent = new Intent(mContext, HeartActivity.class);
                Bundle extras = new Bundle();
                extras.putString("from", "train_heart");
                intent.putExtras(extras);
                startActivity(intent);
                break;
            case R.id.rl_know:
                mHint.setVisibility(View.GONE);
                break;
        }
    }

    public void showTrain() {
        mSaveTrainPopWindow = new SaveTrainPopWindow(this, isHeartConnect);
        // The pop-up is anchored to the full-screen icon and shown only while that view is bound.
        if (mFullScreen != null) {
            mSaveTrainPopWindow.showPopupWindow(mFullScreen);
        }
    }

}
