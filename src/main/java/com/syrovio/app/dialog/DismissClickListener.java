/*
 * Close handler for the bottom list dialog; it dismisses without notifying the IndexCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener{

    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
