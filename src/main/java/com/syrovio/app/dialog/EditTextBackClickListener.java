/*
 * Back-icon handler for the text editor; it dismisses the dialog and never calls the TextCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class EditTextBackClickListener implements View.OnClickListener{

    private final Dialog dialog;

    EditTextBackClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
