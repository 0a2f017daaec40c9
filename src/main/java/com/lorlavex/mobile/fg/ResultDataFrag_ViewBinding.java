/*
 * Connects ResultDataFrag to its layout. The constructor finds each view by id under the given
 * root, checks its type and stores it in the matching fragment field. unbind releases those
 * references. The fragment's fields must not be private for this direct assignment, and unbind may
 * run only once per binding.
 */
package com.lorlavex.mobile.fg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.CustomCircleImageView;

public class ResultDataFrag_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; null marks a binding that was already
   * released.
   */
  private ResultDataFrag target;

  @UiThread
  public ResultDataFrag_ViewBinding(ResultDataFrag target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the layout
    // or has another view type, so layout edits must keep these ids and types.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTvDurationMinute = Utils.findRequiredViewAsType(source, R.id.tv_duration_minute, "field 'mTvDurationMinute'", TextView.class);
    target.mTvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'mTvTotalDistance'", TextView.class);
    target.mTvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_total_cal, "field 'mTvTotalCal'", TextView.class);
    target.mTvAverageHeartBeat = Utils.findRequiredViewAsType(source, R.id.tv_average_heartBeat, "field 'mTvAverageHeartBeat'", TextView.class);
    target.mTvMaxHeartBeat = Utils.findRequiredViewAsType(source, R.id.tv_max_heartBeat, "field 'mTvMaxHeartBeat'", TextView.class);
    target.mTvAveragePower = Utils.findRequiredViewAsType(source, R.id.tv_average_power, "field 'mTvAveragePower'", TextView.class);
    target.mTvMaxPower = Utils.findRequiredViewAsType(source, R.id.tv_max_power, "field 'mTvMaxPower'", TextView.class);
    target.mTvAverageRpm = Utils.findRequiredViewAsType(source, R.id.tv_average_rpm, "field 'mTvAverageRpm'", TextView.class);
    target.mTvMaxRpm = Utils.findRequiredViewAsType(source, R.id.tv_max_rpm, "field 'mTvMaxRpm'", TextView.class);
    target.mTvAverageSpeed = Utils.findRequiredViewAsType(source, R.id.tv_average_speed, "field 'mTvAverageSpeed'", TextView.class);
    target.mTvMaxSpeed = Utils.findRequiredViewAsType(source, R.id.tv_max_speed, "field 'mTvMaxSpeed'", TextView.class);
    target.mLamp = Utils.findRequiredViewAsType(source, R.id.lamp, "field 'mLamp'", TextView.class);
    target.lightImage = Utils.findRequiredViewAsType(source, R.id.light, "field 'lightImage'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CustomCircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultDataFrag target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the view references, so the fragment no longer holds the view tree
    // once it is released.
    target.mTvName = null;
    target.mDay = null;
    target.mTime = null;
    target.mTvDurationMinute = null;
    target.mTvTotalDistance = null;
    target.mTvTotalCal = null;
    target.mTvAverageHeartBeat = null;
    target.mTvMaxHeartBeat = null;
    target.mTvAveragePower = null;
    target.mTvMaxPower = null;
    target.mTvAverageRpm = null;
    target.mTvMaxRpm = null;
    target.mTvAverageSpeed = null;
    target.mTvMaxSpeed = null;
    target.mLamp = null;
    target.lightImage = null;
    target.ivAvatar = null;
  }
}
