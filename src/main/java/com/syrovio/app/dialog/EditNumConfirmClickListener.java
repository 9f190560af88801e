/*
 * Confirm handler for the number editor: it dismisses the dialog, then hands the field's raw text
 * to the TextCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class EditNumConfirmClickListener implements View.OnClickListener{

    private final Dialog dialog;
    private final DialogHelper.TextCallback callback;
    private final EditText editText;

    EditNumConfirmClickListener(Dialog dialog, DialogHelper.TextCallback callback, EditText editText) {
        this.dialog = dialog;
        this.callback = callback;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // No parsing or empty check is done, so an empty field arrives as an empty string.
        callback.onResult(editText.getText().toString());
    }
}
