/*
 * Wires the activity's view fields to views in its layout and releases them again. Construction
 * looks up each view by resource id under a root view, checks its type and assigns it to the
 * matching field on the activity. unbind nulls the same fields and clears the stored activity, so
 * the binding can be released only once.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;

public class LorlavexMainActivity_ViewBinding implements Unbinder {
  private LorlavexMainActivity target;

  @UiThread
  public LorlavexMainActivity_ViewBinding(LorlavexMainActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LorlavexMainActivity_ViewBinding(LorlavexMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mBtnScanner = Utils.findRequiredViewAsType(source, R.id.tv_scanner, "field 'mBtnScanner'", TextView.class);
    target.mBtnBegin = Utils.findRequiredViewAsType(source, R.id.btn_begin, "field 'mBtnBegin'", Button.class);
    target.mBtnGoScanner = Utils.findRequiredViewAsType(source, R.id.btn_goScanner, "field 'mBtnGoScanner'", Button.class);
    target.mHome = Utils.findRequiredViewAsType(source, R.id.home_main, "field 'mHome'", LinearLayout.class);
    target.mImPerson = Utils.findRequiredViewAsType(source, R.id.im_person, "field 'mImPerson'", ImageView.class);
    target.mImScannerTop = Utils.findRequiredViewAsType(source, R.id.iv_scanner_top, "field 'mImScannerTop'", ImageView.class);
    target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
    target.mImHeart = Utils.findRequiredViewAsType(source, R.id.im_heart, "field 'mImHeart'", ImageView.class);
    target.mLeadThird = Utils.findRequiredViewAsType(source, R.id.ll_lead_third, "field 'mLeadThird'", LinearLayout.class);
    target.mRlScanner = Utils.findRequiredViewAsType(source, R.id.rl_scanner, "field 'mRlScanner'", RelativeLayout.class);
    target.mRlScannerTop = Utils.findRequiredViewAsType(source, R.id.rl_scanner_top, "field 'mRlScannerTop'", RelativeLayout.class);
    target.mrlPerson = Utils.findRequiredViewAsType(source, R.id.rl_main_person, "field 'mrlPerson'", RelativeLayout.class);
    target.mrlHeart = Utils.findRequiredViewAsType(source, R.id.rl_main_heart, "field 'mrlHeart'", RelativeLayout.class);
    // The field linear_bar is bound to the view with id ll, not to an id matching its own name.
    target.linear_bar = Utils.findRequiredViewAsType(source, R.id.ll, "field 'linear_bar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LorlavexMainActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that any later call fails the check above.
    this.target = null;

    target.mBtnScanner = null;
    target.mBtnBegin = null;
    target.mBtnGoScanner = null;
    target.mHome = null;
    target.mImPerson = null;
    target.mImScannerTop = null;
    target.mFullScreen = null;
    target.mImHeart = null;
    target.mLeadThird = null;
    target.mRlScanner = null;
    target.mRlScannerTop = null;
    target.mrlPerson = null;
    target.mrlHeart = null;
    target.linear_bar = null;
  }
}
