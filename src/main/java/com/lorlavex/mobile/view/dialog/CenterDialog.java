package com.lorlavex.mobile.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorlavex.mobile.R;

/**
 * A dialog in the middle of the screen from a layout; a click on any of the given views closes it
 * and is reported to the listener.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
    private OnCenterItemClickListener listener;

    /**
     * Every id in clickIds must name a view in the layout, or findViewById returns null and
     * setOnClickListener throws.
     */
    public CenterDialog(Activity activity, int layoutResId, int[] clickIds) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        // Back presses and outside touches don't close it; only the given views do.
        setCancelable(false);
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public TextView getContentTextView() {
        // Returns null if the layout has no view with id dialog_text.
        return (TextView) findViewById(R.id.dialog_text);
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissed whether or not a listener is set.
        dismiss();
        if (listener != null) {
            listener.OnCenterItemClick(this, view);
        }
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(CenterDialog dialog, View view);
    }
}
