/*
 * The click handler that ConfirmDialog.Builder.create attaches to the negative button. It looks up
 * the Builder's negativeListener at click time and calls it with the dialog and BUTTON_NEGATIVE.
 */
package com.syrovio.app.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {
    private final ConfirmDialog dialog;
    final ConfirmDialog.Builder builder;

    NegativeClickListener(ConfirmDialog.Builder builder, ConfirmDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
