/*
 * Creates a wait dialog with its message already set; the caller shows and dismisses it.
 */
package com.lorlavex.mobile.view.dialog;

import android.app.Activity;

public class DialogHelper {

    public static WaitDialog getWaitDialog(Activity activity, String message) {
        WaitDialog dialog = new WaitDialog(activity);
        dialog.setMessage(message);
        return dialog;
    }
}
