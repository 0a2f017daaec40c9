/*
 * Fills FirstActivity's bound fields from a view tree and clears them again. The constructor finds
 * each required view by id and checks its type, then assigns it to the target. unbind sets all
 * seven fields back to null and drops the target.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;

public class FirstActivity_ViewBinding implements Unbinder {
  private FirstActivity target;

  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target) {
    // With no source view given, the window's decor view is used, so every id is searched in the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstActivity_ViewBinding(FirstActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. The quoted field name appears in
    // the error when it doesn't.
    target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
    target.mEtUserPhone = Utils.findRequiredViewAsType(source, R.id.et_userPhone, "field 'mEtUserPhone'", EditText.class);
    target.mEtUserCode = Utils.findRequiredViewAsType(source, R.id.et_userCode, "field 'mEtUserCode'", EditText.class);
    target.mRlGetCode = Utils.findRequiredViewAsType(source, R.id.rl_getCode, "field 'mRlGetCode'", RelativeLayout.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.tv_getCode, "field 'mBtnGetCode'", TextView.class);
    target.btnUserAgreement = Utils.findRequiredView(source, R.id.btnUserAgreement, "field 'btnUserAgreement'");
    target.mIvFirstBack = Utils.findRequiredViewAsType(source, R.id.iv_first_back, "field 'mIvFirstBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstActivity target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnNext = null;
    target.mEtUserPhone = null;
    target.mEtUserCode = null;
    target.mRlGetCode = null;
    target.mBtnGetCode = null;
    target.btnUserAgreement = null;
    target.mIvFirstBack = null;
  }
}
