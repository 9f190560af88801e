/*
 * Click handler for the back icon of the course dialog; it only dismisses, with no callback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class CloseClickListener implements View.OnClickListener{

    private final Dialog dialog;

    CloseClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
