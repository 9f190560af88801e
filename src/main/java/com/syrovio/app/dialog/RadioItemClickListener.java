/*
 * Row handler for the centered list dialog: it closes the dialog, then reports the label of its
 * row.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

class RadioItemClickListener implements View.OnClickListener{

    private final Dialog dialog;
    private final DialogHelper.TextCallback callback;
    private final TextView textView;

    RadioItemClickListener(Dialog dialog, DialogHelper.TextCallback callback, TextView textView) {
        this.dialog = dialog;
        this.callback = callback;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The label is read at click time, so it is whatever text the row shows at that moment.
        callback.onResult(textView.getText().toString());
    }
}
