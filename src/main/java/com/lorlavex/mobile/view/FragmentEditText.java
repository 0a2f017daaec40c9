/*
 * Builds an AlertDialog around one EditText, prefilled from the constructor's text. The hint,
 * input type and callback are read only when onCreateDialog runs, so they must be set before the
 * dialog is shown. OK passes the field's current text to the callback if one is set; Cancel closes
 * without any call.
 */
package com.lorlavex.mobile.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

/**
 * A dialog with a title and one text field; OK hands the text to the callback.
 */
public class FragmentEditText extends DialogFragment {
    private final String title;
    private final String text;
    private String hint;
    /**
     * 0 means unset, and the EditText then keeps its default input type.
     */
    private int inputType;
    private EditFinishCallBack callBack;

    public FragmentEditText(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setCallBack(EditFinishCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setHint(hint);
        if (inputType != 0) {
            editText.setInputType(inputType);
        }
        editText.setText(text);
        // Puts the cursor after the last character of the prefilled text so typing appends; for an
        // empty text the selection is 0.
        editText.setSelection(editText.getText().length());
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a callback, OK only closes the dialog.
                        if (callBack != null) {
                            callBack.onConfirm(editText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public interface EditFinishCallBack {
        void onConfirm(String text);
    }
}
