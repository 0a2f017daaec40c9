/*
 * Connects each @BindView field of HeartTrainResultActivity to the view with its resource ID and
 * later releases them all. The constructor looks up every view once under the given root and
 * assigns it to the target's field, so the activity's view fields are usable only after binding.
 * unbind clears the same set of fields and may run only once.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.CustomCircleImageView;
import com.lorlavex.mobile.view.MyLineView;

public class HeartTrainResultActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null means the bindings are cleared.
   */
  private HeartTrainResultActivity target;

  @UiThread
  public HeartTrainResultActivity_ViewBinding(HeartTrainResultActivity target) {
    // Without an explicit root it searches the activity's whole window through its decor view, so
    // the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartTrainResultActivity_ViewBinding(HeartTrainResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the ID is not found under source or the view is not of the given
    // class; the quoted text names the field in that error.
    target.mResultBack = Utils.findRequiredViewAsType(source, R.id.result_back, "field 'mResultBack'", LinearLayout.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'mIvAvatar'", CustomCircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mDay = Utils.findRequiredViewAsType(source, R.id.day, "field 'mDay'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_totalTime, "field 'mTvTotalTime'", TextView.class);
    target.mTvStander = Utils.findRequiredViewAsType(source, R.id.tv_stander, "field 'mTvStander'", TextView.class);
    target.mTvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'mTvTotalCal'", TextView.class);
    target.mTvAverageHeartBeat = Utils.findRequiredViewAsType(source, R.id.tv_averageHeartBeat, "field 'mTvAverageHeartBeat'", TextView.class);
    target.mTvMaxHeartBeat = Utils.findRequiredViewAsType(source, R.id.tv_maxHeartBeat, "field 'mTvMaxHeartBeat'", TextView.class);
    target.imHeartRedFf = Utils.findRequiredViewAsType(source, R.id.im_heart_red_ff, "field 'imHeartRedFf'", ImageView.class);
    target.tvHeartRedFf = Utils.findRequiredViewAsType(source, R.id.tv_heart_red_ff, "field 'tvHeartRedFf'", TextView.class);
    // Field names and IDs do not match one to one (imHeartYellow gets im_heart_yellow_ff), so this
    // mapping, not the name, decides which view a field receives.
    target.imHeartYellow = Utils.findRequiredViewAsType(source, R.id.im_heart_yellow_ff, "field 'imHeartYellow'", ImageView.class);
    target.tvHeartYellow = Utils.findRequiredViewAsType(source, R.id.tv_heart_yellow_ff, "field 'tvHeartYellow'", TextView.class);
    target.imHeartGreen = Utils.findRequiredViewAsType(source, R.id.im_heart_green, "field 'imHeartGreen'", ImageView.class);
    target.tvHeartGreen = Utils.findRequiredViewAsType(source, R.id.tv_heart_green, "field 'tvHeartGreen'", TextView.class);
    target.imHeartBlue = Utils.findRequiredViewAsType(source, R.id.im_heart_blue, "field 'imHeartBlue'", ImageView.class);
    target.tvHeartBlue = Utils.findRequiredViewAsType(source, R.id.tv_heart_blue, "field 'tvHeartBlue'", TextView.class);
    target.imHeartGrey = Utils.findRequiredViewAsType(source, R.id.im_heart_grey, "field 'imHeartGrey'", ImageView.class);
    target.tvHeartGrey = Utils.findRequiredViewAsType(source, R.id.tv_heart_grey, "field 'tvHeartGrey'", TextView.class);
    target.mHeartTime = Utils.findRequiredViewAsType(source, R.id.time_heart, "field 'mHeartTime'", TextView.class);
    target.myline = Utils.findRequiredViewAsType(source, R.id.myline, "field 'myline'", MyLineView.class);
  }

  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind() {
    HeartTrainResultActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this instance keeps no reference to the activity afterward.
    this.target = null;

    // Nulling every field drops the activity's references to its views, which must not be used
    // after this.
    target.mResultBack = null;
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mDay = null;
    target.mTime = null;
    target.mTvTotalTime = null;
    target.mTvStander = null;
    target.mTvTotalCal = null;
    target.mTvAverageHeartBeat = null;
    target.mTvMaxHeartBeat = null;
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
    target.mHeartTime = null;
    target.myline = null;
  }
}
