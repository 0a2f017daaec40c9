/*
 * Shows a centred popup explaining a Bluetooth disconnect, with one of two messages chosen by
 * isLast. Tapping the acknowledge row or its text closes it, and outside touches do not, so those
 * views and the showPopupWindow toggle are the ways to close it.
 */
package com.lorlavex.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavex.mobile.R;

public class ShowBleHintWindow extends PopupWindow {
    private final RelativeLayout mRlKnow;
    private View contentView;
    private static final String TAG = "ShowBleHintWindow";

    private DisplayMetrics dm = new DisplayMetrics();
    private final TextView showBleInfo;
    private final TextView mTvKnow;

    /**
     * isLast true shows ble_disInfo, and false shows ble_disconnect.
     */
    public ShowBleHintWindow(final Activity context, boolean isLast) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_show_ble_hint, null);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Outside touches leave the popup open, so the user must tap the acknowledge views.
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();

        showBleInfo = (TextView) contentView.findViewById(R.id.show_bleInfo);
        mRlKnow = (RelativeLayout) contentView.findViewById(R.id.rl_know);
        mTvKnow = (TextView) contentView.findViewById(R.id.tv_know);

        // 根据参数选择提示文案
        if (isLast) {
            showBleInfo.setText(context.getResources().getString(R.string.ble_disInfo));
        } else {
            showBleInfo.setText(context.getResources().getString(R.string.ble_disconnect));
        }

        mRlKnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        // The text has its own listener, so a tap landing on the text also closes the popup.
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 未显示时居中弹出，已显示时关闭
     */
    public void showPopupWindow(View parent) {
        // Toggles the popup: when it is hidden, it opens centred in the parent's window; otherwise
        // it closes.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
