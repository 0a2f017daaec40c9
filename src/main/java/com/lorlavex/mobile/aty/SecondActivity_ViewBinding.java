/*
 * Binds SecondActivity's layout views to its fields and releases them again, as a Butter Knife
 * Unbinder. The constructor looks up each view by id under one source view and stores it in the
 * activity's field, and unbind nulls the same fields. The binding must be created after the layout
 * is in place and unbound at most once.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;

public class SecondActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, where its null value marks the bindings as cleared.
   */
  private SecondActivity target;

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondActivity_ViewBinding(SecondActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view is
    // not of the given class; weight, height, sex and birth are bound as TextView.
    target.mEtUserName = Utils.findRequiredViewAsType(source, R.id.et_userName, "field 'mEtUserName'", EditText.class);
    target.mEtUserWeight = Utils.findRequiredViewAsType(source, R.id.et_userWeight, "field 'mEtUserWeight'", TextView.class);
    target.mEtUserHeight = Utils.findRequiredViewAsType(source, R.id.et_userHeight, "field 'mEtUserHeight'", TextView.class);
    target.mEtUserSex = Utils.findRequiredViewAsType(source, R.id.et_userSex, "field 'mEtUserSex'", TextView.class);
    target.mEtUserBirth = Utils.findRequiredViewAsType(source, R.id.et_userBirth, "field 'mEtUserBirth'", TextView.class);
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_second_next, "field 'mBtnNext'", Button.class);
    target.mIvSecondBack = Utils.findRequiredViewAsType(source, R.id.iv_second_back, "field 'mIvSecondBack'", ImageView.class);
    target.mRlButtom = Utils.findRequiredViewAsType(source, R.id.rl_buttom, "field 'mRlButtom'", RelativeLayout.class);
    target.mllMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'mllMiddle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecondActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserName = null;
    target.mEtUserWeight = null;
    target.mEtUserHeight = null;
    target.mEtUserSex = null;
    target.mEtUserBirth = null;
    target.mBtnNext = null;
    target.mIvSecondBack = null;
    target.mRlButtom = null;
    target.mllMiddle = null;
  }
}
