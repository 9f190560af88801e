/*
 * Ok-button handler for the centered list dialog; it only dismisses and reports no choice.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class RadioOkClickListener implements View.OnClickListener{

    private final Dialog dialog;

    RadioOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
