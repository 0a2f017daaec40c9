/*
 * Shows a bottom popup at the end of a training session with three choices: leave without saving,
 * save, or go back. Both leaving choices stop the current class through SportClassHelper, choose
 * the branch by ConstantUtil.trainMode, start the next activity and finish the host activity. The
 * save branch does this work on a pooled background thread. A cover view found in the host
 * activity is shown while the popup is up and hidden on every dismiss.
 */
package com.lorlavex.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.aty.HeartTrainResultActivity;
import com.lorlavex.mobile.aty.TrainResultActivity;
import com.lorlavex.mobile.aty.LorlavexMainActivity;
import com.lorlavex.mobile.ble.BleHelper;
import com.lorlavex.mobile.util.ConstantUtil;
import com.lorlavex.mobile.util.LogUtils;
import com.lorlavex.mobile.util.SportClassHelper;
import com.lorlavex.mobile.util.ThreadManager;

public class SaveTrainPopWindow extends PopupWindow {
    /**
     * The host activity's vCover view, or null if its layout lacks one; both uses check for null.
     */
    private final View mVCover;
    private View contentView;
    private final ImageView mDontSaveTrain;
    private final ImageView mSaveTrain;
    private final ImageView mBackTrain;
    private static final String TAG = "SaveTrainPopWindow";

    private DisplayMetrics dm = new DisplayMetrics();
    private SportClassHelper mHelper;

    public SaveTrainPopWindow(final Activity context, boolean canSaveTrain) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_save_train, null);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Touches outside close the popup through the overridden dismiss, which also hides the
        // cover.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        mDontSaveTrain = (ImageView) contentView.findViewById(R.id.btn_not_save_train);
        mSaveTrain = (ImageView) contentView.findViewById(R.id.btn_save_train);
        mBackTrain = (ImageView) contentView.findViewById(R.id.btn_back_train);
        // 设置按钮监听
        mDontSaveTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first hides the cover before the activity changes.
                dismiss();
                // In normal mode, the bike link is shut before the class is stopped without
                // saving; other modes stop the heart-train class only.
                if (ConstantUtil.trainMode == ConstantUtil.TRAIN_NORMAL_MODE) {// 普通训练模式
                    BleHelper.getInstance().shutBleBike();
                    SportClassHelper.INSTANCE.stopNormalClass(false);
                } else {
                    SportClassHelper.INSTANCE.stopHeartTrainClass(false);
                }
                // Returns to the main activity and finishes the host activity.
                Intent intent = new Intent(context, LorlavexMainActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });
        // 可保存时才允许点击保存按钮
        if (canSaveTrain) {
            mSaveTrain.setEnabled(true);
            mSaveTrain.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    LogUtils.v(TAG, "save btn click.");
                    // The save work runs on the cached executor, so the popup closes immediately
                    // below while stopping and saving continue off the UI thread. The activity
                    // switch is then made from that thread.
                    ThreadManager.getCachedExecutorServiceInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.v(TAG, "save data now.");
                            if (ConstantUtil.trainMode == ConstantUtil.TRAIN_NORMAL_MODE) {
                                // Here the class is stopped and saved before the bike is shut,
                                // which is the reverse of the no-save order.
                                SportClassHelper.INSTANCE.stopNormalClass(true);
                                BleHelper.getInstance().shutBleBike();
                                Intent intent = new Intent(context, TrainResultActivity.class);
                                context.startActivity(intent);
                                context.finish();
                            } else {
                                SportClassHelper.INSTANCE.stopHeartTrainClass(true);
                                Intent intent = new Intent(context, HeartTrainResultActivity.class);
                                context.startActivity(intent);
                                context.finish();
                            }
                        }
                    });
                    dismiss();
                }
            });
        } else {
            LogUtils.v(TAG, "can not click save btn.");
            // Disabled and without a listener, the save button does nothing.
            mSaveTrain.setEnabled(false);
        }
        mBackTrain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only closes the popup; no class is stopped.
                dismiss();
            }
        });
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mVCover = context.findViewById(R.id.vCover);
        setAnimationStyle(R.style.popStyle);
    }

    @Override
    public void dismiss() {
        // Hides the cover for every close path, including outside touches and the toggle.
        if (mVCover != null) {
            mVCover.setVisibility(View.GONE);
        }
        super.dismiss();
    }

    /**
     * 未显示时在底部弹出，已显示时关闭
     */
    public void showPopupWindow(View parent) {
        // Toggles the popup: when it is hidden, the cover is shown and the popup opens at the
        // bottom centre of the parent's window; otherwise it closes.
        if (!this.isShowing()) {
            if (mVCover != null) {
                mVCover.setVisibility(View.VISIBLE);
            }
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
