/*
 * Collects message, icon and gravity through setters and builds a new TextView and Toast on each
 * show, so one instance can be changed and shown again.
 */
package com.lorlavex.mobile.view.dialog;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an optional icon before its message, placed by gravity.
 */
public class CommonToast {
    private final Context context;
    private String message;
    /**
     * A drawable resource id drawn left of the text; 0 shows no icon.
     */
    private int messageIc;
    /**
     * -1 marks that no gravity was chosen, leaving the toast where the system places it.
     */
    private int gravity = -1;

    public CommonToast(Context context) {
        this.context = context;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageIc(int messageIc) {
        this.messageIc = messageIc;
    }

    public void setLayoutGravity(int gravity) {
        this.gravity = gravity;
    }

    public void show() {
        TextView text = new TextView(context);
        text.setText(message);
        text.setCompoundDrawablesWithIntrinsicBounds(messageIc, 0, 0, 0);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(Toast.LENGTH_SHORT);
        if (gravity != -1) {
            // Offsets are 0, so the toast sits exactly where the gravity puts it.
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
