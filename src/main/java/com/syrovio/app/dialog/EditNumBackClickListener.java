/*
 * Back-icon handler for the number editor; it dismisses the dialog and never calls the
 * TextCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class EditNumBackClickListener implements View.OnClickListener{

    private final Dialog dialog;

    EditNumBackClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
