/*
 * Shows a centred dialog reporting a lost Bluetooth link, with a close button and a reconnect
 * button locked behind a 60-second countdown. A Handler ticks once a second and updates the
 * reconnect label until the count reaches zero, then enables the button and sets its plain label.
 * Tapping reconnect then posts a ShowAgain event to the default EventBus and closes the dialog.
 * Dismissing clears the handler's queue, which stops the countdown.
 */
package com.lorlavex.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavex.mobile.R;
import com.lorlavex.mobile.net.model.request.ShowAgain;

import org.greenrobot.eventbus.EventBus;

public class ShowBleHintDialog extends Dialog {
    private Context context;
    private DisplayMetrics dm = new DisplayMetrics();
    private TextView showBleInfo;
    private RelativeLayout mRlLeft;
    private RelativeLayout mRlRight;
    private TextView mTvLeft;
    private TextView mTvRight;
    private TextView mTvHint;
    private final int UPDATE_SECOND = 1;
    /**
     * Seconds left before reconnect unlocks; onCreate sets it to 60.
     */
    private int totalSecond = 0;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_SECOND) {
                // One second per tick; starting from 60, the 60th tick reaches 0.
                totalSecond--;
                if (totalSecond <= 0) {
                    // 倒计时结束，允许重新连接
                    if (mRlRight != null) {
                        mRlRight.setEnabled(true);
                        mTvRight.setText("重新连接");
                        mTvRight.setTextColor(Color.parseColor("#d20037"));
                    }
                } else {
                    if (mTvRight != null) {
                        mTvRight.setText("重新连接" + " (" + totalSecond + "s)");
                    }
                    // Reschedules only while seconds remain, so the countdown stops by itself at
                    // 0.
                    sendEmptyMessageDelayed(UPDATE_SECOND, 1000);
                }
            }
        }
    };
    private int layoutResID;

    /**
     * The layout must contain every id that onCreate looks up.
     */
    public ShowBleHintDialog(Context context, int layoutResID) {
        super(context, R.style.dialog_custom);
        this.context = context;
        this.layoutResID = layoutResID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        setContentView(layoutResID);
        // Only the buttons close the dialog; touches outside it do not.
        setCanceledOnTouchOutside(false);
        showBleInfo = (TextView) findViewById(R.id.show_bleInfo);
        mRlLeft = (RelativeLayout) findViewById(R.id.rl_left);
        mRlRight = (RelativeLayout) findViewById(R.id.rl_right);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvHint = (TextView) findViewById(R.id.tv_hint);

        //倒计时总秒数
        totalSecond = 60;
        showBleInfo.setText(context.getResources().getString(R.string.ble_disconnect));
        // The first tick comes one second after creation; until then the label shows the full 60.
        mHandler.sendEmptyMessageDelayed(UPDATE_SECOND, 1000);
        mTvRight.setText("重新连接" + " (" + totalSecond + "s)");
        mTvRight.setTextColor(Color.parseColor("#CCCCCC"));
        // Disabled and grey until the countdown ends.
        mRlRight.setEnabled(false);
        mRlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the label is exactly the plain text, which is set only once the
                // countdown ends.
                if (TextUtils.equals("重新连接", mTvRight.getText().toString())) {
                    EventBus.getDefault().post(new ShowAgain());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Nulling the field makes any later dismiss skip this block.
            mHandler = null;
        }
        super.dismiss();
    }
}
