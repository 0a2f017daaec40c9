/*
 * Butter Knife binding for TrainResultActivity: finds its views by id, assigns the annotated
 * fields and routes clicks on result_back to the activity's onClick; unbind reverses all of this.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;

public class TrainResultActivity_ViewBinding implements Unbinder {
  private TrainResultActivity target;

  /**
   * Kept so unbind can detach the click listener even after the activity's own field has been
   * cleared.
   */
  private View resultBackView;

  @UiThread
  public TrainResultActivity_ViewBinding(TrainResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainResultActivity_ViewBinding(final TrainResultActivity target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because the same view serves both the field and the click
    // method; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.result_back, "field 'mResultBack' and method 'onClick'");
    target.mResultBack = Utils.castView(view, R.id.result_back, "field 'mResultBack'", LinearLayout.class);
    resultBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mFlResult = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'mFlResult'", FrameLayout.class);
    target.mResultData = Utils.findRequiredViewAsType(source, R.id.result_data, "field 'mResultData'", RelativeLayout.class);
    target.mResultTable = Utils.findRequiredViewAsType(source, R.id.result_table, "field 'mResultTable'", RelativeLayout.class);
    target.mResultStage = Utils.findRequiredViewAsType(source, R.id.result_stage, "field 'mResultStage'", RelativeLayout.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrainResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultBack = null;
    target.mFlResult = null;
    target.mResultData = null;
    target.mResultTable = null;
    target.mResultStage = null;
    target.mFullScreen = null;
    target.mViewPager = null;

    // Removing the listener drops the view's path to the activity through the anonymous class,
    // which captured target.
    resultBackView.setOnClickListener(null);
    resultBackView = null;
  }
}
