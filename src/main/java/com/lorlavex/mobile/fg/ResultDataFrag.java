/*
 * Shows the summary of one finished workout. initData reads the saved user name, avatar path and
 * maximum heart rate. It then takes the exercise record from the hosting activity's intent extra
 * "EXERDATA", or from the database entry under ConstantUtil.UUID. Each total, average and maximum
 * goes into its bound TextView, with heart rates shown as a percentage of the stored maximum. The
 * average power picks a lamp level shown from 0 to 6.
 */
package com.lorlavex.mobile.fg;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.view.CustomCircleImageView;

import java.text.DecimalFormat;

public class ResultDataFrag extends BaseFragment {


    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.day)
    TextView mDay;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.tv_duration_minute)
    TextView mTvDurationMinute;
    @BindView(R.id.tv_total_distance)
    TextView mTvTotalDistance;
    @BindView(R.id.tv_total_cal)
    TextView mTvTotalCal;
    @BindView(R.id.tv_average_heartBeat)
    TextView mTvAverageHeartBeat;
    @BindView(R.id.tv_max_heartBeat)
    TextView mTvMaxHeartBeat;
    @BindView(R.id.tv_average_power)
    TextView mTvAveragePower;
    @BindView(R.id.tv_max_power)
    TextView mTvMaxPower;
    @BindView(R.id.tv_average_rpm)
    TextView mTvAverageRpm;
    @BindView(R.id.tv_max_rpm)
    TextView mTvMaxRpm;
    @BindView(R.id.tv_average_speed)
    TextView mTvAverageSpeed;
    @BindView(R.id.tv_max_speed)
    TextView mTvMaxSpeed;
    @BindView(R.id.lamp)
    TextView mLamp;
    @BindView(R.id.light)
    ImageView lightImage;
    @BindView(R.id.ivAvatar)
    CustomCircleImageView ivAvatar;

    /**
     * Average power divided by 40, set in initData and passed to initLight.
     */
    private int lampLevel;
    private ClassExerciseData mExerdata;
    /**
     * Formats speeds to at most two decimals, e.g. 3.456 prints as 3.46.
     */
    private DecimalFormat df = new DecimalFormat(".##");

    private int maxHeart = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Loaded before the heart-rate views are filled, because getPercentHeart divides by it.
        maxHeart = DataStorageUtils.getMaxHeartBeat();
        loadHeadImage(ivAvatar);
        if (!TextUtils.isEmpty(DataStorageUtils.getUserName())) {
            mTvName.setText(DataStorageUtils.getUserName());
        }
        Intent intent = mActivity.getIntent();
        // The database fallback runs only when the intent exists but carries no record; with no
        // intent the record stays null and none of the data views are set.
        if (intent != null) {
            mExerdata = (ClassExerciseData) intent.getSerializableExtra("EXERDATA");
            if (mExerdata == null) {
                mExerdata = DbHelper.getInstance().getExerciseData(ConstantUtil.UUID);
            }
        }

        if (mExerdata != null) {
            mTime.setText(TimeUtils.formatMillisecondsToTime(mExerdata.getStartTime(), "HH:mm") + "～" + TimeUtils.formatMillisecondsToTime(mExerdata.getEndTime(), "HH:mm"));
            mTvDurationMinute.setText(TimeUtils.durationToTime(mExerdata.getDuration()));
            mTvTotalCal.setText(mExerdata.getCalorie() + "");
            mDay.setText(TimeUtils.formatMillisecondsToTime(mExerdata.getStartTime(), "yyyy/MM/dd"));
            mTvTotalDistance.setText(mExerdata.getTotalDistance() + "");
            mTvMaxHeartBeat.setText(getPercentHeart(mExerdata.getMax_heartbeat()) + "");
            mTvAverageHeartBeat.setText(getPercentHeart(mExerdata.getPer_heartbeat()) + "");
            mTvAverageRpm.setText(mExerdata.getPer_rpm() + "");
            mTvMaxPower.setText(mExerdata.getMax_power() + "");
            mTvMaxRpm.setText(mExerdata.getMax_rpm() + "");
            mTvAverageSpeed.setText(df.format(mExerdata.getPer_speed()) + "");
            mTvMaxSpeed.setText(df.format(mExerdata.getMax_speed()) + "");
            mTvAveragePower.setText(mExerdata.getPer_power() + "");
            // Integer division bands power in steps of 40, e.g. 130 gives level 3 and 260 gives
            // level 6.
            lampLevel = mExerdata.getPer_power() / 40;
            initLight(lampLevel);
        }
    }


    /**
     * Converts a heart rate to a truncated percentage of maxHeart, e.g. 150 against 200 gives 75;
     * when no positive maximum is stored it returns 0 rather than dividing by zero.
     */
    private int getPercentHeart(int heart) {
        if (maxHeart > 0) {
            double percent = (heart + 0.0) / (maxHeart + 0.0) * 100;
            return (int) (percent);
        } else {
            return 0;
        }
    }

    /**
     * The number shown is capped at 6, and levels of 6 and above share the light6 image, e.g.
     * level 10 shows "6" with the light6 image.
     */
    private void initLight(int level) {
        if (level < 6) {
            mLamp.setText(level + "");
        } else {
            mLamp.setText("6");
        }
        switch (level) {
            case 0://关闭所有灯
                lightImage.setBackground(getResources().getDrawable(R.drawable.drak_all));
                break;
            case 1://第一个灯亮，其它灯不亮
                lightImage.setBackground(getResources().getDrawable(R.drawable.light1));
                break;
            case 2://第一二个灯亮，其它灯不亮
                lightImage.setBackground(getResources().getDrawable(R.drawable.light2));
                break;
            case 3:
                lightImage.setBackground(getResources().getDrawable(R.drawable.light3));
                break;
            case 4:
                lightImage.setBackground(getResources().getDrawable(R.drawable.light4));
                break;
            case 5:
                lightImage.setBackground(getResources().getDrawable(R.drawable.light5));
                break;
            default:
                lightImage.setBackground(getResources().getDrawable(R.drawable.light6));
                break;
        }
    }

    private void loadHeadImage(ImageView ivAvatar) {
        String imageUrl = DataStorageUtils.getImageUrl();
        // With no stored image path the avatar view is left unchanged.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Decodes the file synchronously on the calling thread.
        ivAvatar.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fg_train_result_data;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    }
}
