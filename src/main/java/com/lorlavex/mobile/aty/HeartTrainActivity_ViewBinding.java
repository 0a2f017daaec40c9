/*
 * Binds the activity's view fields to the views in its layout and clears them again. The
 * constructors look up each field's view by id with Utils.findRequiredViewAsType, which fails if
 * the view is missing or of another type. unbind sets every field back to null, after which the
 * activity's null checks skip those views.
 */
package com.lorlavex.mobile.aty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.view.MyLineView;

public class HeartTrainActivity_ViewBinding  implements Unbinder {
    /**
     * The activity whose fields are bound; it becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private HeartTrainActivity target;

    @UiThread
    public HeartTrainActivity_ViewBinding(HeartTrainActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set,
        // or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeartTrainActivity_ViewBinding(HeartTrainActivity target, View source) {
        this.target = target;
        // The description strings only name the field in the error raised when a lookup fails.
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        target.mImHeart = Utils.findRequiredViewAsType(source, R.id.im_heart, "field 'mImHeart'", ImageView.class);
        target.mRlHeart = Utils.findRequiredViewAsType(source, R.id.rl_heart, "field 'mRlHeart'", RelativeLayout.class);
        target.mFullScreen = Utils.findRequiredViewAsType(source, R.id.iv_train_full_screen, "field 'mFullScreen'", ImageView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", Chronometer.class);
        target.mTvKcal = Utils.findRequiredViewAsType(source, R.id.tv_kcal, "field 'mTvKcal'", TextView.class);
        target.mTvPointKcal = Utils.findRequiredViewAsType(source, R.id.tv_pointkcal, "field 'mTvPointKcal'", TextView.class);
        target.mTvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'mTvPercent'", TextView.class);
        target.mHeartPercent = Utils.findRequiredViewAsType(source, R.id.heart_percent, "field 'mHeartPercent'", RelativeLayout.class);
        target.mTvRpm = Utils.findRequiredViewAsType(source, R.id.tv_rpm, "field 'mTvRpm'", TextView.class);
        target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
        target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'mTvMax'", TextView.class);
        target.mMyline = Utils.findRequiredViewAsType(source, R.id.myline, "field 'mMyline'", MyLineView.class);
        target.mMainBack = Utils.findRequiredViewAsType(source, R.id.mainBack, "field 'mMainBack'", RelativeLayout.class);
        target.rlKnow = Utils.findRequiredViewAsType(source, R.id.rl_know, "field 'rlKnow'", RelativeLayout.class);
        target.mHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'mHint'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeartTrainActivity target = this.target;
        // Unbinding twice throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Once these are null, the null checks in updateHeart, heartConnect and heartDisConnect
        // skip the views instead of touching them.
        target.mRlBack = null;
        target.mImHeart = null;
        target.mRlHeart = null;
        target.mFullScreen = null;
        target.mTvTime = null;
        target.mTvKcal = null;
        target.mTvPointKcal = null;
        target.mTvPercent = null;
        target.mHeartPercent = null;
        target.mTvRpm = null;
        target.mTvAvg = null;
        target.mTvMax = null;
        target.mMyline = null;
        target.mMainBack = null;
        target.rlKnow = null;
        target.mHint = null;
    }
}
