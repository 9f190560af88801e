/*
 * Confirm handler for the call dialog: closes the dialog, then reports the fixed string "1" to its
 * TextCallback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class CallOurSureClickListener implements View.OnClickListener{

    private final Dialog dialog;
    private final DialogHelper.TextCallback callback;

    CallOurSureClickListener(Dialog dialog, DialogHelper.TextCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the callback runs after the dialog is already gone.
        dialog.dismiss();
        callback.onResult(String.valueOf(1));
    }
}
