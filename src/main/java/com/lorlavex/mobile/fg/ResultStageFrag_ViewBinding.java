/*
 * Connects ResultStageFrag to its layout by looking up the required ListView under the given root
 * and storing it in mLvStage; unbind clears that reference and may run only once.
 */
package com.lorlavex.mobile.fg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;

public class ResultStageFrag_ViewBinding implements Unbinder {
  private ResultStageFrag target;

  @UiThread
  public ResultStageFrag_ViewBinding(ResultStageFrag target, View source) {
    this.target = target;

    target.mLvStage = Utils.findRequiredViewAsType(source, R.id.lv_stage, "field 'mLvStage'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultStageFrag target = this.target;
    // Throws when the binding was already cleared, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvStage = null;
  }
}
