/*
 * Button handler that only closes the dialog it was clicked on; MinePanel uses it for the cancel
 * choice of its logout dialog.
 */
package com.syrovio.app.home;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final MinePanel owner;

	DismissListener(MinePanel minePanel) {
		owner = minePanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
