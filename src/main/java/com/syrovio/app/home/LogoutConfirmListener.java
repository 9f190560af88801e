/*
 * Logout confirm handler for MinePanel's dialog: closes the dialog, clears stored user data
 * through AppStorage, then has the owning panel open login and finish its activity.
 */
package com.syrovio.app.home;

import android.content.DialogInterface;

import com.syrovio.app.handler.AppStorage;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final MinePanel owner;

	LogoutConfirmListener(MinePanel minePanel) {
		owner = minePanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		AppStorage.clearUserData();

		owner.toLogin();
	}
}
