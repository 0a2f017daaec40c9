/*
 * Binds the profile-editing views of a PersonInfoActivity to its fields and later releases them.
 * The two-argument constructor finds each of the twenty-six views by id under the given root. It
 * checks all but one of them against the declared widget class. unbind detaches the target and
 * then nulls the same twenty-six fields. The field lists in both methods must stay in step,
 * because a field set in one and not cleared in the other keeps its view after unbinding.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.CustomCircleImageView;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    // Defaults the lookup root to the window's decor view, which covers the activity's full view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target, View source) {
    // Stored first so that unbind can later tell whether this binding is still live.
    this.target = target;

    // Each lookup throws if the id is absent from the tree or the view is not of the named class.
    // The quoted field text is what that error message names.
    target.mChangeNumber = Utils.findRequiredViewAsType(source, R.id.tv_change_phoneNumber, "field 'mChangeNumber'", TextView.class);
    target.mImPerson = Utils.findRequiredViewAsType(source, R.id.im_person, "field 'mImPerson'", ImageView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CustomCircleImageView.class);
    target.mIvAllKeep = Utils.findRequiredViewAsType(source, R.id.iv_allKeep, "field 'mIvAllKeep'", ImageView.class);
    target.mHeartHint = Utils.findRequiredViewAsType(source, R.id.hint_heart, "field 'mHeartHint'", ImageView.class);
    target.mPowerHint = Utils.findRequiredViewAsType(source, R.id.hint_power, "field 'mPowerHint'", ImageView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // These ids are bound as TextView, so any TextView subclass in the layout, such as an
    // EditText, still passes the type check.
    target.mEtHeight = Utils.findRequiredViewAsType(source, R.id.et_height, "field 'mEtHeight'", TextView.class);
    target.mEtWeight = Utils.findRequiredViewAsType(source, R.id.et_weight, "field 'mEtWeight'", TextView.class);
    target.mEtBirth = Utils.findRequiredViewAsType(source, R.id.et_birth, "field 'mEtBirth'", TextView.class);
    target.mEtMaxBpm = Utils.findRequiredViewAsType(source, R.id.et_maxBpm, "field 'mEtMaxBpm'", TextView.class);
    target.mEtSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'mEtSex'", TextView.class);
    target.mRtSex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'mRtSex'", LinearLayout.class);
    target.mEtMaxW = Utils.findRequiredViewAsType(source, R.id.et_maxW, "field 'mEtMaxW'", TextView.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    // Only the name field is typed as EditText, so only it exposes editable-text methods without a
    // cast.
    target.mPersonName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mPersonName'", EditText.class);
    target.mRlName = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'mRlName'", LinearLayout.class);
    target.mRlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'mRlHeight'", LinearLayout.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rlAvatar, "field 'rlAvatar'", LinearLayout.class);
    target.mRlWeight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'mRlWeight'", LinearLayout.class);
    target.mRlBirth = Utils.findRequiredViewAsType(source, R.id.rl_birth, "field 'mRlBirth'", LinearLayout.class);
    target.mRlMaxHeartBeat = Utils.findRequiredViewAsType(source, R.id.rl_maxHeartBeat, "field 'mRlMaxHeartBeat'", LinearLayout.class);
    target.mLlUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'mLlUpdate'", LinearLayout.class);
    target.mRlMaxPower = Utils.findRequiredViewAsType(source, R.id.rl_maxPower, "field 'mRlMaxPower'", LinearLayout.class);
    target.mRlPerson = Utils.findRequiredViewAsType(source, R.id.rl_person, "field 'mRlPerson'", RelativeLayout.class);
    // Bound as a plain View with no type check, because findRequiredView only confirms that the id
    // exists.
    target.mCover = Utils.findRequiredView(source, R.id.vCover, "field 'mCover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // Throwing here makes a repeated unbind visible instead of silently clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field clearing below after this binding
    // drops its reference.
    this.target = null;

    target.mChangeNumber = null;
    target.mImPerson = null;
    target.ivAvatar = null;
    target.mIvAllKeep = null;
    target.mHeartHint = null;
    target.mPowerHint = null;
    target.mTvPhone = null;
    target.mEtHeight = null;
    target.mEtWeight = null;
    target.mEtBirth = null;
    target.mEtMaxBpm = null;
    target.mEtSex = null;
    target.mRtSex = null;
    target.mEtMaxW = null;
    target.mBtnSave = null;
    target.mPersonName = null;
    target.mRlName = null;
    target.mRlHeight = null;
    target.rlAvatar = null;
    target.mRlWeight = null;
    target.mRlBirth = null;
    target.mRlMaxHeartBeat = null;
    target.mLlUpdate = null;
    target.mRlMaxPower = null;
    target.mRlPerson = null;
    target.mCover = null;
  }
}
