/*
 * Connects HeartActivity's @BindView fields to views from its layout and disconnects them again.
 * The one-argument constructor searches the window's decor view, while the two-argument one
 * searches any given view and assigns the seven fields. Each lookup fails when its id is missing
 * or holds another view type. unbind clears those fields and the stored target.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.RefreshableView;

public class HeartActivity_ViewBinding implements Unbinder {
  private HeartActivity target;

  @UiThread
  public HeartActivity_ViewBinding(HeartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeartActivity_ViewBinding(HeartActivity target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its view cannot be found.
    target.mImBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'mImBack'", ImageView.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
    target.mLvHeartList = Utils.findRequiredViewAsType(source, R.id.lv_heartList, "field 'mLvHeartList'", ListView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.linear_bar = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linear_bar'", LinearLayout.class);
    target.freshLayout = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'freshLayout'", RefreshableView.class);
    target.mrlHeartScan = Utils.findRequiredViewAsType(source, R.id.rl_heart_scan, "field 'mrlHeartScan'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Can run only once: the target is cleared first, so a second call throws instead of touching
    // the activity again.
    HeartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImBack = null;
    target.mFullScreen = null;
    target.mLvHeartList = null;
    target.mRlBack = null;
    target.linear_bar = null;
    target.freshLayout = null;
    target.mrlHeartScan = null;
  }
}
