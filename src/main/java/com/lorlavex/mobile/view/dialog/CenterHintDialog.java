/*
 * Wraps the listener so the callback receives this dialog typed as CenterHintDialog instead of
 * CenterDialog; building the layout and closing on a click come from CenterDialog.
 */
package com.lorlavex.mobile.view.dialog;

import android.app.Activity;
import android.view.View;

/**
 * A CenterDialog with a single answer, whose listener is told this dialog.
 */
public class CenterHintDialog extends CenterDialog {

    public CenterHintDialog(Activity activity, int layoutResId, int[] clickIds) {
        super(activity, layoutResId, clickIds);
    }

    /**
     * This overloads rather than overrides, because its parameter is this class's own nested
     * interface; the inherited setter taking CenterDialog's listener can still be called.
     */
    public void setOnCenterItemClickListener(final OnCenterItemClickListener listener) {
        super.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                listener.OnCenterItemClick(CenterHintDialog.this, view);
            }
        });
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterHintDialog dialog, View view);
    }
}
