/*
 * Shows the summary of one heart-rate training session. The record comes from the "EXERDATA"
 * intent extra or, failing that, from the database by ConstantUtil.UUID, and its chart data is
 * then looked up by the record's UUID. initData fills the header texts and turns the max and
 * average heartbeat into percentages of the user's stored maximum. Only when chart data exists
 * does it go on to fill the zone table and the line chart. totalSecond and the two bar widths must
 * be set before handMap runs, because it splits the session time and the bar width among five
 * zones in proportion to their counts.
 */
package com.lorlavex.mobile.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.db.DbHelper;
import com.lorlavex.mobile.dto.ChartExerciseDbData;
import com.lorlavex.mobile.dto.ClassExerciseData;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.DataStorageUtils;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.TimeUtils;
import com.lorlavex.mobile.view.CustomCircleImageView;
import com.lorlavex.mobile.view.MyLineView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 心率训练结果页面
 */
public class HeartTrainResultActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "HeartTrainResultActivity";
	@BindView(R.id.result_back)
	LinearLayout mResultBack;
	private DecimalFormat df = new DecimalFormat(".##");
	//头像
	@BindView(R.id.ivAvatar)
	CustomCircleImageView mIvAvatar;
	//名字
	@BindView(R.id.tv_name)
	TextView mTvName;
	//日期
	@BindView(R.id.day)
	TextView mDay;
	//时间
	@BindView(R.id.time)
	TextView mTime;
	//总时长
	@BindView(R.id.tv_totalTime)
	TextView mTvTotalTime;
	//燃脂时长
	@BindView(R.id.tv_stander)
	TextView mTvStander;
	//总热量
	@BindView(R.id.tv_totalCal)
	TextView mTvTotalCal;
	//平均心率
	@BindView(R.id.tv_averageHeartBeat)
	TextView mTvAverageHeartBeat;
	//最高心率
	@BindView(R.id.tv_maxHeartBeat)
	TextView mTvMaxHeartBeat;
	
	//顶部时间
	@BindView(R.id.time_heart)
	TextView mHeartTime;
	//心率折线图
	@BindView(R.id.myline)
	MyLineView myline;
	//心率统计表格数据
	@BindView(R.id.im_heart_red_ff)
	ImageView imHeartRedFf;
	@BindView(R.id.tv_heart_red_ff)
	TextView tvHeartRedFf;
	@BindView(R.id.im_heart_yellow_ff)
	ImageView imHeartYellow;
	@BindView(R.id.tv_heart_yellow_ff)
	TextView tvHeartYellow;
	@BindView(R.id.im_heart_green)
	ImageView imHeartGreen;
	@BindView(R.id.tv_heart_green)
	TextView tvHeartGreen;
	@BindView(R.id.im_heart_blue)
	ImageView imHeartBlue;
	@BindView(R.id.tv_heart_blue)
	TextView tvHeartBlue;
	@BindView(R.id.im_heart_grey)
	ImageView imHeartGrey;
	@BindView(R.id.tv_heart_grey)
	TextView tvHeartGrey;
	//上方的抬头
	private ClassExerciseData mExerdata;
	//上方的图标轨迹
	private ChartExerciseDbData mChartDataByUuid;
	private long mDuration;
	/**
	 * Bar width limits in pixels, both set in initData from the screen width: mMaxWidth is the
	 * width a zone holding every count would get, and mWidth caps each bar.
	 */
	private int mWidth;
	private int mMaxWidth;
	/**
	 * The user's stored maximum heartbeat, used as the base for the percentages and for the
	 * chart's scale; 0 or less makes every percentage 0.
	 */
	private int maxHeart = 0;
	// 获得的心率数据集合
	private List<Integer> heartArray = new ArrayList<Integer>();

	/**
	 * Session length in seconds, filled by parseTotalSecond; it stays 0 unless the duration string
	 * splits into three parts.
	 */
	private int totalSecond;
	@Override
	public boolean isBackPress() {
		return false;
	}
	
	@Override
	public void initData() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int width = displayMetrics.widthPixels;
		// Read before the percentages and the chart line below, which both use it.
		maxHeart = DataStorageUtils.getMaxHeartBeat();
		// On a 1080-pixel-wide screen mWidth = (int) 869.08 = 869 and mMaxWidth = (int) 946.30 =
		// 946.
		mWidth= (int) (width*0.8047);
		mMaxWidth= (int) (width*0.8762);
		loadHeadImage(mIvAvatar);
		// 获取对应intent中的对应uuid数据
		Intent intent = mActivity.getIntent();
		if (intent != null) {
			mExerdata = (ClassExerciseData) intent
					.getSerializableExtra("EXERDATA");
			// 没有传入数据时按当前UUID从数据库读取
			if (mExerdata == null) {
				mExerdata = DbHelper.getInstance().getExerciseData(
						ConstantUtil.UUID);
			}
			if (mExerdata != null) {
				mDuration = mExerdata.getDuration();
				
				String formatTime = TimeUtils.durationToTime(mDuration);
				// Must run before setDataToTable, which splits totalSecond across the zones.
				parseTotalSecond(formatTime);

				mChartDataByUuid = DbHelper.getInstance().getChartDataByUuid(mExerdata.getUUID());
				
			}

		}
		// Without a record the header texts keep their layout values, but the chart still gets its
		// scale and the name may still be set.
		if (mExerdata != null) {
			// 当前时间
			mTime.setText(TimeUtils.formatMillisecondsToTime(
							mExerdata.getStartTime(), "HH:mm")
							+ "～"
							+ TimeUtils.formatMillisecondsToTime(
									mExerdata.getEndTime(), "HH:mm"));

			LogUtils.v(TAG, "Total Duration-->" + mExerdata.getDuration());
			if (mChartDataByUuid != null) {
				LogUtils.v(TAG, "mChartDataByUuid.getHeartTrainLostFatDuration()-->" + mChartDataByUuid.getHeartTrainLostFatDuration());
			}
			// 耗时
			mTvTotalTime.setText(TimeUtils.durationToTime(mExerdata.getDuration()));
			// 燃脂时长
			if (mChartDataByUuid != null) {
				mTvStander.setText(TimeUtils.secToTime(mChartDataByUuid.getHeartTrainLostFatDuration()));
			}

			// 消耗卡路里
			String cal = String.format("%.1f", mExerdata.getCalorie());
			mTvTotalCal.setText(cal);

			mDay.setText(TimeUtils.formatMillisecondsToTime(
					mExerdata.getStartTime(), "yyyy/MM/dd"));
			// Both heartbeats are shown as whole percentages of maxHeart, not as raw beat values.
			mTvMaxHeartBeat.setText(getPercentHeart(mExerdata.getMax_heartbeat())+"");
			mTvAverageHeartBeat.setText(getPercentHeart(mExerdata.getPer_heartbeat())+"");
		}
		myline.setSpiltPaint(Color.WHITE);
		// The chart scale is set before any data and whether or not a record was found.
		myline.setLine(maxHeart, ConstantUtil.lowHr,ConstantUtil.maxHr);
		if (mChartDataByUuid != null) {
			setDataToTable();
			setDataToView();
		}
		if(!TextUtils.isEmpty(DataStorageUtils.getUserName())){
			mTvName.setText(DataStorageUtils.getUserName());
		}
		
	}

	// 设置心率折线数据
	private void setDataToView() {
		// Null entries are skipped, so the chart can get fewer points than the array holds; a
		// non-numeric entry makes Integer.parseInt throw NumberFormatException.
		String[] heartbeatArray = mChartDataByUuid.getHeartbeatArray();
		if( heartbeatArray!=null){
			for (int i = 0; i < heartbeatArray.length; i++) {
				if (heartbeatArray[i] != null) {
					heartArray.add(Integer.parseInt(heartbeatArray[i]));
				}
	
			}
			myline.setData(heartArray);
		}

	}

	/**
	 * Decodes the avatar from a local file path kept in storage; with no stored path the layout's
	 * default image stays.
	 */
	private void loadHeadImage(ImageView view) {
		String imageUrl = DataStorageUtils.getImageUrl();
		if(TextUtils.isEmpty(imageUrl)){
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		view.setImageBitmap(bitmap);
	}

	@Override
	public void initListener() {
		mResultBack.setOnClickListener(this);
	}
	
	/**
	 * Expects "HH:mm:ss"; any other shape leaves totalSecond at 0, which then gives every zone zero
	 * seconds.
	 */
	private void parseTotalSecond(String time) {
		String info[] = time.split(":");
		if(info!=null && info.length==3){
			// e.g. "01:02:03" gives 1*3600 + 2*60 + 3 = 3723 seconds; a non-numeric part makes
			// parseInt throw.
			totalSecond = Integer.parseInt(info[0])*3600 + Integer.parseInt(info[1])*60 + Integer.parseInt(info[2]);
		}
	}

	private void setDataToTable() {
		Map<String, Integer> heartbeatMap = mChartDataByUuid.getHeartbeatMap();
		if (heartbeatMap != null) 
			handMap(heartbeatMap, mChartDataByUuid);

	}

	// 设置表格数据
	private void handMap(Map<String, Integer> heartbeatMap,
			ChartExerciseDbData mChartDataByUuid) {

		// The zone counts stay null until the max heartbeat check passes; mDatumAll starts at 0 so
		// the bar step below can test it on either path.
		Integer mDatumRedFf = null;
		Integer mDatumGreen = null;
		Integer mDatumBule = null;
		Integer mDatumYellow = null;
		Integer mDatumGery = null;
		Integer mDatumAll = 0;
		int max_heartbeat = mChartDataByUuid.getMax_heartbeat();
		// With no positive max heartbeat the counts are never read, mDatumAll stays 0, and the
		// else branch below shows the no-value text.
		if (max_heartbeat > 0) {

			// A missing key counts as 0, so the sum below never unboxes null.
			if (heartbeatMap.get("red_ff") == null) {
				mDatumRedFf = 0;
			} else {
				mDatumRedFf = heartbeatMap.get("red_ff");
			}
			if (heartbeatMap.get("yellow_ff") == null) {
				mDatumYellow = 0;
			} else {
				mDatumYellow = heartbeatMap.get("yellow_ff");
			}

			if (heartbeatMap.get("green_49") == null) {
				mDatumGreen = 0;
			} else {
				mDatumGreen = heartbeatMap.get("green_49");
			}

			if (heartbeatMap.get("blue_55") == null) {
				mDatumBule = 0;
			} else {
				mDatumBule = heartbeatMap.get("blue_55");
			}

			if (heartbeatMap.get("grey_bd") == null) {
				mDatumGery = 0;
			} else {
				mDatumGery = heartbeatMap.get("grey_bd");
			}
			mDatumAll = mDatumRedFf + mDatumYellow + mDatumGreen + mDatumBule + mDatumGery;

			// Each zone's time is its share of totalSecond, rounded down: counts 10, 20, 30, 0, 40
			// (sum 100) over 600 s give 60, 120, 180, 0 and 240 s; rounding can leave the five a
			// few seconds short of totalSecond.
			if( mDatumAll!=0 ){
				int mRedSecondTotal =  (mDatumRedFf * totalSecond)/mDatumAll;
				int mYellowSecondTotal = (mDatumYellow * totalSecond)/mDatumAll;
				int mGreenSecondTotal =  (mDatumGreen * totalSecond)/mDatumAll;
				int mBlueSecondTotal = (mDatumBule * totalSecond)/mDatumAll;
				int mGreySecondTotal = (mDatumGery * totalSecond)/mDatumAll;
				
				// Uses this class's secToTime, so 60 s shows as "01:00".
				tvHeartRedFf.setText(secToTime(mRedSecondTotal));
				tvHeartYellow.setText(secToTime(mYellowSecondTotal));
				tvHeartGreen.setText(secToTime(mGreenSecondTotal));
				tvHeartBlue.setText(secToTime(mBlueSecondTotal));
				tvHeartGrey.setText(secToTime(mGreySecondTotal));
				
			}
			
		}

		LinearLayout.LayoutParams layoutParamsredff = (LinearLayout.LayoutParams) imHeartRedFf.getLayoutParams();
		LinearLayout.LayoutParams layoutParamsYellow = (LinearLayout.LayoutParams) imHeartYellow.getLayoutParams();
		LinearLayout.LayoutParams layoutParamsGreen = (LinearLayout.LayoutParams) imHeartGreen.getLayoutParams();
		LinearLayout.LayoutParams layoutParamsBlue = (LinearLayout.LayoutParams) imHeartBlue.getLayoutParams();
		LinearLayout.LayoutParams layoutParamsGrey = (LinearLayout.LayoutParams) imHeartGrey.getLayoutParams();
		// Bars are scaled against mMaxWidth and then capped at mWidth: with 946 and 869, a count
		// of 40 of 100 gets 37840 / 100 = 378 px, while a zone holding every count would get 946
		// and is cut to 869.
		if (mDatumAll >0 && mChartDataByUuid.getMax_heartbeat() > 0) {
			long mGery = (mDatumGery * mMaxWidth) / mDatumAll;
			long mRedff = (mDatumRedFf * mMaxWidth) / mDatumAll;
			long mGreen = (mDatumGreen * mMaxWidth) / mDatumAll;
			long mYellow = (mDatumYellow * mMaxWidth) / mDatumAll;
			long mBlue = (mDatumBule * mMaxWidth) / mDatumAll;
			layoutParamsGrey.width = (int) (mGery >mWidth? mWidth:mGery);
			layoutParamsredff.width = (int) (mRedff>mWidth ?mWidth:mRedff);
			layoutParamsYellow.width = (int) (mYellow>mWidth? mWidth:mYellow);
			layoutParamsBlue.width = (int) (mBlue>mWidth? mWidth:mBlue);
			layoutParamsGreen.width = (int) (mGreen>mWidth? mWidth:mGreen);

			imHeartGrey.setLayoutParams(layoutParamsGrey);
			imHeartGreen.setLayoutParams(layoutParamsGreen);
			imHeartRedFf.setLayoutParams(layoutParamsredff);
			imHeartYellow.setLayoutParams(layoutParamsYellow);
			imHeartBlue.setLayoutParams(layoutParamsBlue);
		} else {
			// Reached when there are no counts or no positive max heartbeat; the top time text is
			// replaced by a red no-value message.
			mHeartTime.setTextColor(getResources().getColor(R.color.red));
			mHeartTime.setText(getResources().getString(R.string.current_heart_no_value));
		}
	}

	/**
	 * e.g. heart 150 with maxHeart 190 gives 78.9, truncated to 78; a heart value above maxHeart
	 * gives more than 100.
	 */
	private int getPercentHeart(int heart) {
		if (maxHeart > 0) {
			double per_heartbeat = (double) heart + 0.0;
			double per = per_heartbeat / maxHeart * 100;
			return (int) per;
		}
		return 0;
	}
	
	/** 
	 * 将秒转化成 分:秒  12:32
	 */
	public static String secToTime(int time) {  
		
        // Zero or negative input returns a fixed zero text whose shape differs from the padded
        // mm:ss result.
        if (time <= 0) {
			return "0"+":"+"0"+"\"";
		}
        // Minutes are not wrapped into hours: 3725 s gives "62:05".
        int minute = time / 60;  
        int second = time % 60;  
        return unitFormat(minute) + ":" + unitFormat(second);  
    } 
	
	/**
	 * Pads only 0 to 9 with a leading zero; negative numbers and numbers from 10 up come back as
	 * plain digits.
	 */
	public static String unitFormat(int i) {  
        String retStr = null;  
        if (i >= 0 && i < 10)  
            retStr = "0" + Integer.toString(i);  
        else  
            retStr = "" + i;  
        return retStr;  
    }
	

	@Override
	public int layoutId() {
		return R.layout.fg_heart_train_result_data;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.result_back:
			// Back only closes this screen, which returns to the activity below it in the back
			// stack.
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Bluetooth disconnection callbacks do nothing on this screen.
	 */
	@Override
	public void bleDisConnecting() {
		

	}

	@Override
	public void bleDisConnect() {
		
	}
	

}
