/*
 * Wires the views of an inflated result layout into the fields of a ResultTableFrag and later
 * releases them. The constructor looks up each view by resource id with Butter Knife's
 * Utils.findRequiredViewAsType, which throws an exception naming the field when a view is absent
 * or has another type, so the layout must contain every id listed here. unbind clears the same
 * fields and the held target, and it may run only once per binding, after the constructor.
 */
package com.lorlavex.mobile.fg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lorlavex.mobile.R;

public class ResultTableFrag_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on this to reject a second call.
   */
  private ResultTableFrag target;

  /**
   * Runs on the UI thread, as the annotation requires, with source being the root view that holds
   * every id below. Each lookup writes straight into a non-private field of target, so renaming a
   * field there needs the matching change here and in unbind.
   */
  @UiThread
  public ResultTableFrag_ViewBinding(ResultTableFrag target, View source) {
    this.target = target;

    // The quoted string is used only to describe the field in the exception raised when the lookup
    // fails.
    target.mAvgPower = Utils.findRequiredViewAsType(source, R.id.avg_power, "field 'mAvgPower'", TextView.class);
    target.mMaxPower = Utils.findRequiredViewAsType(source, R.id.max_power, "field 'mMaxPower'", TextView.class);
    target.mAvgHeart = Utils.findRequiredViewAsType(source, R.id.avg_heart, "field 'mAvgHeart'", TextView.class);
    target.mMaxHeart = Utils.findRequiredViewAsType(source, R.id.max_heart, "field 'mMaxHeart'", TextView.class);
    target.mAvgRpm = Utils.findRequiredViewAsType(source, R.id.avg_rpm, "field 'mAvgRpm'", TextView.class);
    target.mMaxRpm = Utils.findRequiredViewAsType(source, R.id.max_rpm, "field 'mMaxRpm'", TextView.class);
    // The three chart fields must be MPAndroidChart LineChart views in the layout; a plain View or
    // any other type at these ids makes the type check throw.
    target.mPowerLine = Utils.findRequiredViewAsType(source, R.id.power_line, "field 'mPowerLine'", LineChart.class);
    target.mHeartLine = Utils.findRequiredViewAsType(source, R.id.heart_line, "field 'mHeartLine'", LineChart.class);
    target.mRpmLine = Utils.findRequiredViewAsType(source, R.id.rpm_line, "field 'mRpmLine'", LineChart.class);
    // Image and text views come in pairs, one pair per colour band: seven pairs for power and five
    // for heart. Each im field is an ImageView and each tv field a TextView.
    target.imPowerPurple = Utils.findRequiredViewAsType(source, R.id.im_power_purple, "field 'imPowerPurple'", ImageView.class);
    target.tvPowerPurple = Utils.findRequiredViewAsType(source, R.id.tv_power_purple, "field 'tvPowerPurple'", TextView.class);
    target.imPowerRedBb = Utils.findRequiredViewAsType(source, R.id.im_power_red_bb, "field 'imPowerRedBb'", ImageView.class);
    target.tvPowerRedBb = Utils.findRequiredViewAsType(source, R.id.tv_power_red_bb, "field 'tvPowerRedBb'", TextView.class);
    target.imPowerRedFf = Utils.findRequiredViewAsType(source, R.id.im_power_red_ff, "field 'imPowerRedFf'", ImageView.class);
    target.tvPowerRedFf = Utils.findRequiredViewAsType(source, R.id.tv_power_red_ff, "field 'tvPowerRedFf'", TextView.class);
    // The yellow fields drop the _ff suffix that their ids carry, so search by id rather than by
    // field name when tracing them to the layout.
    target.imPowerYellow = Utils.findRequiredViewAsType(source, R.id.im_power_yellow_ff, "field 'imPowerYellow'", ImageView.class);
    target.tvPowerYellow = Utils.findRequiredViewAsType(source, R.id.tv_power_yellow_ff, "field 'tvPowerYellow'", TextView.class);
    target.imPowerGreen = Utils.findRequiredViewAsType(source, R.id.im_power_green, "field 'imPowerGreen'", ImageView.class);
    target.tvPowerGreen = Utils.findRequiredViewAsType(source, R.id.tv_power_green, "field 'tvPowerGreen'", TextView.class);
    target.imPowerBlue = Utils.findRequiredViewAsType(source, R.id.im_power_blue, "field 'imPowerBlue'", ImageView.class);
    target.tvPowerBlue = Utils.findRequiredViewAsType(source, R.id.tv_power_blue, "field 'tvPowerBlue'", TextView.class);
    target.imPowerGrey = Utils.findRequiredViewAsType(source, R.id.im_power_grey, "field 'imPowerGrey'", ImageView.class);
    target.tvPowerGrey = Utils.findRequiredViewAsType(source, R.id.tv_power_grey, "field 'tvPowerGrey'", TextView.class);
    target.imHeartRedFf = Utils.findRequiredViewAsType(source, R.id.im_heart_red_ff, "field 'imHeartRedFf'", ImageView.class);
    target.tvHeartRedFf = Utils.findRequiredViewAsType(source, R.id.tv_heart_red_ff, "field 'tvHeartRedFf'", TextView.class);
    target.imHeartYellow = Utils.findRequiredViewAsType(source, R.id.im_heart_yellow_ff, "field 'imHeartYellow'", ImageView.class);
    target.tvHeartYellow = Utils.findRequiredViewAsType(source, R.id.tv_heart_yellow_ff, "field 'tvHeartYellow'", TextView.class);
    target.imHeartGreen = Utils.findRequiredViewAsType(source, R.id.im_heart_green, "field 'imHeartGreen'", ImageView.class);
    target.tvHeartGreen = Utils.findRequiredViewAsType(source, R.id.tv_heart_green, "field 'tvHeartGreen'", TextView.class);
    target.imHeartBlue = Utils.findRequiredViewAsType(source, R.id.im_heart_blue, "field 'imHeartBlue'", ImageView.class);
    target.tvHeartBlue = Utils.findRequiredViewAsType(source, R.id.tv_heart_blue, "field 'tvHeartBlue'", TextView.class);
    target.imHeartGrey = Utils.findRequiredViewAsType(source, R.id.im_heart_grey, "field 'imHeartGrey'", ImageView.class);
    target.tvHeartGrey = Utils.findRequiredViewAsType(source, R.id.tv_heart_grey, "field 'tvHeartGrey'", TextView.class);
    target.mUnit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'mUnit'", TextView.class);
    target.mRpmUnit = Utils.findRequiredViewAsType(source, R.id.rpm_unit, "field 'mRpmUnit'", TextView.class);
    target.mHeartUnit = Utils.findRequiredViewAsType(source, R.id.heart_unit, "field 'mHeartUnit'", TextView.class);
    target.mHeartTime = Utils.findRequiredViewAsType(source, R.id.time_heart, "field 'mHeartTime'", TextView.class);
    target.mPowerTime = Utils.findRequiredViewAsType(source, R.id.time_power, "field 'mPowerTime'", TextView.class);
  }

  /**
   * Reads and clears the held target first, then nulls every field the constructor set, so the
   * fragment keeps no view references afterwards. Overrides must call this super method, as
   * CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResultTableFrag target = this.target;
    // A second call, or any call after the target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled. From here on only the local copy is used, and any
    // later unbind hits the check above.
    this.target = null;

    // Fields are nulled in the order they were bound. Every field assigned in the constructor must
    // appear here too, or the fragment keeps a reference to its view.
    target.mAvgPower = null;
    target.mMaxPower = null;
    target.mAvgHeart = null;
    target.mMaxHeart = null;
    target.mAvgRpm = null;
    target.mMaxRpm = null;
    target.mPowerLine = null;
    target.mHeartLine = null;
    target.mRpmLine = null;
    target.imPowerPurple = null;
    target.tvPowerPurple = null;
    target.imPowerRedBb = null;
    target.tvPowerRedBb = null;
    target.imPowerRedFf = null;
    target.tvPowerRedFf = null;
    target.imPowerYellow = null;
    target.tvPowerYellow = null;
    target.imPowerGreen = null;
    target.tvPowerGreen = null;
    target.imPowerBlue = null;
    target.tvPowerBlue = null;
    target.imPowerGrey = null;
    target.tvPowerGrey = null;
    target.imHeartRedFf = null;
    target.tvHeartRedFf = null;
    target.imHeartYellow = null;
    target.tvHeartYellow = null;
    target.imHeartGreen = null;
    target.tvHeartGreen = null;
    target.imHeartBlue = null;
    target.tvHeartBlue = null;
    target.imHeartGrey = null;
    target.tvHeartGrey = null;
    target.mUnit = null;
    target.mRpmUnit = null;
    target.mHeartUnit = null;
    target.mHeartTime = null;
    target.mPowerTime = null;
  }
}
