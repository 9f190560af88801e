/*
 * Row handler for the bottom list dialog: it closes the dialog, then reports the fixed index it
 * was built with.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;

class IndexItemClickListener implements View.OnClickListener{

    private final Dialog dialog;
    private final DialogHelper.IndexCallback callback;
    /**
     * Position in the caller's original array, with empty entries included.
     */
    private final int index;

    IndexItemClickListener(Dialog dialog, DialogHelper.IndexCallback callback, int index) {
        this.dialog = dialog;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onSelect(index);
    }
}
