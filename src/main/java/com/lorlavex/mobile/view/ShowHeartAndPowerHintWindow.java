/*
 * A popup that shows a caller-supplied hint string, centered over a parent view, until the user
 * taps its confirm area. The constructor inflates the layout, sets the popup's size, focus and
 * transparent background, and wires both tap targets to dismiss. `showPopupWindow` then shows or
 * closes it on each call.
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

public class ShowHeartAndPowerHintWindow extends PopupWindow {

    private final RelativeLayout mRlKnow;
    private final TextView mTvKnow;

    private View contentView;
    private DisplayMetrics dm = new DisplayMetrics();

    private static final String TAG = "ShowHeartAndPowerHintWindow";
    private final TextView showBleInfo;

    /**
     * Everything is set up here, so the popup is ready to show as soon as it is constructed;
     * `hintText` goes straight into `showBleInfo`.
     */
    public ShowHeartAndPowerHintWindow(final Activity context,  String hintText) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_show_heart_hint, null);
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        update();

        showBleInfo = (TextView) contentView.findViewById(R.id.show_bleInfo);
        mRlKnow = (RelativeLayout) contentView.findViewById(R.id.rl_know);
        mTvKnow = (TextView) contentView.findViewById(R.id.tv_know);
        // hintText is shown exactly as passed in.
        showBleInfo.setText(hintText);
        // The `rl_know` container and the `tv_know` text inside it both dismiss, so a tap on
        // either closes the popup.
        mRlKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHeartAndPowerHintWindow.this.dismiss();

            }
        });
        mTvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowHeartAndPowerHintWindow.this.dismiss();

            }
        });

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(R.style.popStyle);

    }

    /**
     * Delegates to the superclass; both click listeners close the popup through this method.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Acts as a toggle: the first call shows the popup centered in `parent`'s window with no
     * offset, and a second call while it is visible dismisses it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
