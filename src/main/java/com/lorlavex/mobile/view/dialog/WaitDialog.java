/*
 * Builds its content in code, a horizontal row of a spinner and a message padded 16 dp, with no
 * title. It cannot be cancelled with back, so the code that showed it must dismiss it when the
 * request ends.
 */
package com.lorlavex.mobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while a request runs.
 */
public class WaitDialog extends Dialog {
    private final TextView message;

    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels: 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        message = new TextView(context);
        // Left padding only, to separate the text from the spinner.
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);
        setContentView(content);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
