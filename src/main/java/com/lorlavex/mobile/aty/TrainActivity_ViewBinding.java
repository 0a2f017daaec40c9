/*
 * Connects TrainActivity's fields to the views of its layout and later releases them, in the
 * Butter Knife Unbinder style. The constructor resolves each id against one source view and writes
 * the result into the activity's package-visible field, and unbind clears the same set of fields
 * in the same order. A field added to or removed from the activity must be changed in both
 * methods, or a view reference survives unbinding.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.ColorArcProgressBar;
import com.lorlavex.mobile.view.MyLineView;

public class TrainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on this to detect a repeated call.
   */
  private TrainActivity target;

  @UiThread
  public TrainActivity_ViewBinding(TrainActivity target) {
    // Searches the whole window through its decor view; this works only once the activity's layout
    // has been set, since every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainActivity_ViewBinding(TrainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field name, when the id is
    // absent or the view cannot be cast to the stated class, so a layout edit that drops or
    // retypes any of these views fails at bind time rather than later.
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", RelativeLayout.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
    target.mHeart = Utils.findRequiredViewAsType(source, R.id.im_heart, "field 'mHeart'", ImageView.class);
    target.mGuide1 = Utils.findRequiredViewAsType(source, R.id.iv_guide1, "field 'mGuide1'", ImageView.class);
    target.mGuide2 = Utils.findRequiredViewAsType(source, R.id.iv_guide2, "field 'mGuide2'", ImageView.class);
    target.mRlGuide = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'mRlGuide'", RelativeLayout.class);
    target.mknow = Utils.findRequiredViewAsType(source, R.id.iv_know, "field 'mknow'", ImageView.class);
    target.rlHeart = Utils.findRequiredViewAsType(source, R.id.rl_heart, "field 'rlHeart'", RelativeLayout.class);
    target.mTrainHint = Utils.findRequiredViewAsType(source, R.id.train_hint, "field 'mTrainHint'", TextView.class);
    target.mHeartBeat = Utils.findRequiredViewAsType(source, R.id.tv_heartBeat, "field 'mHeartBeat'", TextView.class);
    target.mRlheartBeat = Utils.findRequiredViewAsType(source, R.id.rl_heartBeat, "field 'mRlheartBeat'", RelativeLayout.class);
    target.mPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'mPower'", TextView.class);
    // Field names and ids do not always match: mTvPower comes from tv_w, mTvSpeed from tv_km and
    // mPower from tv_power, so search by id when changing the layout.
    target.mTvPower = Utils.findRequiredViewAsType(source, R.id.tv_w, "field 'mTvPower'", TextView.class);
    target.mTvBpm = Utils.findRequiredViewAsType(source, R.id.tv_bpm, "field 'mTvBpm'", TextView.class);
    target.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'mTvSpeed'", TextView.class);
    // mRpm comes from tv_rpm; mTvRpmPoint, mCurrentStageRpm, mLastStageRpm and avgRpm each use
    // their own id.
    target.mRpm = Utils.findRequiredViewAsType(source, R.id.tv_rpm, "field 'mRpm'", TextView.class);
    target.mDistancePrecent = Utils.findRequiredViewAsType(source, R.id.distance_precent, "field 'mDistancePrecent'", TextView.class);
    target.mCurrentStageDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mCurrentStageDistance'", TextView.class);
    target.mCurrentStageDistanceLower = Utils.findRequiredViewAsType(source, R.id.tv_distance_lower, "field 'mCurrentStageDistanceLower'", TextView.class);
    target.mTimePrecent = Utils.findRequiredViewAsType(source, R.id.time_precent, "field 'mTimePrecent'", TextView.class);
    // This view must be a Chronometer or a subclass in the layout, as must stage_time and tv_time
    // further down.
    target.mStageMinute = Utils.findRequiredViewAsType(source, R.id.tv_stage_minute, "field 'mStageMinute'", Chronometer.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mSpeed'", TextView.class);
    target.mTvKcal = Utils.findRequiredViewAsType(source, R.id.tv_kcal, "field 'mTvKcal'", TextView.class);
    target.mSpeedLower = Utils.findRequiredViewAsType(source, R.id.tv_speed_lower, "field 'mSpeedLower'", TextView.class);
    // resistance and mResistance are separate fields bound to the ids resistance and
    // tv_resistance.
    target.resistance = Utils.findRequiredViewAsType(source, R.id.resistance, "field 'resistance'", TextView.class);
    target.mResistance = Utils.findRequiredViewAsType(source, R.id.tv_resistance, "field 'mResistance'", TextView.class);
    target.mRlresis = Utils.findRequiredViewAsType(source, R.id.rl_resis, "field 'mRlresis'", RelativeLayout.class);
    target.mCal = Utils.findRequiredViewAsType(source, R.id.tv_cal, "field 'mCal'", TextView.class);
    target.mCalLower = Utils.findRequiredViewAsType(source, R.id.tv_cal_lower, "field 'mCalLower'", TextView.class);
    // mRlCal is a RelativeLayout although its id has the lv_ prefix; the class given here is what
    // the layout element must be.
    target.mRlCal = Utils.findRequiredViewAsType(source, R.id.lv_cal, "field 'mRlCal'", RelativeLayout.class);
    target.mStage = Utils.findRequiredViewAsType(source, R.id.tv_stage, "field 'mStage'", TextView.class);
    target.mTvRpmPoint = Utils.findRequiredViewAsType(source, R.id.tv_rpm_point, "field 'mTvRpmPoint'", TextView.class);
    target.mLastStageHeart = Utils.findRequiredViewAsType(source, R.id.last_stage_heart, "field 'mLastStageHeart'", TextView.class);
    target.mLastStagePower = Utils.findRequiredViewAsType(source, R.id.last_stage_power, "field 'mLastStagePower'", TextView.class);
    target.mLastStageRpm = Utils.findRequiredViewAsType(source, R.id.last_stage_rpm, "field 'mLastStageRpm'", TextView.class);
    target.mCurrentStageRpm = Utils.findRequiredViewAsType(source, R.id.current_stage_rpm, "field 'mCurrentStageRpm'", TextView.class);
    target.mLastStageDistance = Utils.findRequiredViewAsType(source, R.id.last_stage_distance, "field 'mLastStageDistance'", TextView.class);
    target.mTotalDistance = Utils.findRequiredViewAsType(source, R.id.total_distance, "field 'mTotalDistance'", TextView.class);
    target.mTotalDistanceLower = Utils.findRequiredViewAsType(source, R.id.total_distance_lower, "field 'mTotalDistanceLower'", TextView.class);
    target.mLastStageTime = Utils.findRequiredViewAsType(source, R.id.last_stage_time, "field 'mLastStageTime'", TextView.class);
    // stage_time is bound as a Chronometer while last_stage_time is a plain TextView.
    target.mStageTime = Utils.findRequiredViewAsType(source, R.id.stage_time, "field 'mStageTime'", Chronometer.class);
    target.mStagePower = Utils.findRequiredViewAsType(source, R.id.stage_power, "field 'mStagePower'", TextView.class);
    target.mStageHeart = Utils.findRequiredViewAsType(source, R.id.stage_heart, "field 'mStageHeart'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlPower = Utils.findRequiredViewAsType(source, R.id.rl_power, "field 'rlPower'", RelativeLayout.class);
    target.rlStage = Utils.findRequiredViewAsType(source, R.id.rl_stage, "field 'rlStage'", RelativeLayout.class);
    // mClickHeart and mClickPower are LinearLayouts although their ids start with rl_, while
    // rlHeart, rlPower and rlStage are RelativeLayouts.
    target.mClickHeart = Utils.findRequiredViewAsType(source, R.id.rl_click_heart, "field 'mClickHeart'", LinearLayout.class);
    target.mClickPower = Utils.findRequiredViewAsType(source, R.id.rl_click_power, "field 'mClickPower'", LinearLayout.class);
    // The layout must declare these custom view classes, or subclasses of them, for the cast check
    // to pass.
    target.mArcProgressBar = Utils.findRequiredViewAsType(source, R.id.arc_progress, "field 'mArcProgressBar'", ColorArcProgressBar.class);
    target.mPowerView = Utils.findRequiredViewAsType(source, R.id.power_view, "field 'mPowerView'", LinearLayout.class);
    target.mHeartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'mHeartView'", LinearLayout.class);
    target.mMyline = Utils.findRequiredViewAsType(source, R.id.myline, "field 'mMyline'", MyLineView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", Chronometer.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // tvBpm, from tv_HeartBpm, is distinct from mTvBpm, from tv_bpm; resource ids are
    // case-sensitive.
    target.tvBpm = Utils.findRequiredViewAsType(source, R.id.tv_HeartBpm, "field 'tvBpm'", TextView.class);
    target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
    target.mMainBack = Utils.findRequiredViewAsType(source, R.id.mainBack, "field 'mMainBack'", RelativeLayout.class);
    // mTvCal is bound to tv_heartCal, while mCal is bound to tv_cal and mTvKcal to tv_kcal.
    target.mTvCal = Utils.findRequiredViewAsType(source, R.id.tv_heartCal, "field 'mTvCal'", TextView.class);
    target.mTvPointKcal = Utils.findRequiredViewAsType(source, R.id.tv_pointkcal, "field 'mTvPointKcal'", TextView.class);
    target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
    target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mTvMax'", TextView.class);
    target.avgRpm = Utils.findRequiredViewAsType(source, R.id.avg_rpm, "field 'avgRpm'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mHint'", LinearLayout.class);
    // This is the last lookup; if any lookup throws, the fields set before it stay assigned on the
    // activity, but no binding object is returned to unbind them.
    target.rlKnow = Utils.findRequiredViewAsType(source, R.id.rl_know, "field 'rlKnow'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainActivity target = this.target;
    // Calling unbind twice is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the view tree, so the views can be
    // released while the activity object still exists.
    target.mLl = null;
    target.mFullScreen = null;
    target.mHeart = null;
    target.mGuide1 = null;
    target.mGuide2 = null;
    target.mRlGuide = null;
    target.mknow = null;
    target.rlHeart = null;
    target.mTrainHint = null;
    target.mHeartBeat = null;
    target.mRlheartBeat = null;
    target.mPower = null;
    target.mTvPower = null;
    target.mTvBpm = null;
    target.mTvSpeed = null;
    target.mRpm = null;
    target.mDistancePrecent = null;
    target.mCurrentStageDistance = null;
    target.mCurrentStageDistanceLower = null;
    target.mTimePrecent = null;
    target.mStageMinute = null;
    target.mSpeed = null;
    target.mTvKcal = null;
    target.mSpeedLower = null;
    target.resistance = null;
    target.mResistance = null;
    target.mRlresis = null;
    target.mCal = null;
    target.mCalLower = null;
    target.mRlCal = null;
    target.mStage = null;
    target.mTvRpmPoint = null;
    target.mLastStageHeart = null;
    target.mLastStagePower = null;
    target.mLastStageRpm = null;
    target.mCurrentStageRpm = null;
    target.mLastStageDistance = null;
    target.mTotalDistance = null;
    target.mTotalDistanceLower = null;
    target.mLastStageTime = null;
    target.mStageTime = null;
    target.mStagePower = null;
    target.mStageHeart = null;
    target.rlBack = null;
    target.rlPower = null;
    target.rlStage = null;
    target.mClickHeart = null;
    target.mClickPower = null;
    target.mArcProgressBar = null;
    target.mPowerView = null;
    target.mHeartView = null;
    target.mMyline = null;
    target.mTvTime = null;
    target.mTitle = null;
    target.tvBpm = null;
    target.mTvPercent = null;
    target.mMainBack = null;
    target.mTvCal = null;
    target.mTvPointKcal = null;
    target.mTvAvg = null;
    target.mTvMax = null;
    target.avgRpm = null;
    target.mHint = null;
    // No listeners were attached in the constructor, so clearing fields is all unbind has to do.
    target.rlKnow = null;
  }
}
