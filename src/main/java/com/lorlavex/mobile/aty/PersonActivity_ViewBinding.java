/*
 * Wires the views of a PersonActivity layout into its fields and clears them again. The
 * constructor looks up each view by id under the source view (by default the window's decor view)
 * and assigns it to the matching field. unbind nulls those same fields and detaches the target, so
 * it can succeed only once per binding.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.CustomCircleImageView;
import com.lorlavex.mobile.view.SwipeListView;

public class PersonActivity_ViewBinding implements Unbinder {
  private PersonActivity target;

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonActivity_ViewBinding(PersonActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils
        .findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CustomCircleImageView.class);
    target.mineName = Utils
        .findRequiredViewAsType(source, R.id.tv_mine_name, "field 'mineName'", TextView.class);
    target.mFullScreen = Utils
        .findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
    target.minePhone = Utils
        .findRequiredViewAsType(source, R.id.tv_mine_phone, "field 'minePhone'", TextView.class);
    target.mTrain = Utils
        .findRequiredViewAsType(source, R.id.lv_train, "field 'mTrain'", SwipeListView.class);
    target.mRlBack = Utils
        .findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonActivity target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.mineName = null;
    target.mFullScreen = null;
    target.minePhone = null;
    target.mTrain = null;
    target.mRlBack = null;
  }
}
