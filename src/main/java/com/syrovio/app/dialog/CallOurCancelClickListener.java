/*
 * Click handler that closes its dialog without reporting anything to a callback.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class CallOurCancelClickListener implements View.OnClickListener{

    private final Dialog dialog;

    CallOurCancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
