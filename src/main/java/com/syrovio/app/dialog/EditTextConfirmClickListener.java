/*
 * Confirm handler for the text editor: it dismisses the dialog, then hands the field's text to the
 * TextCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class EditTextConfirmClickListener implements View.OnClickListener{

    private final Dialog dialog;
    private final DialogHelper.TextCallback callback;
    private final EditText editText;

    EditTextConfirmClickListener(Dialog dialog, DialogHelper.TextCallback callback, EditText editText) {
        this.dialog = dialog;
        this.callback = callback;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The text is passed as typed, empty included, so the caller must validate it.
        callback.onResult(editText.getText().toString());
    }
}
