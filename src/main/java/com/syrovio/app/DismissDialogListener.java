/*
 * Dialog button listener whose only effect is to dismiss the dialog it belongs to.
 */
package com.syrovio.app;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener{
	final UsersActivity activity;
	DismissDialogListener(UsersActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}

}
