/*
 * Confirm handler for the course dialog: it checks that a name was entered, then closes the dialog
 * and reports the name and fee joined by a bar.
 */
package com.syrovio.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.syrovio.app.handler.Notifier;

class EditCourseClickListener implements View.OnClickListener{

    private final EditText editName;
    private final Context context;
    private final Dialog dialog;
    private final EditText feeEdit;
    private final DialogHelper.TextCallback callback;

    EditCourseClickListener(EditText editName, Context context, Dialog dialog, EditText feeEdit, DialogHelper.TextCallback callback) {
        this.editName = editName;
        this.context = context;
        this.dialog = dialog;
        this.feeEdit = feeEdit;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Any non-empty name passes, spaces included; an empty one keeps the dialog open and only
        // shows a toast.
        if (editName.getText().toString() != null && editName.getText().toString().length() != 0) {
            dialog.dismiss();

            // An empty fee becomes "0": the name "Math" with no fee yields "Math|0", and with fee
            // 120 yields "Math|120".
            String num = "0";
            if(feeEdit.getText().toString() != null && feeEdit.getText().length() > 0){
                num = feeEdit.getText().toString();
            }

            callback.onResult(editName.getText().toString() + "|" + num);
        } else {
            Notifier.showToast("请输入课程名称", context);
        }
    }

}
